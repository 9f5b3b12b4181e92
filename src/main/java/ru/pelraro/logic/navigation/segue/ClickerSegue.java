/*
 * Rewrites an outgoing link into a clicker URL built by ClickerLinkConstructor and returns an
 * action that opens it in tabs, or returns null so the link is not rewritten. getPendingAction
 * checks, in order, the feature and login state, the link's domain, the configured safe domains
 * and safe senders, and the stored token; any failed check returns null. The clicker settings
 * decide which of two URL forms is built.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.deviceinfo.DeviceIdProvider;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.ClickerTokenManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.ClickerOpenTabsPendingAction;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogFilter;
import ru.pelraro.utils.Locator;

public class ClickerSegue extends ContextualSegue {

    private static final Log LOG = Log.getLog(ClickerSegue.class.getSimpleName());

    /**
     * Filter applied to the built URL before it is logged, keyed on autogen_token in both JSON and
     * URL formats.
     */
    private static final LogFilter LOG_FILTER = new LogFilter(
            Formats.newJsonFormat("autogen_token"),
            Formats.newUrlFormat("autogen_token"));

    private final DeviceIdProvider deviceIdProvider;

    public ClickerSegue(@NonNull Context context, @NonNull DeviceIdProvider deviceIdProvider) {
        super(context);
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override
    public NavigatorPendingAction createPendingAction(String link) {
        // Passes no extra data, so the safe-sender check and the sender removal are both skipped.
        return getPendingAction(link, null);
    }

    @Nullable
    @Override
    public NavigatorPendingAction getPendingAction(@NonNull String link, @Nullable Map<String, String> additionalData) {
        CommonDataManager dataManager = Locator.locate(getContext(), CommonDataManager.class);
        final String login = dataManager.getActiveLogin();
        Configuration.ClickerSettings settings = ConfigurationRepository.from(getContext()).getConfiguration().getClickerSettings();

        // With the network-only setting on, a link such as tel:123 is not a network URL and fails
        // the check below; with the setting off, any scheme passes.
        final boolean networkUrlOnlyAllowed = settings.isForHttpSchemeOnly();
        final boolean networkUrl = URLUtil.isNetworkUrl(link);

        final boolean empty = TextUtils.isEmpty(login);
        final boolean featureSupported = dataManager.isFeatureSupported(MailFeature.CLICKER, getContext());

        boolean clickerSupported = true;
        // Any one of three conditions disables the clicker: a non-network link while network-only
        // is set, no active login, or the CLICKER feature being off.
        if ((!networkUrl && networkUrlOnlyAllowed) || empty || (!featureSupported)) {
            clickerSupported = false;
        }

        if (!clickerSupported) {
            LOG.d("Clicker is not supported. networkUrlOnlyAllowed=" + networkUrlOnlyAllowed +
                    ", networkUrl=" + networkUrl +
                    ", empty=" + empty +
                    ", featureSupported=" + featureSupported);
            return null;
        }

        Uri uri = Uri.parse(link);
        // The authority includes any explicit port, so such a link yields host:port, and it must
        // appear in exactly that form among the safe domains.
        final String domain = uri.getAuthority();
        if (TextUtils.isEmpty(domain)) {
            LOG.w("Can't get domain for url: " + link);
            return null;
        }

        if (settings.isSafeSiteDomainCheckEnabled() && settings.getSafeSiteDomains().contains(domain)) {
            LOG.i("Opening site with safe domain: " + link + ", so clicker is not used");
            return null;
        }

        // The sender key is removed even when the safe-sender check is off, and the removal
        // changes the caller's own map.
        if (additionalData != null && additionalData.containsKey("letter_from_key")) {
            if (settings.isSafeSenderCheckEnabled()) {
                String letterFrom = additionalData.get("letter_from_key");
                if (settings.getSafeSenders().contains(letterFrom)) {
                    LOG.i("Opening site from safe sender: " + letterFrom + ", so clicker is not used");
                    return null;
                }
            }
            // the sender is not passed on to the clicker link
            additionalData.remove("letter_from_key");
        }

        ClickerTokenManager tokenManager = ClickerTokenManagerImpl.from(getContext());
        // This is the token for the active login; an empty or null token returns null below.
        String clickerToken = tokenManager.peekToken(login);

        if (TextUtils.isEmpty(clickerToken)) {
            LOG.d("Empty token from repo");
            return null;
        }

        // Lower-casing with the English locale keeps the match against excluded account types
        // independent of the device locale.
        String accountType = dataManager.getAccount(login).getType().name().toLowerCase(Locale.ENGLISH);

        // With the loading-screen type and an account type that is not excluded, the check-link
        // URL is built. With the loading-screen type and an excluded account type, an analytics
        // event is sent and the plain clicker URL is built. Any other type builds the plain
        // clicker URL and sends no event.
        boolean useLoadingScreen = settings.getType() == Configuration.ClickerSettings.Type.WITH_LOAD_SCREEN;
        boolean skippedForAccountType = settings.getExcludeNewClickerAccountTypes().contains(accountType);

        if (useLoadingScreen && skippedForAccountType) {
            MailAppDependencies.analytics(getContext()).clickerSkippedForAccountType(accountType);
        }

        String targetUrl;
        if (useLoadingScreen && !skippedForAccountType) {
            targetUrl = new ClickerLinkConstructor().buildCheckLinkUrl(getContext(), settings, link, additionalData, clickerToken, login, deviceIdProvider.getDeviceId());
        } else {
            targetUrl = new ClickerLinkConstructor().buildClickerUrl(getContext(), settings, link, additionalData, clickerToken, login, deviceIdProvider.getDeviceId());
        }
        LOG.d("Clicker link: " + LOG_FILTER.filter(targetUrl));
        return new ClickerOpenTabsPendingAction(getContext(), targetUrl, accountType);
    }
}
