// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
// registry serves. Written from the app's callers only; not the SDK's code.
package com.baidu.location;

/**
 * Options of a {@link LocationClient}. The stand-in accepts them and ignores them: its fix comes
 * from a setting and is reported once per start.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setWifiCacheTimeOut(int timeOutMillis) {
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIsNeedAltitude(boolean needAltitude) {
    }

    public void setScanSpan(int scanSpanMillis) {
    }

    public void disableCache(boolean disable) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
