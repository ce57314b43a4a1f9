/*
 * Checks that starting the application, which Robolectric does for the manifest's Application
 * before the test, sets up the singleton, the UnCeHandler default handler, the image loader, the
 * location client and mTimer_tui.
 */
package com.sybenex.shangang.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybenex.shangang.util.UnCeHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theManifestsApplicationRunsThroughItsStart() {
        // Robolectric creates the Application that the manifest names and runs its onCreate.
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // getInstance must return the very object Robolectric created, not a second instance.
        assertSame(application, MyApplication.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UnCeHandler);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(application.locationClient != null && application.mTimer_tui != null);
    }
}
