/*
 * Keeps a ViewPager2 on its current page when its size changes, and looks up fragments by a tag
 * built from a position.
 */
package com.vk.core.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2Support

/**
 * The size is captured at call time. A later layout scrolls back to the current item only when the
 * measured width or height differs, and it stores the new size first so equal-size layouts do
 * nothing.
 */
fun ViewPager2.doScrollToCurrentPositionOnSizeChange() {
    var lastMeasuredWidth = measuredWidth
    var lastMeasuredHeight = measuredHeight

    doOnEachLayout {
        val currentMeasuredWidth = measuredWidth
        val currentMeasuredHeight = measuredHeight
        if (lastMeasuredWidth != currentMeasuredWidth || lastMeasuredHeight != currentMeasuredHeight) {
            lastMeasuredWidth = currentMeasuredWidth
            lastMeasuredHeight = currentMeasuredHeight
            ViewPager2Support.scrollToCurrentItem(this)
        }
    }
}

fun ViewPager2.getCurrentFragment(fragmentManager: FragmentManager) = getFragmentAtPosition(fragmentManager, currentItem)

fun ViewPager2.getFragmentAtPosition(fragmentManager: FragmentManager, position: Int): Fragment? {
    // position 2 looks for tag "f2"; null when no fragment has that tag.
    return fragmentManager.findFragmentByTag("f$position")
}
