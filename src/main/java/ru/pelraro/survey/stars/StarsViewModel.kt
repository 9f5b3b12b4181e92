/*
 * Connects a star-rating view to StarsInteractor. The step data is bound once it arrives, config
 * changes are pushed to the attached View, and star picks are forwarded as answers through the
 * provider's listener.
 */
package ru.pelraro.survey.stars

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.listeners.AnswerListenerProvider
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

@HiltViewModel
class StarsViewModel @Inject constructor(provider: AnswerListenerProvider) :
    ViewModelWithData<StarsViewModel.View, StarStep>() {

    interface View {
        fun showQuestion(question: String)
        fun showStarCount(count: Int)
    }

    private val interactor: StarsInteractor = StarsInteractorImpl(provider.getAnswerListener())

    override fun onAttached(consumer: ViewModel.FlowConsumer<View>) {
        // Each config emission updates both the question and the star count, so the view also
        // shows the default config until the step is bound.
        consumer.observeFlow(this.interactor.configState) {
            showQuestion(it.text)
            showStarCount(it.starCount)
        }
    }

    override fun onDataInitialized(data: StarStep) {
        super.onDataInitialized(data)
        // bindStep is a suspend function, so it runs in viewModelScope and is cancelled if the
        // view model is cleared first.
        viewModelScope.launch {
            interactor.bindStep(data)
        }
    }

    /**
     * This returns the launched Job, so callers may wait on or cancel the submission.
     */
    fun onStarsAnswered(stars: Int) = viewModelScope.launch {
        interactor.submitStars(stars)
    }
}
