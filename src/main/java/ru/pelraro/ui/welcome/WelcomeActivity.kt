/*
 * Runs the welcome screen: it applies the design delegate, sets the network background, may show a
 * reg-share fragment, hands login-suggestion settings to their fragment and steps through tutorial
 * fragments chosen by a TutorialConfigurator. Permission callbacks and onShareDone move the
 * tutorial on through showCurrentTutorialStep, which finishes the activity once no step remains.
 * On a fresh start, when the settings ask for it and the build is not VK, a GoogleApiClient
 * connects, and its callback saves the account credential to Smart Lock; the outcome arrives in
 * onResult and onRequestResult. Reg-share and create-account visibility survive recreation through
 * the saved-state bundle.
 */
package ru.pelraro.ui.welcome

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.LoginSuggestFragment
import ru.pelraro.auth.LoginSuggestFragmentAccessor
import ru.pelraro.autologin.AutologinSnackBarView
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.autologin.AutoLoginSnackShowDelegateHolder
import ru.pelraro.credentialsexchanger.autologin.AutologinSnackData
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.NotificationPermissionActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.auth.LoginSuggestSettingsImpl
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.RegShareFragment
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.tutorial.permissions.PermissionsFragment
import ru.pelraro.ui.fragments.tutorial.permissions.TutorialStepsHolder
import ru.pelraro.ui.settings.ProtectionSettingsActivity
import ru.pelraro.ui.welcome.factory.FragmentFactory
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class WelcomeActivity : BaseMailActivity(),
        PermissionsFragment.PermissionGrantListener,
        LoginSuggestFragment.LoginSuggestInterface,
        RegShareFragment.RegShareActivity,
        ResultCallback<Status>,
        LoginSuggestFragment.LoginSuggestSettingsSelector {

    /**
     * Set only in connectSmartLock, so onDestroy checks isInitialized first, and saveCredential
     * can only run after a connection was built.
     */
    private lateinit var googleApiClient: GoogleApiClient

    private lateinit var tutorialConfigurator: TutorialConfigurator

    private lateinit var autologinSnackView: AutologinSnackBarView

    private lateinit var rootView: View

    /**
     * Supplies a constant label rather than a stored login.
     */
    override fun getLastUsername(): String? = "Welcome"

    override fun setAvatar(imageView: ImageView, size: Int) {
        imageView.setImageResource(R.drawable.avatar_conversation)
    }

    override fun setAvatarWithUsername(imageView: ImageView, login: String, size: Int) {
        Locator.from(this)
                .locate(ImageLoaderRepository::class.java)
                .getAvatarLoader(login)
                .loadAvatar(imageView, null, ContextWrapper.wrap(this), null)
    }

    private class OnConnectionFailedListenerImpl : GoogleApiClient.OnConnectionFailedListener {
        override fun onConnectionFailed(connectionResult: ConnectionResult) {
            LOG.d("smartlock onConnectionFailed")
        }
    }

    /**
     * Holds the activity through a WeakReference so the client, built on the application context,
     * does not keep a destroyed activity reachable; onConnected skips its work once the reference
     * is cleared.
     */
    private class ConnectionCallbacksImpl(private val appContext: Context,
                                          activity: WelcomeActivity,
                                          private val login: String?) : GoogleApiClient.ConnectionCallbacks {

        private val activityRef: WeakReference<WelcomeActivity> = WeakReference(activity)

        override fun onConnected(bundle: Bundle?) {
            LOG.d("smartlock onConnected")
            val currentActivity = activityRef.get()
            // Saves only while the activity's view is on top and no PIN protection is set;
            // otherwise the connection stays unused.
            if (currentActivity != null && currentActivity.isViewOnTop
                    && !ProtectionSettingsActivity.isPinEnabled(currentActivity)) {
                currentActivity.saveCredential(buildCredential())
            }
        }

        /**
         * Reads the stored password for the account of type "com.my.mail" through the
         * account-manager wrapper; login must be non-null here or the builder call throws.
         */
        private fun buildCredential(): com.google.android.gms.auth.api.credentials.Credential {
            val account = Account(login, "com.my.mail")
            val password = Authenticator.getAccountManagerWrapper(appContext).getPassword(account)
            return Credential.Builder(login!!).setPassword(password).build()
        }

        override fun onConnectionSuspended(i: Int) {
            LOG.d("smartlock onConnectionSuspended")
        }
    }

    /**
     * Declared inner so it can log analytics and call startRegistration on the enclosing activity.
     */
    private inner class CreateAccountClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MailAppDependencies.analytics(this@WelcomeActivity).logNewRegistrationClick()
            startRegistration()
        }
    }

    /**
     * The activity is the ResultCallback, so the save outcome arrives in onResult.
     */
    fun saveCredential(credential: Credential) {
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(this)
    }

    /**
     * When a failed save has a resolution, system UI is started, and its outcome returns as
     * SAVE_SMART_LOCK_ACCOUNT in onRequestResult; other failures are only logged.
     */
    override fun onResult(result: Status) {
        if (result.isSuccess) {
            LOG.d("Credentials saved")
        } else {
            if (result.hasResolution()) {
                try {
                    result.startResolutionForResult(this, RequestCode.SAVE_SMART_LOCK_ACCOUNT.id())
                } catch (exception: IntentSender.SendIntentException) {
                    LOG.d("SendIntentException, Save failed $exception")
                }
            } else {
                LOG.d("Save failed , result = ${result.statusMessage}," +
                        " status code = ${result.statusCode}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WelcomeDesignDelegate.createDelegate(this).apply()
        // Runs before the first tutorial step, so a shown reg-share fragment suppresses that step
        // below; showRegShareFragment executes its transaction at once, which makes the tag lookup
        // true right away.
        if (shouldShowRegShare(savedInstanceState)) {
            showRegShareFragment()
        }
        BackgroundFromNetworkSetter.setupScreenBackground(this)

        BackgroundFromNetworkSetter.create(this,
                findViewById(R.id.picture_background),
                R.color.bg_placeholder).apply()

        val addAccountFrame = findViewById<View>(R.id.welcome_create_account_container)
        rootView = findViewById(android.R.id.content)
        autologinSnackView = AutologinSnackBarView(this)
        addAccountFrame.setOnClickListener(CreateAccountClickListener())
        attachLoginSuggestFragment(getSettings())
        tutorialConfigurator = TutorialStepsHolder().createForFlavor(this, "my_com")
        // The tutorial step and Smart Lock connect happen only on first creation; after recreation
        // only the create-account visibility comes back from the bundle.
        if (savedInstanceState == null) {
            if (!isRegShareFragmentShown) {
                showCurrentTutorialStep()
            }
            val saveToSmartlockAfterLogin = BaseSettingsActivity.shouldSaveToSmartlockAfterLogin(applicationContext)
            val isNotVk = !BuildVariantHelper.isVK()
            LOG.d("saveToSmartlockAfterLogin = $saveToSmartlockAfterLogin")
            if (saveToSmartlockAfterLogin && isNotVk) {
                connectSmartLock()
            }
        } else {
            setCreateAccountVisible(savedInstanceState.getBoolean(KEY_SHOW_ADD_ACCOUNT))
        }

        PerformanceMonitor.getInstance(applicationContext).permissionsAndWelcomeTrace().start()
        val analytics = MailAppDependencies.analytics(applicationContext)
        analytics.welcomeView()
        val delegate = AutoLoginSnackShowDelegateHolder.getDelegate()
        // No snack is shown when no delegate is held; an empty string stands for a missing active
        // login.
        delegate?.showSnack(this, commonDataManager.activeLogin ?: "") {
            this@WelcomeActivity.showAutologinSnack(it)
        }
        // Uses the bottom system-window inset as the snack's bottom margin so it sits above the
        // navigation bar, and passes the insets on unchanged.
        rootView.setOnApplyWindowInsetsListener { v, insets ->
            autologinSnackView.setBottomMargin(insets.systemWindowInsetBottom)
            insets
        }
    }

    override fun getSettings(): LoginSuggestFragment.LoginSuggestSettings =
            LoginSuggestSettingsImpl(configurationRepository.configuration)

    /**
     * Looks up the login-suggestion fragment by its string-resource tag and hands it, with the
     * settings, to LoginSuggestFragmentAccessor.
     */
    private fun attachLoginSuggestFragment(content: LoginSuggestFragment.LoginSuggestSettings) {
        val fragment = supportFragmentManager.findFragmentByTag(loginSuggestFragmentTag)
        LoginSuggestFragmentAccessor(fragment, content).inject()
    }

    private val loginSuggestFragmentTag: String
        get() = getString(R.string.welcome_login_suggestions_fragment_tag)

    private val configurationRepository: ConfigurationRepository
        get() = Locator.from(this).locate(ConfigurationRepository::class.java)

    /**
     * Shown only when multi-account is enabled and visible is true: visible=true with
     * multi-account off gives GONE. Does nothing if the layout lacks the container.
     */
    private fun setCreateAccountVisible(visible: Boolean) {
        val fabContainer = findViewById<View>(R.id.welcome_create_account_container) ?: return
        fabContainer.visibility = if (ConfigurationRepository.from(this).configuration.isMultiAccountEnabled && visible) View.VISIBLE else View.GONE
    }

    private fun startRegistration() {
        startActivityForRequest(registrationIntent, RequestCode.CREATE_ACCOUNT)
    }

    /**
     * The extra tags the registration as started from "Welcome".
     */
    private val registrationIntent: Intent
        get() = Authenticator.createRegistrationIntent(packageName)
                .putExtra("extra_registration_from", "Welcome")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

    override fun onRequestResult(reqCode: RequestCode, resultCode: Int, data: Intent?) {
        super.onRequestResult(reqCode, resultCode, data)
        when (reqCode) {
            // Both a finished and a cancelled registration close this screen with RESULT_OK; other
            // result codes leave it open.
            RequestCode.CREATE_ACCOUNT -> if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_OK)
                finishOrRequestNotificationPermission()
            }
            RequestCode.SAVE_SMART_LOCK_ACCOUNT -> if (resultCode == Activity.RESULT_OK) {
                LOG.d("Credentials saved")
            } else {
                LOG.d("Canceled by user")
            }
            else -> {
            }
        }
    }

    /**
     * These two flags are read back by shouldShowRegShare and by the else branch in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SHOW_REG_SHARE, isRegShareFragmentShown)
        outState.putBoolean(KEY_SHOW_ADD_ACCOUNT, isCreateAccountContainerShown)
    }

    /**
     * isShown is also false when an ancestor is hidden, so the saved flag reflects what was on
     * screen.
     */
    private val isCreateAccountContainerShown: Boolean
        get() {
            val container = findViewById<View>(R.id.welcome_create_account_container)
            return container != null && container.isShown
        }

    override fun onResume() {
        super.onResume()
        // Sets portrait again on each resume.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroy() {
        if (::googleApiClient.isInitialized) {
            googleApiClient.disconnect()
        }
        super.onDestroy()
    }

    /**
     * Back only closes the reg-share fragment, which moves on to the tutorial; otherwise it is
     * ignored.
     */
    override fun onBackPressed() {
        if (isRegShareFragmentShown) {
            onShareDone()
        }
        // super is not called: back does not leave the welcome screen
    }

    /**
     * Up closes reg-share if present; otherwise it leaves with RESULT_CANCELED through the
     * notification-permission path.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (isRegShareFragmentShown) {
                onShareDone()
            } else {
                cancelAndFinish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private val isRegShareFragmentShown: Boolean
        get() = supportFragmentManager.findFragmentByTag(REG_SHARE_FRAGMENT_TAG) != null

    /**
     * The bundle wins over the intent. On a fresh start the extra must be present and true.
     */
    private fun shouldShowRegShare(savedInstanceState: Bundle?): Boolean {
        return if (savedInstanceState != null) {
            savedInstanceState.getBoolean(KEY_SHOW_REG_SHARE)
        } else {
            intent.hasExtra(KEY_SHOW_REG_SHARE) && intent.getBooleanExtra(KEY_SHOW_REG_SHARE, false)
        }
    }

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finishOrRequestNotificationPermission()
    }

    /**
     * Every step uses the same tag, so each replaces the previous one; commitAllowingStateLoss
     * lets this run even after state was saved, as from a permission callback.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, TUTORIAL_FRAGMENT_TAG)
                .commitAllowingStateLoss()
    }

    /**
     * The configurator finds the saved factory in the fragment manager and restoreFactory derives
     * the next one. Null means no steps remain, so the screen finishes with RESULT_OK.
     * Create-account shows only when the step allows back, and the action bar hides when the step
     * has next enabled.
     */
    private fun showCurrentTutorialStep() {
        val factory = tutorialConfigurator.findSavedFactory(supportFragmentManager)
        val nextFactory: FragmentFactory? = tutorialConfigurator.restoreFactory(factory)
        if (nextFactory != null) {
            setCreateAccountVisible(nextFactory.isBackEnabled)
            supportActionBar!!.setTitle(nextFactory.titleRes)

            if (nextFactory.isNextEnabled) {
                supportActionBar!!.hide()
            }
            tutorialConfigurator.createFragment()?.let(::showFragment)
        } else {
            setResult(Activity.RESULT_OK)
            finishOrRequestNotificationPermission()
        }
    }

    /**
     * executePendingTransactions makes the fragment findable by tag at once, which onCreate relies
     * on.
     */
    private fun showRegShareFragment() {
        val fragment = RegShareFragment()
        supportFragmentManager.beginTransaction().replace(R.id.reg_share_fragment, fragment, REG_SHARE_FRAGMENT_TAG).commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        supportActionBar!!.setTitle(R.string.reg_share_title)
    }

    override fun onPermissionGranted() {
        showCurrentTutorialStep()
    }

    override fun onPermissionDenied() {
        showCurrentTutorialStep()
    }

    /**
     * The fragment must exist or the !! throws; onBackPressed and onOptionsItemSelected check
     * isRegShareFragmentShown before calling.
     */
    override fun onShareDone() {
        val regShareFragment = supportFragmentManager.findFragmentByTag(REG_SHARE_FRAGMENT_TAG)
        supportFragmentManager.beginTransaction().remove(regShareFragment!!).commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        showCurrentTutorialStep()
    }

    /**
     * Throws when the intent lacks the key; can still yield null if the stored value is not a
     * String.
     */
    val accountLogin: String?
        get() {
            val intent = intent
            if (!intent.hasExtra(KEY_WELCOME_SCREEN_ACCOUNT)) {
                throw IllegalArgumentException("account not found")
            }
            return intent.getStringExtra(KEY_WELCOME_SCREEN_ACCOUNT)
        }

    /**
     * Built on the application context. The login is read here, so a missing intent key throws
     * before connecting.
     */
    private fun connectSmartLock() {
        val appCtx = applicationContext
        googleApiClient = GoogleApiClient.Builder(appCtx)
                .addConnectionCallbacks(ConnectionCallbacksImpl(appCtx, this, accountLogin))
                .addOnConnectionFailedListener(OnConnectionFailedListenerImpl())
                .addApi(Auth.CREDENTIALS_API)
                .build()
        googleApiClient.connect()
    }

    /**
     * The add-account button leaves with RESULT_AUTOLOGIN through plain finish, skipping the
     * notification-permission request.
     */
    private fun showAutologinSnack(snackData: AutologinSnackData) {
        autologinSnackView.setAddAccountBtnClickListener {
            val analytics = MailAppDependencies.analytics(this)
            analytics.onAutologinAddAccountClick()
            setResult(RESULT_AUTOLOGIN)
            finish()
        }
        autologinSnackView.showSnack(rootView as ViewGroup, snackData)
        val analytics = MailAppDependencies.analytics(this)
        val accountsCount = snackData.choiceAccountsCount
        val activeLogin = commonDataManager.activeLogin
        analytics.onShowAutologinSnack(accountsCount, activeLogin ?: "")
    }

    /**
     * The permission activity is started before finish so it follows this screen; when the
     * permission needs no request, the screen just finishes.
     */
    private fun finishOrRequestNotificationPermission() {
        if (Permission.POST_NOTIFICATIONS.shouldBeRequested(this)) {
            startActivity(Intent(this, NotificationPermissionActivity::class.java))
        }
        finish()
    }

    companion object {
        private val LOG = Log.getLog("WelcomeActivity")

        /**
         * A custom result code, one above RESULT_FIRST_USER, separate from OK and CANCELED.
         */
        private val RESULT_AUTOLOGIN = Activity.RESULT_FIRST_USER + 1

        private const val KEY_SHOW_REG_SHARE = "show_reg_share"
        private const val KEY_SHOW_ADD_ACCOUNT = "show_add_account"
        private const val KEY_WELCOME_SCREEN_ACCOUNT = "welcome_screen_account_key"
        private const val TUTORIAL_FRAGMENT_TAG = "ordered_fragment_tag"
        private const val REG_SHARE_FRAGMENT_TAG = "reg_share_fragment"
    }
}
