package ru.pelraro.step;

import androidx.annotation.Nullable;

/**
 * Marks the end of a survey (0 when no survey could be loaded); it is not shown, the survey
 * screen closes on it.
 */
public class FinishStep extends Step {

    private static final int FINISH_STEP_ID = -1;

    public FinishStep(long surveyId) {
        super(FINISH_STEP_ID, surveyId);
    }

    @Override
    public String getQuestionType() {
        return "finish";
    }

    @Nullable
    @Override
    public UiStep getUiStep() {
        return null;
    }
}
