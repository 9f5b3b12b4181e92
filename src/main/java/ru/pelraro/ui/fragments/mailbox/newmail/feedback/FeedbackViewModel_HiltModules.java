package ru.pelraro.ui.fragments.mailbox.newmail.feedback;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Holds only nested modules. The private constructor blocks instantiation.
 */
@OriginatingElement
public final class FeedbackViewModel_HiltModules {

    @InstallIn
    @Module
    public static abstract class BindsModule {
        private BindsModule() {
        }
    }

    @InstallIn
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Must equal the view model's fully qualified class name. Renaming or moving the class
         * requires updating it.
         */
        public static String key() {
            return "ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel";
        }
    }

    private FeedbackViewModel_HiltModules() {
    }
}
