/*
 * Renders a ClipboardPlate into a container that is supplied at creation through Dagger assisted
 * injection. Each bind first clears the container. A null plate then hides it; otherwise the
 * plate's title and subtitle are added as two text views and the container is shown.
 */
package ru.pelraro.clipboard.presentation.plate.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import ru.pelraro.clipboard.presentation.plate.state.ClipboardPlate

class ClipPlateViewDelegateImpl @AssistedInject constructor(
    @Assisted private val plateContainer: ViewGroup
) : ClipPlateViewDelegate {

    override fun setPlateActionsListener(listener: ClipPlateViewDelegate.PlateActionsListener) {
    }

    override fun bindPlate(plate: ClipboardPlate?) {
        // Clearing first keeps repeated binds from stacking old text views.
        plateContainer.removeAllViews()
        // A null plate leaves the container empty and GONE, so it takes no layout space.
        if (plate == null) {
            plateContainer.visibility = View.GONE
            return
        }
        val context = plateContainer.context
        plateContainer.addView(TextView(context).apply { text = plate.title })
        plateContainer.addView(TextView(context).apply { text = plate.subtitle })
        plateContainer.visibility = View.VISIBLE
    }

    @AssistedFactory
    interface PlateViewDelegateImplAssistedFactory {
        fun create(plateContainer: ViewGroup): ClipPlateViewDelegateImpl
    }
}
