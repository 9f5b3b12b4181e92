/*
 * Supplies plate views to a list adapter. Each view is created from the PlateState and registered
 * with the empty-state scroll listener together with the scroll tracker, and setupView applies the
 * stored top padding.
 */
package ru.pelraro.logic.folders

import android.view.View
import android.view.ViewGroup
import ru.pelraro.logic.folders.BaseMessagesController.EmptyStateScrollListener
import ru.pelraro.logic.folders.BaseMessagesController.PlateStateHolder
import ru.pelraro.portal.plate.PlateScrollTracker
import ru.pelraro.portal.plate.PlateState
import ru.pelraro.ui.utils.setPadding
import ru.pelraro.uikit.adapter.ViewProvider

internal class PlateViewProvider(
    private val plateState: PlateState,
    private val scrollListener: EmptyStateScrollListener,
    private val plateScrollTracker: PlateScrollTracker
) : ViewProvider {

    private var topPadding: Int = 0

    override fun setupView(view: View) {
        view.setPadding(topPadding = topPadding)
    }

    override fun createView(viewGroup: ViewGroup): View {
        // Each call registers a new holder, and nothing here removes earlier ones.
        return plateState.createView(viewGroup)
            .also { view ->
                scrollListener.addPlateStateHolder(
                    PlateStateHolder(
                        plateScrollTracker,
                        plateState,
                        view
                    )
                )
            }
    }
}
