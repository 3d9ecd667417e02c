// Stand-in for uPhyca's com.uphyca.stetho_realm.RealmInspectorModulesProvider (not served): the
// Stetho inspector modules, with a database module for the app's Realm files.
package com.uphyca.stetho_realm;

import android.content.Context;

import com.facebook.stetho.Stetho;

import java.util.Arrays;

public class RealmInspectorModulesProvider implements Stetho.PluginsProvider {
    private final Context context;

    private RealmInspectorModulesProvider(Context context) {
        this.context = context;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public Iterable<String> get() {
        // Returns two labels only; the library returns Stetho's working inspector modules plus a
        // Realm database module.
        return Arrays.asList("webkit:" + context.getPackageName(), "database:realm " + context.getFilesDir());
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public RealmInspectorModulesProvider build() {
            return new RealmInspectorModulesProvider(context);
        }
    }
}
