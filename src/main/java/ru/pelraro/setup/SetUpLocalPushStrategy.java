/*
 * Supplies the default local push polling strategy, created with no arguments, behind the
 * LocalPushPollingStrategy interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.LocalPushPollingStrategy;
import ru.pelraro.util.push.LocalPushPollingStrategyDefault;

public class SetUpLocalPushStrategy extends SetUpServiceLazy<LocalPushPollingStrategy> {
    protected SetUpLocalPushStrategy() {
        super(LocalPushPollingStrategy.class);
    }

    @Override
    public LocalPushPollingStrategy onCreateServiceImpl(MailApplication app) {
        return new LocalPushPollingStrategyDefault();
    }

}
