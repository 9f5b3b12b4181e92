/*
 * Adapts a CustomToolbar to PromoteMenuHelper.ToolbarWrapper, giving its menu views container as
 * the content group, or null when there is no toolbar.
 */
package ru.pelraro.ui

import android.view.ViewGroup
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper

class TwoPanelToolbarWrapper(override val toolbar: CustomToolbar?): PromoteMenuHelper.ToolbarWrapper {

    override val contentGroup: ViewGroup?
        get() = toolbar?.menuViewsContainer as ViewGroup?
}
