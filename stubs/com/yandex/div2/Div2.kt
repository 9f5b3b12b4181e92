/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div2

import android.graphics.Color
import android.net.Uri
import com.yandex.div.json.TemplateParsingEnvironment
import com.yandex.div.json.expressions.Expression
import org.json.JSONArray
import org.json.JSONObject

class DivTemplate(val json: JSONObject)

class DivExtension(val id: String, val params: JSONObject?)

class DivEdgeInsets(
    val bottom: Expression<Long>,
    val left: Expression<Long>,
    val right: Expression<Long>,
    val top: Expression<Long>,
)

/** The common part of every div. */
interface DivBase {
    val extensions: List<DivExtension>?
    val paddings: DivEdgeInsets
}

class DivCustom(val customType: String, val items: List<Div>?)

class DivAction(val logId: String, val url: Expression<Uri>?, val payload: JSONObject?)

/** A div of any type, read from the card JSON (templates already applied). */
class Div(val type: String, val json: JSONObject, env: TemplateParsingEnvironment<*>) : DivBase {
    val items: List<Div> = json.optJSONArray("items").objects().map { Div.parse(env, it) }

    val custom: DivCustom? = if (type == "custom") DivCustom(json.optString("custom_type"), items) else null

    val actions: List<DivAction> = json.optJSONArray("actions").objects().map { action ->
        DivAction(
            action.optString("log_id"),
            action.opt("url")?.let { raw -> Expression.parse(raw) { Uri.parse(it.toString()) } },
            action.optJSONObject("payload"),
        )
    }

    override val extensions: List<DivExtension>? = json.optJSONArray("extensions")?.objects()?.map {
        DivExtension(it.optString("id"), it.optJSONObject("params"))
    }

    override val paddings: DivEdgeInsets = json.optJSONObject("paddings").let { p ->
        fun side(name: String) = Expression.parse(p?.opt(name) ?: 0L) { (it as? Number)?.toLong() ?: 0L }
        DivEdgeInsets(side("bottom"), side("left"), side("right"), side("top"))
    }

    companion object {
        /** A div whose type names a template takes the template's fields under its own. */
        fun parse(env: TemplateParsingEnvironment<*>, json: JSONObject): Div {
            val type = json.optString("type")
            val template = env.template(type) ?: return Div(type, json, env)
            val merged = JSONObject(template.toString())
            json.keys().forEach { if (it != "type") merged.put(it, json.get(it)) }
            return parse(env, merged)
        }
    }
}

class ColorVariable(val name: String, val value: Int)

/** A variable declared in the card. */
class DivVariable(val name: String, val type: String, val rawValue: Any?) {
    /** The typed variable: a ColorVariable for colors, otherwise the raw value. */
    fun value(): Any? = if (type == "color") ColorVariable(name, Color.parseColor(rawValue.toString())) else rawValue
}

class DivData(val logId: String, val root: Div?, val variables: List<DivVariable>?) {
    companion object {
        /** Reads a card: "log_id", the first state's "div", and "variables". */
        @JvmStatic
        fun fromJson(env: TemplateParsingEnvironment<*>, json: JSONObject?): DivData {
            requireNotNull(json) { "No card" }
            val logId = json.getString("log_id")
            val root = json.optJSONArray("states")?.optJSONObject(0)?.optJSONObject("div")?.let { Div.parse(env, it) }
            val variables = json.optJSONArray("variables")?.objects()?.map {
                DivVariable(it.getString("name"), it.getString("type"), it.opt("value"))
            }
            return DivData(logId, root, variables)
        }
    }
}

internal fun JSONArray?.objects(): List<JSONObject> =
    if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it) }
