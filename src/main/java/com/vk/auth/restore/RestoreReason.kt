/*
 * Each restore case is a data class with just the values it needs; being sealed, its subtypes can
 * be matched exhaustively.
 */
package com.vk.auth.restore

/** Why access restore is opened, with what the restore page needs for that case. */
sealed class RestoreReason {

    /**
     * Null unless overridden: four cases carry a login, while AlreadyUsedPhone and CancelByOwner
     * keep this null.
     */
    open val login: String? get() = null

    data class ForgetPassword(
        override val login: String?,
        val sid: String?,
        val navValue: RestoreNavValue?,
    ) : RestoreReason()

    data class PrimaryFactorChoice(override val login: String?) : RestoreReason()

    data class NoAvailableVerificationMethodsError(override val login: String?) : RestoreReason()

    data class PasskeyIsUnavailable(override val login: String?) : RestoreReason()

    data class AlreadyUsedPhone(val phone: String?) : RestoreReason()

    data class CancelByOwner(val restoreRequestId: String?, val restoreHash: String?) : RestoreReason()
}
