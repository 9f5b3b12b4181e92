/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.internal.widget

import android.content.Context
import android.widget.FrameLayout

/** Container view of a div. */
open class DivViewGroup(context: Context) : FrameLayout(context)
