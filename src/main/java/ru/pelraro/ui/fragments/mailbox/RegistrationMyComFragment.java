/*
 * A registration screen that collects a name and email, registers the account with the phone token
 * from the host intent, and optionally attaches an avatar. Picking an avatar runs a source dialog,
 * then a camera, gallery or other-app pick, then a crop activity and a compression task that
 * yields compressedPath. Once the host calls completeRegistration, that file is uploaded and
 * progress is forwarded to the host activity. selectedPath, compressedPath and accountAdded
 * survive recreation through instance state, and registered stops onPause from scheduling a
 * session restore. registrationActivity is set in onAttach and cleared in onDetach, and the async
 * callbacks check it or isAdded before touching the UI.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.restoreauth.MyComRegisterParams;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.request.CheckEmailCmd;
import ru.pelraro.registration.request.GetAltEmailByNameCmd;
import ru.pelraro.registration.request.RegistrationByPhoneCmd;
import ru.pelraro.registration.ui.AbstractRegistrationFragment;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.registration.ui.RegistrationResultImpl;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.CropAvatarActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.AvatarSourceDialog;
import ru.pelraro.ui.fragments.settings.ChoosePhotoActions;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.fragments.utils.UriChecker;
import ru.pelraro.ui.registration.RegistrationPhoneActivity;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.SafetyVerifyManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.resize.FileInputStreamWrapper;
import ru.pelraro.utils.resize.InputStreamWrapper;
import ru.pelraro.utils.resize.UriInputStreamWrapper;

/**
 * Implements PhotoActionInterface, so the photo actions and attachment helpers report the picked
 * file back through onUriSelected, onFileSelected and onPhotoFileCreated.
 */
public class RegistrationMyComFragment extends AbstractRegistrationFragment implements PhotoActionInterface {
    private static final Log LOG = Log.getLog("RegistrationMyComFragment");
    private ImageView avatarView;
    /**
     * Camera output path, recorded by onPhotoFileCreated before the camera runs and read back when
     * TAKE_PHOTO returns.
     */
    private String selectedPath;
    /**
     * Path of the cropped and compressed avatar. Null or empty means no avatar, and
     * completeRegistration then skips the upload. It is also sent to the confirmation screen as
     * "avatar_path".
     */
    private String compressedPath;
    private TextView emailView;
    private TextView usernameView;
    private TextView lastNameView;
    /**
     * Host activity cast in onAttach and nulled in onDetach. Methods that use it without a check
     * expect the fragment to be attached.
     */
    private RegistrationPhoneActivity registrationActivity;
    private ChoosePhotoActions photoActions;
    private ProgressDialog progressDialog;
    private View upDividerView;
    /**
     * Recreated for each upload and detached in onDetach.
     */
    protected ProgressHandler progressHandler;

    /**
     * Set by completeRegistration. After recreation, onViewStateRestored uses it to put the form
     * back into the avatar-retry state.
     */
    private boolean accountAdded = false;
    /**
     * Becomes true once phone registration succeeds. From then on, onPause no longer schedules a
     * session restore.
     */
    private boolean registered = false;
    /**
     * Pixel size from a dimension resource. The same value is used for the compression task and
     * for reloading the avatar after restore.
     */
    private int avatarSize;

