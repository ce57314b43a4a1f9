// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no registry serves as a
// plain Java library. Written from the app's callers only; not the SDK's code. The stand-in map
// draws nothing, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
