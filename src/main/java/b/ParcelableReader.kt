/*
 * Reads the next Parcelable with parcelableClass's class loader; a null key or a null result
 * throws NullPointerException.
 */
package b

import android.os.Parcel
import android.os.Parcelable

object ParcelableReader {
    @JvmStatic
    fun <T : Parcelable> readNonNullParcelable(key: String?, parcelableClass: Class<T>, data: Parcel): T {
        key!!
        return data.readParcelable<T>(parcelableClass.classLoader)!!
    }
}
