/*
 * Lazily provides a new UiTaskScheduler, built with no arguments, as the UiTaskScheduler service.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.UiTaskScheduler;

public class SetUpUiTaskSchedular extends SetUpServiceLazy<UiTaskScheduler> {
    protected SetUpUiTaskSchedular() {
        super(UiTaskScheduler.class);
    }

    @Override
    public UiTaskScheduler onCreateServiceImpl(MailApplication application) {
        return new UiTaskScheduler();
    }
}
