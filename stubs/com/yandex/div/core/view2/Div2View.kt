/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.core.view2

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yandex.div.DivDataTag
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivViewFacade
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.internal.widget.DivViewGroup
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.Div
import com.yandex.div2.DivData

/**
 * Shows a card. This stand-in builds a plain container for the card's root, text views for "text"
 * divs and the custom adapter's views for "custom" divs; it keeps the card's variables.
 */
class Div2View(val divContext: Div2Context) : FrameLayout(divContext), DivViewFacade {
    private val localVariables = LinkedHashMap<String, String>()
    private var stateId: Long = 0

    var divData: DivData? = null
        private set
    var dataTag: DivDataTag? = null
        private set

    override val view: View get() = this

    override val expressionResolver: ExpressionResolver = ExpressionResolver { name ->
        localVariables[name] ?: divContext.divVariableController.get(name)?.getValue()
            ?: divData?.variables?.firstOrNull { it.name == name }?.rawValue
    }

    fun setData(data: DivData, tag: DivDataTag): Boolean {
        divData = data
        dataTag = tag
        removeAllViews()
        val root = data.root?.let { createViewFor(it) } ?: DivViewGroup(context)
        addView(root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return true
    }

    /** Sets a variable of the card; returns false only for an empty name. */
    fun setVariable(name: String, value: String): Boolean {
        if (name.isEmpty()) return false
        localVariables[name] = value
        return true
    }

    fun getVariable(name: String): String? = localVariables[name]

    fun switchToState(stateId: Long) {
        this.stateId = stateId
    }

    fun createViewFor(div: Div): View {
        val configuration = divContext.divConfiguration
        val view: View = when {
            div.custom != null && configuration.customContainerViewAdapter?.isCustomTypeSupported(div.custom.customType) == true -> {
                val path = DivStatePath.fromState(stateId)
                configuration.customContainerViewAdapter.createView(div.custom, this, path).also {
                    configuration.customContainerViewAdapter.bindView(it, div.custom, this, path)
                }
            }
            div.type == "text" -> TextView(context).apply { text = div.json.optString("text") }
            else -> DivViewGroup(context).apply { div.items.forEach { addView(createViewFor(it)) } }
        }
        configuration.extensionHandlers.filter { it.matches(div) }.forEach {
            it.beforeBindView(this, view, div)
            it.bindView(this, view, div)
        }
        return view
    }
}
