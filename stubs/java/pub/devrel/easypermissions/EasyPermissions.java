// Stand-in for EasyPermissions 1.x's pub.devrel.easypermissions.EasyPermissions (1.x is not served,
// and the served 3.x lacks these calls): runtime permission requests from an activity or an AndroidX
// fragment, with a rationale dialog, and dispatch of the results to PermissionCallbacks and to
// @AfterPermissionGranted methods.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public interface RationaleCallbacks {
        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(@NonNull Activity host, @NonNull String rationale, int requestCode, @NonNull String... perms) {
        requestPermissions(host, rationale, android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }

    public static void requestPermissions(@NonNull Fragment host, @NonNull String rationale, int requestCode, @NonNull String... perms) {
        requestPermissions(host, rationale, android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }

    public static void requestPermissions(@NonNull Activity host, @NonNull String rationale, int positiveButton, int negativeButton, int requestCode, @NonNull String... perms) {
        request(new Host(host, null), rationale, positiveButton, negativeButton, requestCode, perms);
    }

    public static void requestPermissions(@NonNull Fragment host, @NonNull String rationale, int positiveButton, int negativeButton, int requestCode, @NonNull String... perms) {
        request(new Host(null, host), rationale, positiveButton, negativeButton, requestCode, perms);
    }

    /**
     * Held permissions are reported as granted at once. Otherwise, when the system advises it, a
     * rationale dialog comes first: accepting it asks, declining reports the permissions denied.
     */
    private static void request(Host host, String rationale, int positiveButton, int negativeButton, int requestCode, String[] perms) {
        if (hasPermissions(host.context(), perms)) {
            int[] granted = new int[perms.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(requestCode, perms, granted, host.receiver());
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= host.shouldShowRationale(perm);
        }
        if (!showRationale) {
            host.ask(perms, requestCode);
            return;
        }
        // A plain AlertDialog is shown directly, so it is not restored when the activity is
        // recreated; EasyPermissions shows its rationale through a dialog fragment instead.
        new AlertDialog.Builder(host.context())
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    Object callbacks = host.callbacks(RationaleCallbacks.class);
                    if (callbacks != null) ((RationaleCallbacks) callbacks).onRationaleAccepted(requestCode);
                    host.ask(perms, requestCode);
                })
                .setNegativeButton(negativeButton, (dialog, which) -> {
                    Object callbacks = host.callbacks(RationaleCallbacks.class);
                    if (callbacks != null) ((RationaleCallbacks) callbacks).onRationaleDenied(requestCode);
                    callbacks = host.callbacks(PermissionCallbacks.class);
                    if (callbacks != null) ((PermissionCallbacks) callbacks).onPermissionsDenied(requestCode, Arrays.asList(perms));
                })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (!granted.isEmpty() && receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    public static boolean somePermissionPermanentlyDenied(@NonNull Activity host, @NonNull List<String> deniedPermissions) {
        return somePermanentlyDenied(new Host(host, null), deniedPermissions);
    }

    public static boolean somePermissionPermanentlyDenied(@NonNull Fragment host, @NonNull List<String> deniedPermissions) {
        return somePermanentlyDenied(new Host(null, host), deniedPermissions);
    }

    /** A denied permission whose rationale the system no longer offers was denied for good ("Don't ask again"). */
    private static boolean somePermanentlyDenied(Host host, List<String> deniedPermissions) {
        for (String perm : deniedPermissions) {
            if (!host.shouldShowRationale(perm)) return true;
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> clazz = receiver.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann == null || ann.value() != requestCode) continue;
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                }
                // A failing or inaccessible annotated method is rethrown here as a
                // RuntimeException, whereas EasyPermissions only logs the error and carries on.
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    /** The activity or fragment that asks. */
    static final class Host {
        final Activity activity;
        final Fragment fragment;

        Host(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        Context context() {
            return activity != null ? activity : fragment.getActivity();
        }

        Object receiver() {
            return activity != null ? activity : fragment;
        }

        /** The host, or else the fragment's activity, when it implements the callback type. */
        Object callbacks(Class<?> type) {
            if (type.isInstance(receiver())) return receiver();
            if (fragment != null && type.isInstance(fragment.getActivity())) return fragment.getActivity();
            return null;
        }

        boolean shouldShowRationale(String perm) {
            return activity != null ? ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)
                    : fragment.shouldShowRequestPermissionRationale(perm);
        }

        void ask(String[] perms, int requestCode) {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, perms, requestCode);
            } else {
                fragment.requestPermissions(perms, requestCode);
            }
        }

        void startForResult(android.content.Intent intent, int requestCode) {
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }
}
