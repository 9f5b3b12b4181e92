/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.core.font

import android.graphics.Typeface

interface DivTypefaceProvider {
    fun getLight(): Typeface
    fun getRegular(): Typeface
    fun getMedium(): Typeface
    fun getBold(): Typeface
}
