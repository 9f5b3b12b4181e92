/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.core

import android.content.Context
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.View
import com.yandex.div.core.extension.DivExtensionHandler
import com.yandex.div.core.font.DivTypefaceProvider
import com.yandex.div.core.images.DivImageLoader
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.core.view2.Div2View
import com.yandex.div.data.Variable
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.Div
import com.yandex.div2.DivAction
import com.yandex.div2.DivCustom

interface DivViewFacade {
    val view: View
    val expressionResolver: ExpressionResolver
}

/** Handles the actions of a card; by default only "div-action://set_variable?name=...&value=...". */
open class DivActionHandler {
    /**
     * Only the set_variable command is carried out here, and false comes back for every other
     * div-action authority. DivKit's own handler also carries out other commands, such as
     * set_state, which go unhandled in this stub.
     */
    open fun handleAction(action: DivAction, view: DivViewFacade): Boolean {
        val uri: Uri = action.url?.evaluate(view.expressionResolver) ?: return false
        if (uri.scheme != "div-action") return false
        if (uri.authority == "set_variable") {
            val name = uri.getQueryParameter("name") ?: return false
            val value = uri.getQueryParameter("value") ?: return false
            (view as? Div2View)?.setVariable(name, value) ?: return false
            return true
        }
        return false
    }
}

/** Builds the views of custom containers. */
interface DivCustomContainerViewAdapter {
    fun isCustomTypeSupported(type: String): Boolean
    fun createView(div: DivCustom, divView: Div2View, path: DivStatePath): View
    fun bindView(view: View, div: DivCustom, divView: Div2View, path: DivStatePath)
    fun release(view: View, div: DivCustom)

    /** Builds the child views of a custom container. */
    fun interface ChildFactory {
        fun createChildView(div: Div, path: DivStatePath, divView: Div2View): View
    }

    companion object {
        @JvmStatic
        fun childFactory(divView: Div2View): ChildFactory = ChildFactory { div, _, view -> view.createViewFor(div) }
    }
}

/** Holds the variables that every card of a context can read. */
class DivVariableController {
    private val variables = LinkedHashMap<String, Variable>()

    fun declare(vararg variable: Variable) {
        variable.forEach { variables[it.name] = it }
    }

    fun get(name: String): Variable? = variables[name]

    fun names(): Set<String> = variables.keys
}

class DivConfiguration private constructor(
    val imageLoader: DivImageLoader,
    val actionHandler: DivActionHandler,
    val customContainerViewAdapter: DivCustomContainerViewAdapter?,
    val extensionHandlers: List<DivExtensionHandler>,
    val typefaceProvider: DivTypefaceProvider?,
    val tapBeaconsEnabled: Boolean,
    val visualErrorsEnabled: Boolean,
) {
    class Builder(private val imageLoader: DivImageLoader) {
        private var actionHandler = DivActionHandler()
        private var customContainerViewAdapter: DivCustomContainerViewAdapter? = null
        private val extensions = ArrayList<DivExtensionHandler>()
        private var typefaceProvider: DivTypefaceProvider? = null
        private var tapBeaconsEnabled = false
        private var visualErrorsEnabled = false

        fun actionHandler(handler: DivActionHandler) = apply { actionHandler = handler }
        fun divCustomContainerViewAdapter(adapter: DivCustomContainerViewAdapter) = apply { customContainerViewAdapter = adapter }
        fun extension(handler: DivExtensionHandler) = apply { extensions.add(handler) }
        fun typefaceProvider(provider: DivTypefaceProvider) = apply { typefaceProvider = provider }
        fun tapBeaconsEnabled(enabled: Boolean) = apply { tapBeaconsEnabled = enabled }
        fun visualErrorsEnabled(enabled: Boolean) = apply { visualErrorsEnabled = enabled }

        fun build() = DivConfiguration(
            imageLoader, actionHandler, customContainerViewAdapter, extensions.toList(),
            typefaceProvider, tapBeaconsEnabled, visualErrorsEnabled
        )
    }
}

/**
 * Theme id 0 is passed, so no Div theme is laid over the base context, whereas DivKit's own
 * Div2Context applies its Div theme by default.
 */
class Div2Context(baseContext: Context, val divConfiguration: DivConfiguration) : ContextThemeWrapper(baseContext, 0) {
    val divVariableController = DivVariableController()
}
