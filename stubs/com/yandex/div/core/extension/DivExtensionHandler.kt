/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.core.extension

import android.view.View
import com.yandex.div.core.view2.Div2View
import com.yandex.div2.DivBase

interface DivExtensionHandler {
    fun matches(div: DivBase): Boolean
    fun beforeBindView(divView: Div2View, view: View, div: DivBase) {}
    fun bindView(divView: Div2View, view: View, div: DivBase)
    fun unbindView(divView: Div2View, view: View, div: DivBase)
}
