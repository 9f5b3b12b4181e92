package com.vk.superapp.notification

import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper

/** The mini apps notifications screen: the list view and the presenter that pages its items. */
internal interface AppsNotificationsContract {

    interface View {
        /** Binds the paging helper to the screen's list and returns it. */
        fun buildAndBindPaginationHelper(builder: PaginationHelper.Builder): PaginationHelper

        fun onErrorOccurred(throwable: Throwable)
    }

    interface Presenter {
        var dataSet: ListDataSet<Item>

        fun onAttachView()

        fun onDetachView()

        /** Sends the action the user chose on a notification. */
        fun onNotificationActionSent(action: NotificationAction)
    }
}
