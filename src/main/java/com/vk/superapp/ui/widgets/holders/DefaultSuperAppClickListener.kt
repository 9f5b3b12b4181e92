/*
 * A default SuperAppClickListener in which nearly every callback does nothing, so a subclass
 * overrides only the interactions it handles. The one callback with behaviour is onTap: it reports
 * the tap to the optional analytics along with the widget list from getCurrentWidgets. When the
 * tapped action is a callback action, onTap also sends an event to the widgets API and shows a
 * network-error toast if that request fails.
 */
package com.vk.superapp.ui.widgets.holders

import android.content.Context

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.assistant.AssistantSuggest
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.api.dto.widgets.actions.WebActionCallback
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.ui.uniwidgets.SuperAppUniAnalytics
import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.items.SuperAppItems
import com.vk.superapp.ui.widgets.items.SuperAppShowcaseMenuItem
import com.vk.superapp.ui.widgets.items.SuperAppWidgetVkPayItem
import com.vk.superapp.ui.widgets.items.greeting.SuperAppWidgetGreetingV2Item

/**
 * Класс описывает действие по умолчанию при нажатии на зоны виджета
 */
internal open class DefaultSuperAppClickListener(
    private val uniAnalytics: SuperAppUniAnalytics? = null
) : SuperAppClickListener {

    /**
     * Empty bodies here and in the overrides below make these interactions no-ops until a subclass
     * overrides them.
     */
    override fun openMusic(widget: SuperAppItems.Widget, isShuffle: Boolean, blockId: String?) {}

    /**
     * This overload receives a URL and an optional app id, while the next one receives a resolved
     * WebApiApplication with a nullable URL; both are ignored here.
     */
    override fun onAppItemClicked(
        context: Context,
        item: SuperAppItems.Item,
        url: String,
        appId: Int?,
        isClickOnChevron: Boolean
    ) {}

    override fun onAppItemClicked(
        context: Context,
        item: SuperAppItems.Item,
        app: WebApiApplication,
        url: String?,
        requestCode: SuperAppRequestCodes?,
        actionId: Int?,
        isClickOnChevron: Boolean
    ) {
    }

    override fun onSearchClicked() {}

    override fun onWidgetItemClicked(item: SuperAppItems.Item) {}

    override fun onInnerWidgetClick(context: Context, item: SuperAppItems.Item, action: WebAction?, index: Int, isLongTap: Boolean) {}

    override fun onSectionButtonTap(context: Context, sectionButton: SuperAppItems.SectionButton) {}

    override fun onGreetingClicked(item: SuperAppWidgetGreetingV2Item) {}

    override fun onGreetingSubtitleClicked(item: SuperAppWidgetGreetingV2Item, position: Int) {}

    override fun onVkPayClicked(context: Context, item: SuperAppWidgetVkPayItem) {}

    override fun handleWebAction(context: Context, action: WebAction, widget: SuperAppItems.Widget, actionInnerIndex: Int?) {}

    override fun onShowcaseMenuItemClicked(item: SuperAppShowcaseMenuItem) {}

    override fun onMenuTap(item: SuperAppItems.Widget) {}

    override fun trackClickStat(item: SuperAppItems.Item, actionId: Int?, isClickOnChevron: Boolean) {}

    override fun hideTextSection() {}

    override fun hideWidget(widget: SuperAppWidget) {}

    /**
     * Tracking runs on every tap, but an event is sent only when the action is a
     * WebActionCallback; a null action or any other action type fails the safe cast and sends
     * nothing.
     */
    override fun onTap(context: Context, widgetInfo: SuperAppClickListener.UniWidgetInteractionInfo, action: WebAction?) {
        // With no analytics instance nothing is tracked, and unless getCurrentWidgets is
        // overridden the tracker receives an empty list.
        uniAnalytics?.trackTap(widgetInfo, getCurrentWidgets())

        (action as? WebActionCallback)?.let { callbackAction ->
            superappApi.widgets.sendCallbackEvent(widgetInfo.uniWidget.ids.peerId, widgetInfo.uniWidget.ids.id, callbackAction)
                .doOnError {
                    // The toast is the only visible reaction to a failed request; the empty error
                    // consumer in the following subscribe stops the error from reaching RxJava's
                    // global error handler.
                    superappUiRouter.showToast(context.getString(R.string.vk_common_network_error))
                }
                .subscribe({}, {})
        }
    }

    override fun onDisabledWidgetClick(type: String) = Unit

    override fun onAssistantClicked(item: SuperAppItems.Item, suggest: AssistantSuggest?, suggests: List<AssistantSuggest>?) = Unit

    /**
     * Hook for subclasses to supply the widgets currently shown, which onTap passes to the
     * analytics.
     */
    open fun getCurrentWidgets(): List<SuperAppItems.Widget> = emptyList()

    override fun onOnboardingPanelClicked(context: Context, action: WebAction, widget: SuperAppWidget) = Unit

    override fun onActionHeaderClick(context: Context, item: SuperAppItems.Item, action: WebAction?) = Unit

    override fun onOnboardingPanelCloseClicked(widget: SuperAppWidget) = Unit
}
