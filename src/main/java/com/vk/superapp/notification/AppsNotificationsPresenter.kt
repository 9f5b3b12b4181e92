/*
 * Presents a paged list of app notifications. On attach it gives the view a start-from pagination
 * helper backed by this presenter. reload and loadNext fetch pages from the notification API.
 * onNewData turns each page into header and notification rows, appends them to the data set and
 * saves the response cursor on the helper. Click actions are resolved as links, and both paths log
 * errors and pass them to the view. All subscriptions share one CompositeDisposable, which is
 * disposed on detach.
 */
package com.vk.superapp.notification

import android.content.Context
import com.vk.core.extensions.addTo
import com.vk.core.extensions.getQuantityString
import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper
import com.vk.superapp.api.dto.notification.AppNotification
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.ui.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class AppsNotificationsPresenter(
    private val context: Context,
    private val view: AppsNotificationsContract.View
) : AppsNotificationsContract.Presenter, PaginationHelper.PagedDataProviderWithStartFrom<AppsNotificationsGetResponse> {

    private val disposables = CompositeDisposable()

    /**
     * Rows in display order; it is emptied only when a reloaded page arrives.
     */
    override var dataSet: ListDataSet<Item> = ListDataSet()

    override fun onAttachView() {
        view.buildAndBindPaginationHelper(
            PaginationHelper.createWithStartFrom<AppsNotificationsGetResponse>(this)
        )
    }

    override fun onDetachView() {
        // A disposed CompositeDisposable disposes at once anything added to it later.
        disposables.dispose()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<AppsNotificationsGetResponse> {
        // Reload reuses loadNext with a null cursor; isPullToRefresh does not change the request.
        return loadNext(null, helper)
    }

    override fun loadNext(nextFrom: String?, helper: PaginationHelper): Observable<AppsNotificationsGetResponse> {
        return superappApi
            .notification
            .getNotifications(nextFrom, helper.pageSize, 0, true, null)
            .toObservable()
    }

    override fun onNewData(
        observable: Observable<AppsNotificationsGetResponse>,
        isReload: Boolean,
        helper: PaginationHelper
    ) {
        observable
            .subscribe(
                { response: AppsNotificationsGetResponse ->
                    if (isReload) {
                        dataSet.clear()
                    }
                    // isFirstRequest reads the helper's cursor before it is overwritten at the end
                    // of this callback, so it describes the request that produced this response.
                    val lastViewed = response.lastViewed
                    val newCount = response.newNotificationsCount
                    // Section headers are only inserted into the first page
                    val isFirstRequest = helper.nextFrom == "0"

                    // True means the header has not been added yet, so each header appears at most
                    // once per page.
                    var newNotificationsHeaderShown = true
                    var viewedNotificationsHeaderShown = true

                    val items = buildList {
                        response.items.forEach { notification: AppNotification ->
                            val date = notification.date
                            if (lastViewed != null && isFirstRequest) {
                                when {
                                    // With lastViewed 100 and dates 120, 110, 90, 80, the rows
                                    // become new header, 120, 110, viewed header, 90, 80.
                                    date >= lastViewed && newNotificationsHeaderShown -> {
                                        newNotificationsHeaderShown = false
                                        // With no count the flag is still cleared, so that page
                                        // gets no new header at all.
                                        if (newCount != null) {
                                            val title = context.getQuantityString(
                                                R.plurals.vk_unviewed_notifications_header,
                                                newCount
                                            )
                                            add(Item.HeaderItem(title))
                                        }
                                    }

                                    date < lastViewed && viewedNotificationsHeaderShown -> {
                                        viewedNotificationsHeaderShown = false
                                        add(Item.HeaderItem(context.getString(R.string.vk_viewed_notifications_header)))
                                    }
                                }
                            }
                            add(Item.NotificationItem(notification))
                        }
                    }
                    // After a reload's clear this replaces the list; otherwise the page extends
                    // it.
                    dataSet.appendItems(items)
                    // Set after appending so the next loadNext continues from this page's cursor.
                    helper.nextFrom = response.nextFrom
                },
                {
                    WebLogger.e(it)
                    view.onErrorOccurred(it)
                }
            )
            .addTo(disposables)
    }

    override fun onNotificationActionSent(action: NotificationAction) {
        // Click is the only action; a successful resolve needs no further work here.
        when (action) {
            is NotificationAction.Click -> superappLinksBridge
                .resolveUri(context, action.url, null)
                .subscribe(
                    { /* Do nothing */ },
                    {
                        WebLogger.e(it)
                        view.onErrorOccurred(it)
                    }
                )
                .addTo(disposables)
        }
    }
}
