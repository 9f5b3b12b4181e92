/*
 * Implements the credentials-manager contract with Google Identity Services password sign-in and
 * password saving. The factories hand out a loader bound to a fragment and a saver bound to an
 * activity. Each starts an asynchronous Identity task, and its completion listener launches the
 * returned pending intent or error resolution through startIntentSenderForResult under the
 * caller's request code. The host must then route the activity result back, for example passing
 * the loader's result Intent to extractCredentialsFromActivityResult. Validation, launch and task
 * failures reach the caller's failListener, while the two Identity clients are created lazily and
 * shared by every loader and saver from one manager.
 */
package com.vk.auth.credentials

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SavePasswordResult
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.core.utils.VKCLogger

/**
 * Google smart lock helper
 */
class VkGoogleCredentialsManager(context: Context) : VkCredentialsManager {

    /**
     * Held only for sign-out; the two lazy clients below capture the constructor's context
     * instead.
     */
    private val applicationContext = context.applicationContext

    /**
     * Both clients are built on first use and then shared by every loader, saver and call from
     * this manager.
     */
    private val signInClient by lazy { Identity.getSignInClient(context) }
    private val credentialSavingClient by lazy { Identity.getCredentialSavingClient(context) }

    override fun createLoader(fragment: Fragment): VkCredentialsManager.Loader =
        CredentialsLoader(fragment)

    override fun createSaver(activity: Activity): VkCredentialsManager.Saver =
        CredentialsSaver(activity)

    override fun createSignOutHandler(): VkCredentialsManager.SignOutHandler =
        GoogleSignOutHandler()

    private inner class CredentialsLoader(private val fragment: Fragment) : VkCredentialsManager.Loader {
        override fun showCredentialsSelector(
            askCredentialsRequestCode: Int,
            useCredentialsRequestCode: Int,
            failListener: (Throwable) -> Unit
        ) {
            // The suggest event is logged before the request, and onFailure below logs the cancel
            // event before every failure is reported to the caller.
            RegistrationFunnel.onSmartLockUseSuggest()
            val onFailure: (Throwable) -> Unit = {
                RegistrationFunnel.onSmartLockUseCanceled()
                failListener(it)
            }
            // Runs when the task completes and chooses between showing the picker, showing a
            // resolution, or failing.
            val listener = OnCompleteListener<BeginSignInResult> { response ->
                handleCredentialResponse(askCredentialsRequestCode, onFailure, useCredentialsRequestCode, response)
            }
            // Only password credentials are requested; no other sign-in option is set on the
            // builder.
            val request = BeginSignInRequest.builder()
                .setPasswordRequestOptions(
                    BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build()
                )
                .build()
            signInClient.beginSignIn(request).addOnCompleteListener(listener)
        }

        private fun handleCredentialResponse(
            askCredentialsRequestCode: Int,
            failListener: (Throwable) -> Unit,
            useCredentialsRequestCode: Int,
            response: Task<BeginSignInResult>
        ) {
            // On success the picker is started under askCredentialsRequestCode; anything thrown
            // while reading the result or starting the sender goes to failListener instead of
            // escaping the completion listener.
            if (response.isSuccessful) {
                try {
                    val pendingIntent = response.result.pendingIntent
                    fragment.startIntentSenderForResult(
                        pendingIntent.intentSender,
                        askCredentialsRequestCode,
                        /* fillInIntent = */ null,
                        /* flagsMask = */ 0,
                        /* flagsValues = */ 0,
                        /* extraFlags = */ 0,
                        /* options = */ null
                    )
                } catch (e: Throwable) {
                    failListener(e)
                }
            } else {
                VKCLogger.d("Smart lock: credential load failed (${response.exception})")

                val exception = response.exception
                // A resolvable error other than SIGN_IN_REQUIRED has its resolution shown under
                // useCredentialsRequestCode, a different code from the picker's; SIGN_IN_REQUIRED
                // and any non-resolvable error fail directly.
                if (exception is ResolvableApiException && exception.statusCode != CommonStatusCodes.SIGN_IN_REQUIRED) {
                    try {
                        val intentSender = exception.resolution.intentSender
                        fragment.startIntentSenderForResult(
                            /* intent = */ intentSender,
                            /* requestCode = */ useCredentialsRequestCode,
                            /* fillInIntent = */ null,
                            /* flagsMask = */ 0,
                            /* flagsValues = */ 0,
                            /* extraFlags = */ 0,
                            /* options = */ null
                        )
                    } catch (e: Throwable) {
                        failListener(e)
                    }
                } else {
                    // The task may finish unsuccessfully without an exception, so a fallback
                    // IllegalStateException keeps the listener's argument non-null.
                    failListener(exception ?: IllegalStateException("credentials request failed"))
                }
            }
        }

        // Returns null both when parsing the Intent throws, after logging, and when the credential
        // carries no password.
        override fun extractCredentialsFromActivityResult(data: Intent): VkAuthCredentials? {
            return try {
               val credentials = signInClient.getSignInCredentialFromIntent(data)
                // The elvis return exits the whole function with null, skipping the constructor,
                // for an id-only credential.
                VkAuthCredentials(credentials.id, credentials.password ?: return null)
            } catch (e: Throwable) {
                VKCLogger.e(e)
                null
            }
        }
    }

