/*
 * Sets up accessibility for an accounts drawer, covering a close button announced as a button,
 * header focus and list scrolling, and passes most of this work to a
 * BottomDrawerAccessibilityDelegate. setupHandleView is the entry point for the drag handle: it
 * turns the handle into a close button and later hands it to header focusing.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.my.mail.R
import ru.pelraro.android_utils.postDelayedUntilDetached
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.utils.AccessibilityUtils

class AccountsDrawerAccessibilityDelegate {
    private val bottomDrawerDelegate = BottomDrawerAccessibilityDelegate()

    fun initHeaderAccessibility(header: View?, savedInstanceState: Bundle?) {
        bottomDrawerDelegate.focusHeaderIfFresh(header, savedInstanceState)
    }

    fun initCloseButton(view: View, description: String) {
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // Makes screen readers visit this view before the accounts recycler container.
        view.setAccessibilityTraversalBefore(R.id.accounts_recycler_container)
        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(view,
            onInitializeAccessibilityNodeInfo = { _, info ->
                info?.apply {
                    setContentDescription(description)
                    with(AccessibilityUtils) { setButtonRole() }
                }
            })
    }

    fun initAccountsList(
        optionsAdapter: OptionsAdapter,
        currentStateProvider: () -> Int?,
        accountSettingsList: ListView,
        expandAction: () -> Unit
    ) {
        bottomDrawerDelegate.setupScrolling(optionsAdapter,
            currentStateProvider,
            BottomDrawerAccessibilityDelegate.ListViewScrollableAdapter(accountSettingsList),
            expandAction)
    }

    fun setupHandleView(v: View, savedInstanceState: Bundle?, onClickListener: View.OnClickListener) {
        val ctx = v.context
        // With accessibility off, the handle is left untouched; a layout without handle_view is
        // skipped as well.
        if (AccessibilityUtils.isAccessibilityEnabled(ctx)) {
            v.findViewById<View>(R.id.handle_view)?.apply {
                val contentDescription = ctx.getString(R.string.acs_close)
                initCloseButton(this, contentDescription)
                setOnClickListener(onClickListener)
                // Header focusing runs 200 milliseconds later, using the handle itself as the
                // header and the same saved state.
                postDelayedUntilDetached({ onCloseButtonDelayed(this, savedInstanceState) }, 200)
            }
        }
    }

    private fun onCloseButtonDelayed(handle: View, savedInstanceState: Bundle?) {
        initHeaderAccessibility(handle, savedInstanceState)
    }
}
