/*
 * Lists the ways to get a photo in a selection dialog, each constant pairing a label resource, a
 * GetPhotoAction and the permissions to check first. getActions chooses which constants to offer
 * from the camera flags and the API level. takePhoto checks the chosen constant's permissions and
 * then starts its action.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;

public enum ChoosePhotoActions implements ArraySelectionDialog.ActionEnum {
    CAMERA(R.string.mapp_from_camera, new GetPhotoFromCamera(false), Permission.CAMERA),
    FRONT_CAMERA(R.string.mapp_from_camera, new GetPhotoFromCamera(true), Permission.CAMERA),
    GALLERY(R.string.mapp_from_gallery, new GetPhotoFromGallery(), Permission.getReadMediaPermissions()),
    /**
     * An empty list selects the List constructor, so takePhoto skips the permission check for the
     * picker.
     */
    PHOTO_PICKER(R.string.mapp_from_gallery, new GetPhotoFromPhotoPicker(), new ArrayList<>()),
    OTHER_APP(R.string.mapp_attach_select_from_another_app, new GetPhotoFromAnotherApp(), getWritePermissions());

    final List<Permission> mPermissions;
    final int mResId;
    final GetPhotoAction mGetPhotoAction;

    /**
     * From API 33 no permission is returned. Below it, an unmodifiable one-element list holding
     * WRITE_EXTERNAL_STORAGE.
     */
    private static List getWritePermissions() {
        if (SdkUtils.isAtLeastApi33()) {
            return Collections.emptyList();
        } else {
            List<Permission> permissions = new ArrayList<>(1);
            permissions.add(Permission.WRITE_EXTERNAL_STORAGE);
            return Collections.unmodifiableList(permissions);
        }
    }

    /**
     * The front camera takes precedence over the plain camera, and from API 34 the photo picker
     * replaces gallery and other app. Front camera on API 34 gives FRONT_CAMERA, PHOTO_PICKER. A
     * camera without the front flag on API 30 gives CAMERA, GALLERY, OTHER_APP.
     */
    public static ChoosePhotoActions[] getActions(boolean isHasCamera, boolean isFrontCamera) {
        List<ChoosePhotoActions> actions = new ArrayList<>();
        if (isFrontCamera) {
            actions.add(FRONT_CAMERA);
        } else if (isHasCamera) {
            actions.add(CAMERA);
        }
        if (shouldShowPhotoPicker()) {
            actions.add(PHOTO_PICKER);
        } else {
            actions.add(GALLERY);
            actions.add(OTHER_APP);
        }
        return actions.toArray(new ChoosePhotoActions[0]);
    }

    static boolean shouldShowPhotoPicker() {
        return SdkUtils.isAtLeastApi34();
    }

    ChoosePhotoActions(int resId, GetPhotoAction getPhotoAction, Permission... permissions) {
        this(resId, getPhotoAction, Arrays.asList(permissions));
    }

    ChoosePhotoActions(int resId, GetPhotoAction getPhotoAction, List<Permission> permissions) {
        mResId = resId;
        mGetPhotoAction = getPhotoAction;
        mPermissions = permissions;
    }

    @Override
    public int getId() {
        // Ids are ordinals, so reordering the constants changes the ids the dialog reports.
        return ordinal();
    }

    @Override
    public String getTag(Context context) {
        return null;
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    /**
     * If check throws PermissionException, the photo action is not started, and the caller must
     * handle the exception.
     */
    public void takePhoto(Fragment fragment, PhotoActionInterface callback) throws PermissionAccess.PermissionException {
        if (!mPermissions.isEmpty()) {
            new PermissionAccess(fragment.getActivity(), mPermissions).check();
        }
        mGetPhotoAction.getPhoto(fragment, callback);
    }

    @Override
    public String toString(Context context) {
        return context.getResources().getString(mResId);
    }

}
