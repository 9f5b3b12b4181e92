/*
 * Screen that asks for phone-related permissions and logs analytics at each step. onCreateView
 * wires an accept button, which logs the choice and requests CALL_PHONE, READ_CALL_LOG and
 * READ_PHONE_STATE together, and a skip button, which logs and reports a denial.
 * onRequestPermissionsResult then judges READ_PHONE_STATE alone. Granted notifies the listener, a
 * refusal that cannot be requested again shows a description, and any other refusal reports a
 * denial, each with its own analytics label.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

public class ReadPhoneStatePermissionFragment extends PermissionsFragment {

    /**
     * Needs no arguments, so a plain instance is returned with no bundle set.
     */
    public static ReadPhoneStatePermissionFragment newInstance() {
        return new ReadPhoneStatePermissionFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.reg_libverify_phone_state_permission, container, false);
        v.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
        v.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());
        // Sent on every view creation, so recreating the view logs the screen display again.
        MailAppDependencies.analytics(getContext()).onShowPhonePermissionRequestView();
        return v;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Expects exactly the three permissions requested below and reads index 2, which is
        // READ_PHONE_STATE because it is added last. A result of another size or order is ignored,
        // and the outcome for CALL_PHONE and READ_CALL_LOG never affects the branch.
        if (permissions.length == 3) {
            Permission readPhone = Permission.READ_PHONE_STATE;
            if (readPhone.getName().equals(permissions[2])) {
                if (readPhone.isGranted(getActivity())) {
                    MailAppDependencies.analytics(getContext()).onPhonePermissionResult("Accept");
                    notifyPermissionGranted();
                } else {
                    // This path shows the description without calling notifyPermissionDenied, so
                    // the listener hears nothing.
                    if (readPhone.cannotBeRequested(getActivity())) {
                        MailAppDependencies.analytics(getContext()).onPhonePermissionResult("ShowPermissionDescription");
                        showPermissionDescription(readPhone);
                    } else {
                        MailAppDependencies.analytics(getContext()).onPhonePermissionResult("Decline");
                        notifyPermissionDenied();
                    }
                }
            }
        }
    }

    private class FinishListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Skip logs "Decline" under onPhonePermissionRequest, which is separate from the
            // "Decline" logged under onPhonePermissionResult after the system dialog.
            MailAppDependencies.analytics(getContext()).onPhonePermissionRequest("Decline");
            notifyPermissionDenied();
        }
    }

    private class RequestPermitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            MailAppDependencies.analytics(getContext()).onPhonePermissionRequest("Accept");
            // The order of this list fixes the order of the result array that
            // onRequestPermissionsResult indexes into; moving READ_PHONE_STATE would break that
            // check.
            List<Permission> permissions = new ArrayList<>();
            permissions.add(Permission.CALL_PHONE);
            permissions.add(Permission.READ_CALL_LOG);
            permissions.add(Permission.READ_PHONE_STATE);
            requestPermissionsFor(permissions, RequestCode.READ_PHONE_STATE_PERMISSION);
        }
    }
}
