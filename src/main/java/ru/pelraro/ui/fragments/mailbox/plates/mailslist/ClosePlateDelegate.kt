/*
 * Remembers, per account, which payment plates the user closed, as boolean flags in
 * LoopSharedPreferences keyed by message id and, for thread rows, by thread id. canShowPlate
 * consults both flags; markPlateClosed writes them.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.LoopSharedPreferences
import ru.pelraro.util.log.Log

class ClosePlateDelegate(context: Context, private val account: String) {
    /**
     * With account "a" and message "42" the key is "plate_was_closed_a_42".
     */
    private fun messageClosedKey(messageId: String): String = "$PLATE_WAS_CLOSED_PREFERENCE_PREFIX${account}_$messageId"

    private fun threadClosedKey(threadId: String): String = "$PLATE_WAS_CLOSED_THREAD_PREFERENCE_PREFIX${account}_$threadId"

    /**
     * Keys that were never written read as false. The thread flag is checked only for a non-null
     * threadId, so closing a thread hides plates of all its messages.
     */
    fun canShowPlate(messageId: String, threadId: String?): Boolean {
        LOG.d("Checking if plate for message $messageId can be shown...")
        if (preferences.getBoolean(messageClosedKey(messageId), false)) {
            LOG.d("Plate has been closed before for this message!")
            return false
        }
        if (threadId != null && preferences.getBoolean(threadClosedKey(threadId), false)) {
            LOG.d("Plate has been closed before for the whole thread!")
            return false
        }
        LOG.d("Yes, it can be shown!")
        return true
    }

    val isCloseButtonEnabled: Boolean
        get() = mailsListConfig.isCloseButtonEnabled

    /**
     * The thread flag is set only for a non-blank threadId on a thread row; apply() writes in the
     * background.
     */
    fun markPlateClosed(messageId: String, threadId: String?, isThreadRepresentation: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(messageClosedKey(messageId), true)

        if (!threadId.isNullOrBlank() && isThreadRepresentation) {
            editor.putBoolean(threadClosedKey(threadId), true)
        }

        editor.apply()
    }

    /**
     * The configuration is read once at construction, so later config changes are not seen here.
     */
    private val mailsListConfig = ConfigurationRepository.from(context).getConfiguration().mailsListPaymentPlatesConfig

    private val preferences: LoopSharedPreferences = LoopSharedPreferences.getInstance(context)

    companion object {

        private const val PLATE_WAS_CLOSED_PREFERENCE_PREFIX = "plate_was_closed_"
        private const val PLATE_WAS_CLOSED_THREAD_PREFERENCE_PREFIX = "plate_was_closed_for_thread_"

        private val LOG = Log.getLog("ClosePlateDelegate")
    }
}
