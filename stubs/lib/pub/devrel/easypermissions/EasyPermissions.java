// Stand-in for the EasyPermissions library (pub.devrel.easypermissions), written from the app's
// callers. Checks and requests go through the framework's real permission APIs.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class EasyPermissions {

    /** Receives the split result of a permission request. */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        requestPermissions(new PermissionRequest.Builder(host, requestCode, perms).setRationale(rationale).build());
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        requestPermissions(new PermissionRequest.Builder(host, requestCode, perms).setRationale(rationale).build());
    }

    /**
     * If everything is already granted the host is told so at once; otherwise the rationale is shown
     * first when the system says it should be, and then the system request is made.
     */
    public static void requestPermissions(final PermissionRequest request) {
        final Activity activity = request.activity();
        if (activity == null) {
            return;
        }
        if (hasPermissions(activity, request.perms)) {
            reportCurrentState(activity, request);
            return;
        }
        if (TextUtils.isEmpty(request.rationale) || !request.shouldShowRationale()) {
            request.requestNow();
            return;
        }
        final String positive = request.positiveText != null ? request.positiveText : activity.getString(android.R.string.ok);
        final String negative = request.negativeText != null ? request.negativeText : activity.getString(android.R.string.cancel);
        // callers may ask from another thread (a web page's bridge): the rationale shows on the screen's own
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(request.rationale)
                        .setCancelable(false)
                        .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.requestNow();
                            }
                        })
                        .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On a declined rationale this stub reports each permission's
                                // current state, unlike the library, which reports every requested
                                // permission as denied.
                                reportCurrentState(activity, request);
                            }
                        })
                        .show();
            }
        });
    }

    private static void reportCurrentState(Context context, PermissionRequest request) {
        int[] results = new int[request.perms.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(context, request.perms[i]);
        }
        onRequestPermissionsResult(request.requestCode, request.perms, results, request.host());
    }

    /** Splits a system result into granted and denied lists and hands them to every callback receiver. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        int count = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < count; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // No @AfterPermissionGranted method is run in this stub, unlike the library, which calls
        // it on the receivers once every permission is granted.
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /** True when some permission is denied and the system will no longer show its request dialog. */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        if (host == null) {
            return false;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(host, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }
}
