package ru.pelraro.ui

import android.view.ViewGroup
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper

class TwoPanelToolbarWrapper(private val toolbar: CustomToolbar?): PromoteMenuHelper.ToolbarWrapper {
    override fun getToolbar() = toolbar

    /**
     * Null when there is no toolbar.
     */
    override fun getContentGroup() = getToolbar()?.menuViewsContainer as ViewGroup?
}
