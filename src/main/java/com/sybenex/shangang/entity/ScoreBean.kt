/*
 * Holds one evaluation factor with its rating, picture, content and nested evaluations. The
 * no-argument constructor leaves every field null except an empty list.
 */
package com.sybenex.shangang.entity

class ScoreBean(
    var evaluationFactor: String?,
    var evaluationValue: String?,
    var pictureUrl: String?,
    var evaluationContent: String?,
    var saveButtonShow: String?,
    var evaluationList: List<ScoreBean>,
    var evaluationLevel: String?
){
    constructor() : this(null, null, null, null, null, arrayListOf(), null)
}
