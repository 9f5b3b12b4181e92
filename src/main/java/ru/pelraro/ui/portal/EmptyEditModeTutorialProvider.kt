package ru.pelraro.ui.portal

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider

/**
 * Always reports the edit-mode tutorial as unavailable: no pulsar view is shown.
 */
class EmptyEditModeTutorialProvider : EditModeTutorialProvider {
    override fun hasPulsarView(): Boolean {
        return false
    }
}
