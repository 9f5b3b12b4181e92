/*
 * Feeds the widget's accounts list a single row that shows one page of mail accounts.
 * onDataSetChanged takes a snapshot of the accounts from the mail callback. getViewAt picks the
 * stored page from WidgetMailNavigationHelper and fills up to four cells. bindAccountView, which
 * is also used for the single-account row, sets each cell's counter, avatar and click extras. The
 * row is rebuilt when PortalWidgetManager reports that the list data changed, for example after a
 * next-page tap.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.search.portalwidget.widget.WidgetMailNavigationHelper
import ru.pelraro.util.log.Log

/**
 * One row: the current page of up to four accounts (see WidgetMailNavigationHelper).
 */
internal class MailAccountsRemoteViewFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {

    private var accounts: List<PortalWidgetMailAccountData> = emptyList()

    override fun onCreate() {}

    override fun onDataSetChanged() {
        // Any exception from the mail app leaves an empty list, which getCount turns into zero
        // rows instead of a broken widget.
        accounts = try {
            PortalWidget.mailCallback?.getAccounts().orEmpty()
        } catch (e: Exception) {
            log.e("Failed to read accounts", e)
            emptyList()
        }
    }

    override fun onDestroy() {
        accounts = emptyList()
    }

    /**
     * All accounts sit in one row; paging happens inside that row, not by scrolling the list.
     */
    override fun getCount(): Int = if (accounts.isEmpty()) 0 else 1

    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.item_mail_account_page)
        val pages = WidgetMailNavigationHelper.pageCount(accounts.size)
        // A stored page past the last, as after accounts were removed, falls back to page 0.
        // Example: 6 accounts make (6+3)/4 = 2 pages, so a stored page 3 shows page 0. A stored
        // page 1 starts at index 4 and shows accounts 4 and 5 in cells 1 and 2, with cells 3 and 4
        // hidden.
        val page = WidgetMailNavigationHelper.currentPage(context).let { if (pages == 0 || it >= pages) 0 else it }
        val start = page * WidgetMailNavigationHelper.ACCOUNTS_PER_PAGE
        MailAccountView.PAGE_CELLS.forEachIndexed { index, cell ->
            val account = accounts.getOrNull(start + index)
            if (account == null) {
                // INVISIBLE, unlike GONE, keeps the space of the empty cell, so the filled cells
                // stay in place.
                views.setViewVisibility(cell.containerId, View.INVISIBLE)
            } else {
                views.setViewVisibility(cell.containerId, View.VISIBLE)
                bindAccountView(views, context, account, start + index, cell, accounts.size)
            }
        }
        return views
    }

    override fun getLoadingView(): RemoteViews = RemoteViews(context.packageName, R.layout.widget_accounts_loading)

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false

    companion object {
        private val log = Log.getLog("MailAccountsRemoteViewFactory")

        /**
         * Fills one account cell: unread counter, avatar, and (except for the single account row,
         * whose click the widget view sets) the fill-in intent of the list's click template.
         */
        fun bindAccountView(
            remoteViews: RemoteViews,
            context: Context,
            data: PortalWidgetMailAccountData,
            position: Int,
            view: MailAccountView,
            accountsCount: Int
        ) {
            if (data.unreadCount > 0) {
                // Counts above 99 show as 99+; zero or a negative count hides the badge.
                remoteViews.setTextViewText(view.unreadId, if (data.unreadCount > 99) "99+" else data.unreadCount.toString())
                remoteViews.setViewVisibility(view.unreadId, View.VISIBLE)
            } else {
                remoteViews.setViewVisibility(view.unreadId, View.GONE)
            }
            val avatar = loadAvatar(context, data.avatarUrl)
            if (avatar != null) {
                remoteViews.setImageViewBitmap(view.avatarId, avatar)
            } else {
                remoteViews.setImageViewResource(view.avatarId, R.drawable.widget_account_avatar_error_icon)
            }
            // position is the index in the whole account list, not the cell index, so the first
            // cell of page 1 reports 4.
            if (view != MailAccountView.SINGLE_ACCOUNT) {
                val fillIn = PortalWidgetActionsReceiver.putAccountExtras(
                    Intent(), data.login, accountsCount, data.unreadCount, position
                )
                remoteViews.setOnClickFillInIntent(view.containerId, fillIn)
            }
        }

        /**
         * Blocking load; the widget binds rows off the main thread.
         */
        private fun loadAvatar(context: Context, url: String?): Bitmap? {
            // Without a URL, Glide is not called and the caller shows the error icon. A model from
            // glideModelProvider, when one is set, replaces the raw URL. Any load failure is
            // logged and also ends with the error icon.
            if (url.isNullOrEmpty()) return null
            val model = PortalWidget.glideModelProvider?.provide(url) ?: url
            val size = context.resources.getDimensionPixelSize(R.dimen.widget_mail_accounts_size)
            return try {
                Glide.with(context).asBitmap().load(model).transform(CircleCrop()).submit(size, size).get()
            } catch (e: Exception) {
                log.w("Avatar not loaded: $url", e)
                null
            }
        }
    }
}
