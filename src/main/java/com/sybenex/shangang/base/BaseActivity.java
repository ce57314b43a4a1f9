/*
 * Base screen that registers itself in the application's activity list when created and keeps a
 * reference to the application singleton.
 */
package com.sybenex.shangang.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;


public class BaseActivity extends FragmentActivity {

    public static boolean flagHomeKeyDownReturn=false;
    public MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.getInstance().addActivity(this);
        application = MyApplication.getInstance();
    }



    /**
     * This override does not call super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
