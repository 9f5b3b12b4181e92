/*
 * Answers two questions about one Permission for a screen: is it already granted by the platform,
 * and should an explanation come before asking. The rationale check combines the platform's
 * rationale flag with the app's record of past requests, so a permission never asked for also
 * counts as needing a rationale.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ru.pelraro.MailApplication;
import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;

public class PermissionValidator {
    private final MailApplication app;
    private final Permission permission;

    public PermissionValidator(Context context, Permission permission) {
        this.permission = permission;
        // The application context must be a MailApplication; otherwise the cast throws a
        // ClassCastException.
        app = (MailApplication) context.getApplicationContext();
    }

    private PermissionAccess.History permissionHistory() {
        return AppModuleEntryPoint.permissionAccessHistoryFrom(getApp());
    }

    public MailApplication getApp() {
        return app;
    }

    public boolean isDeniedWithRationale(Activity activity) {
        return !isGranted() && shouldShowRationale(activity);
    }

    public boolean isGranted() {
        return ContextCompat.checkSelfPermission(app, permission.getName()) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRationale(Activity activity) {
        // Example: on first use the platform flag is false and the history shows no request, so
        // the result is true.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getName())
                || !permissionHistory().wasRequested(permission);
    }
}
