/*
 * Supplies the app navigator as a MailAppNavigator. It is built from the application plus the
 * request arbiter and the universal link manager, both looked up through the Locator when the
 * navigator is created.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.navigation.MailAppNavigator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.utils.Locator;

public class SetUpNavigator extends SetUpServiceLazy<Navigator> {
    public SetUpNavigator() {
        super(Navigator.class);
    }

    @Override
    public Navigator onCreateServiceImpl(MailApplication app) {
        return new MailAppNavigator(
                app,
                Locator.locate(app, RequestArbiter.class),
                Locator.locate(app, UniversalLinkManager.class));
    }
}
