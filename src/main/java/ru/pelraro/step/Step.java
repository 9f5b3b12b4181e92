package ru.pelraro.step;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * One step of a survey: its id within the survey and the survey it belongs to. A step is kept in
 * fragment arguments, so it is Serializable.
 */
public abstract class Step implements Serializable {

    private final int id;
    private final long surveyId;

    protected Step(int id, long surveyId) {
        this.id = id;
        this.surveyId = surveyId;
    }

    public int getId() {
        return id;
    }

    public long getSurveyId() {
        return surveyId;
    }

    /**
     * The kind of question the step asks, as sent with the survey analytics.
     */
    public abstract String getQuestionType();

    /**
     * How the step is shown; null for a step that shows nothing.
     */
    @Nullable
    public abstract UiStep getUiStep();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", surveyId=" + surveyId + "}";
    }
}
