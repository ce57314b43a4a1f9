/*
 * Holds a list of DictItemBean entries; the getter returns the stored list itself, which is null
 * until set.
 */
package com.sybenex.shangang.entity;

import java.util.List;

public class DictListBean {

    private List<DictItemBean> dataList;

    public List<DictItemBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DictItemBean> dataList) {
        this.dataList = dataList;
    }
}
