/*
 * RecyclerView that sizes itself to a whole number of fixed-height rows and trims the service list
 * to what fits. setServices stores the full list and requests a layout. On each measure, the
 * height given by the parent decides how many rows fit, and the trimmed list is submitted to the
 * adapter. The measured height is then shrunk to exactly those rows plus their dividers.
 * setupAdapter needs a LinearLayoutManager already set, or the cast fails.
 */
package ru.pelraro.authorizesdk.presentation.servicechooser.adapter

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.floor

import ru.pelraro.auth.R

class EmailServicesRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val itemHeight = resources.getDimensionPixelSize(R.dimen.email_service_item_height)
    private val dividerHeight = resources.getDimensionPixelSize(R.dimen.divider_height)

    private var services: List<EmailService>? = null
    private var adapter: EmailServicesAdapter? = null

    private fun List<EmailService>.getServicesForHeight(listHeight: Float): List<EmailService> {
        // For example, a 500 px height with 120 px items and 2 px dividers gives floor(4.09) = 4
        // rows; each row counts its divider height.
        val possibleCountOfServices = floor(listHeight / (itemHeight + dividerHeight))
        return limitServices(possibleCountOfServices.toInt())
    }

    // The last visible slot always shows the last service of the full list
    private fun List<EmailService>.limitServices(maxServiceCount: Int): List<EmailService> {
        // A list that fits is returned as is; a count of zero or less yields an empty list.
        if (size <= maxServiceCount) return this

        val acc = ArrayList<EmailService>()
        for (index in 0 until maxServiceCount) {
            // Example: 6 services and 4 slots give items 0, 1 and 2 followed by the sixth service.
            if (index == maxServiceCount - 1) {
                acc.add(last())
                return acc
            }
            acc.add(this[index])
        }
        return acc.toList()
    }

    fun setupAdapter(adapter: EmailServicesAdapter) {
        this.adapter = adapter

        addItemDecoration(
            DividerItemDecoration(
                context.applicationContext,
                (layoutManager as LinearLayoutManager).orientation
            )
        )
        setAdapter(this.adapter)
        // Item animations are turned off for this list.
        itemAnimator = null
    }

    fun setServices(rawList: List<EmailService>) {
        services = rawList
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        val services = services?.getServicesForHeight(measuredHeight.toFloat()).orEmpty()
        // Example: 4 rows of 120 px with 2 px dividers measure 4 × 120 + 4 × 2 = 488 px.
        val height = itemHeight * services.size + dividerHeight * services.size
        // The adapter receives exactly the rows the new height was computed for; with no adapter
        // set, nothing is submitted.
        adapter?.submitList(services)
        setMeasuredDimension(measuredWidth, height)
    }
}
