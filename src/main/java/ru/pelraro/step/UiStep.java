package ru.pelraro.step;

import androidx.fragment.app.Fragment;

/**
 * The screen of a survey step: makes the fragment that shows it.
 */
public abstract class UiStep {

    private final Step step;

    protected UiStep(Step step) {
        this.step = step;
    }

    public Step getStep() {
        return step;
    }

    public abstract Fragment createFragment();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{step=" + step + "}";
    }
}
