/*
 * Holds whether a tertiary button is shown and its optional string resource text, and makes the
 * pair parcelable through the stream serializer.
 */
package com.vk.auth.ui.tertiarybutton

import androidx.annotation.StringRes

import com.vk.core.serialize.Serializer

data class TertiaryButtonConfig(
    val show: Boolean,
    @StringRes val text: Int?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads the fields in the order serializeTo writes them, boolean first and then the optional
     * int; changing only one of the two orders breaks restoring.
     */
    private constructor(serializer: Serializer) : this(
        show = serializer.readBoolean(),
        text = serializer.readIntOpt()
    )

    constructor(@StringRes text: Int) : this(
        show = true,
        text = text
    )

    override fun serializeTo(s: Serializer) {
        s.writeBoolean(show)
        s.writeIntOpt(text)
    }

    companion object {
        /**
         * Hidden state with no text.
         */
        val EMPTY = TertiaryButtonConfig(
            show = false,
            text = null
        )

        @JvmField
        val CREATOR = object : Serializer.Creator<TertiaryButtonConfig> {

            override fun createFromSerializer(s: Serializer): TertiaryButtonConfig {
                return TertiaryButtonConfig(s)
            }

            override fun newArray(size: Int): Array<TertiaryButtonConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
