/*
 * Resolves a URL to a navigation action. It rewrites the URL through the configured link
 * replacement rules, unwraps a clicker redirect, and logs fee-payment and geo-link analytics for
 * the result. It then asks each segue, in list order, for a pending action. The first non-null
 * action wins and is wrapped with category information from the extras, and the result is null if
 * no segue answers.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.markdown.ConditionChecker;
import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class FindSegueCommand extends Command<FindSegueCommand.Params, NavigatorPendingAction> {

    private static final Log LOG = Log.getLog("FindSegueCommand");

    private final Context context;
    private final List<Configuration.LinksReplacementRule> rules;
    private final Configuration.ClickerSettings clickerSettings;

    public FindSegueCommand(Context context, Params params) {
        super(params);
        this.context = context;
        // Rules and clicker settings are read once, when the command is built, so a later
        // configuration change affects only commands created after it.
        rules = ConfigurationRepository.from(context).getConfiguration().getLinksReplacementRules();
        clickerSettings = ConfigurationRepository.from(context).getConfiguration().getClickerSettings();
    }

    @Keep
    public Context getContext() {
        return context;
    }


    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs on the executor selected under the IPC name.
        return executorSelector.getSingleCommandExecutor("IPC");
    }

    @Override
    protected NavigatorPendingAction onExecute(ExecutorSelector executorSelector) {
        Params params = getParams();
        String url = params.getUrl();
        // Replacement rules see the raw URL before clicker unwrapping, while analytics and segues
        // see the URL after both steps.
        url = applyLinkRules(url);
        url = resolveClickerLink(url);

        reportFeesLink(url);
        reportGeoOpened(url);

        LOG.d("Looking segue for url: " + url);
        NavigatorPendingAction action = null;
        // Segue order is priority: the loop stops at the first segue that returns a non-null
        // action.
        for (Segue segue : (List<Segue>) params.getSegues()) {
            action = segue.getPendingAction(url, params.getExtras());
            if (action != null) {
                LOG.d("Found segue for url: " + url + " - " + segue);
                action = attachCategory(action, params.getExtras());
                break;
            }
        }

        // Null when no segue matched; PendingActionObserver then does nothing with it.
        return action;
    }

    private NavigatorPendingAction attachCategory(NavigatorPendingAction action, Map<String, String> extras) {
        // Only a non-null action reaches here. For example, extras {"categories": "promo"} give
        // RawMailCategories("promo"), while an empty value, a missing key or null extras all give
        // NotMail.
        if (extras != null && extras.containsKey("categories")){
            String cat = extras.get("categories");
            if (TextUtils.isEmpty(cat)){
                return new CategorizedNavigatorPendingAction(action, CategorizedNavigatorPendingAction.SourceCategories.NotMail.INSTANCE);
            }else {
                return new CategorizedNavigatorPendingAction(action, new CategorizedNavigatorPendingAction.SourceCategories.RawMailCategories(cat));
            }
        }else {
            return new CategorizedNavigatorPendingAction(action, CategorizedNavigatorPendingAction.SourceCategories.NotMail.INSTANCE);
        }
    }

    @Keep
    private String getFeesLink(){
        return context.getString(com.my.mail.R.string.fee_payments_link);
    }

    private void reportFeesLink(String link){
        // A new evaluator is needed for each call because its aborted flag is never reset.
        final DataSigEvaluator feesValidator = new DataSigEvaluator(getFeesLink());
        String feesUrl = feesValidator.evaluate(link);
        // "click" is logged only when the URL contains the fees link and also both sig= and id=.
        if (!feesValidator.abort()){
            MailAppDependencies.analytics(getContext()).logFeesUrl(feesUrl);
        }
    }

    private void reportGeoOpened(String link) {
        if (link.startsWith("geo:")) {
            // 5 is the length of "type=". For example, in "geo:0,0?type=cafe" type= is found at 8
            // and "cafe" is logged; anything after it, including later parameters, is logged too.
            final int start = 5;
            int typeStart = link.indexOf("type=");
            // Position 0 cannot occur because the link starts with geo:, so this check only
            // filters out the not-found result of -1.
            if (typeStart > 0) {
                String type = link.substring(typeStart + start);
                MailAppDependencies.analytics(getContext()).logGeoUrlOpened(type);
            }
        }
    }

    private boolean matchesConditions(List conditions) {
        // A new ConditionChecker is created for each rule that is checked.
        return new ConditionChecker(context).allConditionsMatch(conditions);
    }

    private String applyLinkRules(final String url) {
        // Rules are tried in configuration order. When the prefix matches and the rule's
        // conditions hold, the wrapper URL is returned without its original-url parameter. When
        // the conditions fail, the decoded original-url is returned if there is one.
        for (Configuration.LinksReplacementRule rule : rules) {
            if (url.startsWith(rule.getUrl())) {
                if (matchesConditions(rule.getConditions())) {
                    return stripOriginalUrl(url);
                } else {
                    String original = extractOriginalUrl(url);
                    // With no original-url the loop moves on to later rules, and the URL comes
                    // back unchanged if no rule returns.
                    if (original != null) {
                        return original;
                    }
                }
            }
        }
        return url;
    }

    private String extractOriginalUrl(String url) {
        String original = null;
        try {
            // getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs
            // such as mailto:, and that is caught here so the result is null.
            original = Uri.parse(url).getQueryParameter("original-url");
            if (original != null) {
                original = URLDecoder.decode(original, "utf-8");
            }
        } catch (UnsupportedOperationException | UnsupportedEncodingException e) {
            LOG.e("Failed to extract original URL!", e);
        }
        return original;
    }

    private String resolveClickerLink(String url) {
        if (clickerSettings.isEnabled()) {
            // The pattern is compiled on every call and must match the whole URL, not just a
            // prefix.
            Pattern clickerPattern = Pattern.compile(clickerSettings.getLinksUrl());
            Matcher matcher = clickerPattern.matcher(url);
            if (matcher.matches()) {
                // parse url and extract the inner link
                Uri uri = Uri.parse(url);
                String inner = uri.getQueryParameter("url");
                // Without a url parameter the clicker link is kept as it is.
                if (inner == null) {
                    return url;
                }
                url = inner;
                if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                    url = new Uri.Builder().scheme("http").authority(url).toString();
                }
            }
        }
        return url;
    }

    private String stripOriginalUrl(String url) {
        Uri uri = Uri.parse(url);
        try {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (!queryParameterNames.contains("original-url")) {
                return url;
            }
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : queryParameterNames) {
                if (name.equals("original-url")) {
                    continue;
                }
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
            return builder.build().toString();
        } catch (UnsupportedOperationException ignored) {
        }
        // Opaque URIs make getQueryParameterNames throw and are returned unchanged.
        return url;
    }

    /**
     * Input bundle: the URL, the segues to try in order, and optional extras that attachCategory
     * reads and each segue receives.
     */
    public static class Params {

        private final String url;
        private final List segues;
        private final Map<String, String> extras;

        public Params(String url, List segues, Map<String, String> extras) {
            this.url = url;
            this.segues = segues;
            this.extras = extras;
        }

        public Map<String, String> getExtras() {
            return extras;
        }

        public List getSegues() {
            return segues;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (o == null || getClass() != o.getClass())
                return false;

            Params params = (Params) o;
            return !(!Objects.equals(url, params.url) || !Objects.equals(segues, params.segues) || !Objects.equals(extras, params.extras));
        }

        @Override
        public int hashCode() {
            // Hash uses only url and segues, a subset of the fields equals compares, so equal
            // Params still hash alike.
            return Objects.hash(url, segues);
        }
    }

    /**
     * Checks whether a URL is a signed fee-payment link. evaluate returns "click" for such a link
     * and null otherwise, and sets aborted, which stays set for the life of the instance.
     */
    static class DataSigEvaluator implements LogEvaluator<String> {

        private final String feesMarker;

        private boolean aborted;

        DataSigEvaluator(String feesMarker) {
            this.feesMarker = feesMarker;
        }

        @Override
        public String evaluate(String url) {
            String action = null;
            if (!url.contains(feesMarker)){
                aborted = true;
            }else {
                if (!url.contains("sig=") ||
                        !url.contains("id=")) aborted = true;
                else action = "click";
            }
            return action;
        }

        @Override
        public boolean abort() {
            return aborted;
        }
    }
}
