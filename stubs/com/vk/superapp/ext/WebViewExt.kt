/* Stand-in for the kit's web view extension (package not in the first commit): takes a kept web view
 * off the screen that showed it, page state intact, so another screen can show it. */
package com.vk.superapp.ext

import android.view.ViewGroup
import android.webkit.WebView

fun WebView.recycle() {
    (parent as? ViewGroup)?.removeView(this)
}
