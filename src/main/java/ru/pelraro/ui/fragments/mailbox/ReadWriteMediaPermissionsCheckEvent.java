/*
 * Permission request event for reading or attaching media: it asks for the platform's read-media
 * permission set, and when the user denies, it shows one toast explaining why an attachment cannot
 * proceed. Cancelling completes the event at once.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.Permission;

public abstract class ReadWriteMediaPermissionsCheckEvent<T extends AbstractAccessFragment, C> extends PermissionsCheckEvent<T, C> {

    private static final long serialVersionUID = -9077879523577931152L;

    protected ReadWriteMediaPermissionsCheckEvent(T owner) {
        // The permission list is copied into an array for the base constructor, which takes the
        // permissions to request.
        super(owner, Permission.getReadMediaPermissions().toArray(new Permission[0]));
    }

    private void showImageVideoAttachToast(Context context) {
        Toast.makeText(context, context.getString(R.string.permission_image_video_attach), Toast.LENGTH_SHORT).show();
    }

    private void showExternalStorageToast(Context context) {
        Toast.makeText(context, context.getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCancelled() {
        onEventComplete();
        return true;
    }

    @Override
    public void onPermissionDenied(AccessCallBack callback, List<Permission> rejectedPermissions) {
        // The base handling runs first; toasts follow only while the owning fragment is still
        // added, since they need its context.
        super.onPermissionDenied(callback, rejectedPermissions);

        T fragment = getOwner();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();

        // Only the first permission that can no longer be requested gets a toast
        for (Permission permission : rejectedPermissions) {
            if (permission.equals(Permission.WRITE_EXTERNAL_STORAGE) && permission.cannotBeRequested(activity)) {
                showExternalStorageToast(fragment.requireContext());
                break;
            } else if ((permission.equals(Permission.READ_MEDIA_IMAGES) || permission.equals(Permission.READ_MEDIA_VIDEO)) && permission.cannotBeRequested(activity)) {
                showImageVideoAttachToast(fragment.requireContext());
                break;
            } else if (!permission.isGranted(activity) && permission.cannotBeRequested(activity)) {
                Toast.makeText(fragment.requireContext(), permission.getDescription(), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
