/*
 * Holds one action as a kind plus a single string value, where each kind reads that value in its
 * own way.
 */
package ru.pelraro.remotelayout.data.dto.action

import com.google.gson.annotations.SerializedName

/**
 * Все типы Action имеют разное поле с значением value
 * */
data class ActionDto(
    @SerializedName("type")
    val type: Type,
    @SerializedName("value")
    val value: String,
) {

    /**
     * Gson maps the JSON strings "deeplink", "uri_fragment" and "method" to these constants.
     */
    enum class Type {
        @SerializedName("deeplink")
        DEEPLINK,

        @SerializedName("uri_fragment")
        URI_FRAGMENT,

        @SerializedName("method")
        METHOD
    }

    companion object
}
