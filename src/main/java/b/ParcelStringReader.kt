/*
 * Reads the next parcel string; a null one throws NullPointerException.
 */
package b

import android.os.Parcel

object ParcelStringReader {
    @JvmStatic
    fun readStringOrThrow(parcel: Parcel, key: String?): String {
        return parcel.readString()!!
    }
}
