/*
 * `UnpaidBillsStorage` keeps a fines count and a bills count for each account. An account that has
 * never been saved, or a count saved as null, reads back as `NOT_DEFINED`, and saving for one
 * account leaves the other untouched.
 */
package ru.pelraro.logic.unpaidbills

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnpaidBillsStorageTest {

    @Test
    fun countsAreKeptPerAccountAndNullFinesClearTheSavedValue() {
        val storage = UnpaidBillsStorage(RuntimeEnvironment.getApplication())
        assertEquals(UnpaidBillsStorage.NOT_DEFINED, storage.getBillsCount("a@example"))

        // The argument order is account, fines, bills. That is why a saves fines 2 and bills 5, as
        // the reads below confirm.
        storage.saveCounts("a@example", 2, 5)
        storage.saveCounts("b@example", 7, 1)
        assertEquals(5, storage.getBillsCount("a@example"))
        assertEquals(2, storage.getFinesCount("a@example"))
        assertEquals(7, storage.getFinesCount("b@example"))

        // A null fines count removes the saved value, so reading it returns `NOT_DEFINED`. The
        // bills count in the same call is still updated to 3.
        storage.saveCounts("a@example", null, 3)
        assertEquals(UnpaidBillsStorage.NOT_DEFINED, storage.getFinesCount("a@example"))
        assertEquals(3, storage.getBillsCount("a@example"))
        assertEquals(7, storage.getFinesCount("b@example"))
    }
}
