/*
 * Checks how the position converter places items from floating adapters into fixed slots of a base
 * adapter when two of them want the same slot. Adapter 2 is registered first for slot 2, then
 * adapter 1 for slots 2 and 5. After all holders are injected, slot 2 must belong to adapter 2 and
 * slot 5 to adapter 1.
 */
package ru.pelraro.ui.fragments.adapter

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.ui.fragments.adapter.ad.FixedPositionsStrategy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StrategyPositionConverterTest {

    /**
     * Wraps a plain adapter of count items, each with its position as its id, in the converter's
     * default id decorator.
     */
    private fun items(count: Int) = StrategyPositionConverter.DefaultCustomIdDecorator(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count
        override fun getItemId(position: Int) = position.toLong()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    })

    @Test
    fun laterItemIsInjectedAfterASlotTakenByAHigherAdapter() {
        val converter = StrategyPositionConverter(items(10), null)
        converter.addFloatingAdapter(2, items(1), FixedPositionsStrategy(0, mutableListOf(2)))
        converter.addFloatingAdapter(1, items(2), FixedPositionsStrategy(0, mutableListOf(2, 5)))
        converter.injectAllHolders()
        // Slot 2 belongs to adapter 2; adapter 1's item for slot 5 was never placed.
        assertEquals(listOf(2, 1), listOf(converter.convertPosition(2).adapterIndex, converter.convertPosition(5).adapterIndex))
    }
}
