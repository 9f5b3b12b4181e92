/*
 * Declares a suspending availability check and a spam dialog factory.
 */
package ru.pelraro.ui.dialogs.spam.provider

import ru.pelraro.ui.dialogs.spam.SpamDialog

interface SpamDialogProvider {
    fun createSpamDialog(): SpamDialog
    suspend fun isDialogAvailable(): Boolean
}
