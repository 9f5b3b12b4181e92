/*
 * Carries one contact's email address and display name to the new-email popup. It can travel
 * through a Bundle or Intent as a Parcelable. It compares by value on both fields, so two
 * instances with the same address and name are equal and hash alike.
 */
package ru.pelraro.ui.popup.email

import android.os.Parcel
import android.os.Parcelable

class ContactModel(val email: String, val displayName: String) : Parcelable {
    /**
     * Fields are read back in the order writeToParcel writes them, email first. orEmpty turns a
     * null read into an empty string so both properties stay non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString().orEmpty(), parcel.readString().orEmpty())

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(email)
        writeString(displayName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ContactModel> {
        override fun createFromParcel(parcel: Parcel) = ContactModel(parcel)
        override fun newArray(size: Int): Array<ContactModel?> = arrayOfNulls(size)
    }

    /**
     * Equality uses exactly the fields hashCode combines, which keeps the two consistent for use
     * in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactModel) return false
        if (email != other.email) return false
        if (displayName != other.displayName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + displayName.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContactModel(email=$email, displayName=$displayName)"
    }
}
