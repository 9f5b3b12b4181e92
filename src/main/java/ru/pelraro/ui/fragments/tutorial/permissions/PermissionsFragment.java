/*
 * Base for the permission screens. It finds the recipient for results, times each permission
 * request and forwards grant or denial outcomes. onAttach picks the parent fragment as the
 * PermissionGrantListener, or the activity when there is no parent, and onDetach clears it, so
 * notifications sent while detached are dropped. requestPermissionsFor records the current time
 * before delegating, and onRequestPermissionsResult compares that time with the answer's arrival
 * for analytics. Subclasses call super there and then choose a notify method.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.content.Context;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.utils.CastUtils;

public class PermissionsFragment extends BaseMailFragment {

    private PermissionGrantListener grantListener;
    /**
     * Zero until the first request, so a result that arrives with no recorded request is far
     * outside the 200 ms window.
     */
    private long lastRequestTime;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        if (getParentFragment() != null) {
            // checkedCast ties the host to PermissionGrantListener. A parent fragment takes
            // precedence even when the activity also implements the interface.
            grantListener = (PermissionGrantListener) CastUtils.checkedCast(getParentFragment(), PermissionGrantListener.class);
        } else {
            grantListener = (PermissionGrantListener) CastUtils.checkedCast(requireActivity(), PermissionGrantListener.class);
        }
    }

    @Override
    public void onDetach() {
        grantListener = null;
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result arriving within 200 ms of the request is reported as a fake click
        if (System.currentTimeMillis() - lastRequestTime < 200L) {
            // Example: a request at 10000 ms answered at 10150 ms gives 150 < 200, so the event is
            // sent; an answer at 10300 ms gives 300, so it is not.
            MailAppDependencies.analytics(getContext()).sendPermissionsInstructionFakeClick();
        }
    }

    protected void notifyPermissionDenied() {
        if (grantListener != null) {
            grantListener.onPermissionDenied();
        }
    }

    protected void notifyPermissionGranted() {
        if (grantListener != null) {
            grantListener.onPermissionGranted();
        }
    }

    @Override
    protected void requestPermissionsFor(List<Permission> permissions, RequestCode requestCode) {
        // Stamped before delegating, so the measured interval covers the whole trip from request
        // to result callback.
        lastRequestTime = System.currentTimeMillis();
        super.requestPermissionsFor(permissions, requestCode);
    }

    public interface PermissionGrantListener {
        void onPermissionDenied();

        void onPermissionGranted();
    }
}
