/*
 * Registers a ShowNotificationTaskListener lazily. The instance created is always a
 * StubShowNotificationTaskListener, so the locator holds that stub under the interface key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.ShowNotificationTaskListener;
import ru.pelraro.util.push.StubShowNotificationTaskListener;

public class SetUpShowNotificationTaskListener extends SetUpServiceLazy<ShowNotificationTaskListener> {

    protected SetUpShowNotificationTaskListener() {
        super(ShowNotificationTaskListener.class);
    }

    @Override
    public ShowNotificationTaskListener onCreateServiceImpl(MailApplication application) {
        return new StubShowNotificationTaskListener();
    }
}
