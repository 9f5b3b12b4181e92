/*
 * Supplies a new InitializedDataManager made with no arguments, available for lookup under that
 * class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.InitializedDataManager;

public class SetUpInitializedDataManager extends SetUpServiceLazy<InitializedDataManager> {
    SetUpInitializedDataManager() {
        super(InitializedDataManager.class);
    }

    @Override
    public InitializedDataManager onCreateServiceImpl(MailApplication app) {
        return new InitializedDataManager();
    }
}
