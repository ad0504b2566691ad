// Stand-in for com.gun0912.tedpermission.normal.TedPermission (TedPermission, whose core artifact Maven Central lacks):
// grants at once when every permission is held, else asks through TedPermissionActivity.
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionActivity;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    public static Builder create() {
        return new Builder();
    }

    /** create() takes no context: the process's application, as the platform's ActivityThread keeps it. */
    static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Has no rationale message or settings-button options, so check() asks at once with no
     * explanation first.
     */
    public static class Builder {
        private PermissionListener listener;
        private CharSequence deniedMessage;
        private String[] permissions = new String[0];

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(CharSequence deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            Context context = application();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                TedPermissionActivity.start(context, missing.toArray(new String[0]), deniedMessage, listener);
            } else if (listener != null) {
                listener.onPermissionGranted();
            }
        }
    }
}
