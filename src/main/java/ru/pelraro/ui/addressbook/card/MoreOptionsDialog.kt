/*
 * Shows Action entries as a bottom sheet and reports the tapped one to the target fragment.
 * setActions copies the list and redraws the rows if the view exists; onViewCreated redraws them
 * as well, first restoring the list that onSaveInstanceState stored. Each row shows the action's
 * text and a tinted icon; a tap notifies the target fragment when it is an ActionClickListener and
 * then closes the sheet. The window lays out behind the navigation bar, and bottom insets are
 * applied to the content.
 */
package ru.pelraro.ui.addressbook.card

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.pelraro.ui.R
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.uikit.dialog.BaseBottomSheetDialog
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets

class MoreOptionsDialog : BaseBottomSheetDialog() {

    /**
     * Kept as an ArrayList so it can go into the saved state as a Serializable.
     */
    private var actions: ArrayList<Action> = arrayListOf()

    private lateinit var actionContainer: ViewGroup
    private lateinit var cancelButton: View

    /**
     * Lets the sheet lay out behind the navigation bar by clearing fitsSystemWindows on the window
     * decor and on the sheet's container and coordinator views.
     */
    private fun Dialog.applyEdgeToEdge() {
        window?.apply {
            decorView.fitsSystemWindows = false
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        findViewById<View>(R.id.container)?.fitsSystemWindows = false
        findViewById<View>(com.vk.qr.R.id.coordinator)?.fitsSystemWindows = false
    }

    private inner class MoreOptionsBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
        override fun onAttachedToWindow() {
            this.applyEdgeToEdge()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The sheet opens fully expanded and, when dragged down, dismisses without stopping at
            // a collapsed height.
            behavior.skipCollapsed = true
        }
    }

    private fun renderActions() {
        // setActions may run before onCreateView has set actionContainer; returning here avoids
        // touching it, and onViewCreated draws the rows later.
        if (view == null) return
        val context = context ?: return
        actionContainer.removeAllViews()
        val inflater = LayoutInflater.from(context)
        actions.forEach { action ->
            val inflate = inflater.inflate(com.my.mail.R.layout.contact_card_more_options_dialog_item, actionContainer, false)
            // Phone-call titles are format strings filled with the action's number; other titles
            // are used as they are.
            val text = if (action is Action.PhoneCall) {
                context.resources.getString(action.title, action.phone)
            } else {
                context.resources.getString(action.title)
            }
            inflate.findViewById<TextView>(com.my.mail.R.id.item_text).text = text
            val iconView = inflate.findViewById<ImageView>(com.my.mail.R.id.item_icon)
            iconView.setImageResource(action.icon)
            val color = ContextCompat.getColor(context, com.my.mail.R.color.contact_info_hided_icon_tint)
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other views that use the same icon resource.
            DrawableCompat.setTint(iconView.drawable.mutate(), color)
            inflate.setOnClickListener { view: View -> onActionItemClicked(action, view) }
            inflate.tag = Action.getActionKey(action)
            actionContainer.addView(inflate)
        }
    }

    fun setActions(actions: List<Action>) {
        this.actions = ArrayList(actions)
        renderActions()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = MoreOptionsBottomSheetDialog(requireContext(), theme)

    private lateinit var dialogContainer: ViewGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(com.my.mail.R.layout.contact_card_more_options_dialog, container, false)
        dialogContainer = view.findViewById(com.my.mail.R.id.more_option_dialog)
        actionContainer = view.findViewById(com.vk.qr.R.id.action_container)
        cancelButton = view.findViewById(com.vk.qr.R.id.cancel_button)
        return view
    }

    /**
     * A recreated dialog starts with an empty list, so the actions are saved here for
     * onViewCreated to restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(EXTRA_SAVED_ACTIONS, actions)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SAVED_ACTIONS)) {
            // A missing or unexpected value falls back to an empty list, which leaves the sheet
            // with no rows.
            actions = savedInstanceState.getSerializable(EXTRA_SAVED_ACTIONS) as? ArrayList<Action> ?: arrayListOf()
        }
        cancelButton.setOnClickListener { view ->  onCancelClicked(view) }
        dialogContainer.applyInsets(Insets.BOTTOM)
        renderActions()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * If the target fragment is missing or is not an ActionClickListener, the tap only closes the
     * sheet.
     */
    private fun onActionItemClicked(action: Action, view: View) {
        (targetFragment as? ActionClickListener)?.onActionSelected(action)
        dismiss()
    }

    companion object {

        private const val EXTRA_SAVED_ACTIONS = "more_options_dialog_saved_actions"

    }
}
