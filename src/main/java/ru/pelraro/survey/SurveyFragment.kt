package ru.pelraro.survey

import androidx.fragment.app.Fragment
import ru.pelraro.step.Step

abstract class SurveyFragment : Fragment() {

    /**
     * Throws if arguments are absent, the stored value is null, or it is not a stepClass instance.
     */
    val stepInfo: Step get() = stepClass.cast(requireArguments().getSerializable(STEP_INFO_KEY)) as Step

    abstract val stepClass: Class<*>

    companion object {
        private const val STEP_INFO_KEY = "step_info_key"
    }
}
