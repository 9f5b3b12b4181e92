/*
 * Maps each Android runtime permission to label and description string resources and wraps
 * checking, requesting and request-history tracking for it. Requests record the permission in a
 * history store before asking the system. shouldShowRationale then treats a never-requested
 * permission as still requestable, while cannotBeRequested reports one that was requested and for
 * which the system no longer asks to show a rationale. Two constants override the grant check by
 * SDK level so callers can treat them uniformly.
 */
package ru.pelraro.logic.content;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.ui.RequestCode;

public enum Permission {
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO,
            R.string.permission_record_audio,
            R.string.permission_record_audio_description),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            R.string.permission_external_storage,
            R.string.permission_external_storage_description) {
        // On Tiramisu and later, media access goes through the READ_MEDIA permissions, so this one
        // is reported granted without asking the system.
        @Override
        public boolean isGranted(@NonNull Context context) {
            if (SdkUtils.isTiramisuOrHigher()) {
                return true;
            }
            return super.isGranted(context);
        }
    },
    READ_MEDIA_IMAGES(Manifest.permission.READ_MEDIA_IMAGES,
            R.string.permission_read_media_images,
            R.string.permission_read_media_description),
    READ_MEDIA_VIDEO(Manifest.permission.READ_MEDIA_VIDEO,
            R.string.permission_read_media_videos,
            R.string.permission_read_media_description),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE,
            R.string.permission_phone_state,
            R.string.permission_phone_state_description),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS,
            R.string.permission_show_contacts,
            R.string.permission_contacts_description),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS,
            R.string.permission_show_contacts,
            R.string.permission_contacts_description),
    USE_FINGERPRINT(Manifest.permission.USE_FINGERPRINT,
            R.string.permission_use_fingerprint,
            R.string.permission_fingerprint_description),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION,
            R.string.permission_get_location,
            R.string.permission_get_location_description),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION,
            R.string.permission_get_location,
            R.string.permission_get_location_description),
    CALL_PHONE(Manifest.permission.CALL_PHONE,
            R.string.call_phone,
            R.string.permission_phone_state_description),
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG,
            R.string.read_call_log,
            R.string.permission_phone_state_description),
    CAMERA(Manifest.permission.CAMERA,
            R.string.camera,
            R.string.permission_camera_description),
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS,
            R.string.permission_post_notification,
            R.string.permission_post_notification_steps) {
        @Override
        public boolean isGranted(@NonNull Context context) {
            if (!SdkUtils.isTiramisuOrHigher()) {
                return true;
            }

            return super.isGranted(context);
        }

        @Override
        public boolean shouldBeRequested(@NonNull Activity activity) {
            return SdkUtils.isTiramisuOrHigher() && !isGranted(activity) && shouldShowRationale(activity);
        }
    };

    private final String mPermissionName;
    @StringRes
    private final int mText;
    @StringRes
    private final int mDescription;

    /**
     * History of which permissions were already requested, obtained from the app module entry
     * point.
     */
    private PermissionAccess.History getHistory(Context context) {
        return AppModuleEntryPoint.permissionAccessHistoryFrom(context);
    }

    Permission(String mPermissionName, @StringRes int mText, @StringRes int mDescription) {
        this.mPermissionName = mPermissionName;
        this.mText = mText;
        this.mDescription = mDescription;
    }

    @NonNull
    public static List<Permission> getReadMediaPermissions() {
        if (SdkUtils.isTiramisuOrHigher()) {
            ArrayList<Permission> permissions = new ArrayList<>(2);
            permissions.add(READ_MEDIA_IMAGES);
            permissions.add(READ_MEDIA_VIDEO);
            return Collections.unmodifiableList(permissions);
        } else {
            return Collections.singletonList(WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * True as soon as any permission in the list cannot be requested; an empty list gives false.
     */
    public static boolean cannotBeRequested(@NonNull List<Permission> permissions, @NonNull Activity host) {
        for (Permission permission : permissions) {
            if (permission.cannotBeRequested(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if every name is granted; with no names at all it returns true.
     */
    public static boolean isGranted(@NonNull Context context, @NonNull String ... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a grant-result array; an empty array counts as all granted.
     */
    public static boolean isGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * The comparison depends on order: {IMAGES, VIDEO} does not match a list holding VIDEO then
     * IMAGES.
     */
    public static boolean isSamePermissions(@NonNull String[] permissions, @NonNull List<Permission> expectedPermissions) {
        String[] expected = permissionsToNames(expectedPermissions);
        return Arrays.equals(permissions, expected);
    }

    /**
     * Unlike the overload below, this marks each permission as requested in the history while
     * collecting names, so later rationale checks change.
     */
    public static String[] permissionsToNames(Context context, List<Permission> permissions) {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            Permission permission = permissions.get(i);
            permission.notifyRequested(context);
            names[i] = permission.getName();
        }
        return names;
    }

    @NonNull
    public static String[] permissionsToNames(@NonNull List<Permission> permissions) {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            names[i] = permissions.get(i).getName();
        }
        return names;
    }

    /**
     * Means the permission was already requested and the system no longer offers a rationale for
     * it.
     */
    public boolean cannotBeRequested(Activity activity) {
        return !shouldShowRationale(activity);
    }

    @StringRes
    public int getDescription() {
        return mDescription;
    }

    public String getName() {
        return mPermissionName;
    }

    @StringRes
    public int getPermissionLabel() {
        return mText;
    }

    public boolean isGranted(@NonNull Context context) {
        return isGranted(context, mPermissionName);
    }

    public void notifyRequested(Context context) {
        getHistory(context).markRequested(this);
    }

    /**
     * Skips granted permissions; the history is marked before the system dialog so the next
     * shouldShowRationale depends only on the system answer.
     */
    public void request(Activity activity, RequestCode requestCode) {
        if (!isGranted(activity)) {
            notifyRequested(activity);
            ActivityCompat.requestPermissions(activity, new String[] {getName()}, requestCode.id());
        }
    }

    /**
     * Worth asking only when not granted and either never requested or the system still allows a
     * rationale.
     */
    public boolean shouldBeRequested(@NonNull Activity activity) {
        return !isGranted(activity) && shouldShowRationale(activity);
    }

    public boolean shouldShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, mPermissionName) || !getHistory(activity).wasRequested(this);
    }

    /**
     * Same flow as the Activity variant, but the result is delivered to the fragment; the grant
     * check and history use its host activity.
     */
    public void request(Fragment fragment, RequestCode requestCode) {
        FragmentActivity activity = fragment.getActivity();
        if (!isGranted(activity)) {
            notifyRequested(activity);
            fragment.requestPermissions(new String[] {getName()}, requestCode.id());
        }
    }
}
