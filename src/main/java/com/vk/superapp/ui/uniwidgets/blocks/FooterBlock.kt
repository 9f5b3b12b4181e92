/*
 * Models the three footer variants a widget can show, each built from a JSON object and passed
 * between components as a Parcelable. Each variant's companion builds it from JSON through parse
 * and restores it from a Parcel through createFromParcel, which calls the secondary constructor.
 * The Parcel constructors read fields in the same order writeToParcel writes them: the type string
 * first, then the two nested blocks. parse returns null when a required value is unusable, and the
 * org.json getters it uses throw JSONException when a required key is absent, so callers must
 * handle both outcomes.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.getStringOrNull
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import org.json.JSONObject

/**
 * Sealed, so a when over a footer can cover every variant exhaustively; each subclass overrides
 * type and passes it to this constructor.
 */
sealed class FooterBlock constructor(open val type: String) : BaseBlock {

    data class FooterButton(
        override val type: String,
        val title: TextBlock,
        val action: WebAction
    ) : FooterBlock(type) {

        /**
         * A null type string becomes empty, but a null nested block fails the !! assertion with a
         * NullPointerException.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readParcelable(TextBlock::class.java.classLoader)!!,
            parcel.readParcelable(WebAction::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeParcelable(title, flags)
            parcel.writeParcelable(action, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FooterButton> {

            const val TYPE = "accent_button"

            /**
             * Reads the title text and its style from the same title object. Returns null when the
             * action does not parse or the title value is empty, so {"title":{"value":""}, ...}
             * yields null, while a missing title or action key throws instead.
             */
            fun parse(json: JSONObject): FooterButton? {
                val titleValue = json.getJSONObject("title").getString("value")
                val color = TextBlock.Style.parse(json.getJSONObject("title"))

                val action = WebAction.parse(json.getJSONObject("action"))
                if (action == null || titleValue.isNullOrEmpty()) {
                    return null
                }

                val title = TextBlock(titleValue, color)
                // The stored type is always the constant TYPE, never a value read from the JSON.
                return FooterButton(TYPE, title, action)
            }

            override fun createFromParcel(parcel: Parcel): FooterButton {
                return FooterButton(parcel)
            }

            override fun newArray(size: Int): Array<FooterButton?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class FooterStack(
        override val type: String,
        val description: TextBlock,
        val avatarStackBlock: AvatarStackBlock
    ) : FooterBlock(type) {

        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readParcelable(TextBlock::class.java.classLoader)!!,
            parcel.readParcelable(AvatarStackBlock::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeParcelable(description, flags)
            parcel.writeParcelable(avatarStackBlock, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FooterStack> {
            const val TYPE = "user_stack"

            fun parse(json: JSONObject, objects: WidgetObjects): FooterStack? {
                // getString throws when description is absent, so the footer fails even if the
                // avatar stack would parse.
                val descriptionValue = json.getString("description")
                // The avatar stack is parsed from the same top-level object, not a nested one, and
                // a null result drops the whole footer.
                val friendsStackBlock = AvatarStackBlock.CREATOR.parse(json, objects)
                if (friendsStackBlock == null) {
                    return null
                }
                val description = TextBlock(descriptionValue, TextBlock.Style(WidgetColor.TEXT_SECONDARY))

                return FooterStack(TYPE, description, friendsStackBlock)
            }

            override fun createFromParcel(parcel: Parcel): FooterStack {
                return FooterStack(parcel)
            }

            override fun newArray(size: Int): Array<FooterStack?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class FooterTextButton(
        override val type: String,
        val description: TextBlock,
        val button: ButtonBlock
    ) : FooterBlock(type) {

        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readParcelable(TextBlock::class.java.classLoader)!!,
            parcel.readParcelable(ButtonBlock::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeParcelable(description, flags)
            parcel.writeParcelable(button, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FooterTextButton> {
            const val TYPE = "text_and_button"

            fun parse(json: JSONObject, objects: WidgetObjects): FooterTextButton? {
                val text = json.getJSONObject("text")
                // A null text value drops the footer, but the text and button objects themselves
                // must still be present or getJSONObject throws.
                val textValue = text.getStringOrNull("value") ?: return null

                val buttonJson = json.getJSONObject("button")

                // The action is optional here: optJSONObject yields null for an absent key, and
                // the result reaches ButtonBlock with no null check, unlike in FooterButton.parse.
                val action = WebAction.parse(buttonJson.optJSONObject("action"))

                val title = buttonJson.getJSONObject("title")
                val buttonTitle = title.getStringOrNull("value") ?: return null

                val description = TextBlock(textValue, TextBlock.Style(WidgetColor.TEXT_SECONDARY))
                // The button always gets the primary style and a null second argument.
                val btn = ButtonBlock(buttonTitle, null, action, ButtonBlock.Style.PRIMARY)
                return FooterTextButton(TYPE, description, btn)
            }

            override fun createFromParcel(parcel: Parcel): FooterTextButton {
                return FooterTextButton(parcel)
            }

            override fun newArray(size: Int): Array<FooterTextButton?> {
                return arrayOfNulls(size)
            }
        }
    }
}
