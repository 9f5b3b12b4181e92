/*
 * Payload-free fragment result with a fixed key for the initial privacy agreement dialog.
 */
package ru.pelraro.ui.dialogs

import ru.pelraro.march.navigation.EmptyFragmentResult

object InitialPrivacyAgreementDialogResult : EmptyFragmentResult {
    private const val KEY = "InitialPrivacyAgreementDialogResult"

    override val key: String
        get() = KEY
}
