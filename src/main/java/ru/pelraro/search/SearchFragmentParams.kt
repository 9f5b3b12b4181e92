/*
 * Wraps the search screen's single launch argument, an OpenedFrom value, as a Parcelable that
 * stores it through Java serialization and rebuilds it through CREATOR.
 */
package ru.pelraro.search

import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.search.metasearch.ui.OpenedFrom

data class SearchFragmentParams(
        val openedFrom: OpenedFrom
) : Parcelable {
    /**
     * Reads back the one serializable value that writeToParcel wrote, so both sides must keep the
     * same order and count.
     */
    constructor(parcel: Parcel) : this(parcel.readSerializable() as OpenedFrom)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(openedFrom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchFragmentParams> {
        override fun createFromParcel(parcel: Parcel): SearchFragmentParams {
            return SearchFragmentParams(parcel)
        }

        override fun newArray(size: Int): Array<SearchFragmentParams?> {
            return arrayOfNulls(size)
        }
    }
}
