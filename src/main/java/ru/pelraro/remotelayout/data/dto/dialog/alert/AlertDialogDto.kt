/*
 * Describes an alert dialog as Gson reads it from JSON: its kind, a title, an optional message, a
 * required positive button and an optional negative button. Equality, hashing and the string form
 * cover all five fields. The button fields rely on AlertDialogButtonDto for their own equality and
 * hashing.
 */
package ru.pelraro.remotelayout.data.dto.dialog.alert

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.dialog.DialogDto

class AlertDialogDto : DialogDto() {
    /**
     * Gson fills these lateinit fields by reflection despite the private setters; a key absent
     * from the JSON leaves the field unset, and reading it then throws.
     */
    @SerializedName("dialog_type")
    lateinit var dialogType: DialogDto.Type
        private set

    @SerializedName("title")
    lateinit var title: String
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("positive_button")
    lateinit var positiveButton: AlertDialogButtonDto
        private set

    @SerializedName("negative_button")
    var negativeButton: AlertDialogButtonDto? = null
        private set

    companion object {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertDialogDto) return false

        if (dialogType != other.dialogType) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (positiveButton != other.positiveButton) return false
        if (negativeButton != other.negativeButton) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dialogType.hashCode()
        result = 31 * result + title.hashCode()
        // Absent nullable fields hash to 0, so a dialog without a message or a negative button
        // still gets a stable code.
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + positiveButton.hashCode()
        result = 31 * result + (negativeButton?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AlertDialogDto(" +
                "dialogType=$dialogType, " +
                "title=$title, " +
                "message=$message, " +
                "positiveButton=$positiveButton, " +
                "negativeButton=$negativeButton" +
        ")"
    }
}
