/*
 * Provides TimeUtils.Time as the TimeProvider service, extending SetUpService rather than
 * SetUpServiceLazy like the neighbouring setups.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

public class SetUpTimeProvider extends SetUpService<TimeProvider> {
    protected SetUpTimeProvider() {
        super(TimeProvider.class);
    }

    @Override
    public TimeProvider onCreateServiceImpl(MailApplication application) {
        return new TimeUtils.Time();
    }
}
