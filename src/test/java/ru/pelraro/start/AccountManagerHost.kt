package ru.pelraro.start

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.accounts.OperationCanceledException
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import org.xmlpull.v1.XmlPullParser
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The system's part of AccountManager.addAccount, which Robolectric leaves out: it binds the
 * authenticator service that the manifest declares for the account type (the
 * `android.accounts.AccountAuthenticator` action and its meta-data), asks it to add an account and,
 * when the answer is an intent, starts that intent from the calling activity, as the system does.
 * The account the sign-in screen reports back through the response completes the future. A type
 * that no service of the manifest declares is left to Robolectric's own shadow.
 */
@Implements(AccountManager::class)
class AccountManagerHost : ShadowAccountManager() {

    @Implementation
    override fun addAccount(
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        addAccountOptions: Bundle?,
        activity: Activity?,
        callback: AccountManagerCallback<Bundle>?,
        handler: Handler?,
    ): AccountManagerFuture<Bundle> {
        val service = authenticatorService(accountType)
            ?: return super.addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions, activity, callback, handler)
        val future = HostFuture(callback, handler)
        // The app may ask from any thread; the system's answer comes on the main thread.
        Handler(Looper.getMainLooper()).post {
            askAuthenticator(service, future, activity) { authenticator, response ->
                authenticator.addAccount(response, accountType, authTokenType, requiredFeatures, Bundle(addAccountOptions ?: Bundle()))
            }
        }
        return future
    }

    /**
     * The system's part of AccountManager.updateCredentials (an account whose sign-in is refused):
     * the authenticator of the account's type answers, and its intent (the login screen) is
     * started from the calling activity, as for addAccount.
     */
    @Implementation
    fun updateCredentials(
        account: Account,
        authTokenType: String?,
        options: Bundle?,
        activity: Activity?,
        callback: AccountManagerCallback<Bundle>?,
        handler: Handler?,
    ): AccountManagerFuture<Bundle> {
        val future = HostFuture(callback, handler)
        val service = authenticatorService(account.type) ?: return future.also { it.set(null, AuthenticatorException("no authenticator for ${account.type}")) }
        Handler(Looper.getMainLooper()).post {
            askAuthenticator(service, future, activity) { authenticator, response ->
                authenticator.updateCredentials(response, account, authTokenType, Bundle(options ?: Bundle()))
            }
        }
        return future
    }

    private fun askAuthenticator(
        service: ServiceInfo,
        future: HostFuture,
        activity: Activity?,
        call: (IAccountAuthenticator, IAccountAuthenticatorResponse) -> Unit,
    ) {
        // The system calls the authenticator holding ACCOUNT_MANAGER, which its binder checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        val binder = bind(service).onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT))
        val authenticator = IAccountAuthenticator.Stub.asInterface(binder)
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(result: Bundle) {
                val intent = result.getParcelable(AccountManager.KEY_INTENT, Intent::class.java)
                if (intent != null && activity != null) activity.startActivity(intent)
                else future.set(result, null)
            }

            override fun onRequestContinued() = Unit

            override fun onError(errorCode: Int, errorMessage: String?) =
                future.set(null, AuthenticatorException("$errorCode: $errorMessage"))
        }
        call(authenticator, response)
    }

    /**
     * A token the account manager lacks comes from the authenticator of the account's type, as the
     * system asks it (bound on the main thread), and is kept; an error answer is thrown.
     */
    @Implementation
    override fun blockingGetAuthToken(account: Account, authTokenType: String, notifyAuthFailure: Boolean): String? {
        super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure)?.let { return it }
        val service = authenticatorService(account.type) ?: return null
        var answer: Bundle? = null
        var failure: String? = null
        val done = CountDownLatch(1)
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(result: Bundle) { answer = result; done.countDown() }
            override fun onRequestContinued() = Unit
            override fun onError(errorCode: Int, errorMessage: String?) { failure = "$errorCode: $errorMessage"; done.countDown() }
        }
        val main = Looper.myLooper() == Looper.getMainLooper()
        val ask = {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
            val authenticator = IAccountAuthenticator.Stub.asInterface(bind(service).onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)))
            // the authenticator answers on a binder thread, not on the main thread that bound it
            val call = Runnable { authenticator.getAuthToken(response, account, authTokenType, Bundle()) }
            if (main) call.run() else Thread(call).start()
        }
        if (main) ask() else Handler(Looper.getMainLooper()).post(ask)
        if (!done.await(60, TimeUnit.SECONDS)) return null
        failure?.let { throw AuthenticatorException(it) }
        val bundle = answer ?: return null
        bundle.getString(AccountManager.KEY_ERROR_CODE)?.let { throw AuthenticatorException("$it: ${bundle.getString(AccountManager.KEY_ERROR_MESSAGE)}") }
        return bundle.getString(AccountManager.KEY_AUTHTOKEN)?.also { setAuthToken(account, authTokenType, it) }
    }

    /**
     * The system drops tokens for one caller at a time; Robolectric's shadow, called from several
     * threads at once (each refused request drops its token), can throw ConcurrentModificationException.
     * Its own setAuthToken holds the same lock.
     */
    @Implementation
    override fun invalidateAuthToken(accountType: String, authToken: String) = synchronized(this) {
        super.invalidateAuthToken(accountType, authToken)
    }

    /**
     * An app sees the accounts of the type its own authenticator declares, as on a device;
     * Robolectric's shadow shows a package only those added for it by name.
     */
    @Implementation
    override fun getAccountsByTypeForPackage(type: String, packageName: String): Array<Account> =
        if (packageName == RuntimeEnvironment.getApplication().packageName && authenticatorService(type) != null) {
            getAccountsByType(type)
        } else {
            super.getAccountsByTypeForPackage(type, packageName)
        }

    /** The service whose authenticator meta-data names this account type. */
    private fun authenticatorService(accountType: String): ServiceInfo? {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
        return app.packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA)
            .map { it.serviceInfo }
            .firstOrNull { declaredType(it) == accountType }
    }

    private fun declaredType(info: ServiceInfo): String? {
        val app = RuntimeEnvironment.getApplication()
        val parser = info.loadXmlMetaData(app.packageManager, AccountManager.AUTHENTICATOR_META_DATA_NAME) ?: return null
        parser.use {
            while (it.next() != XmlPullParser.END_DOCUMENT) {
                if (it.eventType == XmlPullParser.START_TAG && it.name == "account-authenticator") {
                    return it.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType")
                }
            }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(info: ServiceInfo): Service =
        Robolectric.buildService(Class.forName(info.name) as Class<out Service>).create().get()

    /** Completes when the authenticator, or the sign-in screen through the response, answers. */
    private class HostFuture(
        private val callback: AccountManagerCallback<Bundle>?,
        private val handler: Handler?,
    ) : AccountManagerFuture<Bundle> {
        private var result: Bundle? = null
        private var error: Exception? = null
        private var done = false

        fun set(result: Bundle?, error: Exception?) {
            if (done) return
            this.result = result
            this.error = error
            done = true
            callback?.let { (handler ?: Handler(Looper.getMainLooper())).post { it.run(this) } }
        }

        override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
            if (done) return false
            set(null, OperationCanceledException())
            return true
        }

        override fun isCancelled() = error is OperationCanceledException

        override fun isDone() = done

        override fun getResult(): Bundle {
            error?.let { throw it }
            return result ?: throw IllegalStateException("the sign-in has not finished")
        }

        override fun getResult(timeout: Long, unit: TimeUnit): Bundle = getResult()
    }
}
