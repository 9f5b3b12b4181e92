/*
 * Declares the single set of callbacks that widget UI code in this package calls to report taps,
 * long taps, dismissals and statistics events. Callers pass the tapped item and, where needed, a
 * Context and an optional WebAction. Two data classes carry interaction details for universal and
 * regular widgets through the shared WidgetInteractionInfo interface, so consumers can read the
 * common fields from either one.
 */
package com.vk.superapp.ui.widgets.holders

import android.content.Context
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.assistant.AssistantSuggest
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.dto.UniversalWidget
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.items.SuperAppItems
import com.vk.superapp.ui.widgets.items.SuperAppShowcaseMenuItem
import com.vk.superapp.ui.widgets.items.SuperAppWidgetVkPayItem
import com.vk.superapp.ui.widgets.items.greeting.SuperAppWidgetGreetingV2Item

internal interface SuperAppClickListener {

    fun onMenuTap(item: SuperAppItems.Widget)
    /**
     * isLongTap defaults to false, so plain taps can omit it, and index identifies the inner
     * element that was tapped.
     */
    fun onInnerWidgetClick(context: Context, item: SuperAppItems.Item, action: WebAction?, index: Int, isLongTap: Boolean = false)
    fun onTap(context: Context, widgetInfo: UniWidgetInteractionInfo, action: WebAction? = null)
    fun onWidgetItemClicked(item: SuperAppItems.Item)
    fun onShowcaseMenuItemClicked(item: SuperAppShowcaseMenuItem)
    /**
     * This overload takes an already resolved WebApiApplication, and requestCode is set only for
     * app launches that return a result.
     */
    fun onAppItemClicked(context: Context, item: SuperAppItems.Item, app: WebApiApplication, url: String?,
        requestCode: SuperAppRequestCodes? = null, actionElementId: Int? = null, isClickOnChevron: Boolean = false)

    /**
     * This overload takes a required url and a nullable appId.
     */
    fun onAppItemClicked(
        context: Context,
        item: SuperAppItems.Item,
        url: String,
        appId: Int?,
        isClickOnChevron: Boolean = false
    )

    fun onAssistantClicked(item: SuperAppItems.Item, suggest: AssistantSuggest?, suggests: List<AssistantSuggest>?)
    fun onDisabledWidgetClick(type: String)
    fun onSectionButtonTap(context: Context, sectionButton: SuperAppItems.SectionButton)
    fun onGreetingClicked(item: SuperAppWidgetGreetingV2Item)
    fun onGreetingSubtitleClicked(item: SuperAppWidgetGreetingV2Item, position: Int)
    /**
     * Takes the same actionElementId and chevron flag as the first onAppItemClicked overload.
     */
    fun trackClickStat(item: SuperAppItems.Item, actionElementId: Int?, isClickOnChevron: Boolean = false)
    fun onVkPayClicked(context: Context, item: SuperAppWidgetVkPayItem)
    fun onActionHeaderClick(context: Context, item: SuperAppItems.Item, action: WebAction? = null)
    fun onSearchClicked()
    fun onOnboardingPanelCloseClicked(widget: SuperAppWidget)
    fun onOnboardingPanelClicked(context: Context, action: WebAction, widget: SuperAppWidget)
    fun hideTextSection()
    fun hideWidget(widget: SuperAppWidget)
    fun openMusic(widget: SuperAppItems.Widget, isShuffle: Boolean, blockId: String?)

    /**
     * actionInnerIndex is null unless the action comes from an inner element of the widget.
     */
    fun handleWebAction(context: Context, action: WebAction, widget: SuperAppItems.Widget, actionInnerIndex: Int? = null)

    /**
     * Holds the UniversalWidget together with the common interaction fields.
     */
    data class UniWidgetInteractionInfo(
        val uniWidget: UniversalWidget,
        override val element: SchemeStat.TypeUniversalWidget.ElementUiType,
        override val actionIndex: Int = -1,
        override val isClickOnChevron: Boolean = false,
        override val isScrollWidget: Boolean = false
    ) : WidgetInteractionInfo

    /**
     * Has the same fields as UniWidgetInteractionInfo but holds a SuperAppWidget.
     */
    data class SuperAppWidgetInteractionInfo(
        val widget: SuperAppWidget,
        override val element: SchemeStat.TypeUniversalWidget.ElementUiType,
        override val actionIndex: Int = -1,
        override val isClickOnChevron: Boolean = false,
        override val isScrollWidget: Boolean = false
    ) : WidgetInteractionInfo

    interface WidgetInteractionInfo {
        val element: SchemeStat.TypeUniversalWidget.ElementUiType
        /**
         * Both implementing data classes default this to -1.
         */
        val actionIndex: Int
        val isClickOnChevron: Boolean
        val isScrollWidget: Boolean
    }
}
