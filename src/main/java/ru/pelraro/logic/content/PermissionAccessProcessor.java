/*
 * Coordinates permission-denial recovery with a host UI. The first denial shows a rationale when
 * the host can request permissions, and later denials only queue their callbacks. The grant result
 * then retries or cancels all queued access.
 */
package ru.pelraro.logic.content;

import java.util.List;

public class PermissionAccessProcessor extends AccessProcessor<PermissionAccessProcessor.Host>  {
    private static final long serialVersionUID = -8199946011891590240L;

    private boolean mWaitingPermission;

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && getHost().canRequestPermissions();
    }

    public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
        addAccessCallback(callBack);
        // While a rationale is already pending, new callers are only queued, so one dialog serves
        // every waiting callback.
        if (!mWaitingPermission) {
            if (isStateGoodEnoughForProblemResolve()) {
                mWaitingPermission = true;
                getHost().showPermissionRationale(permissions);
            } else {
                // When the host cannot ask for permissions now, access is retried at once instead
                // of waiting.
                retryAccess();
            }
        }
    }

    public void onPermissionGrantedResult(boolean isGranted) {
        // Cleared first, so a later denial can show a fresh rationale.
        mWaitingPermission = false;
        if (isGranted) {
            retryAccess();
        } else {
            cancelAccess();
        }
    }

    public interface Host {
        void showPermissionRationale(List<Permission> permissions);

        boolean canRequestPermissions();
    }
}
