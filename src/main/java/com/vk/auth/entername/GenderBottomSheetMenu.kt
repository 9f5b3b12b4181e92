/*
 * Builds and shows a bottom sheet offering a male and a female row, with a check icon on the
 * gender passed in as selected. Tapping a row turns the row's id back into a VkGender through
 * fromId, passes it to the callback and dismisses the sheet. The sheet reference is held only from
 * show until that tap.
 */
package com.vk.auth.entername

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.ui.adapter.Binder
import com.vk.core.ui.adapter.ModalAdapter
import com.vk.core.ui.adapter.ViewReferrer
import com.vk.core.ui.bottomsheet.MenuBottomSheetAction
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.superapp.core.api.models.VkGender

internal class GenderBottomSheetMenu(
    private val context: Context,
    private val onGenderSelected: (gender: VkGender) -> Unit,
    selected: VkGender
) {
    /**
     * Holds the sheet opened by show so the click listener can dismiss it, and is reset to null
     * afterwards.
     */
    private var sheet: ModalBottomSheet? = null

    /**
     * Built once at construction, so the check mark reflects the selection given then, even if
     * show is called again later.
     */
    private val menuActions = listOf(
        createAction(VkGender.MALE, selected),
        createAction(VkGender.FEMALE, selected)
    )

    /**
     * The gender id is passed twice, and the click handler reads item.id back through
     * VkGender.fromId.
     */
    private fun createAction(gender: VkGender, selected: VkGender): MenuBottomSheetAction {
        return MenuBottomSheetAction(
            gender.id,
            if (selected == gender) {
                com.vk.core.icons.sak.generated.R.drawable.vk_icon_check_circle_on_24
            } else {
                // No icon resource for an unselected gender, so setImageResource in onBind leaves
                // that row without a check.
                0
            },
            if (gender == VkGender.MALE) {
                R.string.vk_auth_sign_up_gender_male
            } else {
                R.string.vk_auth_sign_up_gender_female
            },
            gender.id
        )
    }

    fun show() {
        val adapter = ModalAdapter.Builder<MenuBottomSheetAction>()
            .layout(R.layout.actions_popup_item, LayoutInflater.from(context))
            .binder(object : Binder<MenuBottomSheetAction>() {
                override fun onCreate(itemView: View): ViewReferrer {
                    val referrer = ViewReferrer()
                    val actionName = itemView.findViewById<View>(R.id.action_text)
                    // Every row hides the generic icon and shows the check-icon view, so only the
                    // bound resource decides whether a check appears.
                    val actionIcon = itemView.findViewById<View>(R.id.action_icon).apply { setGone() }
                    val actionCheckIcon = itemView.findViewById<ImageView>(R.id.action_check_icon).apply { setVisible() }
                    referrer.addViews(
                        actionName,
                        actionIcon,
                        actionCheckIcon
                    )
                    return referrer
                }

                override fun onBind(referrer: ViewReferrer, item: MenuBottomSheetAction, position: Int) {
                    (referrer.getView(R.id.action_text) as TextView).text = item.getName(context)
                    (referrer.getView(R.id.action_check_icon) as ImageView).apply {
                        setImageResource(item.iconResId)
                        // Tints the check with the action sheet foreground colour taken from the
                        // theme.
                        setColorFilter(this.context.resolveColor(R.attr.vk_action_sheet_action_foreground))
                    }
                }
            })
            .clickListener(object : ModalAdapter.ClickListener<MenuBottomSheetAction> {
                override fun onClick(view: View, item: MenuBottomSheetAction, position: Int) {
                    onGenderSelected(VkGender.fromId(item.id))
                    this@GenderBottomSheetMenu.sheet?.dismiss()
                    this@GenderBottomSheetMenu.sheet = null
                }
            })
            .build()

        adapter.setItems(menuActions)

        // Keeps the shown sheet so the click listener can dismiss it.
        sheet = ModalBottomSheet.Builder(context)
            .setAdapter(adapter)
            .show("choose_gender")
    }

    companion object
}
