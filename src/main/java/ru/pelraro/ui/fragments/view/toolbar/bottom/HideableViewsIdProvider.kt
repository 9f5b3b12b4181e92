package ru.pelraro.ui.fragments.view.toolbar.bottom

import com.my.mail.R
import ru.pelraro.ui.fragments.ReplacingHideableView

/**
 * Tells which bottom view a mail list shows: the bottom app bar in the inbox, the meta thread
 * toolbar inside a meta thread.
 */
class HideableViewsIdProvider {

    enum class ReplacingHideableViewVariant {
        /** Back from a meta thread to the inbox: the bottom app bar comes back. */
        FROM_META_THREAD_TO_INBOX,

        /** From the inbox into a meta thread: the meta thread toolbar replaces the bar. */
        FROM_INBOX_TO_META_THREAD
    }

    /**
     * The id of the view that the variant leads to. The holder of the views is given for the
     * callers that own one; the id depends on the variant only.
     */
    fun getViewId(holder: ReplacingHideableView?, variant: ReplacingHideableViewVariant): Int = when (variant) {
        ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX -> R.id.coordinator_bottom_app_bar
        ReplacingHideableViewVariant.FROM_INBOX_TO_META_THREAD -> R.id.meta_threads_toolbar
    }
}
