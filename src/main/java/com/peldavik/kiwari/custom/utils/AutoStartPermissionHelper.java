package com.peldavik.kiwari.custom.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

/**
 * Opens the maker-specific "auto-start" settings screen, where the user lets the app start in the
 * background (needed on phones that stop background apps to save battery).
 */
public class AutoStartPermissionHelper {

    private static AutoStartPermissionHelper instance;

    /** Settings screens by maker: brand, then package and activity pairs. */
    private static final String[][] SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"redmi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity",
                    "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
                    "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                    "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"asus", "com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
    };

    public static synchronized AutoStartPermissionHelper getInstance() {
        if (instance == null) {
            instance = new AutoStartPermissionHelper();
        }
        return instance;
    }

    /**
     * Opens the first auto-start screen of this phone's maker that exists.
     *
     * @return false when the maker has no such screen or none of its screens is installed
     */
    public boolean getAutoStartPermission(Context context) {
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        for (String[] screens : SCREENS) {
            if (!screens[0].equals(brand)) {
                continue;
            }
            for (int i = 1; i + 1 < screens.length; i += 2) {
                Intent intent = new Intent().setComponent(new ComponentName(screens[i], screens[i + 1]))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }
}
