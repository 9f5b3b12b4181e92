/*
 * Checks how AddressBookPositionConverter maps a position in the combined list to an adapter index
 * and a position inside that adapter, across six stacked adapters that only report row counts. The
 * cases show that adapters with no rows are skipped and that each position is counted from the
 * start of its own adapter.
 */
package ru.pelraro.ui.addressbook.adapters

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressBookPositionConverterTest {

    // Only the row counts of the address book's six adapters matter to the converter.
    private class Rows(private val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    private fun converter(vararg counts: Int) = AddressBookPositionConverter(*counts.map { Rows(it) }.toTypedArray())

    private fun AddressBookPositionConverter.at(position: Int) =
        convertPosition(position).let { it.adapterIndex to it.relativePosition }

    @Test
    fun systemRowsGoToTheNonEmptyHeaderAdaptersAndLaterRowsAreMadeLocal() {
        // Only the second adapter has a row before the contacts, so position 0 is its row 0.
        assertEquals(1 to 0, converter(0, 1, 0, 0, 0, 5).at(0))

        val twoHeaders = converter(1, 0, 1, 4, 3, 10)
        assertEquals(0 to 0, twoHeaders.at(0))
        assertEquals(2 to 0, twoHeaders.at(1))
        // Adapters holding 1, 0 and 1 rows take positions 0 and 1, so positions 2 to 5 fall in the
        // four-row adapter 3, and 5 minus 2 gives relative position 3.
        assertEquals(3 to 3, twoHeaders.at(5))
        assertEquals(4 to 0, twoHeaders.at(6))
        // Positions 6 to 8 are adapter 4's three rows, so position 9 is the first row of the
        // contacts adapter.
        assertEquals(5 to 0, twoHeaders.at(9))
        // with the birthday and popular rows empty, contacts follow the headers directly
        assertEquals(5 to 2, converter(1, 0, 1, 0, 0, 10).at(4))
    }
}
