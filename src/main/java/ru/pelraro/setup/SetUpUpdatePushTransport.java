/*
 * Background setup step that asks the application to update all push transports.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;

public class SetUpUpdatePushTransport extends SetUpAsync {
    @Override
    public void setUpInBackground(MailApplication application) {
        application.updateAllPushTransports();
    }
}