    private inner class CredentialsSaver(private val activity: Activity) : VkCredentialsManager.Saver {

        override fun saveCredentials(
            requestCode: Int,
            credentials: VkAuthCredentials,
            successListener: () -> Unit,
            failListener: (Throwable) -> Unit
        ) {
            // Checks run in the order blank username, blank password, null password; each reports
            // an IllegalArgumentException and returns without calling the saving client.
            val username = credentials.username
            if (username.isBlank()) {
                failListener(IllegalArgumentException("Username should not be blank"))
                return
            }

            val password = credentials.password
            if (password != null && password.isBlank()) {
                failListener(IllegalArgumentException("Password should not be blank"))
                return
            }

            if (password == null) {
                failListener(IllegalArgumentException("Password should not be null"))
                return
            }

            // Handles the save task with the same structure as the loader, except that both the
            // save prompt and a resolution use the single requestCode.
            val listener = OnCompleteListener<SavePasswordResult> { response ->
                if (response.isSuccessful) {
                    VKCLogger.d("Smart lock: credential save finished with success")
                    try {
                        activity.startIntentSenderForResult(
                            /* intent = */ response.result.pendingIntent.intentSender,
                            /* requestCode = */ requestCode,
                            /* fillInIntent = */ null,
                            /* flagsMask = */ 0,
                            /* flagsValues = */ 0,
                            /* extraFlags = */ 0,
                            /* options = */ null
                        )
                    } catch (e: Throwable) {
                        failListener(e)
                        return@OnCompleteListener
                    }
                    // Success is reported right after the prompt is launched, before the user
                    // answers it; a launch failure returns early so only failListener runs.
                    successListener.invoke()
                } else {
                    val exception = response.exception
                    if (exception is ResolvableApiException && exception.statusCode != CommonStatusCodes.SIGN_IN_REQUIRED) {
                        try {
                            val intentSender = exception.resolution.intentSender
                            activity.startIntentSenderForResult(
                                /* intent = */ intentSender,
                                /* requestCode = */ requestCode,
                                /* fillInIntent = */ null,
                                /* flagsMask = */ 0,
                                /* flagsValues = */ 0,
                                /* extraFlags = */ 0,
                                /* options = */ null
                            )
                        } catch (e: Throwable) {
                            failListener(e)
                        }
                    } else {
                        failListener(exception ?: IllegalStateException("credentials request failed"))
                    }
                }
            }

            // Username and password are both non-null and non-blank here because of the checks
            // above.
            val request = SavePasswordRequest.builder()
                .setSignInPassword(SignInPassword(username, password))
                .build()

            // The request goes out asynchronously; every outcome reaches the caller only through
            // the listener above.
            credentialSavingClient.savePassword(request).addOnCompleteListener(listener)
        }
    }

    private inner class GoogleSignOutHandler : VkCredentialsManager.SignOutHandler {
        override fun signOut() {
            // Builds a new sign-in client from the application context on each call instead of
            // using the lazy signInClient, and ignores the returned task.
            Identity.getSignInClient(applicationContext).signOut()
        }
    }
}
