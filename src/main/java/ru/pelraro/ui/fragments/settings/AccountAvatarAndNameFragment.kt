/*
 * Settings screen that lists mailbox accounts and lets the user edit each account's first name,
 * last name and avatar. Taps in the list adapter open either a name dialog or an avatar-source
 * dialog. Each dialog targets this fragment with a request code, and onRequestResult routes the
 * answer. Avatar images from the camera, the gallery or another app are wrapped as input streams
 * and passed to CropAvatarActivity. The cropped file path then goes to the presenter's
 * changeAvatar, whose progress and outcome come back through the UserProfilePresenter.View
 * callbacks. The chosen profile and the camera file path are kept in the instance state, so a
 * result that arrives after recreation still targets the right account.
 */
package ru.pelraro.ui.fragments.settings

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.logic.content.PermissionAccess
import ru.pelraro.logic.content.ProgressDetachable
import ru.pelraro.logic.profile.ChangeAvatarResult
import ru.pelraro.logic.share.IntentProcessor
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.logic.share.impl.IntentProcessorFactory
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.registration.validator.NameValidator
import ru.pelraro.registration.validator.SurnameValidator
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.CropAvatarActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.AccountChangeNameDialog
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.utils.UriChecker
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.settings.ChooseAccountActivity
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.uikit.dialog.ProgressDialog
import ru.pelraro.util.log.Log
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.ContextResourceProvider
import ru.pelraro.utils.NetworkUtils
import ru.pelraro.utils.resize.FileInputStreamWrapper
import ru.pelraro.utils.resize.InputStreamWrapper
import ru.pelraro.utils.resize.UriInputStreamWrapper
import ru.pelraro.utils.safeutils.PackageManagerUtil
import ru.pelraro.widget.FileSendingProgressDialog

/**
 * Plays three roles. It is the presenter's View. It is the PhotoActionInterface that receives
 * chosen URIs and files. It is a SnackbarUpdater that delegates to snackbarUpdater.
 */
class AccountAvatarAndNameFragment : AbstractAccessFragment(), PhotoActionInterface, SnackbarUpdater, UserProfilePresenter.View {

    /**
     * Assigned in onCreate, so onRequestPermissionsResult depends on onCreate having run first.
     */
    private lateinit var permissionHost: PermissionHost
    private var accountsAdapter: AccountsAndNamesAdapter? = null
    private var snackbarUpdater: SnackbarUpdaterImpl? = null
    /**
     * Account whose avatar is being changed. It is set when the source dialog returns and read by
     * sendAvatar and getDomain. It survives recreation under "state_profile".
     */
    private var selectedProfile: MailboxProfile? = null
    /**
     * Saved under "photo_file_path" because the activity can be recreated while the camera app is
     * in front. Without that, the TAKE_PHOTO result would find no path.
     */
    private var photoFilePath: String? = null

    /**
     * Non-null only while an upload shows progress. It is created lazily by showLoadProgress and
     * cleared by onLoadFinished.
     */
    private var progressDialog: ProgressDialog? = null
    private var presenter: UserProfilePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        permissionHost = PermissionHost(this)
        if (savedInstanceState != null) {
            // Keys must match those written in onSaveInstanceState; a missing key leaves the field
            // null.
            selectedProfile = savedInstanceState.getSerializable("state_profile") as MailboxProfile?
            photoFilePath = savedInstanceState.getString("photo_file_path")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.account_avatar_name_fragment, container, false)
        // Built here, so the snackbar delegate methods are no-ops until the view exists.
        snackbarUpdater = MailSnackbarUpdaterImpl(view.findViewById<ViewGroup>(R.id.coordinator_layout), inflater, context)
        setupToolbar(view)
        setupStatusBar()
        val accountsList = view.findViewById<View>(R.id.accounts_list) as ListView
        // Footer row carrying the change-avatar label, shown below the account rows.
        val footerView = ChooseAccountActivity.createFooterView(activity, getString(R.string.change_avatar_label), 0)
        setupAccountsList(accountsList, footerView)

