package ru.pelraro.ui.fragments.tutorial.permissions;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.permissions.SystemNavigation;

/**
 * Permission step that, once the system no longer shows its own request, explains what the
 * permission is for and leads to the app's page in the system settings, where it can still be
 * granted.
 */
public abstract class BasePermissionFragment extends PermissionsFragment {

    protected void showPermissionDescription(Permission permission) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // The description string takes the app name as its format argument.
        String description = getString(permission.getDescription(), getString(R.string.about_dialog_app_name));
        new AlertDialog.Builder(context)
                .setTitle(R.string.permissions_dialog_title)
                .setMessage(description)
                .setNeutralButton(R.string.ok, (dialog, which) -> SystemNavigation.navigateToSettings(context))
                .create()
                .show();
    }
}
