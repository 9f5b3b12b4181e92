package com.vk.superapp.api.dto.app.catalog.footer

import android.os.Parcelable
import com.vk.superapp.api.dto.app.catalog.UserStack
import org.json.JSONObject

/** The footer under a catalog section; its [type] says which one. */
abstract class SectionFooter : Parcelable {
    abstract val type: String

    companion object {
        /** Reads a "footer" object; a type this client does not know gives null. */
        fun parse(json: JSONObject): SectionFooter? = when (val type = json.optString("type")) {
            UserStackFooter.TYPE -> UserStackFooter(type, UserStack.parse(json.optJSONObject("payload") ?: json))
            else -> null
        }
    }
}
