// Stand-in for Facebook Stetho's com.facebook.stetho.Stetho (not served): a debug bridge for
// desktop developer tools, which a host with no device cannot reach. initialize() keeps the
// configured dumpapp plugins and inspector modules and logs them.
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public class Stetho {
    private static Initializer initialized;

    /** A source of debug plugins or inspector modules, named by what they expose. */
    public interface PluginsProvider {
        Iterable<String> get();
    }

    public static InitializerBuilder newInitializerBuilder(Context context) {
        return new InitializerBuilder(context);
    }

    /** dumpapp's default plugins: the app's shared preferences and files. */
    public static PluginsProvider defaultDumperPluginsProvider(Context context) {
        String packageName = context.getPackageName();
        return () -> java.util.Arrays.asList("prefs:" + packageName, "files:" + context.getFilesDir());
    }

    public static synchronized void initialize(Initializer initializer) {
        initialized = initializer;
        if (initializer.dumperPlugins != null) {
            Log.i("Stetho", "dumpapp plugins: " + initializer.dumperPlugins.get());
        }
        if (initializer.inspectorModules != null) {
            Log.i("Stetho", "inspector modules: " + initializer.inspectorModules.get());
        }
    }

    public static final class Initializer {
        final Context context;
        final PluginsProvider dumperPlugins;
        final PluginsProvider inspectorModules;

        Initializer(InitializerBuilder builder) {
            this.context = builder.context;
            this.dumperPlugins = builder.dumperPlugins;
            this.inspectorModules = builder.inspectorModules;
        }
    }

    public static final class InitializerBuilder {
        final Context context;
        PluginsProvider dumperPlugins;
        PluginsProvider inspectorModules;

        InitializerBuilder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public InitializerBuilder enableDumpapp(PluginsProvider plugins) {
            this.dumperPlugins = plugins;
            return this;
        }

        public InitializerBuilder enableWebKitInspector(PluginsProvider modules) {
            this.inspectorModules = modules;
            return this;
        }

        public Initializer build() {
            return new Initializer(this);
        }
    }
}
