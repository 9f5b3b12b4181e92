/*
 * Parcels a label that points back at its letter, restores the letter from it, parcels that letter
 * again and checks that both labels survive.
 */
package ru.pelraro.data.entities

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Labels of a letter that travelled in a parcel with one of its labels stay on it the next time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailMessageParcelTest {

    /**
     * Writes, rewinds to position 0 and reads, recycling the parcel only after the read has
     * returned its value.
     */
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun letterRestoredThroughItsLabelKeepsAllLabelsWhenParcelledAgain() {
        val letter = MailMessage().apply {
            setId("m1")
            setAccountName("me@mail.example")
        }
        // The label keeps a reference to its letter, so parcelling the label is expected to carry
        // the letter with its label list.
        val work = MessageLabel("work", letter)
        letter.labels.add(work)
        letter.labels.add(MessageLabel("family", letter))

        val restored = roundTrip({ work.writeToParcel(it, 0) }, { MessageLabel.CREATOR.createFromParcel(it) }).message!!
        val again = roundTrip({ restored.writeToParcel(it, 0) }, { MailMessage.CREATOR.createFromParcel(it) })

        // Compared as a set, so label order does not matter.
        assertEquals(setOf("work", "family"), again.labels.map { it.label }.toSet())
    }
}
