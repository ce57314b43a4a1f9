/*
 * Lists ScoreBean evaluation factors, each with a star rating view, and collects the ratings back
 * out as comma-joined strings. Binding shows the factor text and any stored value as stars.
 * Changing the stars updates the level label and writes the new rating into that bean's
 * evaluationValue, so the list itself holds the current answers. getScoreName and getScoreValue
 * read the same list in the same order, so their entries line up position by position.
 */
package com.sybenex.shangang.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.shangang.R
import com.sybenex.shangang.entity.ScoreBean
import com.sybenex.shangang.util.StartView

class ScoreAdapter() : RecyclerView.Adapter<ScoreAdapter.ViewHolder>() {
    private var list: List<ScoreBean>? = null
    private var context: Activity? = null
    /**
     * Only this constructor fills list and context, while the no-argument constructor leaves list
     * null.
     */
    constructor(context: Activity, list: List<ScoreBean>) : this() {
        this.list = list
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LinearLayout.inflate(context, R.layout.item_score, null)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvScoreDec.setText(list?.get(position)?.evaluationFactor)
        if(!TextUtils.isEmpty(list?.get(position)?.evaluationValue)){
            holder.startview.setStar(list?.get(position)?.evaluationValue!!.toFloat())
        }
        // The listener captures this position. A rating of 3.5 stores "3.5" into that bean and
        // sets the label to 好.
        holder.startview.setOnRatingChangeListener(object : StartView.OnRatingChangeListener {
            override fun onRatingChange(RatingCount: Float) {
                setLevel(RatingCount, holder.tvDesLevel)
                list?.get(position)?.evaluationValue = RatingCount.toString()

            }
        })
    }

    override fun getItemCount(): Int {
        return (list?.size) as Int
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvScoreDec: TextView = itemView.findViewById(R.id.tvScoreDec)
        var startview: StartView = itemView.findViewById(R.id.startview)

        var tvDesLevel: TextView = itemView.findViewById(R.id.tvDesLevel)
    }

    /**
     * Picks the first bound the rating fits under: 1 gives 非常差, 2.5 gives 一般 and 4.5 gives 非常好. A
     * rating above 5 leaves the label unchanged.
     */
    private fun setLevel(RatingCount: Float, textview: TextView) {
        if (RatingCount <= 1) {
            textview.setText("非常差")
        } else if (RatingCount <= 2) {
            textview.setText("差")
        } else if (RatingCount <= 3) {
            textview.setText("一般")
        } else if (RatingCount <= 4) {
            textview.setText("好")
        } else if (RatingCount <= 5) {
            textview.setText("非常好")
        }

    }

    /**
     * Joins the factors with commas and no trailing comma, so A and B give "A,B". A null or empty
     * list gives "", and a null factor is appended as the text null.
     */
    fun getScoreName(): String?{
        var str:String = ""
        if(list!=null){
            if(list!!.size>0){
                for (i in 0 until list!!.size){
                    if(i==list!!.size-1){
                        str = str+list!!.get(i).evaluationFactor
                    }else{
                        str = str+list!!.get(i).evaluationFactor+","
                    }
                }
            }
        }
        return str
    }

    /**
     * Uses the same joining as getScoreName, so ratings of 4.0 and 5.0 give "4.0,5.0".
     */
    fun getScoreValue(): String?{
        var str:String = ""
        if(list!=null){
            if(list!!.size>0){
                for (i in 0 until list!!.size){
                    if(i==list!!.size-1){
                        str = str+list!!.get(i).evaluationValue
                    }else{
                        str = str+list!!.get(i).evaluationValue+","
                    }
                }
            }
        }
        return str
    }

}
