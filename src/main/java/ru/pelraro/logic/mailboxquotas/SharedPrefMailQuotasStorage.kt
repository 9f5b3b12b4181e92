/*
 * Keeps a mailbox's quota limits and filled size in the app's default SharedPreferences, one set
 * per login. Every key is the login followed by a fixed suffix, so two accounts on one device
 * never overwrite each other. Writes go through apply(), so they land in memory at once and reach
 * disk in the background. The getters return -1 for any value that was never saved or was removed
 * by clearQuotas.
 */
package ru.pelraro.logic.mailboxquotas

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class SharedPrefMailQuotasStorage(
    private val context: Context,
    private val login: String,
) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun saveQuotas(boxQuotas: BoxQuotas) {
        preferences.edit()
            .putInt("$login${KEY_BOX_GENERAL}", boxQuotas.boxGeneral)
            .putInt("$login${KEY_BOX_SEND}", boxQuotas.boxSend)
            .putInt("$login${KEY_ATTACH}", boxQuotas.boxAttach)
            .putInt("$login${KEY_LINK_ATTACH}", boxQuotas.boxLinkAttach)
            .apply()
    }

    fun saveMailboxSize(filledBoxSize: Int) {
        preferences.edit()
            .putInt("$login${KEY_MBOX_SIZE}", filledBoxSize)
            .apply()
    }

    fun clearQuotas() {
        preferences.edit()
            .remove("$login${KEY_BOX_GENERAL}")
            .remove("$login${KEY_BOX_SEND}")
            .remove("$login${KEY_ATTACH}")
            .remove("$login${KEY_LINK_ATTACH}")
            .remove("$login${KEY_MBOX_SIZE}")
            .apply()
    }

    /**
     * True when either attachment limit has been stored, since the getters fall back to -1; a
     * stored 0 also counts.
     */
    fun hasQuotas(): Boolean {
        return getAttachLimit() >= 0 || getLinkAttachLimit() >= 0
    }

    /**
     * Unlike hasQuotas, a stored 0 here reads as no quota.
     */
    fun hasLinkAttachQuota(): Boolean = getLinkAttachLimit() > 0

    /**
     * Multiplies the stored value by 1024 and keeps -1 as is, so a stored 5 gives 5120.
     */
    fun getAttachLimitBytes(): Int {
        return getAttachLimit().let { if (it != -1) it * 1024 else -1 }
    }

    fun getAttachLimit(): Int {
        return preferences.getInt("$login${KEY_ATTACH}", -1)
            .let { if (it != -1) it else -1 }
    }

    fun getMailboxSize(): Int {
        return preferences.getInt("$login${KEY_MBOX_SIZE}", -1)
    }

    fun getLinkAttachLimit(): Int {
        return preferences.getInt("$login${KEY_LINK_ATTACH}", -1)
            .let { if (it != -1) it else -1 }
    }

    fun getLinkAttachLimitBytes(): Int {
        return getLinkAttachLimit().let { if (it != -1) it * 1024 else -1 }
    }

    fun getBoxGeneralLimit(): Int {
        return preferences.getInt("$login${KEY_BOX_GENERAL}", -1)
    }

    companion object {
        private const val KEY_BOX_GENERAL = "box_general"
        private const val KEY_BOX_SEND = "box_send"
        private const val KEY_ATTACH = "attach"
        private const val KEY_LINK_ATTACH = "link_attach"
        private const val KEY_MBOX_SIZE = "mbox_size"
    }
}
