/*
 * Describes a badge with a kind, a text and a horizontal alignment, built from JSON by parse and
 * carried across parcels. The kind is the sealed Type. New and Discount carry no data, while Image
 * wraps a WebImage, and each has its own CREATOR so writeParcelable can record the concrete class
 * and readParcelable can restore it. The alignment travels as its enum name and is rebuilt with
 * valueOf.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

class BadgeBlock(
    val type: Type,
    val text: String,
    val alignment: HorizontalAlignment
) : BaseBlock {

    /**
     * Reads the type, then the text, then the alignment name, in the order writeToParcel writes
     * them. valueOf throws if the stored name matches no alignment constant.
     */
    constructor(source: Parcel) : this(
        type = source.readParcelable<Type>(Type::class.java.classLoader)!!,
        text = source.readString()!!,
        alignment = HorizontalAlignment.valueOf(source.readString()!!)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(type, flags)
        dest.writeString(text)
        dest.writeString(alignment.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BadgeBlock> {

        override fun createFromParcel(source: Parcel): BadgeBlock {
            return BadgeBlock(source)
        }

        override fun newArray(size: Int): Array<BadgeBlock?> = arrayOfNulls(size)

        fun parse(json: JSONObject, alignment: HorizontalAlignment): BadgeBlock? {
            // getString throws JSONException when "type" is missing. Any type string other than
            // the three handled below gives a null kind, and then no badge is built.
            val typeValue = json.getString("type")
            val type = when (typeValue) {
                "new" -> Type.New()
                "discount" -> Type.Discount()
                "image" -> {
                    // The "images" array goes straight to WebImage parsing even if it is absent.
                    // If the parsed result has no images, the kind is null and parse returns null.
                    val images =
                        json.optJSONArray("images").let { WebImage.CREATOR.parse(it) }
                    if (images.images.isEmpty()) {
                        null
                    } else {
                        Type.Image(images)
                    }
                }
                else -> null
            }
            // Only the kind decides whether a badge is returned. A missing "value" does not reject
            // it.
            val text = json.optString("value")
            return if (type == null) null else BadgeBlock(type, text, alignment)
        }
    }

    sealed class Type : Parcelable {

        class New : Type() {

            /**
             * Writes no fields, so createFromParcel reads nothing and just builds a fresh
             * instance.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) = Unit

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<New> {

                override fun createFromParcel(source: Parcel): New {
                    return New()
                }

                override fun newArray(size: Int): Array<New?> = arrayOfNulls(size)
            }
        }

        class Discount : Type() {

            override fun writeToParcel(dest: Parcel, flags: Int) = Unit

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Discount> {

                override fun createFromParcel(source: Parcel): Discount {
                    return Discount()
                }

                override fun newArray(size: Int): Array<Discount?> = arrayOfNulls(size)
            }
        }

        /**
         * As a data class, two Image kinds holding equal WebImage values compare equal. New and
         * Discount instances compare by identity instead.
         */
        data class Image constructor(val value: WebImage) : Type(), Parcelable {

            /**
             * The !! throws if a null WebImage was written.
             */
            constructor(source: Parcel) : this(
                value = source.readParcelable<WebImage>(WebImage::class.java.classLoader)!!
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(value, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Image> {

                override fun createFromParcel(source: Parcel): Image {
                    return Image(source)
                }

                override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
            }
        }
    }
}
