/*
 * Bridges SurveyInteractor to the survey sheet. Loading starts once the survey id arrives as data,
 * and each state emission becomes a showStep or close call on the bound View. Close clicks and
 * dismissal go to the interactor's close and finish.
 */
package ru.pelraro.survey

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.step.FinishStep
import ru.pelraro.step.UiStep
import ru.pelraro.util.log.Log

@HiltViewModel
class SurveyViewModel @Inject constructor(private val surveyInteractor: SurveyInteractor) :
    ViewModelWithData<SurveyViewModel.View, Long>() {

    fun onCloseClicked() {
        log.d("Close click")
        surveyInteractor.close()
    }

    fun onDismissed() {
        surveyInteractor.finish()
    }

    interface View {
        fun showStep(step: UiStep)
        fun close()
    }

    override fun bind(flow: ViewModel.FlowConsumer<View>) {
        flow.observeFlow(surveyInteractor.state) { step ->
            log.d("Got step: $step")
            // Null state is skipped, and a FinishStep closes the view. Any other step is shown
            // only if it has a uiStep.
            when (step) {
                null -> return@observeFlow
                is FinishStep -> close()
                else -> {
                    showStep(step.uiStep ?: return@observeFlow)
                }
            }
        }
    }

    override fun onDataInitialized(data: Long) {
        super.onDataInitialized(data)
        // loadSurvey suspends, so it runs in viewModelScope and is cancelled along with the view
        // model.
        viewModelScope.launch {
            log.d("Init data: $data")
            surveyInteractor.loadSurvey(surveyId = data)
        }
    }

    companion object {
        private val log = Log.getLog("SurveyViewModel")
    }
}
