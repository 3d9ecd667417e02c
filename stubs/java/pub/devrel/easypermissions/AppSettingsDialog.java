// Stand-in for EasyPermissions 1.x's pub.devrel.easypermissions.AppSettingsDialog (not served): a
// dialog that tells the user permissions were denied for good and opens the app's system settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.peldavik.kiwari.R;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final EasyPermissions.Host host;

    private AppSettingsDialog(EasyPermissions.Host host) {
        this.host = host;
    }

    /** Shows the dialog; its OK opens the app's settings screen for result DEFAULT_SETTINGS_REQ_CODE. */
    public void show() {
        new AlertDialog.Builder(host.context())
                .setTitle(R.string.title_settings_dialog)
                .setMessage(R.string.rationale_ask_again)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> host.startForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.context().getPackageName(), null)),
                        DEFAULT_SETTINGS_REQ_CODE))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final EasyPermissions.Host host;

        public Builder(Activity activity) {
            this.host = new EasyPermissions.Host(activity, null);
        }

        public Builder(Fragment fragment) {
            this.host = new EasyPermissions.Host(null, fragment);
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host);
        }
    }
}
