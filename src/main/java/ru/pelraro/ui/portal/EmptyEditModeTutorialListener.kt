/*
 * Tutorial listener whose six callbacks all ignore their calls and arguments, so no tutorial or
 * avatar event has any effect.
 */
package ru.pelraro.ui.portal

import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.fragments.tutorial.AvatarParams

class EmptyEditModeTutorialListener : EditModeTutorialListener {
    override fun onTutorialShown() {}

    override fun onTutorialSkipped() {}

    override fun onAvatarsShown(avatarsParams: AvatarParams?) {}

    override fun onTutorialFinished() {}

    override fun onAvatarsHidden(avatarsParams: AvatarParams?) {}

    override fun onTutorialDismissed() {}
}
