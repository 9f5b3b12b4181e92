package ru.pelraro.ui

import android.app.Activity
import android.util.SparseArray
import android.view.View
import com.my.mail.R
import ru.pelraro.portal.kit.utils.setMargins

class FadeDelegate @JvmOverloads constructor(
        private val activity: Activity,
        private val fadeViewIds: List<Number> = listOf(R.id.coordinator_layout, R.id.front_layout)
) : FadeListener {

    /**
     * Cache of views keyed by view id. It is created on first use and kept for the delegate's
     * lifetime.
     */
    private val viewCache by lazy { SparseArray<View>() }

    private fun applyCornerRadius(view: View) {
        view.setMargins(
            top = activity.resources.getDimensionPixelSize(R.dimen.bottom_sheet_corner_radius)
        )
    }

    /**
     * Needs laid-out views, because it reads height and top. For example, height 1000, radius 16
     * and top 200 give a bottom margin of 784.
     */
    private fun applyFrontLayoutOffset(view: View) {
        val frontLayoutTopMargin = activity.findViewById<View>(R.id.front_layout).top
        val frontLayoutCornerRadius = activity.resources.getDimensionPixelSize(R.dimen.bottom_sheet_corner_radius)
        view.setMargins(bottom = view.height - frontLayoutCornerRadius - frontLayoutTopMargin)
    }

    // Looks the view up in the activity once and keeps found views by id
    private fun Activity.findViewCached(id: Int): View? {
        // Ids that are not found are not cached and are looked up again next time.
        return viewCache.get(id) ?: findViewById<View>(id)?.also { viewCache.put(id, it) }
    }

    override fun applyFades() {
        fadeViewIds.forEach {
            // A missing view is skipped and the remaining ids are still processed.
            val view = activity.findViewCached(it.toInt()) ?: return@forEach
            when(it.toInt()) {
                R.id.coordinator_layout -> applyFrontLayoutOffset(view)
                R.id.front_layout -> applyCornerRadius(view)
            }
        }
    }

    override fun clearFades() {
        fadeViewIds.forEach {
            // A missing view is skipped and later overlays are still
            // cleared.
            val view = activity.findViewCached(it.toInt()) ?: return@forEach
            view.overlay.clear()
        }
    }
}
