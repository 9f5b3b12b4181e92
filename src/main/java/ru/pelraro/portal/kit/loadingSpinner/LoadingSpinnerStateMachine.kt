/*
 * Switches a screen between a loading spinner and its content, keeping a backdrop controller's
 * locked state in step.
 */
package ru.pelraro.portal.kit.loadingSpinner

import android.view.View
import ru.pelraro.ui.backdrop.BackDropController

class LoadingSpinnerStateMachine(
        private val loadingSpinner: View,
        private val contentView: View,
        private val backDropController: BackDropController
) {

    private fun showContent() {
        loadingSpinner.visibility = View.GONE
        contentView.visibility = View.VISIBLE
        backDropController.updateLockedState(true)
    }

    private fun showSpinner() {
        loadingSpinner.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the content's layout space while the spinner shows.
        contentView.visibility = View.INVISIBLE
        backDropController.updateLockedState(false)
    }

    /**
     * True shows the spinner and passes false to the backdrop; false shows content and passes
     * true.
     */
    fun setSpinnerActive(enable: Boolean) {
        if (enable) {
            showSpinner()
        } else {
            showContent()
        }
    }
}
