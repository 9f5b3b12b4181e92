/*
 * Provides the AppReporter service through SetUpServiceLazy, building one AppReporter bound to the
 * application each time onCreateServiceImpl runs.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.reporter.AppReporter;

public class SetUpAppReporter extends SetUpServiceLazy<AppReporter> {


    public SetUpAppReporter() {
        super(AppReporter.class);
    }

    @Override
    public AppReporter onCreateServiceImpl(MailApplication app) {
        return new AppReporter(app);
    }
}
