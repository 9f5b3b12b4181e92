/*
 * Carries out the picker's navigation in two steps: the FinishableView is asked to finish, and a
 * listener's onFinishComplete then starts the next screen from the fragment. Each open method
 * passes a null result with one listener, while finishPickerWithResult passes the data with no
 * listener. The camera, file browser and gallery routes go through the fragment's accessor
 * component as access events that check permissions before starting anything; the others start
 * activities directly with request codes, so results return to the fragment. For cloud picking, a
 * mini cloud picker is used when the portal kit contains the app scheme, otherwise the cloud app
 * or its link.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PhotoPickerUtils;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.PortalAppIdProviderImpl;
import ru.pelraro.portal.features.CloudPickerFeature;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.MailFileBrowserActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.ReadWriteMediaPermissionsCheckEvent;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;
import ru.pelraro.ui.webview.AttachMoneyActivity;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class NavigatorImpl implements Navigator {

    /**
     * The fragment starts every follow-up activity and provides the accessor component;
     * finishableView receives the result and the listener.
     */
    protected final AbstractAccessFragment fragment;
    protected final FinishableView finishableView;

    protected NavigatorImpl(AbstractAccessFragment fragment, FinishableView finishableView) {
        this.fragment = fragment;
        this.finishableView = finishableView;
    }

    Context getContext() {
        return fragment.getContext();
    }

    @Override
    public void openCamera() {
        // No result is returned; the camera is reached only through the listener once finishing
        // completes.
        finishableView.finishWithResult(null, new OpenCamera());
    }

    @Override
    public void openSystemFilePicker() {
        finishableView.finishWithResult(null, new OpenSystemFilePicker());
    }

    @Override
    public void openMoneySendWindow(String login, String moneyResult) {
        finishableView.finishWithResult(null, new OpenMoneySendWindow(login, moneyResult));
    }

    @Override
    public void openGallery(Serializable extra) {
        finishableView.finishWithResult(null, new OpenGallery(extra));
    }

    @Override
    public void openFileBrowser() {
        finishableView.finishWithResult(null, new OpenFileBrowser());
    }

    @Override
    public void openCloudPicker() {
        // The listener is chosen at call time by createFinishListener, which subclasses may
        // override.
        finishableView.finishWithResult(null, createFinishListener());
    }

    @Override
    public void finishPickerWithResult(Intent data) {
        finishableView.finishWithResult(data, null);
    }

    protected FinishableView.OnFinishCompleteListener createFinishListener() {
        // When the portal kit contains this app's scheme, the mini cloud picker feature is used;
        // otherwise the cloud app is opened.
        if (PortalKit.containsApp(PortalAppIdProviderImpl.INSTANCE.getAppScheme())) {
            return new OpenMiniCloudPicker();
        }
        return new OpenCloudPicker();
    }

    private class OpenCamera implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            fragment.getAccessorComponent().access(new GetPhotoAccessEvent(fragment));
        }
    }

    /**
     * Camera access event: shows a toast when camera permission is missing and cannot be
     * requested, otherwise checks access and takes a photo.
     */
    private static class GetPhotoAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {

        GetPhotoAccessEvent(AbstractAccessFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            Permission permission = Permission.CAMERA;
            // The toast path is taken only when both conditions hold; a permission that is denied
            // but still requestable goes to checkPermissionsAccess.
            if (!permission.isGranted(getOwnerOrThrow().getContext())
                    && permission.cannotBeRequested(getOwnerOrThrow().getActivity())) {
                Toast.makeText(getOwnerOrThrow().getContext(), permission.getDescription(), Toast.LENGTH_SHORT).show();
            } else {
                // If this check throws AccessibilityException, access exits before the camera
                // starts and onEventComplete is not reached.
                getDataManagerOrThrow().checkPermissionsAccess(permission);
                boolean isPhotoFromFrontCameraMode = AccountAvatarAndNameFragment.hasFrontCamera(getOwnerOrThrow().getContext());
                // The owner is cast to PhotoActionInterface, so the fragment must implement it or
                // this line throws ClassCastException.
                new GetPhotoFromCamera(isPhotoFromFrontCameraMode).getPhoto(getOwnerOrThrow(), (PhotoActionInterface) getOwnerOrThrow());
            }
            // Reached on both branches whenever nothing above throws.
            onEventComplete();
        }

        @Override
        public boolean onCancelled() {
            return true;
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    protected class OpenSystemFilePicker implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            final Intent intent = createOpenDocumentIntent();
            fragment.startActivityForRequest(intent, RequestCode.GET_ATTACH_FROM_ANOTHER_APP);
        }
    }

    /**
     * Launches the PhotoPickerUtils picker intent with both flags false, under the same request
     * code as the system file picker, so one result handler in the fragment serves both.
     */
    protected class OpenSystemPhotoPicker implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            final Intent intent = PhotoPickerUtils.INSTANCE.createPickerIntent(getContext(), false, false);
            fragment.startActivityForRequest(intent, RequestCode.GET_ATTACH_FROM_ANOTHER_APP);
        }
    }

    private class OpenMoneySendWindow implements FinishableView.OnFinishCompleteListener {

        private final String login;
        private String moneyResult;

        private OpenMoneySendWindow(String login, String moneyResult) {
            this.login = login;
            this.moneyResult = moneyResult;
        }

        @Override
        public void onFinishComplete() {
            Intent intent = new Intent(getContext(), AttachMoneyActivity.class);
            // The login and money result are passed as string extras under these keys.
            intent.putExtra("account_login", login);
            intent.putExtra("money_result", moneyResult);
            fragment.startActivityForRequest(intent, RequestCode.ATTACH_MONEY);
        }
    }

    private Intent createOpenDocumentIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, null);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    private class OpenMiniCloudPicker implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            launchCloudPicker();
        }

        private void launchCloudPicker() {
            CloudPickerFeature cloudPickerFeature = (CloudPickerFeature) Features.INSTANCE.findFeature(CloudPickerFeature.class);
            // Without the registered cloud picker feature, only an error toast is shown and no
            // picker starts.
            if (cloudPickerFeature == null) {
                Toast.makeText(fragment.requireContext(), R.string.error_no_browser_found, Toast.LENGTH_SHORT).show();
            } else {
                Intent pickerIntent = cloudPickerFeature.createPickerIntent(fragment.requireContext(), null);
                fragment.startActivityForRequest(pickerIntent, RequestCode.GET_ATTACH_FROM_MINI_CLOUD);
            }
        }
    }

    private class OpenCloudPicker implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            openCloudApp();
        }

        private void openCloudApp() {
            final Intent intent = createOpenDocumentIntent();
            // The open-document intent is limited to the cloud app's package, so it resolves only
            // if that app is installed.
            intent.setPackage(fragment.getResources().getString(R.string.cloud_package_name));
            // onErrorReturn(null) makes a failed lookup count the same as no matching component,
            // and both fall back to the link.
            if ((ComponentName) PackageManagerUtil.from(getContext()).resolveComponent(intent).onErrorReturn(null).perform() == null) {
                openCloudLink();
            } else {
                fragment.startActivityForRequest(intent, RequestCode.GET_ATTACH_FROM_CLOUD);
            }
        }

        private void openCloudLink() {
            String link = fragment.getResources().getString(R.string.cloud_link);
            String appId = fragment.getResources().getString(R.string.cloud_package_name);
            // Opens the cloud app through the link, passing the package name as the app id.
            CommonDataManager.from(getContext()).getAdsManager().getAppOpener().openApp(link, appId);
        }
    }

    private class OpenFileBrowser implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            fragment.getAccessorComponent().access(new OpenFileBrowserEventRead(fragment));
        }
    }

    private static class OpenFileBrowserEventRead extends ReadWriteMediaPermissionsCheckEvent<AbstractAccessFragment, EmptyCallHandler> {

        protected OpenFileBrowserEventRead(AbstractAccessFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            // The parent's read/write media permission check runs first; if it throws, the file
            // browser is not started.
            super.access(callbackHolder);
            Intent intent = new Intent(getAppContextOrThrow(), MailFileBrowserActivity.class)
                    .putExtra("extra_only_folder", false);
            getOwnerOrThrow().startActivityForRequest(intent, RequestCode.GET_ATTACH_FROM_FILE_BROWSER);
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    private class OpenGallery implements FinishableView.OnFinishCompleteListener {

        private Serializable serializable;

        public OpenGallery(Serializable serializable) {
            this.serializable = serializable;
        }

        @Override
        public void onFinishComplete() {
            fragment.getAccessorComponent().access(new OpenGalleryBrowserEventRead(fragment, this.serializable));
        }
    }

    private static class OpenGalleryBrowserEventRead extends ReadWriteMediaPermissionsCheckEvent<AbstractAccessFragment, EmptyCallHandler> {

        private Serializable mExtras;

        private OpenGalleryBrowserEventRead(AbstractAccessFragment owner, Serializable extras) {
            super(owner);
            mExtras = extras;
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            // The media permission check runs first; if it throws, the gallery is not started.
            super.access(callbackHolder);
            Intent intent = new Intent(getAppContextOrThrow(), MediaBrowserActivity.class);
            // The caller's Serializable extra is forwarded under EXT_SELECTED_ITEMS.
            intent.putExtra("EXT_SELECTED_ITEMS", mExtras);
            getOwnerOrThrow().startActivityForRequest(intent, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER);
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
            return new EmptyCallHandler();
        }
    }
}
