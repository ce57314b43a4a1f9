// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), a renderer: the view draws
// nothing; its BaiduMap keeps what it is given to draw. Written from the app's callers only; not
// the SDK's code.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The SDK's drawing follows its screen's lifecycle; this view draws nothing to pause or free. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
