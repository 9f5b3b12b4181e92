/*
 * Connects a stateful text item's view to its interactor and to navigation. Each value posted on
 * the interactor's channel becomes a showStatus call, and a click only triggers navigation.
 */
package ru.pelraro.settings.items.statefultext

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsInteractorFactory

class StatefulTextItemPresenter(private val navigation: Navigation,
                                private val view: StatefulTextItemContract.View,
                                interactorFactory: ItemsInteractorFactory,
                                prefKey: String,
                                additionalCondition: Boolean)
    : StatefulTextItemContract.Presenter {

    private val interactor = interactorFactory.createStatefulTextInteractor(prefKey, additionalCondition)

    init {
        // The subscription starts during construction, so the view passed in receives every status
        // from then on.
        interactor.channel.observe { view.showStatus(it) }
    }

    override fun onClick() {
        navigation.navigate()
    }
}
