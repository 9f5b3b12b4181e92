/*
 * Base for return params of an interrupted registration. The login screen bundle gets the
 * serialized params plus a move_to_reg_params flag. appendRegisterParams separately puts the
 * serialized params into an Intent under the same key, and subclasses may add more to it.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Intent
import android.os.Bundle
import ru.pelraro.utils.serialization.SerializationUtils

internal sealed class RegisterReturnParams(
        name: String, notificationTitleId: Int, notificationTextId: Int,
        hasActiveAccounts: Boolean) : ReturnParams(name, notificationTitleId,
        notificationTextId, hasActiveAccounts) {

    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        super.appendParamsToStartLoginActivity(bundle)
        bundle.putBoolean("move_to_reg_params", true)
    }

    open fun appendRegisterParams(intent: Intent) {
        intent.putExtra("proxy_auth_restore_params", SerializationUtils.serialize(this))
    }
}
