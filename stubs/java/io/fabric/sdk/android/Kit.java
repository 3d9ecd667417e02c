// Stand-in for Fabric's io.fabric.sdk.android.Kit: a library that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onStart(Context context);
}
