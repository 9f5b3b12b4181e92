/*
 * Supplies a NielsenSdk made with no arguments, exposed under its own class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.NielsenSdk;

public class SetUpNielsenAnalytics extends SetUpServiceLazy<NielsenSdk> {
    protected SetUpNielsenAnalytics() {
        super(NielsenSdk.class);
    }

    @Override
    public NielsenSdk onCreateServiceImpl(MailApplication app) {
        return new NielsenSdk();
    }
}
