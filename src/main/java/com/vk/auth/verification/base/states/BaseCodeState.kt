/*
 * Base for parcelable verification-code states whose equality and hash depend only on the concrete
 * subclass, so any two instances of one subclass are equal.
 */
package com.vk.auth.verification.base.states

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.className

sealed class BaseCodeState : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this, flags)
    }

    /**
     * Zero marks the length as unknown; CodeViewDelegate.changeEditText then keeps its current
     * mode.
     */
    open val digitsCount: Int
        get() = UNKNOWN_DIGITS_COUNT

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return className(this) == className(other ?: return false)
    }

    companion object {
        const val UNKNOWN_DIGITS_COUNT = 0
    }
}
