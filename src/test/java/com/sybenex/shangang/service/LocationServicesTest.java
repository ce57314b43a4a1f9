package com.sybenex.shangang.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.DeviceActivityManager;
import com.sybenex.shangang.entity.HistoryPointEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The two services the host keeps running: each restarts the other, and the first broadcasts each fix. */
@Config(shadows = DeviceActivityManager.class)
public class LocationServicesTest extends AppTest {

    @After
    public void forgetLocation() {
        System.clearProperty("shangang.location");
    }

    /** Waits for the next service that was started, as the host would see it. */
    private static Intent nextStartedService(Application app) {
        Intent[] next = new Intent[1];
        waitUntil("a service started", () -> (next[0] = shadowOf(app).getNextStartedService()) != null);
        return next[0];
    }

    @Test
    public void theServicesRestartEachOtherAndTheFixIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // The location log goes to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty("shangang.location", "36.6512,117.1201,山东省济南市历下区");
        List<HistoryPointEntity> fixes = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fixes.add((HistoryPointEntity) intent.getSerializableExtra("location"));
            }
        }, new IntentFilter("location"));

        ServiceController<ServiceLocationSubmit> submit = Robolectric.buildService(ServiceLocationSubmit.class).create().startCommand(0, 1);
        waitUntil("the fix", () -> !fixes.isEmpty());
        assertEquals("36.6512", field(fixes.get(0), "lat"));
        assertEquals("117.1201", field(fixes.get(0), "lon"));
        // The guard is not among the running services, so the location service starts it ...
        Intent protect = nextStartedService(app);
        assertEquals(ServiceProtect.class.getName(), protect.getComponent().getClassName());
        ServiceController<ServiceProtect> guard = Robolectric.buildService(ServiceProtect.class, protect).create().startCommand(0, 1);
        // ... and the guard, finding no location service running, starts that one again.
        assertEquals(ServiceLocationSubmit.class.getName(), nextStartedService(app).getComponent().getClassName());
        guard.destroy();
        submit.destroy();
    }

    private static Object field(Object bean, String name) {
        try {
            java.lang.reflect.Field field = bean.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(bean);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
