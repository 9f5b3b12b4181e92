package ru.pelraro.search.portalwidget.widget.ui

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Supplies the rows of the widget's accounts list.
 */
class MailAccountsRemoteViewService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        MailAccountsRemoteViewFactory(applicationContext)
}
