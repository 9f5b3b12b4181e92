/*
 * Base fragment for mail screens with Hilt field injection. Activity results arrive in the final
 * onActivityResult and are passed on as RequestCode values to onRequestResult, which subclasses
 * override. getContext hands out the application context. The options-menu flag is kept in
 * pendingOptionsMenu across detach and attach. The fragment is registered with
 * AccessibilityViewManager from onResume to onPause, and only when accessibility is enabled.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import javax.inject.Inject;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.accessibility.AccessibilityViewManager;
import ru.pelraro.ui.utils.AccessibilityUtils;

@AndroidEntryPoint
public class BaseMailFragment extends Hilt_BaseMailFragment {

    /**
     * Filled by Hilt injection; used here only to register and unregister this fragment.
     */
    @Inject
    protected AccessibilityViewManager accessibilityViewManager;

    // Options menu flag requested while detached; applied on the next attach.
    private Boolean pendingOptionsMenu = null;

    // Whether this fragment is currently registered with the accessibility view manager.
    private boolean accessibilityRegistered = false;

    /**
     * The default ignores every result; subclasses override it to handle their request codes.
     */
    public void onRequestResult(RequestCode code, int resultCode, Intent data) {
    }

    protected void requestPermissionsFor(List<Permission> permissions, RequestCode requestCode) {
        // Names are resolved against the host activity, and the request code's id becomes the
        // platform request code.
        requestPermissions(Permission.permissionsToNames(getActivity(), permissions), requestCode.id());
    }

    protected void showPermissionDescriptions(List<Permission> permissions) {
        for (Permission permission : permissions) {
            // Permissions already granted get no description.
            if (!permission.isGranted(requireContext())) {
                showPermissionDescription(permission);
            }
        }
    }

    public void startActivityForRequest(Intent intent, RequestCode requestCode) {
        startActivityForResult(intent, requestCode.id());
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        // Callers get the application context instead of the host, or null while detached, so it
        // is not an Activity and carries no activity theme.
        return context != null ? context.getApplicationContext() : null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Final so results always reach onRequestResult; RequestCode.from maps the raw int back.
        super.onActivityResult(requestCode, resultCode, data);
        onRequestResult(RequestCode.from(requestCode), resultCode, data);
    }

    @Override
    public void onDetach() {
        // A flag already stored while detached wins over the current one; otherwise the live flag
        // is saved. e.g. a fragment with a menu detaches: pending becomes true, the flag goes
        // false, and onAttach sets it back.
        if (pendingOptionsMenu == null) {
            pendingOptionsMenu = hasOptionsMenu();
        }
        // Calling super bypasses the deferral in this class's setHasOptionsMenu.
        super.setHasOptionsMenu(false);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration happens only when accessibility is enabled on resume; unregister whatever was registered.
        if (accessibilityRegistered) {
            accessibilityViewManager.unregisterFragment(this);
            accessibilityRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a change in the accessibility setting takes effect at the
        // next resume.
        if (AccessibilityUtils.isAccessibilityEnabled(requireContext())) {
            accessibilityViewManager.registerFragment(this);
            accessibilityRegistered = true;
        }
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        // While there is no activity the request is only stored, to be applied in onAttach.
        if (getActivity() == null) {
            pendingOptionsMenu = hasMenu;
        } else {
            super.setHasOptionsMenu(hasMenu);
        }
    }

    protected void showPermissionDescription(Permission permission) {
        String appLabel = getString(R.string.app_label_mail);
        String permissionDescription = getString(permission.getDescription());
        // API 31 and up get a long snackbar of up to 25 lines on the fragment's view; older
        // versions get a long toast. The description is a format string filled with the app label.
        if (SdkUtils.isAtLeastApi31()) {
            Snackbar.make(requireView(), String.format(permissionDescription, appLabel), Snackbar.LENGTH_LONG)
                    .setTextMaxLines(25)
                    .show();
        } else {
            Toast.makeText(getActivity(), String.format(permissionDescription, appLabel), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Applies and clears any flag saved by onDetach or by a setHasOptionsMenu call made while
        // detached.
        if (pendingOptionsMenu != null) {
            super.setHasOptionsMenu(pendingOptionsMenu);
            pendingOptionsMenu = null;
        }
    }
}
