package com.vk.auth.oauth

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** A way to sign in through an outside service: starts its screen and reads what it answers. */
interface OAuthProvider {

    /** Opens the service's sign-in from [activity]; [args] carry what the service needs. */
    fun startOAuthActivity(activity: Activity, args: Bundle?)

    /**
     * Reads the service's answer to an activity result and passes it to [onResult]. Returns false
     * when the result is not this provider's.
     */
    fun handleOAuthActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onResult: (OAuthResult) -> Unit
    ): Boolean
}
