/*
 * Describes a toast as read from JSON: its dialog kind, its text and whether it targets the parent
 * or the child, mapped from "parent" and "child". All three fields are required, and each one
 * takes part in equality, hashing and the string form.
 */
package ru.pelraro.remotelayout.data.dto.dialog.toast

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.dialog.DialogDto

class ToastDialogDto : DialogDto() {
    enum class Target {
        @SerializedName("parent")
        PARENT,
        @SerializedName("child")
        CHILD
    }

    @SerializedName("dialog_type")
    lateinit var dialogType: DialogDto.Type
        private set

    @SerializedName("title")
    lateinit var title: String
        private set

    @SerializedName("target")
    lateinit var target: Target
        private set

    companion object {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToastDialogDto) return false

        if (dialogType != other.dialogType) return false
        if (title != other.title) return false
        if (target != other.target) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in declaration order with the factor 31, so reordering these lines
        // would change the resulting codes.
        var result = dialogType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + target.hashCode()
        return result
    }

    override fun toString(): String =
        "ToastDialogDto(" +
                "dialogType=$dialogType, " +
                "title=$title, " +
                "target=$target" +
        ")"
}
