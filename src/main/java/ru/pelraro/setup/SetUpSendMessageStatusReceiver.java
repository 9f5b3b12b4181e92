/*
 * Registers a lazily created SendMessageProgressReceiver with the locator under its own class key.
 * Its constructor takes no arguments, so nothing from the application is needed.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.SendMessageProgressReceiver;

class SetUpSendMessageStatusReceiver extends SetUpServiceLazy<SendMessageProgressReceiver> {

    protected SetUpSendMessageStatusReceiver() {
        super(SendMessageProgressReceiver.class);
    }

    @Override
    public SendMessageProgressReceiver onCreateServiceImpl(MailApplication application) {
        return new SendMessageProgressReceiver();
    }

}
