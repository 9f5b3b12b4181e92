/*
 * For trusted build variants, matches a link against the trusted URLs and opens it in an in-app
 * activity, sending an analytics event on each match. createIntent picks the activity: the
 * configured internal API handler for the matched URL if there is one, otherwise
 * AuthorizedWebViewActivity. Both receive the original link as extra_url.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.TrustedUrlStartActivityPendingAction;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.InternalApiUrlsHandlersMatcher;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.utils.Locator;

public class TrustedUrlSegue extends ContextualSegue {

    public TrustedUrlSegue(@NonNull Context context) {
        super(context);
    }

    private boolean isTrustedVariant() {
        return BuildVariantHelper.isMainVariant() || BuildVariantHelper.isVK();
    }

    private Intent createIntent(String link, String trustedLink) {
        Configuration configuration = Locator.from(getContext()).locate(ConfigurationRepository.class)
                .getConfiguration();
        Intent cloneAuthIntent;
        // The handler lookup uses the matched trusted URL, while the launched screen receives the
        // full original link.
        Configuration.InternalApiHandler handler = new InternalApiUrlsHandlersMatcher(configuration).findHandler(trustedLink);
        if (handler != null) {
            cloneAuthIntent = new Intent(getContext(), handler.getActivityClass());
            // MULTIPLE_TASK together with NEW_DOCUMENT gives each launch its own task entry
            // instead of reusing an existing one.
            if (handler.shouldOpenInNewTask(configuration)) {
                cloneAuthIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                cloneAuthIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            }
        } else {
            cloneAuthIntent = new Intent(getContext(), AuthorizedWebViewActivity.class);
        }
        cloneAuthIntent.putExtra("extra_url", link);
        return cloneAuthIntent;
    }

    @Override
    public NavigatorPendingAction createPendingAction(String link) {
        // Other variants skip matching entirely and return null for every link.
        if (isTrustedVariant()) {
            TrustedUrlsMatcher trustedUrlsMatcher = new TrustedUrlsMatcher(getContext());
            String trustedUrl = trustedUrlsMatcher.matchTrustedUrl(link);
            if (trustedUrl != null) {
                MailAppDependencies.analytics(getContext()).onTrustedUrlClicked(trustedUrl);
                Intent cloneAuthIntent = createIntent(link, trustedUrl);
                return new TrustedUrlStartActivityPendingAction(getContext(), cloneAuthIntent);
            }
        }
        return null;
    }
}
