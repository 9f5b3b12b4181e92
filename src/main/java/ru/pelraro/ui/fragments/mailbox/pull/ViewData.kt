/*
 * Root view and bottom bar height, used to measure the pull distance.
 */
package ru.pelraro.ui.fragments.mailbox.pull

import android.view.View

data class ViewData(val rootView: View, val bottomBarHeight: Int)
