/*
 * Wraps a local photo entry with scale factor 2 and size 1000, writes it to a Parcel, rewinds, and
 * reads it back through CREATOR. The copy must report the scaled 1000 rather than the file's 4000,
 * and keep the factor and path.
 */
package ru.pelraro.logic.content

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Compose: a downscaled image attachment keeps its scaled size and scale factor through a parcel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailAttachEntryWrapperTest {

    @Test
    fun parcelKeepsScaledSizeAndScaleFactor() {
        val photo = MailAttacheEntryLocalFile(4000, "photo.jpg", "/sdcard/photo.jpg", "file:///sdcard/photo.jpg", null)
        val parcel = Parcel.obtain()
        MailAttachEntryWrapper(photo, 2, 1000).writeToParcel(parcel, 0)
        // The read must start from the beginning, so the position is set back to 0 after writing.
        parcel.setDataPosition(0)

        val copy = MailAttachEntryWrapper.CREATOR.createFromParcel(parcel)

        // The source entry was built with 4000, and the copy reports the wrapper's 1000.
        assertEquals(1000, copy.fileSizeInBytes)
        assertEquals(2, copy.scaleFactor)
        assertEquals("/sdcard/photo.jpg", copy.filePath)
    }
}
