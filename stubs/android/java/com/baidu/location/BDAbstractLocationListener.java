// Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location), which no
// registry serves. Written from the app's callers only; not the SDK's code.
package com.baidu.location;

/**
 * Listener with an optional diagnostic callback (ServiceLocationSubmit, TakePhotosActivity). It is a
 * {@link BDLocationListener}, so {@link LocationClient#registerLocationListener} takes it as well.
 */
public abstract class BDAbstractLocationListener implements BDLocationListener {

    @Override
    public abstract void onReceiveLocation(BDLocation location);

    /** The stand-in reports no diagnostics; callers may override this. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
