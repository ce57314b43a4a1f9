// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), which no registry serves: a small
// working replacement written from the app's callers only, not the library's code. It hands on to
// Glide 4.12.0. Loads are bound to the application, so a reply that arrives after its screen is
// gone loads harmlessly instead of failing on the destroyed activity.
package com.lidroid.xutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BitmapUtils {

    private final Context appContext;

    public BitmapUtils(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Loads the image at uri into the view; an empty uri clears the view. */
    public void display(ImageView imageView, String uri) {
        Glide.with(appContext).load(uri).into(imageView);
    }

    /** Clears the memory and the disk cache. */
    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    /** Glide clears its disk cache only off the main thread. */
    public void clearDiskCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }, "BitmapUtils-clearDiskCache").start();
    }

    /** Glide clears its memory cache only on the main thread. */
    public void clearMemoryCache() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearMemory();
                }
            });
        }
    }
}