        MailAppDependencies.analytics(context).settingsNameAvatarView()
        // A presenter is created on each view creation and asked to load the first mailbox.
        // onMailboxReady, when invoked, loads the accounts.
        presenter = presenterFactory.createUserProfilePresenter(this)
        initPresenter()
        return view
    }

    private fun initPresenter() {
        presenter?.loadFirstMailbox()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Every permission result is handed to permissionHost, which was built around this
        // fragment in onCreate.
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("state_profile", selectedProfile)
        outState.putString("photo_file_path", photoFilePath)
    }

    private fun refreshAdapter() {
        // Skipped when the fragment is detached, so late presenter callbacks do not touch a dead
        // adapter.
        if (isAdded) {
            accountsAdapter?.notifyDataSetChanged()
        }
    }

    private fun showAvatarSourceDialog(profile: MailboxProfile) {
        LOG.d("changeAvatar$profile")
        // The actions offered depend on whether the device has a camera and a front camera. The
        // choice returns to onRequestResult as SELECT_AVATAR_SOURCE, which reads the profile from
        // "EXTRA_PROFILE".
        val avatarSourceDialog = AvatarSourceDialog.newInstance(R.string.mapp_choose_photo,
                profile,
                *ChoosePhotoActions.getActions(hasCamera(requireContext()), hasFrontCamera(requireContext())))
        avatarSourceDialog.setTargetFragment(this, RequestCode.SELECT_AVATAR_SOURCE.id())
        requireActivity().supportFragmentManager
                .beginTransaction()
                .add(avatarSourceDialog, "TAG_SELECT_AVATAR_COURCE")
                .commitAllowingStateLoss()
    }

    private fun startCropAvatar(streamWrapper: InputStreamWrapper) {
        val intent = Intent(activity, CropAvatarActivity::class.java)
        // The crop screen's answer comes back as CROP_AVATAR, with the cropped file under
        // "extra_file_path".
        intent.putExtra("extra_input_stream_wrapper", streamWrapper)
        startActivityForRequest(intent, RequestCode.CROP_AVATAR)
    }

    override fun onUriSelected(uri: String, fileSizeInBytes: Long) {
        // Content URIs keep their size; plain file paths in onFileSelected carry only the path.
        startCropAvatar(UriInputStreamWrapper(uri, fileSizeInBytes))
    }

    override fun onFileSelected(path: String) {
        startCropAvatar(FileInputStreamWrapper(path))
    }

    private fun getDomain(): String? {
        // A missing or blank login yields null instead of passing an empty string to
        // extractDomain.
        return selectedProfile?.login?.takeIf { it.isNotBlank() }?.let { DomainUtils.extractDomain(it) }
    }

    private fun getDomainFromAccount(accInfo: AccountInfo): String {
        return DomainUtils.extractDomain(accInfo.login)
    }

    override fun showLoadProgress(progress: Long, size: Long) {
        if (progressDialog == null) {
            // The first progress report creates and shows the dialog. Its button listener cancels
            // the upload. Later reports only update max and progress, which are narrowed from Long
            // with toInt.
            progressDialog = FileSendingProgressDialog(activity, resources.getText(R.string.mailbox_sending_avatar).toString()) {
                    _: DialogInterface, _: Int -> cancelAvatarUpload()
            }
            progressDialog!!.show()
        }
        progressDialog?.run {
            setMax(size.toInt())
            setProgress(progress.toInt())
        }
    }

    private fun cancelAvatarUpload() {
        // Cancelling is done by the presenter's onDestroy; the presenter reference is kept
        // afterwards.
        presenter?.onDestroy()
    }

    /**
     * Same update as in showLoadProgress but never creates a dialog. AvatarProgressHandler calls
     * it.
     */
    private fun updateProgressDialog(progress: Long, size: Long) {
        progressDialog?.run {
            setMax(size.toInt())
            setProgress(progress.toInt())
        }
    }

    override fun onLoadFinished() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            // Nulling lets the next upload create a fresh dialog in showLoadProgress.
            progressDialog = null
        }
    }

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        LOG.d("onActivityResult requestCode=$requestCode resultCode= $resultCode")
        // The base class sees every result. Any non-OK code, including a cancel, then stops here.
        super.onRequestResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            RequestCode.SELECT_AVATAR_SOURCE -> {
                val action = data?.getSerializableExtra("extra_item_click_action")
                val profile = data?.getSerializableExtra("EXTRA_PROFILE")
                // Both extras must have the expected types; otherwise the selection is dropped.
                if (action is ChoosePhotoActions && profile is MailboxProfile) {
                    onAvatarActionSelected(action, profile)
                }
            }
            // photoFilePath is set through onPhotoFileCreated before the camera opens. If it
            // is null or blank, the OK result is ignored.
            RequestCode.TAKE_PHOTO -> if (photoFilePath?.isNotBlank() == true) {
                onFileSelected(photoFilePath!!)
            }
            RequestCode.FILE_FROM_GALLERY_BROWSER -> {
                // Unchecked casts. Missing extras give null, which handleGalleryFiles treats as
                // nothing chosen.
                val addFiles = data?.getSerializableExtra("EXT_FILE_SET") as LinkedHashSet<String>?
                val filesSizes = data?.getSerializableExtra("EXT_FILE_SET_SIZE") as HashMap<String, Long>?
                handleGalleryFiles(addFiles, filesSizes)
            }
            // Each accessible attachment from the other app reaches onUriSelected or
            // onFileSelected through processAttachments.
            RequestCode.FILE_FROM_ANOTHER_APP -> processAttachments(data, requireActivity(), this)
            RequestCode.CROP_AVATAR -> handleAvatarPath(data?.getStringExtra("extra_file_path"))
            // handleNameResult chooses the first or last name field from the request code.
            RequestCode.INPUT_FIRST_NAME, RequestCode.INPUT_LAST_NAME -> handleNameResult(requestCode, data)
            else -> {
            }
        }
    }

    override fun onMailboxReady() {
        loadAccounts()
    }

    override fun showAccounts(profiles: List<MailboxProfile>) {
        // setAccounts replaces the list, and the notify redraws the rows.
        accountsAdapter?.setAccounts(profiles)
        accountsAdapter?.notifyDataSetChanged()
    }

    private fun onAvatarActionSelected(action: ChoosePhotoActions, profile: MailboxProfile) {
        // Stored before the presenter acts, so the later sendAvatar uploads for this account.
        selectedProfile = profile
        presenter?.onPhotoActionSelected(action)
    }

    override fun onPhotoActionRequested(action: ChoosePhotoActions) {
        try {
            // This fragment serves as both the host and the photo callback. A missing permission
            // is only logged, so the flow silently ends.
            action.takePhoto(this, this)
        } catch (e: PermissionAccess.PermissionException) {
            LOG.w("takePhoto() PermissionException - $e")
        }
    }

    override fun onPhotoFileCreated(photoPath: String?) {
        photoFilePath = photoPath
    }

    private fun handleAvatarPath(path: String?) {
        // A null or blank path from the crop screen shows the avatar_operation_fail snackbar
        // instead of uploading.
        if (!path.isNullOrBlank()) {
            sendAvatar(path)
        } else {
            AbstractErrorReporter.obtain(requireContext()).builder()
                    .withTextRes(R.string.avatar_operation_fail)
                    .withSnackbar(this)
                    .report()
        }
    }

    private fun handleGalleryFiles(addFiles: HashSet<String>?, filesSizes: HashMap<String, Long>?) {
        val activity = activity
        // A null set or an empty set ends here. Only the first entry is used, and LinkedHashSet
        // keeps it as the first one added.
        if (activity == null || addFiles == null || addFiles.size <= 0) {
            return
        }
        val uriString = addFiles.iterator().next()
        if (TextUtils.isEmpty(uriString)) {
            return
        }

        // An accessible string is opened as a URI with its size. If the size map lacks the key,
        // the size is 0. Otherwise the string is treated as a file path.
        if (UriChecker.isUriAccessible(activity, uriString)) {
            val size: Long = filesSizes?.get(uriString) ?: 0
            onUriSelected(uriString, size)
        } else {
            onFileSelected(uriString)
        }
    }

    private fun handleNameResult(requestCode: RequestCode, data: Intent?) {
        if (data == null) {
            return
        }
        // Login and new name are required. prevName may be null and is passed on as is.
        val login = data.getStringExtra("arg_login") ?: return
        val newName = data.getStringExtra("arg_name") ?: return
        val prevName = data.getStringExtra("arg_prev_name")
        // Checked before anything is saved, so offline edits write nothing locally.
        if (!NetworkUtils.isNetworkConnected(requireContext())) {
            AbstractErrorReporter.obtain(requireContext()).builder()
                    .withTextRes(R.string.changing_name_operation_fail)
                    .withSnackbar(this)
                    .report()
            return
        }
        when (requestCode) {
            RequestCode.INPUT_FIRST_NAME -> {
                // The new value is saved locally before the change is reported, so refreshAdapter
                // shows it at once. onNameChangeFailed writes the previous names back.
                presenter?.saveUserData(login, "account_key_first_name", newName)
                presenter?.onAccountValueChanged(login, "account_key_first_name", newName, prevName)
            }
            RequestCode.INPUT_LAST_NAME -> {
                presenter?.saveUserData(login, "account_key_last_name", newName)
                presenter?.onAccountValueChanged(login, "account_key_last_name", newName, prevName)
            }
            else -> return
        }
        refreshAdapter()
    }

    private fun loadAccounts() {
        if (isAdded) {
            val login = getLoginFromIntent()
            presenter?.loadAccounts(login)
        }
    }

    /**
     * Null when the activity was started without "account_login"; loadAccounts then passes null to
     * the presenter.
     */
    private fun getLoginFromIntent() = if (requireActivity().intent.hasExtra("account_login"))
        requireActivity().intent.getStringExtra("account_login")
    else null

    private fun setupStatusBar() {
        StatusBarConfigurator.applyDefaultConfiguration(requireActivity())
    }

    private fun setupToolbar(view: View) {
        val shadow = view.findViewById<View>(R.id.action_bar_shadow)
        val toolbar = view.findViewById<View>(R.id.toolbar) as CustomToolbar
        toolbar.setTitle(R.string.name_and_avatar)
        val toolbarManager = ToolbarConfigurator().createToolbarManagerWithVisibility(requireActivity(), toolbar, shadow)
        val logoNavItem = toolbarManager.configuration.backIcon
        toolbar.setNavigationIcon(logoNavItem)
        // Navigation finishes the whole activity rather than popping this fragment.
        toolbar.setNavigationOnClickListener { onToolbarNavigationClick() }
    }

    private fun onToolbarNavigationClick() {
        requireActivity().finish()
    }

    private fun setupAccountsList(accountsList: ListView, footerView: View) {
        // Shared by both validators created in the name callbacks below.
        val resourceProvider = ContextResourceProvider.fromContext(requireActivity())
        accountsAdapter = AccountsAndNamesAdapter(requireActivity())
        loadAccounts()
        // First- and last-name taps open the name dialog with the matching request code and
        // validator. Avatar taps open the source dialog.
        accountsAdapter?.setAvatarClickedCallback(object : AccountsAndNamesAdapter.AvatarClickedCallback {
            override fun onFirstNameClicked(mailboxProfile: MailboxProfile, firstName: String) {
                showChangeNameDialog(
                        R.string.first_name_title,
                        mailboxProfile,
                        firstName,
                        RequestCode.INPUT_FIRST_NAME,
                        NameValidator(resourceProvider)
                )
            }

            override fun onLastNameClicked(mailboxProfile: MailboxProfile, lastName: String) {
                showChangeNameDialog(
                        R.string.last_name_title,
                        mailboxProfile,
                        lastName,
                        RequestCode.INPUT_LAST_NAME,
                        SurnameValidator(resourceProvider)
                )
            }

            override fun onAvatarClicked(mailboxProfile: MailboxProfile) {
                showAvatarSourceDialog(mailboxProfile)
            }
        })
        // The footer is added before the adapter is set, the order older ListView versions
        // require.
        accountsList.addFooterView(footerView)
        accountsList.adapter = accountsAdapter
    }

    private fun showChangeNameDialog(titleStringId: Int, mailboxProfile: MailboxProfile, oldName: String?, requestCode: RequestCode, validator: UserDataValidator<*>) {
        // A null old name is shown as empty. handleNameResult reads the answer under the given
        // request code.
        val dialog = AccountChangeNameDialog
                .newInstance(titleStringId, mailboxProfile.login, oldName ?: "", validator)
        dialog.setTargetFragmentWithCode(this@AccountAvatarAndNameFragment, requestCode)
        dialog.show(requireActivity()
                .supportFragmentManager, "tag_change_name_dialog")
    }

    override fun onAvatarChanged(result: ChangeAvatarResult) {
        // Each failure shows a snackbar and logs analytics. CONNECTION_ERROR uses the timeout text
        // with the "ChangeAvatar" tag instead of an enum name. The else branch ignores any other
        // value.
        when (result) {
            ChangeAvatarResult.SUCCESS -> onAvatarChanged()
            ChangeAvatarResult.NO_IMAGES_SEND -> reportAvatarError(ChangeAvatarError.NO_IMAGES_SEND)
            ChangeAvatarResult.AVATAR_FILE_SIZE_LIMIT_EXCEEDED -> reportAvatarError(ChangeAvatarError.AVATAR_FILE_SIZE_LIMIT_EXCEEDED)
            ChangeAvatarResult.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED -> reportAvatarError(ChangeAvatarError.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED)
            ChangeAvatarResult.PHOTO_TOO_SMALL -> reportAvatarError(ChangeAvatarError.PHOTO_TOO_SMALL)
            ChangeAvatarResult.UNKNOWN_FORMAT -> reportAvatarError(ChangeAvatarError.UNKNOWN_FORMAT)
            ChangeAvatarResult.CONNECTION_ERROR -> reportAvatarTimeout("ChangeAvatar")
            ChangeAvatarResult.UNKNOWN_ERROR -> reportAvatarError(ChangeAvatarError.UNKNOWN_ERROR)
            else -> {
            }
        }
    }

    private fun reportAvatarError(errorInfo: ChangeAvatarError) {
        AppReporter.obtain(context).builder()
                .withTextRes(errorInfo.resId)
                .withSnackbar(this)
                .report()
        // Analytics gets the enum name plus the domain of selectedProfile, which may be null.
        MailAppDependencies.analytics(context).settingsNameAvatarError(errorInfo.name, getDomain())
    }

    private fun reportAvatarTimeout(errorClassName: String) {
        AbstractErrorReporter.obtain(requireContext())
                .builder()
                .withTextRes(R.string.avatar_operation_timeout)
                .withSnackbar(this)
                .report()
        MailAppDependencies.analytics(context).settingsNameAvatarError(errorClassName, getDomain())
    }

    private fun onAvatarChanged() {
        // The refresh shows the new avatar; "AvatarChanged" is logged only on SUCCESS.
        refreshAdapter()
        MailAppDependencies.analytics(context).settingsNameAvatarAction("AvatarChanged")
    }

    fun sendAvatar(filePath: String) {
        LOG.d("sendAvatar")
        // Offline, a snackbar asks to restore the connection and nothing is uploaded.
        if (!NetworkUtils.isNetworkConnected(requireContext())) {
            AbstractErrorReporter.obtain(requireContext())
                    .builder()
                    .withTextRes(R.string.send_avatar_restore_inet)
                    .withSnackbar(this)
                    .report()
            return
        }

        // With no selected profile or login, nothing is sent and no message is shown.
        selectedProfile?.login?.let { presenter?.changeAvatar(it, filePath) }
    }

    override fun onNameChanged(accountInfo: AccountInfo) {
        refreshAdapter()
        // A fresh evaluator per call. Analytics is sent only when a first or last name actually
        // differs.
        val receiver = ChangeNameEvaluator()
        val action = receiver.evaluateChange(accountInfo)
        if (!receiver.isUnchanged) {
            MailAppDependencies.analytics(context).settingsNameAvatarAction(action)
        }
    }

    override fun onNameChangeFailed(accountInfo: AccountInfo) {
        // Both fields are rolled back to their previous values, even if only one was edited.
        presenter?.saveUserData(accountInfo.login, "account_key_first_name", accountInfo.prevFirstName)
        presenter?.saveUserData(accountInfo.login, "account_key_last_name", accountInfo.prevLastName)

        // The snackbar and analytics run only while attached; the error name sent is empty.
        if (isAdded) {
            AppReporter.obtain(context)
                    .builder()
                    .withTextRes(R.string.network_error)
                    .buildWithoutText()
                    .withSnackbar(this)
                    .report()

            val domain = getDomainFromAccount(accountInfo)
            MailAppDependencies.analytics(context).settingsNameAvatarError("", domain)
        }
    }

    override fun dismissSnackbar(params: SnackbarParams) {
        snackbarUpdater?.dismissSnackbar(params)
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater?.replaceSnackbar(oldState, newState)
    }

    override fun showSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater?.show(params)
        // Always reports true, even when snackbarUpdater is null and nothing is shown.
        return true
    }

    /**
     * Forwards upload progress to the fragment only while progressTarget is non-null. Updates for
     * a target must carry non-null progressData, or the !! throws.
     */
    private class AvatarProgressHandler(parent: AccountAvatarAndNameFragment?) : ProgressDetachable<AccountAvatarAndNameFragment?, ChangeAvatarCommand.ProgressData?>(parent) {
        override fun onProgressUpdate(progressData: ChangeAvatarCommand.ProgressData?) {
            val target = progressTarget
            if (target != null) {
                target.updateProgressDialog(progressData!!.progress, progressData.totalSize)
            }
        }

        companion object {
            /**
             * Fixed so serialized instances stay compatible with this class.
             */
            private const val serialVersionUID = -5891099423199282629L
        }
    }

    /**
     * First name is checked before last name. Example: first "Ann" to "Anna" with the last name
     * unchanged returns "FirstNameChanged" and isUnchanged false. If both names change, the result
     * is still "FirstNameChanged". If neither changes, the result is "" and isUnchanged is true.
     */
    class ChangeNameEvaluator {
        var isUnchanged = false
            private set

        fun evaluateChange(accountInfo: AccountInfo): String {
            // Reset on every call so a reused evaluator never reports a stale state.
            isUnchanged = false
            if (accountInfo.firstName != accountInfo.prevFirstName) {
                return "FirstNameChanged"
            }
            if (accountInfo.lastName != accountInfo.prevLastName) {
                return "LastNameChanged"
            }
            isUnchanged = true
            return ""
        }
    }

    companion object {
        private val LOG = Log.getLog("AccountAvatarAndNameFragment")

        @JvmStatic
        fun hasCamera(context: Context): Boolean {
            // An error while querying the package manager counts as no camera; hasFrontCamera
            // works the same way.
            return PackageManagerUtil.from(context)
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA)
                    .onErrorReturn(false)
                    .perform()
        }

        @JvmStatic
        fun hasFrontCamera(context: Context): Boolean {
            return PackageManagerUtil.from(context)
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                    .onErrorReturn(false)
                    .perform()
        }

        @JvmStatic
        fun processAttachments(data: Intent?, context: Context, face: PhotoActionInterface) {
            // Null data yields an empty list. For each attachment, a non-empty accessible URI wins
            // over filePath, and entries with neither are skipped.
            val processor: IntentProcessor = IntentProcessorFactory.createProcessor(context)
            val mailParameters: NewMailParameters? = if (data == null) null else processor.onProcessIntent(data)
            val attachments = mailParameters?.attachments ?: ArrayList()
            for (entry in attachments) {
                if (!TextUtils.isEmpty(entry.uri) && UriChecker.isUriAccessible(context, entry.uri)) {
                    face.onUriSelected(entry.uri, entry.fileSizeInBytes)
                } else if (!TextUtils.isEmpty(entry.filePath)) {
                    face.onFileSelected(entry.filePath)
                }
            }
        }
    }
}
