/*
 * Reports every logout through an asserter. The constructor builds the asserter once from the
 * config named "logout". Each onLogout call then sends a report with a new RuntimeException and a
 * composite description: a label, the given profile data and the collected log.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.asserter.asserters.Asserter;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Description;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.utils.Locator;

public class AsserterLogoutObserver implements AuthAccessProcessor.LogoutObserver {

    private final Asserter asserter;

    public AsserterLogoutObserver(Context context) {
        AsserterConfigFactory factory = Locator.locate(context, AsserterConfigFactory.class);
        asserter = AsserterFactory.create(factory.createByName("logout"));
    }

    @Override
    public void onLogout(String profileData, Context context) {
        // Looked up on each call from the given context, unlike the asserter, which is built once.
        LogCollector collector = Locator.from(context).locate(LogCollector.class);
        // The exception is never thrown here; it gives the report a stack trace of this call.
        asserter.report("Logging out account", new RuntimeException("Logging out account"),
                Descriptions.composite(Arrays.asList(new Description[]{
                        Descriptions.constant("Profile data:"),
                        Descriptions.constant(profileData),
                        Descriptions.log(collector)
                })));
    }

}
