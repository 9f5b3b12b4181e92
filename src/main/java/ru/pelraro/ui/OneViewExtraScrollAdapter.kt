/*
 * A RecyclerView adapter with one content view at position 0, built and set up by ViewProvider. An
 * optional blank spacer, 100 dp high, can sit at position 1. enableExtraScroll and
 * disableExtraScroll switch itemCount between 1 and 2 and send the matching insert or remove
 * notice. onCreateViewHolder stores the spacer so scrollView can expose it. Binding does nothing
 * because neither view shows data.
 */
package ru.pelraro.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.mailbox.pull.ExtraScrollDelegate
import ru.pelraro.uikit.adapter.ViewProvider
import ru.pelraro.util.log.Log

class OneViewExtraScrollAdapter(private val viewProvider: ViewProvider) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExtraScrollDelegate {

    companion object {
        private val log = Log.getLog("OneViewExtraScrollAdapter")
        private const val VIEW_TYPE_IAM = 1
        private const val VIEW_TYPE_EXTRA = 2
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * This is the most recently created spacer. It stays null until RecyclerView creates one, and
     * disabling does not clear it.
     */
    private var extraScrollView: View? = null
    private var itemCount = 1

    private fun createExtraView(context: Context): View {
        val height = dpToPx(100, context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return View(context).apply {
            layoutParams = params
        }
    }

    /**
     * With densityDpi 480, the factor is 480 / 160 = 3, so 100 dp becomes 300 px; integer division
     * drops any fraction.
     */
    private fun dpToPx(dp: Int, context: Context): Int {
        return dp * context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
    }

    override fun enableExtraScroll() {
        log.d("Enable extra scroll; current item count is $itemCount")
        // The guard keeps the count at 1 or 2 and makes repeated calls no-ops, so RecyclerView
        // never gets a second insert for the same row.
        if (itemCount < 2) {
            itemCount = 2
            notifyItemInserted(1)
        }
    }

    override fun disableExtraScroll() {
        log.d("Disable extra scroll; current item count is $itemCount")
        if (itemCount > 1) {
            itemCount = 1
            notifyItemRemoved(1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        log.d("On create view holder for view type $viewType")
        // Any view type other than VIEW_TYPE_IAM gets a new spacer, which replaces the stored
        // reference.
        val view = when (viewType) {
            VIEW_TYPE_IAM -> {
                val view = viewProvider.createView(parent)
                viewProvider.setupView(view)
                view
            }
            else -> createExtraView(parent.context).also {
                extraScrollView = it
            }
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // no-op
    }

    override fun getItemCount(): Int = itemCount

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> VIEW_TYPE_IAM
        else -> VIEW_TYPE_EXTRA
    }

    override val scrollView: View?
        get() = extraScrollView
}
