/*
 * Contract for a credential store: the manager builds a fragment-bound loader that shows a picker
 * and parses its result, an activity-bound saver, and a sign-out handler.
 */
package com.vk.auth.credentials

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.auth.VkAuthCredentials

interface VkCredentialsManager {

    interface Loader {
        fun showCredentialsSelector(
            askCredentialsRequestCode: Int,
            useCredentialsRequestCode: Int,
            failListener: (Throwable) -> Unit
        )

        /**
         * Given the Intent from the host's result callback for a request code passed to
         * showCredentialsSelector; null means no usable credentials.
         */
        fun extractCredentialsFromActivityResult(data: Intent): VkAuthCredentials?
    }

    interface Saver {
        fun saveCredentials(
            requestCode: Int,
            credentials: VkAuthCredentials,
            successListener: () -> Unit,
            failListener: (Throwable) -> Unit
        )
    }

    interface SignOutHandler {
        fun signOut()
    }

    fun createLoader(fragment: Fragment): Loader
    fun createSaver(activity: Activity): Saver
    fun createSignOutHandler(): SignOutHandler
}
