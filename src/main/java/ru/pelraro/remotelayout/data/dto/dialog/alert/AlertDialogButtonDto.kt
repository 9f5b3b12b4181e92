/*
 * Holds one alert dialog button as read from JSON: a required title and an optional action, with
 * value equality over both.
 */
package ru.pelraro.remotelayout.data.dto.dialog.alert

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.action.ActionDto

class AlertDialogButtonDto() {
    @SerializedName("title")
    lateinit var title: String
        private set

    @SerializedName("action")
    var action: ActionDto? = null
        private set

    companion object {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertDialogButtonDto) return false

        if (title != other.title) return false
        if (action != other.action) return false
        return true
    }

    override fun hashCode(): Int {
        // title is lateinit, so it must be set before hashing; a null action adds 0, giving 31 *
        // title.hashCode() for a button without one.
        var result = title.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "AlertDialogButtonDto(" +
                "title=$title, " +
                "actionDto=$action" +
        ")"
}
