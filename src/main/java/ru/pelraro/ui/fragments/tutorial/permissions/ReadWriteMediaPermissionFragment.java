/*
 * Screen that asks for media read access, built on PermissionsFragment. The accept button requests
 * the list from Permission.getReadMediaPermissions. onRequestPermissionsResult reacts only when
 * the returned names match that same list: if all are granted it notifies the listener, if the set
 * cannot be requested again it shows descriptions, and otherwise it reports a denial. Grant,
 * denial and skip each log a storage resolution label.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

public class ReadWriteMediaPermissionFragment extends PermissionsFragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.external_storage_permission_fragment, container, false);
        v.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
        v.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());
        return v;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fetched again here rather than stored, so it must return the same set the accept button
        // requested; otherwise the match below fails and the result is dropped.
        List<Permission> requiredPermissions = Permission.getReadMediaPermissions();

        if (Permission.isSamePermissions(permissions, requiredPermissions)) {

            // The grant check uses the returned names and the live permission state, not
            // grantResults.
            if (Permission.isGranted(requireActivity(), permissions)) {
                handleGranted();
            } else  if (Permission.cannotBeRequested(requiredPermissions, requireActivity())) {
                showPermissionDescriptions(requiredPermissions);
            } else {
                handleDenied();
            }
        }
    }

    private void handleGranted() {
        notifyPermissionGranted();
        MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Granted");
    }

    private void handleDenied() {
        notifyPermissionDenied();
        MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Denied");
    }

    /**
     * Skip reports a denial just as handleDenied does, but labels it "Skipped" in analytics.
     */
    private class FinishListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            notifyPermissionDenied();
            MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Skipped");
        }
    }

    private class RequestPermitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            requestPermissionsFor(Permission.getReadMediaPermissions(), RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
        }
    }
}
