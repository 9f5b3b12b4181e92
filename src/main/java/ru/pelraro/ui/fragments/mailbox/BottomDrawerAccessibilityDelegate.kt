/*
 * Adds accessibility behaviour to a bottom drawer. When accessibility focus moves within the
 * options list, the drawer is expanded unless it already is, and the list scrolls a few items past
 * the focused element. The header receives a focus event only when there is no saved state.
 * ScrollableList lets the same scrolling logic smooth-scroll either a RecyclerView or a ListView.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.ui.fragments.adapter.OnAccessibilityFocusChangeListener
import ru.pelraro.ui.fragments.adapter.OnAccessibilityFocusChangedNotifier

class BottomDrawerAccessibilityDelegate {

    fun setupScrolling(
        optionsAdapter: OnAccessibilityFocusChangedNotifier?,
        currentStateProvider: () -> Int?,
        accountSettingsList: ScrollableList,
        expandAction: () -> Unit
    ) {
        // Captured by the listener, this keeps the previously focused element across callbacks so
        // the direction of travel can be told.
        var lastElement = 0
        optionsAdapter?.setOnAccessibilityFocusChangeListener(object : OnAccessibilityFocusChangeListener {
            override fun onAccessibilityFocusChanged(element: Int) {
                val currentState = currentStateProvider()
                if ((currentState != BottomSheetBehavior.STATE_EXPANDED)) {
                    expandAction()
                }
                // Scroll a few items ahead in the direction of focus movement
                val delta = if (element > lastElement) 5 else -5
                // For example, focus moving from 3 to 8 scrolls to 13, while moving from 8 to 2
                // gives -3, which is clamped to 0.
                accountSettingsList.scrollToPosition((element + delta).coerceAtLeast(0))
                lastElement = element
            }
        })
    }

    fun focusHeaderIfFresh(header: View?, savedInstanceState: Bundle?) {
        // Saved state means the view is being recreated, so the focus event is skipped then.
        if (savedInstanceState == null) {
            header?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    interface ScrollableList {
        fun scrollToPosition(position: Int)
    }

    class RecyclerViewScrollableAdapter(private val recyclerView: RecyclerView) : ScrollableList {
        override fun scrollToPosition(position: Int) {
            recyclerView.smoothScrollToPosition(position)
        }
    }

    class ListViewScrollableAdapter(private val listView: ListView) : ScrollableList {
        override fun scrollToPosition(position: Int) {
            listView.smoothScrollToPosition(position)
        }
    }

    companion object
}
