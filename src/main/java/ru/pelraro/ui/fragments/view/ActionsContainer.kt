/*
 * Keeps a shared per-action record of whether a folder grants each thread action. Popup titles of
 * denied actions are greyed from that record. Call cacheGrants for the current folder before
 * styling titles, since styling reads only the cached values.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import ru.pelraro.glasha.utils.FolderGrantsManager

object ActionsContainer {

    /**
     * One map for the whole process, so results for the last folder cached replace earlier ones
     * action by action.
     */
    private val grantsCache = mutableMapOf<ThreadHeaderPopupWindow.ThreadAction, Boolean>()

    @JvmStatic
    fun cacheGrant(action: ThreadHeaderPopupWindow.ThreadAction, folderId: Long) {
        grantsCache[action] = FolderGrantsManager.isGrantAllowed(folderId, action.grant)
    }

    @JvmStatic
    fun cacheGrants(actions: Collection<ThreadHeaderPopupWindow.ThreadAction>, folderId: Long) {
        // Clearing first keeps grants from a previous folder from applying to actions not in the
        // new collection.
        grantsCache.clear()
        actions.forEach {
            cacheGrant(it, folderId)
        }
    }

    @JvmStatic
    fun styleActionTitle(context: Context, action: ThreadHeaderPopupWindow.ThreadAction): SpannableString {
        val title = action.toString(context)
        return SpannableString(title).apply {
            if (!isEnabled(action)) {
                // The grey span covers the entire title.
                setSpan(ForegroundColorSpan(Color.GRAY), 0, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

    /**
     * Actions never cached count as enabled, so their titles stay uncoloured.
     */
    private fun isEnabled(action: ThreadHeaderPopupWindow.ThreadAction) = grantsCache[action] ?: true
}
