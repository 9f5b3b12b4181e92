/*
 * Adds screen-reader support to the folders drawer. When accessibility is enabled it turns the
 * drawer handle into a labelled close button that comes before the folder list in traversal order.
 * Header focus and scroll-to-expand behaviour are delegated to one shared
 * BottomDrawerAccessibilityDelegate.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.folders.MultiHoldersAdapter
import ru.pelraro.ui.utils.AccessibilityUtils.setAccessibilityDelegateCompat
import ru.pelraro.ui.utils.AccessibilityUtils.isAccessibilityEnabled
import ru.pelraro.ui.utils.AccessibilityUtils.setButtonRole

internal class FoldersDrawerAccessibilityDelegate {
    private val bottomDrawerAccessibility = BottomDrawerAccessibilityDelegate()

    fun setupCloseButton(view: View, onClickListener: View.OnClickListener) {
        // Does nothing when the view has no context, accessibility is off or the layout has no
        // handle_view.
        view.context?.let { context ->
            if (context.isAccessibilityEnabled()) {
                val handleView = view.findViewById<View>(R.id.handle_view)
                if (handleView != null) {
                    initCloseButton(handleView, context.getString(ru.pelraro.ui.R.string.acs_close))
                    handleView.setOnClickListener(onClickListener)
                }
            }
        }
    }

    fun initCloseButton(view: View, description: String) {
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // Puts the handle ahead of folder_list in traversal order, so a screen reader reaches the
        // close button before the folders.
        view.accessibilityTraversalBefore = R.id.folder_list
        view.setAccessibilityDelegateCompat(onInitializeAccessibilityNodeInfo = { _, compat ->
            compat?.let {
                it.contentDescription = description
                it.setButtonRole()
            }
        })
    }

    fun setupHandleView(handleView: View?, savedInstanceState: Bundle?) {
        bottomDrawerAccessibility.focusHeaderIfFresh(handleView, savedInstanceState)
    }

    fun setupAccountSettingsScroll(
        optionsAdapter: MultiHoldersAdapter?,
        currentStateProvider: () -> Int?,
        accountSettingsList: RecyclerView,
        expandAction: () -> Unit
    ) {
        // The RecyclerView is wrapped in a scrollable adapter so the shared delegate can scroll it
        // and call expandAction according to the sheet state the provider reports.
        bottomDrawerAccessibility.setupScrolling(
            optionsAdapter,
            currentStateProvider,
            BottomDrawerAccessibilityDelegate.RecyclerViewScrollableAdapter(accountSettingsList),
            expandAction,
        )
    }
}
