/*
 * Lazily provides the TutorialManager service, built from the application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;

public class SetUpTutorialManager extends SetUpServiceLazy<TutorialManager> {
    protected SetUpTutorialManager() {
        super(TutorialManager.class);
    }

    @Override
    public TutorialManager onCreateServiceImpl(MailApplication application) {
        // Passes getApplicationContext() rather than the application object itself.
        return new TutorialManager(application.getApplicationContext());
    }
}
