/*
 * Wraps the given content view in a sheet inside a full-window CoordinatorLayout, above a
 * transparent view that cancels the dialog on a click. ModalBottomSheetBehavior drives the sheet,
 * and its callback cancels the dialog whenever the sheet reaches the hidden state. setContentView
 * places the content and posts invalidateSheetState. That call sets either the heights from
 * snapStrategy or a peek of the whole content, then the start state from expandedOnAppear. Later
 * changes to those two properties take effect only on the next invalidateSheetState call.
 */
package com.vk.core.ui.bottomsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vk.core.ui.bottomsheet.internal.ContentSnapStrategy
import com.vk.core.ui.bottomsheet.internal.ModalBottomSheetBehavior

/**
 * Dialog that shows its content as a sheet sliding up from the bottom. A tap outside cancels it,
 * as does a swipe down when [cancelableOnSwipe]; [snapStrategy] decides the heights it stops at.
 */
class ModalBottomSheetDialog(context: Context, themeId: Int = 0) : AppCompatDialog(context, themeId) {

    private val coordinator = CoordinatorLayout(context)
    private val sheet = FrameLayout(context)
    val behavior = ModalBottomSheetBehavior<FrameLayout>(context)

    var snapStrategy: ContentSnapStrategy? = null
    var expandedOnAppear = false
    var cancelableOnSwipe = true
        set(value) {
            field = value
            // A sheet that is not hideable cannot reach the hidden state, so a swipe down no
            // longer cancels the dialog.
            behavior.isHideable = value
        }

    init {
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        val touchOutside = View(context).apply {
            setOnClickListener { if (isShowing) cancel() }
        }
        // Added before the sheet, so the sheet draws over it and only clicks outside the sheet
        // land here.
        coordinator.addView(touchOutside, CoordinatorLayout.LayoutParams(MATCH, MATCH))
        sheet.layoutParams = CoordinatorLayout.LayoutParams(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            this.behavior = this@ModalBottomSheetDialog.behavior
        }
        coordinator.addView(sheet)
        behavior.isHideable = true
        behavior.skipCollapsed = false
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) cancel()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // The window fills the screen with no background of its own, so the dimming behind it
            // is the only shade around the sheet.
            setLayout(MATCH, MATCH)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun setContentView(view: View) {
        // Keeps exactly one child in the sheet, the one invalidateSheetState measures.
        sheet.removeAllViews()
        sheet.addView(view, FrameLayout.LayoutParams(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT))
        super.setContentView(coordinator)
        // Posted, so it runs once the coordinator is attached and laid out; before the coordinator
        // has a height, the screen height stands in.
        coordinator.post { invalidateSheetState() }
    }

    /** Applies the heights of [snapStrategy] (or the content height) to the sheet again. */
    fun invalidateSheetState() {
        val available = coordinator.height.takeIf { it > 0 } ?: context.resources.displayMetrics.heightPixels
        val content = sheet.getChildAt(0)?.height ?: 0
        // For example, 2000 px available and 800 px of content leave 1200 px, while content taller
        // than the space gives 0.
        val unused = (available - content).coerceAtLeast(0)
        val strategy = snapStrategy
        if (strategy != null) {
            behavior.isFitToContents = false
            behavior.expandedOffset = strategy.measureContentHeight(unused, available, coordinator.width)
            behavior.peekHeight = strategy.measureSnapHeight(unused, available, coordinator.width)
        } else {
            behavior.isFitToContents = true
            behavior.peekHeight = content
        }
        behavior.state = if (expandedOnAppear) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
    }

    /** The view the sheet content sits in. */
    val sheetView: View get() = sheet

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
