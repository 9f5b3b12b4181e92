/*
 * Supplies the plates navigator as a PlatesNavigatorImpl built from the application context,
 * exposed through the PlatesNavigator interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator;
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigatorImpl;

class SetUpPaymentPlatesNavigator extends SetUpServiceLazy<PlatesNavigator> {

    SetUpPaymentPlatesNavigator() {
        super(PlatesNavigator.class);
    }

    @Override
    public PlatesNavigator onCreateServiceImpl(MailApplication app) {
        return new PlatesNavigatorImpl(app.getApplicationContext());
    }
}
