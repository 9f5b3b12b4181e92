package ru.pelraro.survey

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.pelraro.step.Step

abstract class SurveyFragment : Fragment() {

    /**
     * Throws if arguments are absent, the stored value is null, or it is not a getStepClass()
     * instance.
     */
    val stepInfo: Step get() = getStepClass().cast(requireArguments().getSerializable(STEP_INFO_KEY)) as Step

    abstract fun getStepClass(): Class<*>

    /**
     * Stores the step in the arguments, where stepInfo reads it.
     */
    fun setStep(step: Step) {
        arguments = (arguments ?: Bundle()).apply { putSerializable(STEP_INFO_KEY, step) }
    }

    companion object {
        private const val STEP_INFO_KEY = "step_info_key"
    }
}
