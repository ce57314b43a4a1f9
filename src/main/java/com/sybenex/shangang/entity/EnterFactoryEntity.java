/*
 * Holds a list of EnterFactoryItemEntity entries by reference; getDataList returns that same list,
 * or null before setDataList runs.
 */
package com.sybenex.shangang.entity;

import java.util.List;

public class EnterFactoryEntity {

    private List<EnterFactoryItemEntity> dataList;

    public List<EnterFactoryItemEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<EnterFactoryItemEntity> dataList) {
        this.dataList = dataList;
    }

}
