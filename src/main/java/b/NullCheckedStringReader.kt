/*
 * Throws NullPointerException if the key or the next parcel string is null.
 */
package b

import android.os.Parcel

object NullCheckedStringReader {
    @JvmStatic
    fun readStringChecked(key: String?, dest: Parcel): String {
        key!!
        return dest.readString()!!
    }
}
