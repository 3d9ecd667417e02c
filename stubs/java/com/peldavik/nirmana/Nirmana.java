// Stand-in for the chat SDK's image loader wrapper (written from the app's calls); loads through
// the served Glide 4.
package com.peldavik.nirmana;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.peldavik.sdk.Peldavik;

import java.util.Collections;

/**
 * Hands out one Glide RequestManager bound to the application (always started, never stopped),
 * as Glide makes for an application context. It is built directly because Glide 4.9's with(...)
 * overloads name support-library fragment classes that this build does not carry.
 */
public class Nirmana {
    private static Nirmana instance;
    private final Context context;
    private final RequestManager requestManager;

    private Nirmana() {
        context = Peldavik.getApps();
        Lifecycle applicationLifecycle = new Lifecycle() {
            @Override
            public void addListener(LifecycleListener listener) {
                listener.onStart();
            }

            @Override
            public void removeListener(LifecycleListener listener) {
                // the application never stops
            }
        };
        requestManager = new RequestManager(Glide.get(context), applicationLifecycle, Collections::emptySet, context);
    }

    public static synchronized Nirmana getInstance() {
        if (instance == null || instance.context != Peldavik.getApps()) {
            instance = new Nirmana();
        }
        return instance;
    }

    public RequestManager get() {
        return requestManager;
    }
}