    /**
     * Treats the hardware enter key (IME_NULL), Done and Next the same and consumes the event. Any
     * other action falls through to the default handling.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT) {
                onNextButtonClicked();
                return true;
            }
            return false;
        }
    };

    /**
     * Installed only by showAvatarError, replacing the normal next action with a retry of the
     * avatar upload of compressedPath.
     */
    private final View.OnClickListener nextButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startAvatarUpload(compressedPath);
        }
    };

    private View.OnClickListener addAvatarClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            openAvatarSourceDialog();
        }
    };

    /**
     * Receives upload progress from ChangeAvatarCommand and forwards progress and total to the
     * host. The cast means the host must be a BaseRegistrationConfirmActivity. It is a static
     * class whose target is held by ProgressDetachable rather than by an implicit outer reference.
     */
    protected static class ProgressHandler extends ProgressDetachable<RegistrationMyComFragment, ChangeAvatarCommand.ProgressData> {
        private static final long serialVersionUID = 5978458733746673937L;

        public ProgressHandler(RegistrationMyComFragment target) {
            super(target);
        }

        @Override
        protected void onProgressUpdate(ChangeAvatarCommand.ProgressData resp) {
            LOG.d("progress =" + resp.getProgress() + ", total = " + resp.getTotal());
            BaseRegistrationConfirmActivity activity = (BaseRegistrationConfirmActivity) getProgressTarget().getActivity();
            activity.updateProgress(resp.getProgress(), resp.getTotal());
        }
    }

    /**
     * Holds the fragment weakly so a pending upload does not keep it alive. It returns early if
     * the fragment is gone or detached. On success registration finishes; on failure the form
     * switches to the retry state.
     */
    private static class OnSendAvatarComplete implements OnCommandCompleted {

        private final WeakReference fragmentRef;

        public OnSendAvatarComplete(RegistrationMyComFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void onCommandComplete(Command cmd) {
            RegistrationMyComFragment fragment = (RegistrationMyComFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.registrationActivity == null) {
                return;
            }
            // The completed command is expected to be an AuthorizedCommandImpl so that statusOK
            // can be checked.
            AuthorizedCommandImpl command = (AuthorizedCommandImpl) cmd;
            // The progress dialog is dismissed on both outcomes.
            fragment.registrationActivity.dismissProgress();

            if (command.statusOK()) {
                fragment.registrationActivity.finishRegistration();
            } else {
                fragment.showAvatarError();
            }
        }
    }

    /**
     * The crop result comes back in onActivityResult under CROP_AVATAR, with the output path in
     * "extra_file_path".
     */
    private void startAvatarCrop(InputStreamWrapper wrapper) {
        Intent i = new Intent(getActivity(), CropAvatarActivity.class);
        i.putExtra("extra_input_stream_wrapper", wrapper);
        startActivityForResult(i, RequestCode.CROP_AVATAR.id());
    }

    /**
     * Reads the host intent without a null check on the activity, so it must be called while the
     * fragment is attached.
     */
    private String getPhoneToken() {
        return getActivity().getIntent().getStringExtra("phone_token");
    }

    /**
     * Returns null when detached, and otherwise the "sms_phone" extra from the host intent.
     */
    private String getSmsPhone() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getIntent().getExtras().getString("sms_phone");
    }

    /**
     * The command result's data is expected to be an MpopCookieResult. Its cookie is stored as the
     * account password, and the SMS phone is stored as the phone. The host is told the account was
     * registered with the SMS authenticator type and the PHONE flow. Analytics receives the error
     * and click counters gathered by the base class.
     */
    private void onPhoneRegistered(RegistrationByPhoneCmd command) {
        registered = true;
        AuthorizeRequestCommand.MpopCookieResult result =
                (AuthorizeRequestCommand.MpopCookieResult)((CommandStatus) command.getResult()).getData();

        AccountData accountData = getAccountData();
        accountData.setPassword(result.getMpopCookie());
        accountData.setPhone(getSmsPhone());

        registrationActivity.onAccountRegistered(new RegistrationResultImpl(result), accountData,
                Authenticator.Type.SMS.toString(), RegFlowAnalytics.PHONE);
        MailAppDependencies.analytics(getContext()).onAccountRegistered(
                getLocalErrorsCount(), getServerErrorsCount(), getNextButtonClicksCount(), hasNameErrors(),
                hasSecondNameErrors(), isSuggestedEmailClicked(), isSuggestedEmailUsed());
    }

    /**
     * The chosen action may throw PermissionException. If the permissions are already granted or
     * can still be requested, they are requested under GET_EXTERNAL_STORAGE_PERMISSION, and
     * onRequestPermissionsResult calls this method again. Otherwise one toast per denied
     * permission shows its description.
     */
    private void takeAvatarPhoto() {
        try {
            if (photoActions != null) {
                photoActions.takePhoto(this, this);
            }
        } catch (PermissionAccess.PermissionException exc) {
            List<Permission> permissions = exc.getPermissions();
            String[] deniedPermissions = Permission.permissionsToNames(exc.getPermissions());
            if (Permission.isGranted(getContext(), deniedPermissions) || !Permission.cannotBeRequested(permissions, getActivity())) {
                requestPermissions(deniedPermissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
            } else {
                for (Permission p : permissions) {
                    Toast.makeText(getContext(), p.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Does nothing once detached. It shows the preparing dialog, runs LoadAvatarRegistration
     * through the RequestArbiter with avatarSize and the crop output path, and handles completion
     * on the main thread.
     */
    private void compressAvatar(final String path) {
        if (!isAdded()) {
            return;
        }
        showPreparingProgress();

        Context context = getActivity().getApplicationContext();
        final RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        final LoadAvatarRegistration task = new LoadAvatarRegistration(
                context, new LoadAvatarRegistration.Params(avatarSize, path));
        task.execute(arbiter).observe(Schedulers.mainThread(), new CompleteObserver<LoadAvatarRegistration.Result>() {
            @Override
            public void onComplete() {
                progressDialog.dismiss();
                // Stored before the view check, so the avatar is still uploaded later even if the
                // view was torn down meanwhile.
                compressedPath = path;
                if (getView() == null) {
                    return;
                }
                // The task's result is expected to hold the scaled bitmap shown in the form.
                avatarView.setImageBitmap(((LoadAvatarRegistration.Result) task.getResult()).getBitmap());
                showEditAvatarButton();
            }
        });
    }

    /**
     * Needs a live view, since getView is dereferenced directly. It locks the name and email
     * fields, marks the error block with the error background, and turns the next button into a
     * retry of the upload.
     */
    private void showAvatarError() {
        final View container = getView();
        container.findViewById(R.id.username).setEnabled(false);
        container.findViewById(R.id.last_name).setEnabled(false);
        container.findViewById(R.id.email).setEnabled(false);
        container.findViewById(R.id.email_layout).setEnabled(false);

        View errorContainer = container.findViewById(R.id.reg_erros);
        errorContainer.setEnabled(false);
        errorContainer.findViewById(R.id.linear_container)
                .setBackgroundResource(ru.pelraro.Authenticator.R.drawable.login_error_bg);

        final Button nextBtn = (Button) container.findViewById(R.id.next);
        nextBtn.setOnClickListener(nextButtonClickListener);
        nextBtn.setText(R.string.retry);
        // Order matters: the old error container and views are cleared before the single avatar
        // hint is added and shown, so earlier form errors do not remain.
        hideErrorContainer();
        hideErrorViews();
        addError(getString(R.string.registration_error_avatar_hint));
        showErrors();
    }

    /**
     * Only the first entry of the set is used, and an empty string is ignored. An entry UriChecker
     * can open is treated as a URI, with its size taken from the map or 0 when the map or the
     * entry is missing. Any other entry is treated as a file path.
     */
    private void handleSelectedFiles(final LinkedHashSet<String> set, final HashMap<String, Long> sizes) {
        FragmentActivity activity = getActivity();
        if (activity != null && set != null && set.size() > 0) {
            String uri = set.iterator().next();
            if (TextUtils.isEmpty(uri)) {
                return;
            }

            if (UriChecker.isUriAccessible(activity, uri)) {
                Long fileSize = null;
                if (sizes != null) {
                    fileSize = sizes.get(uri);
                }
                onUriSelected(uri, fileSize == null ? 0 : fileSize);
            } else {
                onFileSelected(uri);
            }
        }
    }

    /**
     * Copies the attestation result into the account data and then resets the manager, so the
     * value must be read before reset. It is called from processNextButtonClicked before the
     * registration command is built.
     */
    protected void applyJwsVerification() {
        SafetyVerifyManager jvm = SafetyVerifyManager.getInstance(getContext());
        String jws = jvm.getAttestationResult();
        getAccountData().setJwsVerification(jws);
        jvm.reset();
    }

    @Override
    public void onUriSelected(String uri, long size) {
        startAvatarCrop(new UriInputStreamWrapper(uri, size));
    }

    @Override
    public void onFileSelected(String path) {
        startAvatarCrop(new FileInputStreamWrapper(path));
    }

    /**
     * Started from onViewCreated only when the configuration enables safety verification. Its
     * result is picked up later by applyJwsVerification.
     */
    private void startSafetyVerify() {
        SafetyVerifyManager jvm = SafetyVerifyManager.getInstance(getContext());
        jvm.verify(getContext());
    }

    /**
     * Counterpart of restoreSession: the fields are refilled only when the host intent carries
     * MyComRegisterParams. It must run after the three field views are assigned.
     */
    private void fillFieldsFromReturnParams() {
        Activity activity = getActivity();
        if (activity != null) {
            ReturnParams returnParams = ReturnParams.fromIntent(activity.getIntent());
            if (returnParams instanceof MyComRegisterParams) {
                MyComRegisterParams params = (MyComRegisterParams) returnParams;
                emailView.setText(params.getEmail());
                usernameView.setText(params.getFirstName());
                lastNameView.setText(params.getLastName());
            }
        }
    }

    /**
     * Snapshots the current email and names, the phone token and whether app accounts already
     * exist. This lets SessionRestoreHelper bring the user back to this form with the same input.
     */
    private void restoreSession(Context context) {
        new SessionRestoreHelper(context).scheduleReturn(new MyComRegisterParams(emailView.getText().toString(),
                usernameView.getText().toString(),
                lastNameView.getText().toString(),
                getPhoneToken(),
                AuthUtil.hasAppAccounts(context)));
    }

    /**
     * The mailbox context uses the account looked up by the registered email. A fresh
     * ProgressHandler is made per attempt, so retries started from showAvatarError each get their
     * own. The returned Cancelable is wired into the progress dialog.
     */
    private void startAvatarUpload(String path) {
        CommonDataManager dataManager = CommonDataManager.from(getActivity());
        BaseMailboxContext context = new BaseMailboxContext(dataManager.getAccount(getAccountData().getEmail()));
        progressHandler = new ProgressHandler(this);
        Cancelable cancelable = dataManager.executeCommandForContext(context, path, progressHandler, new OnSendAvatarComplete(this));
        showSendingProgress(cancelable);
    }

    /**
     * The dialog's cancel button aborts the upload and still finishes registration, so the avatar
     * is dropped.
     */
    private void showSendingProgress(final Cancelable cancelable) {
        registrationActivity.showProgress(
                getString(R.string.registration_title),
                getString(R.string.mailbox_sending_avatar),
                getString(com.vk.qr.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelable.cancel();
                        registrationActivity.finishRegistration();
                    }
                }
        );
    }

    /**
     * The avatar size is resolved on every creation. The saved paths and the added flag are
     * restored only when there is a saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        avatarSize = getResources().getDimensionPixelSize(R.dimen.registration_add_account_size);
        if (savedInstanceState != null) {
            selectedPath = savedInstanceState.getString("selected_path");
            compressedPath = savedInstanceState.getString("compressed_path");
            accountAdded = savedInstanceState.getBoolean("added");
        }
    }

    /**
     * The layout comes from the base class via getLayoutId. The views are assigned before
     * fillFieldsFromReturnParams because it writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        final View addAvatarView = view.findViewById(R.id.add_account_avatar);
        addAvatarView.setOnClickListener(addAvatarClickListener);
        avatarView = (ImageView) view.findViewById(R.id.account_avatar);

        final TextView email = (EditText) view.findViewById(R.id.email);
        email.setOnEditorActionListener(editorActionListener);
        upDividerView = view.findViewById(R.id.up_divider1);
        emailView = email;
        usernameView = (TextView) view.findViewById(R.id.username);
        lastNameView = (TextView) view.findViewById(R.id.last_name);
        fillFieldsFromReturnParams();
        return view;
    }

    /**
     * Detaching the handler stops progress reaching the old activity. Nulling registrationActivity
     * makes OnSendAvatarComplete return early.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (progressHandler != null) {
            progressHandler.onDetach();
        }
        registrationActivity = null;
    }

    /**
     * A restore is scheduled only while the form view exists and registration has not succeeded.
     * For example, leaving the app mid-form saves the input, but leaving after onPhoneRegistered
     * does not.
     */
    @Override
    public void onPause() {
        super.onPause();
        Context context = getContext();
        if (context != null) {
            if (getView() != null && !registered) {
                restoreSession(context);
            }
        }
    }

    /**
     * Retries the photo action only when every requested permission is now granted. Denial does
     * nothing further here.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id()) {
            if (Permission.isGranted(getContext(), permissions)) {
                takeAvatarPhoto();
            }
        }
    }

    /**
     * Uses the same keys read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selected_path", selectedPath);
        outState.putString("compressed_path", compressedPath);
        outState.putBoolean("added", accountAdded);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ConfigurationRepository.from(getContext()).getConfiguration().isSafetyVerificationEnabled()) {
            startSafetyVerify();
        }
    }

    /**
     * If the account was already added before recreation, a saved compressed avatar is reloaded
     * through the default image loader at avatarSize. The form is put back into the retry state
     * whether or not an avatar exists.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (accountAdded) {
            if (compressedPath != null) {
                ImageLoader imageLoader = Locator.from(getContext()).locate(ImageLoaderRepository.class).getDefaultImageLoader();
                imageLoader.loadWithSize(compressedPath, new BaseBitmapDownloadedCallback(avatarView),
                        avatarSize, avatarSize, ContextWrapper.wrap(this), null);
                showEditAvatarButton();
            }
            showAvatarError();
        }
    }

    /**
     * Changes the caption from add to edit once an avatar is present. It needs a live view.
     */
    private void showEditAvatarButton() {
        Button button = (Button) getView().findViewById(R.id.account_avatar_text_button);
        button.setText(R.string.edit_avatar);
    }

    /**
     * The offered actions depend on whether the device has a camera and a front camera. The choice
     * comes back through onActivityResult as SELECT_AVATAR_SOURCE. commitAllowingStateLoss lets
     * the dialog be added even after state was saved, where commit would throw.
     */
    private void openAvatarSourceDialog() {
        ResultReceiverDialog dialog = AvatarSourceDialog
                .newInstance(
                        R.string.mapp_choose_photo,
                        null,
                        ChoosePhotoActions
                                .getActions(AccountAvatarAndNameFragment.hasCamera(getActivity()),
                                        AccountAvatarAndNameFragment.hasFrontCamera(getActivity())
                                ));
        dialog.setTargetFragmentWithCode(RegistrationMyComFragment.this, RequestCode.SELECT_AVATAR_SOURCE);
        getFragmentManager().beginTransaction().add(dialog, "TAG_SELECT_AVATAR_SOURCE").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).showAvatarSourceDialog();
    }

    /**
     * Stores the dialog so that compressAvatar's completion can dismiss it.
     */
    private void showPreparingProgress() {
        progressDialog = ProgressDialog.createSimple(
                getActivity(),
                "",
                getString(R.string.registration_avatar_prepare));
    }

    /**
     * Only RESULT_OK results are handled. Each request code is one step of the avatar flow, and
     * cancelled steps are simply dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.TAKE_PHOTO.id()) {
                // selectedPath is set through onPhotoFileCreated before the camera starts. It is
                // saved in instance state, so it survives the fragment being recreated while the
                // camera is open.
                onFileSelected(selectedPath);
            } else if (requestCode == RequestCode.FILE_FROM_ANOTHER_APP.id()) {
                // Passes this fragment as the PhotoActionInterface that receives the attachment.
                AccountAvatarAndNameFragment.processAttachments(data, requireActivity(), this);
            } else if (requestCode == RequestCode.FILE_FROM_GALLERY_BROWSER.id()) {
                // The gallery browser returns a serialized set of picked entries plus an optional
                // map of their sizes.
                handleSelectedFiles((LinkedHashSet<String>) data.getSerializableExtra("EXT_FILE_SET"),
                        (HashMap<String, Long>) data.getSerializableExtra("EXT_FILE_SET_SIZE"));
            } else if (requestCode == RequestCode.SELECT_AVATAR_SOURCE.id()) {
                // Remembers the chosen action so a retry after the permission prompt can run it
                // again.
                photoActions = (ChoosePhotoActions) data.getSerializableExtra("extra_item_click_action");
                takeAvatarPhoto();
            } else if (requestCode == RequestCode.CROP_AVATAR.id()) {
                // The cropped file's path goes on to compression, which sets compressedPath.
                String path = data.getStringExtra("extra_file_path");
                compressAvatar(path);
            }
        }
    }

    @Override
    protected String getDomain() {
        return getString(R.string.main_domain);
    }

    /**
     * Email checking is tied to the phone token and carries the provider migrate-to-post flag.
     */
    @Override
    protected CheckEmailCmd getCheckEmailCmd() {
        CheckEmailCmd.Params params = new CheckEmailCmd.Params(getContext(), getAccountData(), getPhoneToken());
        boolean isMigrateToPostEnabled = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isProviderFeatureEnabled();
        return new CheckEmailCmd(getActivity(), params, isMigrateToPostEnabled);
    }

    /**
     * The account mode is resolved from the email currently in the account data.
     */
    @Override
    protected GetAltEmailByNameCmd getGetAltEmailByNameCmd() {
        AccountData accountData = getAccountData();
        GetAltEmailByNameCmd.Params params = new GetAltEmailByNameCmd.Params(
                accountData, getPhoneToken(), AccountInfoUtilsKt.resolveAccountMode(getContext(), accountData.getEmail()));
        boolean isMigrateToPostEnabled = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isProviderFeatureEnabled();
        return new GetAltEmailByNameCmd(getActivity(), params, isMigrateToPostEnabled);
    }

    /**
     * Falls back to the base class URL when the configured one is null or empty.
     */
    @Override
    protected String getAgreementUrl() {
        String agreementUrl = AppModuleEntryPoint.licenseAgreementConfigFrom(getContext()).getAgreementUrl();
        return TextUtils.isEmpty(agreementUrl) ? super.getAgreementUrl() : agreementUrl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reg_create_account_fragment;
    }

    /**
     * The divider is visible only while the error block is hidden, and showErrors hides it again.
     */
    @Override
    protected void hideErrorContainer() {
        super.hideErrorContainer();
        upDividerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showErrors() {
        super.showErrors();
        upDividerView.setVisibility(View.GONE);
    }

    /**
     * Delegates to the host activity, so it needs the fragment to be attached.
     */
    @Override
    protected void startProgress() {
        registrationActivity.showProgress(getString(R.string.reg_dialog_text));
    }

    @Override
    protected void stopProgress() {
        registrationActivity.dismissProgress();
    }

    @Override
    protected void processError(ErrorValue error) {
        super.processError(error);
        MailAppDependencies.analytics(getContext()).processError(error.toString());
    }

    /**
     * Progress starts first, and the JWS result is applied before the command is built so the
     * request carries it. The completion is ignored once the fragment is detached. Success goes to
     * onPhoneRegistered without stopping progress here. An ERROR with a non-empty list shows those
     * errors, and any other outcome shows the generic error. Analytics is logged when the request
     * is sent, not when it completes.
     */
    @Override
    protected void processNextButtonClicked() {
        startProgress();
        applyJwsVerification();
        MigrateToPostConfig migrateToPostConfig = AuthenticatorConfig.getInstance().getMigrateToPostConfig();
        final RegistrationByPhoneCmd cmd = new RegistrationByPhoneCmd(
                getActivity(), getAccountData(), getPhoneToken(), migrateToPostConfig);
        RequestArbiter arbiter = Locator.locate(getContext().getApplicationContext(), RequestArbiter.class);
        cmd.execute(arbiter).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {

            @Override
            public void onComplete() {
                if (!isAdded()) {
                    return;
                }
                CommandStatus result = (CommandStatus) cmd.getResult();
                if (result instanceof CommandStatus.OK) {
                    onPhoneRegistered(cmd);
                } else {
                    stopProgress();
                    if (result instanceof CommandStatus.ERROR) {
                        incServerErrorsCount();
                        List errors = (List) result.getData();
                        if (errors != null && !errors.isEmpty()) {
                            showResErrors(errors);
                        } else {
                            showUnknownError();
                        }
                    } else {
                        showUnknownError();
                    }
                }
            }
        });
        MailAppDependencies.analytics(getContext()).processNextButtonClicked();
    }

    /**
     * compressedPath may be null when no avatar was chosen.
     */
    @Override
    protected void putExtrasInConfirmationIntent(Intent pusherIntent) {
        super.putExtrasInConfirmationIntent(pusherIntent);
        pusherIntent.putExtra("avatar_path", compressedPath);
    }

    /**
     * Strips "@" plus the main domain from each suggestion, so "user@<main domain>" becomes
     * "user". replace removes every occurrence, not only a trailing one.
     */
    @Override
    protected void setEmailSuggestions(List<String> suggestions) {
        List<String> altNames = new ArrayList<>();
        String postfix = "@" + getString(R.string.main_domain);
        for (String name : suggestions) {
            altNames.add(name.replace(postfix, ""));
        }
        super.setEmailSuggestions(altNames);
    }

    /**
     * The cast requires the host to be a RegistrationPhoneActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.registrationActivity = (RegistrationPhoneActivity) activity;
    }

    /**
     * Reports a generic error to the user and logs it to analytics.
     */
    private void showUnknownError() {
        AbstractErrorReporter.obtain(getContext())
                .builder()
                .withTextRes(R.string.unknown_error)
                .report();
        MailAppDependencies.analytics(getContext()).showUnknownError();
    }

    /**
     * Lets callers outside the fragment read whether completeRegistration has already run.
     */
    public boolean isAccountAdded() {
        return accountAdded;
    }

    /**
     * Sets accountAdded first so a recreated view shows the retry state. It stores the SMS phone
     * as user data on the account. Registration then finishes at once when there is no avatar,
     * when no cached auth token exists, or when the network is down, reporting an error in the
     * last two cases. Only with an avatar, a token and a connection does the upload start.
     */
    public void completeRegistration() {
        accountAdded = true;
        String smsPhone = getSmsPhone();
        final Account account = new Account(getAccountData().getEmail(), "com.my.mail");
        Context context = getActivity().getApplicationContext();
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        accountManagerWrapper.setUserData(account, "phone_number", smsPhone);

        // peekAuthToken only reads a cached token; an empty result means the upload could not be
        // authorized.
        String token = accountManagerWrapper.peekAuthToken(account, "ru.pelraro");
        if (TextUtils.isEmpty(compressedPath)) {
            registrationActivity.finishRegistration();
        } else {
            if (TextUtils.isEmpty(token)) {
                AbstractErrorReporter.obtain(getContext())
                        .builder()
                        .withTextRes(R.string.registration_error_avatar)
                        .report();
                registrationActivity.finishRegistration();
            } else {
                if (!NetworkUtils.isNetworkConnected(registrationActivity)) {
                    AbstractErrorReporter.obtain(getContext())
                            .builder()
                            .withTextRes(R.string.registration_error_avatar_no_connection)
                            .report();
                    registrationActivity.finishRegistration();
                } else {
                    startAvatarUpload(compressedPath);
                }
            }
        }
    }

    /**
     * Called before the camera starts, so the output path is known when TAKE_PHOTO returns.
     */
    @Override
    public void onPhotoFileCreated(final String selectedPath) {
        this.selectedPath = selectedPath;
    }
}
