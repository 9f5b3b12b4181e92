/*
 * Supplies the presenter factory as a PresenterFactoryImpl built from the application, exposed
 * through the PresenterFactory interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.PresenterFactoryImpl;

public class SetUpPresenterFactory extends SetUpServiceLazy<PresenterFactory> {

    protected SetUpPresenterFactory() {
        super(PresenterFactory.class);
    }

    @Override
    public PresenterFactory onCreateServiceImpl(MailApplication app) {
        return new PresenterFactoryImpl(app);
    }
}
