/*
 * Builds the compose screen from content shared into the app. The incoming intent is parsed into
 * mail parameters, a parse failure is shown to the user as an attachment error, and the editor is
 * a SharingMailFragment. The WebView-requirement hook answers false.
 */
package ru.pelraro.ui.writemail;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.reporter.AppReporter;

@AndroidEntryPoint
public class SharingActivity extends Hilt_SharingActivity {
    @Override
    protected NewMailParameters getNewMailParameters() {
        // Parsing is delegated to the processor from createIntentProcessor(), which subclasses can
        // replace. The parameters are returned even when parsing failed, so the editor still opens
        // with whatever was extracted.
        NewMailParameters parameters = createIntentProcessor().onProcessIntent(getIntent());
        // A non-null parsing exception only triggers the user-facing attachment error message; it
        // is not rethrown.
        if (parameters.getParsingException() != null) {
            AppReporter.obtain(this).builder().withTextRes(R.string.error_adding_attach).report();
        }
        return parameters;
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters parameters, WayToOpenNewEmail wayToOpenNewEmail) {
        final MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        // A share-extension edit event is logged each time the editor is created.
        analytics.editMessageShareExtension();
        return SharingMailFragment.newInstance(parameters, wayToOpenNewEmail, analytics);
    }

    protected IntentProcessor createIntentProcessor() {
        return IntentProcessorFactory.createProcessor(getApplicationContext());
    }

    /**
     * Reports that this screen does not need WebView, so a startup check driven by this hook, like
     * the one in WriteActivity.onCreate, does not exit for a missing WebView.
     */
    @Override
    protected boolean isWebViewRequired() {
        return false;
    }
}
