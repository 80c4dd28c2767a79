// Stand-in for the EasyPermissions library (pub.devrel.easypermissions), written from the app's
// callers. A dialog whose positive button opens this app's system settings screen.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public final class AppSettingsDialog {

    private static final String DEFAULT_RATIONALE = "此功能需要的权限已被拒绝，请在应用设置中开启。";

    private final Activity activityHost;
    private final Fragment fragmentHost;
    private final String rationale;
    private final String positiveText;
    private final String negativeText;

    private AppSettingsDialog(Builder builder) {
        activityHost = builder.activity;
        fragmentHost = builder.fragment;
        rationale = builder.rationale;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
    }

    public void show() {
        final Activity activity = fragmentHost != null ? fragmentHost.getActivity() : activityHost;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unlike the library's dialog, this one shows no title.
        new AlertDialog.Builder(activity)
                .setMessage(rationale != null ? rationale : DEFAULT_RATIONALE)
                .setPositiveButton(positiveText != null ? positiveText : activity.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                // This stub only starts the settings screen. The library opens it
                                // for a result, so the host's onActivityResult hears when the user
                                // comes back; no result is delivered here.
                                activity.startActivity(intent);
                            }
                        })
                .setNegativeButton(negativeText != null ? negativeText : activity.getString(android.R.string.cancel),
                        null)
                .show();
    }

    public static final class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private String rationale;
        private String positiveText;
        private String negativeText;

        public Builder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            negativeText = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
