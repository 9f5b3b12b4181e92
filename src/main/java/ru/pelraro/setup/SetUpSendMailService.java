/*
 * Starts SendMailService with the application context from the setUpInBackground hook of
 * SetUpAsync. Nothing is registered with the locator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sendmessage.SendMailService;

public class SetUpSendMailService extends SetUpAsync {

    @Override
    public void setUpInBackground(MailApplication application) {
        SendMailService.startService(application.getApplicationContext());
    }

}
