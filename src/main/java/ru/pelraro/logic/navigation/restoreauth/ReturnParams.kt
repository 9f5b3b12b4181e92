/*
 * Describes an interrupted auth or registration flow that can be resumed, with a name,
 * notification title and text resources, and whether active accounts exist. It travels serialized
 * under proxy_auth_restore_params. It is written into a login bundle or into a splash-screen
 * intent for a notification, and fromBundle or fromIntent reads it back.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import java.io.Serializable
import kotlin.jvm.JvmStatic
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.utils.serialization.SerializationUtils

sealed class ReturnParams(val name: String, @StringRes val notificationTitleId: Int,
                                   @StringRes val notificationTextId: Int, val hasActiveAccounts: Boolean) : Serializable {

    companion object {

        /**
         * In fromBundle and fromIntent, a stored value of another type makes the as ReturnParams?
         * cast throw ClassCastException.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle?): ReturnParams? =
                SerializationUtils.deserialize(bundle?.getByteArray("proxy_auth_restore_params")) as ReturnParams?

        @JvmStatic
        fun fromIntent(intent: Intent?): ReturnParams? =
                SerializationUtils.deserialize(intent?.getByteArrayExtra("proxy_auth_restore_params")) as ReturnParams?

        @JvmStatic
        fun resolveName(params: ReturnParams?) = params?.run {
            name
        } ?: "NotRestore"

        /**
         * Gives true for any non-null params and false for null. resolveHasAccounts below likewise
         * falls back to NotRestore.
         */
        @JvmStatic
        fun resolveIsRestore(params: ReturnParams?) = params?.run {
            "true"
        } ?: "false"

        @JvmStatic
        fun resolveHasAccounts(params: ReturnParams?) = params?.run {
            "$hasActiveAccounts"
        } ?: "NotRestore"
    }

    open fun appendParamsToStartLoginActivity(bundle: Bundle) {
        bundle.putByteArray("proxy_auth_restore_params", SerializationUtils.serialize(this))
    }

    fun createIntentFromNotification(context: Context): Intent {
        return Intent(context, SplashScreenActivity::class.java).apply {
            // The qualified this is needed because inside apply, this refers to the Intent.
            putExtra("proxy_auth_restore_params", SerializationUtils.serialize(this@ReturnParams))
        }
    }
}
