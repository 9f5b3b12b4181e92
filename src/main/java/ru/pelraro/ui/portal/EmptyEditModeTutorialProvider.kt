package ru.pelraro.ui.portal

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider

/**
 * Always reports the edit-mode tutorial as unavailable.
 */
class EmptyEditModeTutorialProvider : EditModeTutorialProvider {
    override fun isEditModeTutorialAvailable(): Boolean {
        return false
    }
}
