// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which no
// registry serves. Written from the app's callers only; not the SDK's code.
package com.baidu.location;

/** Receives the fixes a {@link LocationClient} reports (MyApplication.myListener). */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
