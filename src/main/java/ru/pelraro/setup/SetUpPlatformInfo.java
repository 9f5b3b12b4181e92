/*
 * Supplies platform information as a PlatformInfoImpl built from the application, exposed through
 * the PlatformInfo interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.server.PlatformInfoImpl;
import ru.pelraro.serverapi.PlatformInfo;

class SetUpPlatformInfo extends SetUpService<PlatformInfo> {
    protected SetUpPlatformInfo() {
        super(PlatformInfo.class);
    }

    @Override
    public PlatformInfo onCreateServiceImpl(final MailApplication app) {
        return new PlatformInfoImpl(app);
    }
}
