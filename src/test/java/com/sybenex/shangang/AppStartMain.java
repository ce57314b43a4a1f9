package com.sybenex.shangang;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The README's start command runs this: AppStart under Robolectric, then exits (Robolectric leaves threads). */
public class AppStartMain {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Robolectric draws screens only on x86_64 (its native graphics have no Arm build).
        if (System.getProperty("os.arch").matches("amd64|x86_64")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
