/*
 * Builds and shows a bottom sheet that lists the actions a subclass supplies. createMenu makes a
 * ModalAdapter through the companion's createAdapter and fills it with invalidate. It then sets up
 * a ModalBottomSheet builder, lets the subclass decorate it, and shows it under the given tag.
 * Clicking a row passes the item to onAction, then dismisses the sheet after the platform's short
 * animation time. The sheet reference is cleared on dismissal, so isVisible and dismissMenu only
 * ever act on the sheet that is currently shown.
 */
package com.vk.core.ui.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.vk.core.extensions.doOnEachLayout
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.ui.R
import com.vk.core.ui.adapter.Binder
import com.vk.core.ui.adapter.ModalAdapter
import com.vk.core.ui.adapter.ViewReferrer
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.ext.view

/**
 * Subclasses must supply the action list and handle clicks. The decoration, dismiss, show and
 * onboarding hooks do nothing unless overridden, and the tracker reaches the builder through
 * getTracker.
 */
abstract class ModalBottomSheetMenu(
    private val tracker: BaseModalDialogFragment.TrackingEventDelegate? = null
) {

    abstract fun createActionList(): List<MenuBottomSheetAction>

    abstract fun onAction(context: Context, item: MenuBottomSheetAction)

    protected open fun decorateBottomSheet(builder: ModalBottomSheet.Builder) {}

    protected open fun onDismiss() {}

    open fun performOnboarding(view: View) {
    }

    open fun getTracker() = tracker

    open fun onShow() {}

    /**
     * A new adapter replaces this one on every createMenu call, so invalidate does nothing until
     * the first call has run.
     */
    private var adapter: ModalAdapter<MenuBottomSheetAction>? = null
    /**
     * Set by show and cleared either by the dismiss listener or by dismissMenu.
     */
    private var bottomSheet: ModalBottomSheet? = null

    fun createMenu(
        context: Context,
        tag: String,
        @ColorInt iconColor: Int = context.resolveColor(R.attr.vk_action_sheet_action_foreground),
        @ColorInt textColor: Int = context.resolveColor(R.attr.vk_text_primary),
        themeId: Int = 0
    ): ModalBottomSheet {
        // The click handler runs onAction first. The delayed dismissMenu then reads bottomSheet
        // when it fires, not when the click happened.
        adapter = createAdapter(
            context,
            onAction = { view, item ->
                onAction(view.context, item)
                // Dismiss once the short click animation has had time to play
                view.postDelayed(
                    { dismissMenu() },
                    context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                )
            },
            onOnboarding = this::performOnboarding,
            iconColor = iconColor,
            textColor = textColor,
        )
        // This must follow the adapter assignment, because setItems is skipped while adapter is
        // still null, which would leave the sheet empty.
        invalidate()

        // A themeId of 0 means no setThemeId call, so the builder keeps its own theme.
        val builder = ModalBottomSheet.Builder(context, getTracker())
            .setOnDismissListener {
                // Clearing the reference here makes isVisible return false and turns a later
                // dismissMenu into a no-op, even when the sheet was closed outside dismissMenu.
                bottomSheet = null
                onDismiss()
            }.apply { if (themeId != 0) setThemeId(themeId) }
            .setAdapter(adapter!!, true)
            .setOnShowListener(object : ModalDialogInterface.OnShowListener {
                override fun onShow(bottomSheet: ModalBottomSheet) {
                    this@ModalBottomSheetMenu.onShow()
                }
            })

            // The subclass receives the builder after the defaults above are set and before show
            // is called.
            decorateBottomSheet(builder)

        bottomSheet = builder.show(tag)
        return bottomSheet!!
    }

    /**
     * Rebuilds the rows from createActionList. Calling it while the sheet is open updates the rows
     * shown.
     */
    protected fun invalidate() {
        adapter?.setItems(createActionList())
    }

    /**
     * Returns false when no sheet has been shown or after it has been dismissed.
     */
    fun isVisible(): Boolean = bottomSheet?.isVisible == true

    fun dismissMenu() {
        bottomSheet?.dismiss()
        bottomSheet = null
    }

    companion object {
        /**
         * The destructive color is resolved once per adapter and shared by every bind.
         */
        fun createAdapter(
            context: Context,
            onAction: (View, MenuBottomSheetAction) -> Unit,
            onOnboarding: ((itemView: View) -> Unit)? = null,
            @ColorInt iconColor: Int,
            @ColorInt textColor: Int
        ): ModalAdapter<MenuBottomSheetAction> {
            val destructiveColor = context.resolveColor(R.attr.vk_destructive)
            return ModalAdapter
                .Builder<MenuBottomSheetAction>()
                .layout(
                    R.layout.actions_popup_item,
                    LayoutInflater.from(context)
                )
                .binder(
                    object : Binder<MenuBottomSheetAction>() {
                        // These are only the initial states for each row view. onBind sets text
                        // color, icon tint and icon visibility again for every item.
                        override fun onCreate(itemView: View): ViewReferrer {
                            return ViewReferrer().apply {
                                val actionName = itemView.view<TextView>(R.id.action_text).apply {
                                    setTextColor(textColor)
                                }
                                val actionIcon = itemView.view<ImageView>(R.id.action_icon).apply {
                                    setVisible()
                                }
                                val actionCheckIcon =
                                    itemView.view<View>(R.id.action_check_icon).apply {
                                        setGone()
                                    }
                                addViews(actionName, actionIcon, actionCheckIcon)
                            }
                        }

                        override fun onBind(
                            referrer: ViewReferrer,
                            item: MenuBottomSheetAction,
                            position: Int
                        ) {
                            referrer.getView<TextView>(R.id.action_text).apply {
                                text = item.getName(context)
                                when {
                                    // The text turns destructive only for a highlighted item with
                                    // no icon. For example, iconResId 0 with isHighlighted true
                                    // gives destructive text, while a highlighted item with an
                                    // icon keeps textColor and shows the highlight only in the
                                    // icon tint.
                                    item.iconResId == 0 && item.isHighlighted ->
                                        setTextColor(destructiveColor)
                                    else -> setTextColor(textColor)
                                }
                            }
                            referrer.getView<ImageView>(R.id.action_icon).apply {
                                setImageResource(item.iconResId)

                                when {
                                    item.isHighlighted -> setColorFilter(destructiveColor)
                                    else -> setColorFilter(iconColor)
                                }

                                when {
                                    item.shouldHideActionIcon -> setGone()
                                    else -> setVisible()
                                }
                                // The callback receives the icon view after layout, and it is
                                // skipped when no onboarding handler was given.
                                if (item.isShowOnboarding) {
                                    this.doOnEachLayout {
                                        onOnboarding?.invoke(this)
                                    }
                                }
                            }
                        }
                    }
                )
                .clickListener(
                    object : ModalAdapter.ClickListener<MenuBottomSheetAction> {
                        // In createMenu, this lambda handles the action and then schedules the
                        // dismissal.
                        override fun onClick(view: View, item: MenuBottomSheetAction, position: Int) {
                            onAction(view, item)
                        }
                    }
                )
                .build()
        }
    }
}
