// Stand-in for the EasyPermissions library (pub.devrel.easypermissions), written from the app's
// callers. Holds one request for an Activity or a support Fragment.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public final class PermissionRequest {

    private final Activity activityHost;
    private final Fragment fragmentHost;
    final int requestCode;
    final String[] perms;
    final String rationale;
    final String positiveText;
    final String negativeText;

    private PermissionRequest(Builder builder) {
        activityHost = builder.activity;
        fragmentHost = builder.fragment;
        requestCode = builder.requestCode;
        perms = builder.perms.clone();
        rationale = builder.rationale;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
    }

    Object host() {
        return fragmentHost != null ? fragmentHost : activityHost;
    }

    Activity activity() {
        return fragmentHost != null ? fragmentHost.getActivity() : activityHost;
    }

    boolean shouldShowRationale() {
        for (String perm : perms) {
            boolean show = fragmentHost != null
                    ? fragmentHost.shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale(activityHost, perm);
            if (show) {
                return true;
            }
        }
        return false;
    }

    void requestNow() {
        if (fragmentHost != null) {
            fragmentHost.requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions(activityHost, perms, requestCode);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final int requestCode;
        private final String[] perms;
        private String rationale;
        private String positiveText;
        private String negativeText;

        public Builder(Activity activity, int requestCode, String... perms) {
            this(activity, null, requestCode, perms);
        }

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this(null, fragment, requestCode, perms);
        }

        private Builder(Activity activity, Fragment fragment, int requestCode, String[] perms) {
            this.activity = activity;
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeText = text;
            return this;
        }

        /**
         * In this stub, a rationale or button text that was never set stays null. EasyPermissions'
         * build() fills a missing rationale with the library's default rationale text, and missing
         * button texts with the platform's OK and Cancel strings.
         */
        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
