/*
 * Wraps one public text value that toString returns unchanged, initially empty.
 */
package com.sybenex.shangang.entity;

public class CatagerObject {

    public String data = "";

    @Override
    public String toString() {
        return data;
    }
}
