/*
 * Declares the app's feature gates: every constant is a MailFeature built from a fixed, non-empty
 * array of FeatureRequirement checks, which code deciding availability reads through
 * getRequirements. The nested requirement classes answer from the mailbox's transport type, the
 * remote Configuration, per-account user data read through the account manager wrapper, the build
 * variant, parental-control modes, device traits and shared preferences. The type parameter names
 * the argument the checks expect, such as a Context, RemoveAfterSpamParams or
 * ChangeCategoryParams. negate wraps any requirement to invert its answer, and the three VK ID
 * binding checks also run the shared evaluateGeneralRequirements gate. Many later constants are
 * aliases that hold the very same instance as an earlier one.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.my.mail.R;
import com.vk.auth.main.VkClientAuthLib;
import com.vk.superapp.SuperappKit;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.MailApplication;
import ru.pelraro.android_utils.SystemUtils;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.dynamicfeature.DynamicFeatureRepository;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.content.imap.ImapDomainMatchInfo;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.ConditionChecker;
import ru.pelraro.logic.paymentcenter.PaymentCenterManager;
import ru.pelraro.miniapp.MiniAppsCatalogConfigurationKt;
import ru.pelraro.miniapp.MiniAppsCatalogUsage;
import ru.pelraro.miniapp.MiniappConfigurationKt;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.PreferencesChecker;
import ru.pelraro.util.WebViewUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.utils.InstallationChecker;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.streams.StringUtils;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

/**
 * P is the argument type handed to the requirement checks of a feature; typed constants use Void,
 * Context or a params holder below, while raw-typed constants mix requirements of different
 * parameter types, such as an HTTP check typed Void next to checks that read a Context.
 */
public class MailFeature<P> implements BaseMailFeature<P> {

    /**
     * Set once in the constructor and never replaced; it always holds at least one requirement,
     * and it is never handed out directly, only as a copy.
     */
    private final FeatureRequirement[] requirements;

    /**
     * Private, so the only instances are the constants of this class. Because the constants are
     * static fields, a constant written with no requirements would throw here during class
     * initialization, and the whole class would then fail to load rather than just one feature.
     */
    private MailFeature(@NonNull final FeatureRequirement... requirements) {
        // Varargs cover both cases: an explicit null array and a call with no arguments, which
        // arrives as a zero-length array.
        if (requirements == null || requirements.length <= 0) {
            throw new IllegalArgumentException("please put checkers into params");
        }
        this.requirements = requirements;
    }

    /**
     * Package-level entry to the shared VK ID gate; VkIdBindEmailInSettingsRequirement,
     * VKIDBindEmailPromoEnabledRequirement and VKIDBindNewPromoEnabledRequirement each call it
     * after their own check with &&, so it only runs, reads account data and logs when their check
     * already passed.
     */
    static boolean isGeneralRequirementsMet(@NonNull Context context,
                                            MailboxContext mailboxContext,
                                            @NonNull Configuration configuration,
                                            @NonNull final DataManager dataManager) {
        return evaluateGeneralRequirements(context, mailboxContext, configuration, dataManager);
    }

    /**
     * Reads the current account's stored user data and combines it with the social login config,
     * SuperappKit state and the active parental mode; all six conditions must hold. Any exception
     * along the way, such as a missing profile or a failed account lookup, ends in false instead
     * of reaching the caller.
     */
    private static boolean evaluateGeneralRequirements(@NonNull Context context,
                                                       MailboxContext mailboxContext,
                                                       @NonNull Configuration configuration,
                                                       @NonNull final DataManager dataManager) {
        try {
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
            // The account is addressed by the profile login and the fixed account type string used
            // everywhere in this file; getProfile is not null-checked here, so a null profile
            // throws and is turned into false by the catch below.
            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            String twoFactorStatus = accountManager.getUserData(account, "account_key_two_factor_enabled");
            AccountType accountType = AccountType.from(accountManager.getUserData(account, "account_key_user_type"));
            boolean isSakEnabled = configuration.getSocialLoginConfig().isSuperAppkitEnabled();
            boolean isSakInit = SuperappKit.isInitialized();
            boolean isRegularAccount = accountType == AccountType.REGULAR;
            // A missing value counts as two-factor enabled: null gives false. Stored "false" gives
            // true; stored "true" gives false. Any other stored text, such as "0", also counts as
            // disabled because only the exact string "true" is rejected.
            boolean is2faDisabled = twoFactorStatus != null && !twoFactorStatus.equals(String.valueOf(true));
            // Boolean.parseBoolean returns false for null and for anything but "true" in any case,
            // so an account with no stored one-time-code flag counts as having entered with a
            // password.
            boolean isEnteredWithPassword = !Boolean.parseBoolean(accountManager.getUserData(account, "is_entered_by_one_time_code"));
            // Only the OFF parental mode passes; an account in CHILD or PARENT mode, as reported
            // by the data manager, makes the whole gate false.
            boolean isNotChildAccount = dataManager.getActiveParentalMode().equals(ParentalMode.OFF);

            boolean isMet = isSakEnabled && isSakInit && isEnteredWithPassword && isRegularAccount && is2faDisabled && isNotChildAccount;
            // The launch count is written to the log only; it plays no part in the result, and
            // reading it here costs one extra counter lookup on every call.
            MailApplication.LOG.d("VKID promo general feature requirements: \n" +
                    "isSakEnabled == " + isSakEnabled + "\n" +
                    "isSakInit == " + isSakInit + "\n" +
                    "isRegularAccount == " + isRegularAccount + "\n" +
                    "is2faDisabled == " + is2faDisabled + "\n" +
                    "isEnteredWithPassword == " + isEnteredWithPassword + "\n" +
                    "launchCount == " + DaysOfUsageCounter.getRunsCountAfterUpdate(context) + "\n" +
                    "isNotChildAccount == " + isNotChildAccount + "\n"
            );
            return isMet;
        } catch (Exception e) {
            // Logged with the exception and swallowed, so callers of isGeneralRequirementsMet
            // never see a failure, only a feature that is off.
            MailApplication.LOG.e("checkRequirement failed", e);
            return false;
        }
    }

    @Override
    @NonNull
    public FeatureRequirement[] getRequirements() {
        // A shallow copy of the array, so a caller that writes into the returned array cannot
        // change the requirements of the shared constant; the requirement objects themselves are
        // the same instances.
        return Arrays.copyOf(requirements, requirements.length);
    }

    /** The account's name and avatar can be edited (kept by the server). */
    public static final MailFeature<Void> ACCOUNT_EDITING = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Gated on the HTTP transport alone, like the other single-requirement HTTP constants around
     * it; IMAP mailboxes never get it.
     */
    public static final MailFeature<Void> THREADS = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** Consent to personal data processing is kept by the server. */
    public static final MailFeature<Void> PERSONAL_DATA_PROCESSING = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> EDIT_FOLDERS_LIST = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** The personal data processing consent can be withdrawn (server side). */
    public static final MailFeature<Void> PERSONAL_DATA_PROCESSING_DENIAL = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Raw-typed; NotVkRequirement ignores both the mailbox and the params and answers only from
     * the build variant, so this is HTTP transport on any build other than the VK one.
     */
    public static final MailFeature HTTP_NOT_VK = new MailFeature<>(new HttpTransportRequirement<Void>(), new NotVkRequirement());
    /** The virtual "with attachments" folder (a server search): HTTP mailboxes only. */
    public static final MailFeature<Void> VIRTUAL_FOLDERS = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** Mail features that need a validated profile are offered to HTTP mailboxes only. */
    public static final MailFeature<Void> PROFILE_VALIDATION = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** Helpers (tips, option flags) are kept on the server. */
    public static final MailFeature<Void> HELPERS = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** The server address book is synced to the device. */
    public static final MailFeature<Void> ADDRESS_BOOK_SYNC = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** System contacts are synced with the server address book. */
    public static final MailFeature<Void> CONTACTS_SYNC = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** IMAP mailboxes choose where sent messages are saved. */
    public static final MailFeature<Void> SENT_MESSAGES_IMAP = new MailFeature<>(new ImapTransportRequirement<Void>());
    /** IMAP mailboxes have no mail web host: their WebView content uses the null base host. */
    public static final MailFeature<Void> NULL_WEBVIEW_HOST = new MailFeature<>(new ImapTransportRequirement<Void>());
    /** The server limits the attachments of a message: HTTP mailboxes only. */
    public static final MailFeature<Context> ATTACHMENTS_LIMIT = new MailFeature<>(new HttpTransportRequirement<Context>());
    /** The money-attaches request may ask for the server's increased attaches limit: HTTP mailboxes only. */
    public static final MailFeature<Context> INCREASED_MESSAGE_ATTACHES_LIMIT = new MailFeature<>(new HttpTransportRequirement<Context>());
    /** The search can filter letters with attachments: server search, HTTP mailboxes only. */
    public static final MailFeature ATTACHMENTS_SEARCH = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * HTTP_FEATURE_12, like HTTP_FEATURE_13 and HTTP_FEATURE_14 further down, is gated on the HTTP
     * transport and nothing else.
     */
    public static final MailFeature HTTP_FEATURE_12 = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature PUSH_SUPPORT = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature GROUP_PUSH_FILTERS = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature REDIRECT = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Typed Context although its only requirement, the transport check, never reads the params.
     */
    public static final MailFeature<Context> CREATE_EVENT = new MailFeature<>(new HttpTransportRequirement<Context>());
    public static final MailFeature SAVE_TO_CLOUD = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature MAILS_PIN = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** The account status (active or not) is known only over the HTTP transport. */
    public static final MailFeature<Void> ACCOUNT_STATUS = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Needs HTTP transport, a security settings URL whose domain pattern matches the login's
     * domain, and neither a child account nor a parent session; both parental checks are false
     * when parental control is disabled in the config, so their negations then pass.
     */
    public static final MailFeature SECURITY_PHONE_PARENT_CONTROL = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new AddPhoneSettingItemRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    /**
     * GARAGE, ACTION_LOG, RECOVERY and OAUTH_SETTING share one shape: HTTP transport plus a
     * configured account settings item of one type whose URL is non-empty and whose domain pattern
     * matches the login's domain.
     */
    public static final MailFeature GARAGE = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new GarageSettingItemRequirement()
    );
    public static final MailFeature ACTION_LOG = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new ActionLogSettingItemRequirement()
    );
    public static final MailFeature RECOVERY = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new RecoverySettingItemRequirement()
    );
    public static final MailFeature OAUTH_SETTING = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new OauthSettingItemRequirement()
    );
    /**
     * Besides HTTP transport, decided by a boolean resource of the app, so it can differ per
     * resource configuration but not per account.
     */
    public static final MailFeature TRANSACTION_CATEGORY = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new TransactionCategoryRequirement()
    );
    public static final MailFeature LABELS_SEARCH = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new LabelsSearchRequirement()
    );
    /**
     * Needs HTTP transport and no child or parent session; SecuritySettingsRequirement passes if
     * any account settings item matches the login's domain, and otherwise falls back to the auth
     * type change check.
     */
    public static final MailFeature SECURITY_SETTINGS = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new SecuritySettingsRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    /**
     * Typed Context, the IMAP counterpart of the HTTP-only features; the transport check compares
     * the profile's transport type and reads no params.
     */
    public static final MailFeature<Context> IMAP = new MailFeature<>(new ImapTransportRequirement<Context>());
    public static final MailFeature UNSUBSCRIBE = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new UnsubscribeRequirement()
    );
    public static final MailFeature SCHEDULE_SEND = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new ScheduleSendRequirement()
    );
    /**
     * Same configuration check as CLOUD_STOCK below, with the added HTTP transport condition;
     * CLOUD_STOCK alone allows IMAP mailboxes too.
     */
    public static final MailFeature CLOUD_STOCK_HTTP = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new CloudStockRequirement()
    );
    public static final MailFeature MONEY_TRANSFER = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new MoneyTransferRequirement()
    );
    /**
     * No transport condition: only the cloud upload flag of the configuration decides.
     */
    public static final MailFeature CLOUD_STOCK = new MailFeature<>(
            new CloudStockRequirement()
    );
    /**
     * Configuration only, so it holds for both transports.
     */
    public static final MailFeature AUTO_BLOCK_QUOTE = new MailFeature<>(new AutoBlockQuoteRequirement());
    public static final MailFeature SMART_REPLY = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new SmartReplyRequirement()
    );
    public static final MailFeature FAST_REPLY = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new MailFastReplyRequirement()
    );
    public static final MailFeature FAST_REPLY_IN_THREAD = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new MailFastReplyInThreadRequirement()
    );
    /**
     * Raw-typed, but its checks expect a RemoveAfterSpamParams, which carries the Context for the
     * configuration and network lookups and a caller flag that must be true.
     */
    public static final MailFeature REMOVE_AFTER_SPAM = new MailFeature<>(
            new HttpTransportRequirement<RemoveAfterSpamParams>(),
            new RemoveAfterSpamRequirement()
    );
    /**
     * Needs HTTP transport, the miniapp checks of MiniappsEnabledRequirement, and neither a child
     * account nor a parent session. MINIAPP further down is the same instance.
     */
    public static final MailFeature MINIAPPS = new MailFeature<>(
            new HttpTransportRequirement<Context>(),
            new MiniappsEnabledRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );

    /**
     * No transport requirement: the promo check plus the shared general gate decide, so IMAP
     * mailboxes can qualify whenever the stored account data allows.
     */
    public static final MailFeature VKID_BIND_EMAIL_PROMO = new MailFeature<>(
            new VKIDBindEmailPromoEnabledRequirement()
    );

    /**
     * Like VKID_BIND_EMAIL_PROMO, one requirement that includes the shared general gate; it
     * differs in counting launches and past showings instead of a single shown flag.
     */
    public static final MailFeature VKID_BIND_NEW_PROMO = new MailFeature<>(
            new VKIDBindNewPromoEnabledRequirement()
    );

    /**
     * Needs HTTP transport and the catalog check, which depends on the configured catalog usage
     * mode and, for one mode, on the account being bound to VK.
     */
    public static final MailFeature MINI_APPS_CATALOG = new MailFeature<>(
            new HttpTransportRequirement<Context>(),
            new MiniAppsCatalogEnabledRequirement()
    );

    /**
     * Both the sign-out section's add-account button flag and the multi-account flag of the
     * configuration must be on. EXIT_OR_ADD_ACCOUNT_POPUP is the same instance.
     */
    public static final MailFeature ADD_ACCOUNT_SIGN_OUT = new MailFeature<>(
            new AddAccountButtonInSignOutSectionEnabledRequirement(),
            new MultiAccountRequirement()
    );

    /**
     * Configuration only, any transport.
     */
    public static final MailFeature MULTI_ACCOUNT = new MailFeature<>(
            new MultiAccountRequirement()
    );
    /**
     * The same non-empty URL that CleanMasterRequirement checks decides here, combined with HTTP
     * transport and the two parental exclusions.
     */
    public static final MailFeature MANAGE_SUBSCRIPTION = new MailFeature<>(
            new ManageSubscriptionRequirement(),
            new HttpTransportRequirement<Void>(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    /**
     * Passes when either the restore access URL or the security settings URL is configured, and
     * only for HTTP mailboxes.
     */
    public static final MailFeature RESTORE_ACCESS = new MailFeature<>(
            new RestoreAccessRequirement(),
            new HttpTransportRequirement<Void>()
    );
    public static final MailFeature HTTP_FEATURE_13 = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** Server-side mail filters: kept by HTTP mailboxes only. */
    public static final MailFeature FILTERS = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** The quoted original is added by the server when sending: HTTP mailboxes only. */
    public static final MailFeature<Context> SERVER_QUOTATION = new MailFeature<>(new HttpTransportRequirement<Context>());
    /**
     * FinesRequirement is the inverse of PaymentCenterInAccountMenuRequirement, so for the same
     * context at most one of FINES and PAYMENT_CENTER_ACCOUNT_MENU can be available.
     */
    public static final MailFeature FINES = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new FinesRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    public static final MailFeature TODO = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new TodoRequirement()
    );
    /**
     * Shares the HTTP and parental conditions with FINES; the payment center manager decides which
     * of the two entries shows.
     */
    public static final MailFeature PAYMENT_CENTER_ACCOUNT_MENU = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new PaymentCenterInAccountMenuRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    /**
     * True when parental control is disabled in the config, when there is no profile, or when the
     * current login is not in PARENT mode.
     */
    public static final MailFeature NOT_PARENT_SESSION = new MailFeature<>(negate(new ParentControlCurrentParentSessionRequirement()));
    /**
     * Raw-typed, but the category check expects a ChangeCategoryParams and reads only its category
     * ID.
     */
    public static final MailFeature CHANGE_CATEGORY = new MailFeature<>(
            new HttpTransportRequirement<ChangeCategoryParams>(),
            new ChangeCategoryRequirement()
    );
    public static final MailFeature REMINDER = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new ReminderRequirement()
    );
    /**
     * HTTP transport, the mail cloud section flag, an allowed login domain, and neither a child
     * account nor a parent session.
     */
    public static final MailFeature OPEN_MAIL_CLOUD_MAIL_RU = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new OpenMailCloudRequirement(),
            new MailRuDomainRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );
    /**
     * Same as OPEN_MAIL_CLOUD_MAIL_RU except that a parent session is not excluded; only a child
     * account is.
     */
    public static final MailFeature OPEN_MAIL_CLOUD_NOT_CHILD = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new OpenMailCloudRequirement(),
            new MailRuDomainRequirement(),
            negate(new ParentControlCurrentChildRequirement())
    );
    /**
     * Typed Context; HTTP transport plus the clicker settings flag of the configuration.
     */
    public static final MailFeature<Context> CLICKER = new MailFeature<>(
            new HttpTransportRequirement<Context>(),
            new ClickerRequirement()
    );
    /**
     * CALENDAR and CALENDAR_INSERT_EVENT are separate instances with identical requirements, so
     * they always give the same answer for the same input.
     */
    public static final MailFeature CALENDAR = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new CalendarRequirement()
    );
    /** Inserting events into the calendar from the app needs the calendar itself. */
    public static final MailFeature CALENDAR_INSERT_EVENT = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new CalendarRequirement()
    );
    /**
     * All four must pass: HTTP transport, a non-tablet device judged without folding-device
     * support, a non-empty theme picker URL and the user theme flag. THEMES and THEME_PICKER are
     * this same instance.
     */
    public static final MailFeature THEME = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new ThemePhoneRequirement(),
            new ThemePickerRequirement(),
            new ThemeRequirement()
    );
    /**
     * HTTP transport plus the sanitize cookie flag; COOKIE_SANITIZE and SANITIZE_COOKIE are
     * aliases.
     */
    public static final MailFeature SANITIZE_COOKIES = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new SanitizeCookiesRequirement()
    );
    /**
     * HTTP transport plus the auth type change check, which also reads the stored account type.
     */
    public static final MailFeature AUTH_TYPE_CHANGE = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new AuthTypeChangeRequirement()
    );
    /**
     * Needs a configured PASSWORD settings item matching the login's domain and the separate
     * enable check, which reads the remote condition and the two stored binding flags.
     */
    public static final MailFeature CHANGE_PASSWORD = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new ChangePasswordSettingItemRequirement(),
            new ChangePasswordEnableRequirement()
    );
    /**
     * Stored account type REGULAR only; any transport.
     */
    public static final MailFeature CHECK_BOUND_ACCS = new MailFeature<>(
            new CheckBoundAccsRequirement()
    );

    /**
     * The settings flag and both stored binding flags, then the shared general gate; no transport
     * requirement.
     */
    public static final MailFeature VKID_BIND_EMAIL_SETTINGS = new MailFeature<>(
            new VkIdBindEmailInSettingsRequirement()
    );

    /**
     * Non-external account and the build variant for which isMailRu is true, plus HTTP transport.
     */
    public static final MailFeature ALIASES = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new AliasesRequirement()
    );

    /**
     * The collectors flag of the configuration and a non-external account type, plus HTTP
     * transport.
     */
    public static final MailFeature COLLECTORS = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new CollectorsRequirement()
    );

    /**
     * HTTP transport and a stored account type of REGULAR.
     */
    public static final MailFeature META_THREAD_TO_MYSELF = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new MetaThreadToMyselfRequirement()
    );

    /**
     * No transport requirement; the build variant and the config flag, and not a child account.
     */
    public static final MailFeature MARUSIA = new MailFeature<>(
            new MarusiaRequirement(),
            negate(new ParentControlCurrentChildRequirement())
    );

    /**
     * Configuration only; every other calls feature below also includes this same check.
     */
    public static final MailFeature CALLS = new MailFeature<>(
            new CallsRequirement()
    );

    /**
     * The popup flag and the global OAuth switch of AuthenticatorConfig, plus HTTP transport and
     * the calls flag.
     */
    public static final MailFeature CALLS_POPUP = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new CallsPopupRequirement(),
            new CallsRequirement()
    );

    /**
     * Same shape as CALLS_POPUP with the account menu flag in place of the popup flag.
     */
    public static final MailFeature CALLS_ACCOUNT_MENU = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new CallsAccountMenuRequirement(),
            new CallsRequirement()
    );

    /**
     * CALLS_P2P_INCOMING and CALLS_P2P_OUTGOING differ only in which P2P flag of the calls config
     * they read; both also need HTTP transport and the account's stored oauth_enabled value.
     */
    public static final MailFeature CALLS_P2P_INCOMING = new MailFeature<>(
            new CallsP2pIncomingRequirement(),
            new HttpTransportRequirement<Void>(),
            new AccountWithOAuthRequirement(),
            new CallsRequirement()
    );

    public static final MailFeature CALLS_P2P_OUTGOING = new MailFeature<>(
            new CallsP2pOutgoingRequirement(),
            new HttpTransportRequirement<Void>(),
            new AccountWithOAuthRequirement(),
            new CallsRequirement()
    );

    /**
     * Passes when a non-empty COVID URL is configured, for HTTP mailboxes that are neither a child
     * account nor in a parent session.
     */
    public static final MailFeature COVID = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new CovidRequirement(),
            negate(new ParentControlCurrentChildRequirement()),
            negate(new ParentControlCurrentParentSessionRequirement())
    );

    /**
     * HTTP transport and the unpaid bills counter flag of the payment center settings.
     */
    public static final MailFeature UNPAID_BILLS = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new UnpaidBillsCounterRequirement()
    );

    /**
     * CALLER_IDENTIFICATION, PAYMENTS_BARCODE, PHONE and VK_WIDGET each rest on one requirement
     * and have no transport condition.
     */
    public static final MailFeature CALLER_IDENTIFICATION = new MailFeature<>(
            new CallerIdentificationRequirement()
    );

    public static final MailFeature PAYMENTS_BARCODE = new MailFeature<>(
            new PaymentsBarcodeScannerRequirement()
    );

    public static final MailFeature PHONE = new MailFeature<>(
            new PhoneRequirement()
    );

    public static final MailFeature VK_WIDGET = new MailFeature<>(
            new VkWidgetRequirement()
    );

    /**
     * The system WebView's major version must be at least 76 and the configuration must allow the
     * dark mode media query; the number comes from the requirement's constructor argument.
     */
    public static final MailFeature WEB_VIEW_DARK_MODE = new MailFeature<>(
            new HasWebViewVersion(76),
            new MediaQueriesAreAllowed()
    );

    public static final MailFeature NOT_VK = new MailFeature<>(
        new NotVkRequirement()
    );

    /**
     * HTTP transport, the mail-from-other-boxes config flag, and neither an external account type
     * nor a child account.
     */
    public static final MailFeature MAIL_FORWARDING = new MailFeature<>(
        new HttpTransportRequirement<Void>(),
        new MailForwardingFromOtherBoxesRequirement(),
        negate(new ExternalAccountRequirement()),
        negate(new ParentControlCurrentChildRequirement())
    );

    /**
     * Both conditions come from the build variant alone, so the answer is the same for every
     * mailbox on one build.
     */
    public static final MailFeature NOT_VK_NOT_ON_PREMISE = new MailFeature<>(
        new NotVkRequirement(),
        new NotOnPremiseRequirement()
    );


    /**
     * PARENT_CHILD and PARENT_SESSION are the positive forms of the checks the other features
     * negate; both are false whenever parental control is disabled in the config.
     */
    public static final MailFeature PARENT_CHILD = new MailFeature<>(
            new ParentControlCurrentChildRequirement()
    );

    public static final MailFeature PARENT_SESSION = new MailFeature<>(
            new ParentControlCurrentParentSessionRequirement()
    );

    /**
     * Looks at every account known to the data manager, not only the current one.
     */
    public static final MailFeature PARENT_ANY_CHILD = new MailFeature<>(
            new ParentControlAnyChildRequirement()
    );
    /**
     * The inverse of PARENT_CHILD: also true when parental control is disabled or there is no
     * profile.
     */
    public static final MailFeature PARENT_NOT_CHILD = new MailFeature<>(
            negate(new ParentControlCurrentChildRequirement())
    );

    /**
     * True when parental control is disabled, or when at least one known account is not in CHILD
     * mode.
     */
    public static final MailFeature PARENT_ANY_ADULT = new MailFeature<>(
            new ParentControlAnyAdultRequirement()
    );

    /**
     * True when parental control is disabled, when there is no profile, or when the current
     * login's mode is OFF.
     */
    public static final MailFeature PARENT_OFF = new MailFeature<>(
            new ParentControlOffRequirement()
    );

    /**
     * HTTP transport plus a build-variant check that ignores the mailbox.
     */
    public static final MailFeature MAIL_RU_OR_VK_APP = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
    						new MailRuOrVkAppRequirement()
    );

    /**
     * HTTP transport and the WebAuthN requirement, which checks config, browser support, play
     * services and stored account data.
     */
    public static final MailFeature WEB_AUTHN = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new WebAuthNRequirement()
    );

    public static final MailFeature PHONE_NUMBER = new MailFeature<>(
            new PhoneNumberRequirement()
    );

    public static final MailFeature HTTP_FEATURE_14 = new MailFeature<>(new HttpTransportRequirement<Void>());

    /**
     * HTTP transport plus three inline image config flags and an unmetered active network, so the
     * answer can change as the device switches networks.
     */
    public static final MailFeature PREFETCH_INLINE_IMAGES = new MailFeature<>(
            new HttpTransportRequirement<Void>(),
            new PrefetchInlineImagesRequirement()
    );

    /**
     * The account's stored type must be OAUTH, and no known account may have the login produced by
     * DomainUtils.replaceGmailDomain; XMAIL_MIGRATION is the same instance.
     */
    public static final MailFeature GMAIL_WITHOUT_XMAIL_MIGRANT = new MailFeature<>(
        new GmailAccountRequirement(),
        negate(new HasXmailMigrantRequirement())
    );

    /**
     * Only the stored OAUTH type decides, whatever the transport.
     */
    public static final MailFeature GMAIL_ACCOUNT = new MailFeature<>(
        new GmailAccountRequirement()
    );

    // Callers name these features differently from the constants above; each name stands for the same feature.
    /** Portal mode can be offered only to HTTP mailboxes; the portal config is checked by the caller. */
    public static final MailFeature PORTAL_ENABLED = new MailFeature<>(new HttpTransportRequirement<Context>());
    /** The portal option of the accounts menu is offered where portal mode can be. */
    public static final MailFeature PORTAL_OPTION = PORTAL_ENABLED;
    /** The current account is a child account under parental control. */
    public static final MailFeature CHILDREN_PROTECTION = new MailFeature<>(new ParentControlCurrentChildRequirement());
    /** Meta threads are grouped by the server: HTTP mailboxes only. Checked without params. */
    public static final MailFeature<Void> META_THREADS = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** Attachment scanning runs on the mail server: HTTP mailboxes only. Checked without params. */
    public static final MailFeature<Void> KASPERSKY = new MailFeature<>(new HttpTransportRequirement<Void>());
    /** Bound social accounts are kept by the server. Checked without params. */
    public static final MailFeature<Void> BOUND_ACCOUNTS_ENABLED = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Typed Context, HTTP transport only, like the three constants below; none of them reads the
     * params.
     */
    public static final MailFeature<Context> NOTIFICATION_LIST_SYNC = new MailFeature<>(new HttpTransportRequirement<Context>());

    /** Settings of the account are synced with the server: HTTP accounts only. */
    public static final MailFeature<Context> SETTINGS_SYNC = new MailFeature<>(new HttpTransportRequirement<Context>());
    public static final MailFeature<Context> SEARCH_SUGGESTIONS = new MailFeature<>(new HttpTransportRequirement<Context>());
    public static final MailFeature<Context> RECEIVE_NEWSLETTERS = new MailFeature<>(new HttpTransportRequirement<Context>());
    public static final MailFeature<Context> ADDRESS_BOOK = new MailFeature<>(new HttpTransportRequirement<Context>());
    /** The HR survey is asked only of accounts migrated from another mail service. */
    public static final MailFeature MIGRATION_FROM_XMAIL_HR_SURVEY = new MailFeature<>(new HasXmailMigrantRequirement());
    /**
     * No transport condition of its own: the WebAuthN requirement plus its promo sheet flag.
     */
    public static final MailFeature WEB_AUTH_N_PROMO = new MailFeature<>(
            new WebAuthNRequirement(),
            new WebAuthNPromoSheetRequirement()
    );
    /**
     * HTTP transport plus the cloud quota flag of the configuration.
     */
    public static final MailFeature CLOUD_QUOTA = new MailFeature<>(
            new HttpTransportRequirement<Context>(),
            new CloudQuotaRequirement()
    );
    /**
     * HELP and CLEAN_MASTER are configuration-only; CLEAN_MASTER reads the same URL as
     * MANAGE_SUBSCRIPTION without that feature's transport and parental conditions.
     */
    public static final MailFeature HELP = new MailFeature<>(new HelpInAccountDrawerRequirement());
    public static final MailFeature CLEAN_MASTER = new MailFeature<>(new CleanMasterRequirement());
    /** A child account under parental control cannot sign itself out. */
    public static final MailFeature LOG_OUT = new MailFeature<>(negate(new ParentControlCurrentChildRequirement()));
    /**
     * Each alias holds the same instance as its target, so identity comparisons between, say,
     * MINIAPP and MINIAPPS are true. Static fields are initialized in textual order, so an alias
     * must stay below the constant it names; moved above it, the alias would be null.
     */
    public static final MailFeature MINIAPP = MINIAPPS;
    public static final MailFeature LABELS = LABELS_SEARCH;
    public static final MailFeature EXIT_OR_ADD_ACCOUNT_POPUP = ADD_ACCOUNT_SIGN_OUT;
    public static final MailFeature LETTER_REMINDER = REMINDER;
    public static final MailFeature MANAGE_SUBSCRIPTIONS = MANAGE_SUBSCRIPTION;
    public static final MailFeature OPEN_MAIL_CLOUD = OPEN_MAIL_CLOUD_MAIL_RU;
    public static final MailFeature COOKIE_SANITIZE = SANITIZE_COOKIES;
    public static final MailFeature SANITIZE_COOKIE = SANITIZE_COOKIES;
    public static final MailFeature SCHEDULED_SEND = SCHEDULE_SEND;
    public static final MailFeature SEND_MONEY = MONEY_TRANSFER;
    public static final MailFeature THEMES = THEME;
    /**
     * THEMES and THEME_PICKER both point at THEME, so turning off one of THEME's checks hides all
     * three.
     */
    public static final MailFeature THEME_PICKER = THEME;
    public static final MailFeature CHANGE_AUTH_TYPE = AUTH_TYPE_CHANGE;
    public static final MailFeature VK_BIND_EMAIL_IN_SETTINGS = VKID_BIND_EMAIL_SETTINGS;
    public static final MailFeature WEB_AUTH_N = WEB_AUTHN;
    public static final MailFeature TO_MYSELF_METATHREAD = META_THREAD_TO_MYSELF;
    public static final MailFeature TO_MYSELF_META_THREAD = META_THREAD_TO_MYSELF;
    public static final MailFeature INLINE_IMAGES_PREFETCH = PREFETCH_INLINE_IMAGES;
    public static final MailFeature BILLS_COUNTER = UNPAID_BILLS;
    public static final MailFeature BARCODE_SCANNER = PAYMENTS_BARCODE;
    public static final MailFeature MAIL_FROM_OTHER_BOXES = MAIL_FORWARDING;
    public static final MailFeature VIDEOCALLS = CALLS;
    public static final MailFeature TASKS = TODO;
    public static final MailFeature PAYMENT_CENTER = PAYMENT_CENTER_ACCOUNT_MENU;
    /**
     * ENABLE_SEARCH_BY_LABELS and LABELS both name LABELS_SEARCH.
     */
    public static final MailFeature ENABLE_SEARCH_BY_LABELS = LABELS_SEARCH;
    public static final MailFeature TRANSACTIONS = TRANSACTION_CATEGORY;
    public static final MailFeature LOGIN_AND_SECURITY = SECURITY_SETTINGS;
    public static final MailFeature ADD_PHONE = SECURITY_PHONE_PARENT_CONTROL;
    public static final MailFeature OAUTH = OAUTH_SETTING;
    public static final MailFeature ACTIVITY = ACCOUNT_STATUS;
    public static final MailFeature RESTORE_KEY = RECOVERY;
    /** An account that is not a child itself asks for its child accounts. */
    public static final MailFeature CHILD_ACCOUNTS = PARENT_NOT_CHILD;
    /**
     * Same instance as PARENT_ANY_ADULT, including its true result when parental control is
     * disabled.
     */
    public static final MailFeature ADULT_ACCOUNT = PARENT_ANY_ADULT;
    public static final MailFeature XMAIL_MIGRATION = GMAIL_WITHOUT_XMAIL_MIGRANT;

    /**
     * Builds a new wrapper on each call, so every negated use holds its own instance; the wrapped
     * check and its parameter handling are unchanged, only the answer is inverted.
     */
    public static FeatureRequirement negate(FeatureRequirement checker) {
        return new NegationRequirement<>(checker);
    }

    /**
     * Ignores the typed settings items and instead requires the security settings URL to be set
     * and the security settings domain pattern to match the login's domain.
     */
    private static class AddPhoneSettingItemRequirement extends SecuritySettingItemRequirement {

        /**
         * Never consulted for this class, because checkSettingItems, the only caller of
         * getSettingType, is overridden below.
         */
        @Override
        Configuration.AccountSettingsItem.Type getSettingType() {
            return null;
        }

        @Override
        protected boolean checkSettingItems(@NonNull MailboxContext mailboxContext, @NonNull Configuration configurationHolder) {
            return matchesUrl(mailboxContext, configurationHolder.getSecuritySettingsUrl(), configurationHolder.getSecuritySettingsDomains());
        }
    }

    /**
     * Each of these subclasses only names a settings item type; the base class finds items of that
     * type and matches their URL and domain pattern.
     */
    private static class GarageSettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getSettingType() {
            return Configuration.AccountSettingsItem.Type.GARAGE;
        }
    }

    private static class ActionLogSettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getSettingType() {
            return Configuration.AccountSettingsItem.Type.ACTIONS;
        }
    }

    private static class RecoverySettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getSettingType() {
            return Configuration.AccountSettingsItem.Type.RECOVERY;
        }
    }

    private static class OauthSettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getSettingType() {
            return Configuration.AccountSettingsItem.Type.OAUTH;
        }
    }

    /**
     * Ignores the mailbox; the app's boolean resource for the transaction category decides, read
     * from the single Context param.
     */
    private static class TransactionCategoryRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            return context.getResources().getBoolean(R.bool.is_transaction_category_enabled);
        }
    }

    /**
     * Returns false when parental control is disabled in the config or the profile is null;
     * otherwise true only when the current login's stored mode is CHILD.
     */
    private static class ParentControlCurrentChildRequirement extends ParentControlBaseRequirement {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            boolean isParentControlEnabled = isParentalControlEnabled(context);
            if (!isParentControlEnabled) {
                return false;
            }
            MailboxProfile profile = mailboxContext.getProfile();
            return profile != null && isChild(profile.getLogin(), context);
        }
    }

    /**
     * Same shape as the current-child check but tests for PARENT mode, so with parental control
     * disabled it is false and its negation true.
     */
    private static class ParentControlCurrentParentSessionRequirement extends ParentControlBaseRequirement {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            boolean isParentControlEnabled = isParentalControlEnabled(context);
            if (!isParentControlEnabled) {
                return false;
            }
            MailboxProfile profile = mailboxContext.getProfile();
            return profile != null && isParent(profile.getLogin(), context);
        }
    }

    /**
     * Scans every account of the data manager and stops at the first in CHILD mode; an empty
     * account list gives false.
     */
    private static class ParentControlAnyChildRequirement extends ParentControlBaseRequirement {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            boolean isParentControlEnabled = isParentalControlEnabled(context);
            if (!isParentControlEnabled) {
                return false;
            }
            for (MailboxProfile account : CommonDataManager.from(context).getAccounts()) {
                if (isChild(account.getLogin(), context)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Reversed default: with parental control disabled it returns true. With it enabled, the first
     * account not in CHILD mode gives true; an empty list, or a list of children only, gives
     * false.
     */
    private static class ParentControlAnyAdultRequirement extends ParentControlBaseRequirement {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            boolean isParentControlEnabled = isParentalControlEnabled(context);
            if (!isParentControlEnabled) {
                return true;
            }
            for (MailboxProfile account : CommonDataManager.from(context).getAccounts()) {
                if (!isChild(account.getLogin(), context)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * With parental control disabled, or without a profile, the answer is true; otherwise the
     * current login's mode must be OFF.
     */
    private static class ParentControlOffRequirement extends ParentControlBaseRequirement {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            boolean isParentControlEnabled = isParentalControlEnabled(context);
            if (!isParentControlEnabled) {
                return true;
            }
            MailboxProfile profile = mailboxContext.getProfile();
            return profile == null || isParentalOff(profile.getLogin(), context);
        }
    }

    /**
     * Compares the stored "type" user data with the string form of Authenticator.Type.OAUTH; a
     * missing value gives false, since equals with null is false. The profile is not null-checked.
     */
    private static class GmailAccountRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            final MailboxProfile profile = mailboxContext.getProfile();
            Context context = requireSingleParam(params);
            // The application context is used for the account manager wrapper, so any Context the
            // caller passes leads to the same lookup.
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
            Account account = new Account(profile.getLogin(), "com.my.mail");
            String accountType = accountManager.getUserData(account, "type");
            return Authenticator.Type.OAUTH.toString().equals(accountType);
        }
    }

    /**
     * Builds on the OAuth check: only an OAuth account is looked at further, and then it qualifies
     * when some known account's login equals the login DomainUtils.replaceGmailDomain derives from
     * the current one.
     */
    private static class HasXmailMigrantRequirement extends GmailAccountRequirement {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            if (super.isSatisfied(mailboxContext, params)) {
                String xmailLogin = DomainUtils.replaceGmailDomain(mailboxContext.getProfile().getLogin());
                Context context = requireSingleParam(params);
                for (MailboxProfile account : CommonDataManager.from(context).getAccounts()) {
                    // TextUtils.equals treats two nulls as equal and one null as unequal, so a
                    // null derived login can match only an account whose login is also null.
                    if (TextUtils.equals(xmailLogin, account.getLogin())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Params holder for CHANGE_CATEGORY; the category check reads only the ID, and the context is
     * stored but has no getter.
     */
    public static class ChangeCategoryParams {
        private final Context context;
        private final long categoryId;

        public ChangeCategoryParams(Context context, long categoryId) {
            this.context = context;
            this.categoryId = categoryId;
        }

        public long getCategoryId() {
            return categoryId;
        }
    }

    /**
     * Every ConfigurationRequirement subclass answers from one flag or value of the configuration
     * current at the time of the call, fetched by the base class.
     */
    private static class MailFastReplyRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getFastReplyConfig().getEnabledInMail();
        }
    }

    private static class MailFastReplyInThreadRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getFastReplyConfig().getEnabledInThread();
        }
    }

    private static class AutoBlockQuoteRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isAutoBlockQuoteEnabled();
        }
    }

    private static class UnsubscribeRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isUnsubscribeEnabled();
        }
    }

    private static class ScheduleSendRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getSchedule().isEnabled();
        }
    }

    /**
     * All three must hold and are evaluated left to right: the remove-after-spam config flag, a
     * connected network, then the caller's flag; a disconnected device turns the feature off even
     * when the caller asks for it.
     */
    private static class RemoveAfterSpamRequirement extends FeatureRequirement<RemoveAfterSpamParams> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull RemoveAfterSpamParams... params) {
            RemoveAfterSpamParams removeAfterSpamParams = requireSingleParam(params);
            return Locator.from(removeAfterSpamParams.getContext())
                    .locate(ConfigurationRepository.class)
                    .getConfiguration().isRemoveAfterSpamEnabled()
                    && NetworkUtils.isNetworkConnected(removeAfterSpamParams.getContext())
                    && removeAfterSpamParams.getFlag();
        }
    }

    /**
     * Answers false for every mailbox and params.
     */
    private static class MailRuAppRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            return false;
        }
    }

    /**
     * Fixes the transport to HTTP; the type parameter only lets the check fit features of any
     * params type.
     */
    private static class HttpTransportRequirement<P> extends BaseTransportRequirement<P> {
        private HttpTransportRequirement() {
            super(MailboxProfile.TransportType.HTTP);
        }
    }

    /**
     * Ignores mailbox and params; true on either build variant the helper reports.
     */
    private static class MailRuOrVkAppRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull final MailboxContext mailboxContext, @NonNull final Context... params) {
            return BuildVariantHelper.isMailRu() || BuildVariantHelper.isVK();
        }
    }
    /**
     * Ignores mailbox and params; true on every build except the one for which isVK is true.
     */
    private static class NotVkRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull final MailboxContext mailboxContext, @NonNull final Context... params) {
            return !BuildVariantHelper.isVK();
        }
    }

    /**
     * Fixes the transport to IMAP; otherwise identical to the HTTP requirement.
     */
    private static class ImapTransportRequirement<P> extends BaseTransportRequirement<P> {
        private ImapTransportRequirement() {
            super(MailboxProfile.TransportType.IMAP);
        }
    }

    private static class TodoRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCalendarTodoConfig().isTodoEnabled();
        }
    }

    private static class SmartReplyRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isSmartReplyEnabled();
        }
    }

    /**
     * Shared by CLOUD_STOCK and CLOUD_STOCK_HTTP.
     */
    private static class CloudStockRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCloudConfig().isCloudUploadEnabled();
        }
    }

    /**
     * Reads the configuration through ConfigurationRepository.from rather than the Locator lookup
     * the ConfigurationRequirement base uses.
     */
    private static class MailForwardingFromOtherBoxesRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            return ConfigurationRepository.from(context).getConfiguration().isMailFromOtherBoxesEnabled();
        }
    }

    /**
     * Decided by DomainUtils.isAllowedDomain on the login; the profile is not null-checked.
     */
    private static class MailRuDomainRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(@NonNull final MailboxContext mailboxContext, @NonNull Context... params) {
            return DomainUtils.isAllowedDomain(mailboxContext.getProfile().getLogin());
        }
    }

    private static class MoneyTransferRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isMoneyTransferEnabled();
        }
    }

    /**
     * Overrides checkSettings, so the typed-item scan of the base class and getSettingType are
     * never used here.
     */
    private static class SecuritySettingsRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getSettingType() {
            return null;
        }

        @Override
        protected boolean checkSettings(@NonNull MailboxContext mailboxContext, @NonNull Context context, @NonNull Configuration configuration) {
            // Unlike the base scan, any item of any type counts, and the first item whose URL is
            // set and whose pattern matches the login's domain ends the loop with true.
            List<Configuration.AccountSettingsItem> items = configuration.getAccountSettings();
            if (!items.isEmpty()) {
                for (Configuration.AccountSettingsItem item : items) {
                    if (matchesUrl(mailboxContext, item.getUrl(), item.getPattern())) {
                        return true;
                    }
                }
            }
            // No item matched, so the answer falls to the auth type change check, called with the
            // same mailbox and context.
            return new AuthTypeChangeRequirement().isSatisfied(mailboxContext, context);
        }
    }

    private static class LabelsSearchRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isSearchByLabelsEnabled();
        }
    }

    /**
     * The common mail adapter preference of the configuration decides.
     */
    private static class CommonMailListRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isCommonMailAdapterPreferred();
        }
    }

    /**
     * Same test as CleanMasterRequirement: a non-empty clean master URL. TextUtils.isEmpty treats
     * null as empty.
     */
    private static class ManageSubscriptionRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getCleanMasterUrl());
        }
    }

    /**
     * Either URL suffices; both null or empty gives false.
     */
    private static class RestoreAccessRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getRestoreAccessUrl()) || !TextUtils.isEmpty(configuration.getSecuritySettingsUrl());
        }
    }

    /**
     * The exact inverse of PaymentCenterInAccountMenuRequirement for the same context.
     */
    private static class FinesRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            return !PaymentCenterManager.Companion.from(context).isAvailableInAccountMenu();
        }
    }

    private static class PaymentCenterInAccountMenuRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            return PaymentCenterManager.Companion.from(context).isAvailableInAccountMenu();
        }
    }

    /**
     * Reads only the category ID from the single ChangeCategoryParams.
     */
    private static class ChangeCategoryRequirement extends FeatureRequirement<ChangeCategoryParams> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull ChangeCategoryParams... params) {
            ChangeCategoryParams changeCategoryParams = requireSingleParam(params);
            long categoryId = changeCategoryParams.getCategoryId();
            // The category may be changed for any ID except the trash folder's and three fixed
            // IDs; the trash ID is taken from MailBoxFolder each call.
            return categoryId != MailBoxFolder.trashFolderId()
                    && categoryId != 950L
                    && categoryId != 500000L
                    && categoryId != 500014L;
        }
    }

    private static class ReminderRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getReminderConfig().isEnabled();
        }
    }

    private static class OpenMailCloudRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCloudConfig().isMailCloudSectionEnabled();
        }
    }

    /**
     * Template for settings-item checks: isSatisfied fetches the configuration, checkSettings
     * delegates to checkSettingItems, and subclasses either name an item type or override one of
     * the two hooks.
     */
    private abstract static class SecuritySettingItemRequirement extends FeatureRequirement<Context> {

        private static final Log LOG = Log.getLog("SecuritySettingItemRequirement");

        abstract Configuration.AccountSettingsItem.Type getSettingType();

        /**
         * Extracts the domain from the login and requires the pattern to match the whole domain,
         * since Matcher.matches needs a full match; the URL must also be non-empty. The pattern is
         * applied before the URL is tested.
         */
        protected boolean matchesUrl(@NonNull MailboxContext mailboxContext, String url, Pattern pattern) {
            String host = ImapDomainMatchInfo.extractDomain(mailboxContext.getProfile().getLogin());
            boolean domainsMatch = pattern.matcher(host).matches();
            return !TextUtils.isEmpty(url) && domainsMatch;
        }

        /**
         * Reads the configuration through ConfigurationRepository.from and hands it with the
         * context to checkSettings, the hook subclasses override.
         */
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configurationHolder = ConfigurationRepository.from(context).getConfiguration();
            return checkSettings(mailboxContext, context, configurationHolder);
        }

        /**
         * Default hook; SecuritySettingsRequirement overrides it to scan every item and fall back
         * to the auth type check.
         */
        protected boolean checkSettings(@NonNull MailboxContext mailboxContext, @NonNull Context context, @NonNull Configuration configuration) {
            return checkSettingItems(mailboxContext, configuration);
        }

        /**
         * Scans all items of the required type, and each match overwrites the previous result, so
         * the last item of that type decides; an empty list or no item of that type gives false.
         * Example: two PASSWORD items, the first matching and the second not, give false.
         */
        protected boolean checkSettingItems(@NonNull MailboxContext mailboxContext, @NonNull Configuration configurationHolder) {
            final List<Configuration.AccountSettingsItem> items = configurationHolder.getAccountSettings();
            final Configuration.AccountSettingsItem.Type requiredType = getSettingType();

            boolean isOn = false;
            if (!items.isEmpty()) {
                for (Configuration.AccountSettingsItem item : items) {
                    // Type comparison by identity; a subclass returning null from getSettingType
                    // would only match items whose type is null, which is why both null-returning
                    // subclasses override the hooks that use it.
                    if (item.getType() == requiredType) {
                        isOn = matchesUrl(mailboxContext, item.getUrl(), item.getPattern());
                    }
                }
            }

            LOG.d("Security settings item requirement for type = " + requiredType + ". Is turn on = " + isOn);
            return isOn;
        }
    }

    private static class ClickerRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getClickerSettings().isEnabled();
        }
    }

    private static class CalendarRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCalendarTodoConfig().isCalendarEnabled();
        }
    }

    /**
     * Judges tablets with folding-device support passed as false, whereas PhoneRequirement passes
     * the configured flag.
     */
    private static class ThemePhoneRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            return !SystemUtils.isTablet(context, false);
        }
    }

    private static class ThemePickerRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getThemePickerUrl());
        }
    }

    private static class ThemeRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getUserThemeData().isEnabled();
        }
    }

    private static class SanitizeCookiesRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isSanitizeCookieEnabled();
        }
    }

    /**
     * Needs the auth type change preference in the config and a profile; the stored account type
     * must then be none of BIZ, PDD and EXTERNAL.
     */
    private static class AuthTypeChangeRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
            MailboxProfile profile = mailboxContext.getProfile();
            boolean isAllowed = false;
            // Without the config flag or a profile, isAllowed stays false and no account data is
            // read.
            if (configuration.isAuthTypeChangePreferenceEnabled() && profile != null) {
                Account account = new Account(profile.getLogin(), "com.my.mail");
                AccountType accountType = AccountType.from(Authenticator.getAccountManagerWrapper(context)
                        .getUserData(account, "account_key_user_type"));
                isAllowed = accountType != AccountType.BIZ && accountType != AccountType.PDD
                        && accountType != AccountType.EXTERNAL;
            }
            return isAllowed;
        }
    }

    private static class ChangePasswordSettingItemRequirement extends SecuritySettingItemRequirement {
        @Override
        Configuration.AccountSettingsItem.Type getSettingType() {
            return Configuration.AccountSettingsItem.Type.PASSWORD;
        }
    }

    /**
     * Combines a remote condition with two stored binding flags; any exception, including a
     * missing stored flag, gives false.
     */
    private static class ChangePasswordEnableRequirement extends FeatureRequirement<Context> {

        private static final Log LOG = Log.getLog("ChangePasswordEnableRequirement");

        /**
         * The configuration passed in is not read; the disable switch comes from the
         * ConditionChecker instead.
         */
        private boolean checkEnable(@NonNull MailboxContext mailboxContext, @NonNull Context context, @NonNull Configuration configuration) {
            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                ConditionChecker conditionChecker = new ConditionChecker(context);
                // True when the condition at the path "/security/disable_password_change" equals
                // "true"; that blocks the change regardless of the binding flags.
                boolean disablePassChange = conditionChecker.matchesCondition(new Condition("/security/disable_password_change", Condition.Clause.EQUAL, "true"));
                // Requires the stored text to be exactly "false"; if getUserData returns null,
                // equals throws a NullPointerException inside the try, which the catch turns into
                // false.
                boolean haveNoBoundToVk = accountManager.getUserData(account, "account_key_bound_to_vk").equals("false");
                boolean haveNoBoundToEsia = accountManager.getUserData(account, "account_key_bound_to_esia").equals("false");

                // Example: no disable condition, bound_to_vk "false" and bound_to_esia "true"
                // gives false, because both bindings must be absent.
                boolean isEnable = !disablePassChange && haveNoBoundToVk && haveNoBoundToEsia;
                LOG.d("Change password feature requirements: \n" +
                        "disablePassChange == " + disablePassChange + "\n" +
                        "haveNoBoundToVk == " + haveNoBoundToVk
                );
                return isEnable;
            } catch (Exception e) {
                LOG.e("checkRequirement failed", e);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            return checkEnable(mailboxContext, context, configuration);
        }
    }

    /**
     * True only when the stored account type is REGULAR; any exception, such as a missing profile,
     * yields false.
     */
    private static class CheckBoundAccsRequirement extends FeatureRequirement<Context> {

        private static final Log LOG = Log.getLog("CheckBoundAccsRequirement");

        private boolean checkBoundAccs(@NonNull MailboxContext mailboxContext, @NonNull Context context) {
            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                boolean isRegularAccount = AccountType.from(accountManager.getUserData(account, "account_key_user_type")) == AccountType.REGULAR;
                LOG.d("Check bound social accounts feature requirements: \n" +
                        "isRegularAccount == " + isRegularAccount
                );
                return isRegularAccount;
            } catch (Exception e) {
                LOG.e("checkRequirement failed", e);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            return checkBoundAccs(mailboxContext, context);
        }
    }

    private static class WebAuthNPromoSheetRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getWebAuthNConfig().isPromoSheetEnabled();
        }
    }

    private static class CloudQuotaRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getShouldShowCloudQuota();
        }
    }

    private static class HelpInAccountDrawerRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.isHelpInAccountDrawerEnabled();
        }
    }

    private static class CleanMasterRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getCleanMasterUrl());
        }
    }

    private static class MultiAccountRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configurationHolder) {
            return configurationHolder.isMultiAccountEnabled();
        }
    }

    /**
     * Template for configuration-only checks: it takes exactly the one Context param, locates the
     * ConfigurationRepository through Locator and passes the current configuration to
     * checkConfiguration.
     */
    private static abstract class ConfigurationRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            // The configuration is fetched on every call, so a change in the repository is seen
            // the next time the requirement is checked.
            return checkConfiguration(mailboxContext, Locator.from(context).locate(ConfigurationRepository.class).getConfiguration());
        }

        public abstract boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration);
    }

    /**
     * Shared helpers for the parental checks; each helper asks the CommonDataManager for the
     * parental mode of one login, and the enabled switch comes from the configuration.
     */
    private static abstract class ParentControlBaseRequirement extends FeatureRequirement<Context> {

        /**
         * The mode is looked up per email, so the same helpers serve both the current profile and
         * every account in the data manager's list.
         */
        protected boolean isChild(final String email, final Context context) {
            return CommonDataManager.from(context).getParentalMode(email) == ParentalMode.CHILD;
        }

        protected boolean isParentalOff(final String email, final Context context) {
            return CommonDataManager.from(context).getParentalMode(email) == ParentalMode.OFF;
        }

        protected boolean isParent(final String email, final Context context) {
            return CommonDataManager.from(context).getParentalMode(email) == ParentalMode.PARENT;
        }

        protected boolean isParentalControlEnabled(final Context context) {
            return ConfigurationRepository.from(context).getConfiguration().getParentalControlConfig().isEnabled();
        }
    }

    /**
     * Two conditions: the build variant must be one of the two isMailRu or isVK reports, and the
     * config flag must be on.
     */
    private static class MarusiaRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            boolean enabledFromConfig = configuration.getMarusiaConfig().isMarusiaEnabled();
            return (BuildVariantHelper.isMailRu() || BuildVariantHelper.isVK()) && enabledFromConfig;
        }
    }

    private static class CallsRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCallsConfig().isEnabled();
        }
    }

    private static class CallsPopupRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            // Both the calls popup flag and the global OAuth switch of AuthenticatorConfig must be
            // on; the switch is read from its singleton, not from the account.
            return configuration.getCallsConfig().isPopupEnabled() && AuthenticatorConfig.getInstance().isOAuthEnabled();
        }
    }

    private static class CallsAccountMenuRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCallsConfig().isAccountMenuEnabled() && AuthenticatorConfig.getInstance().isOAuthEnabled();
        }
    }

    private static class CallsP2pIncomingRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCallsConfig().isP2pEnabled();
        }
    }

    /**
     * True when the account's stored oauth_enabled value is the text "true"; a missing value gives
     * false through TextUtils.equals.
     */
    private static class AccountWithOAuthRequirement extends FeatureRequirement<Context> {

        private boolean isOAuthEnabledForAccount(@NonNull Account account, @NonNull AccountManagerWrapper accountManager) {
            return TextUtils.equals(Boolean.TRUE.toString(), accountManager.getUserData(account, "oauth_enabled"));
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            // Takes params[0] directly instead of requireSingleParam, so with no params this
            // throws ArrayIndexOutOfBoundsException rather than going through the single-param
            // handling.
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(params[0]);
            return account.type.equals("com.my.mail") && isOAuthEnabledForAccount(account, accountManager);
        }
    }

    private static class CallsP2pOutgoingRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCallsConfig().isP2pOutgoingEnabled();
        }
    }

    private static class CovidRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getCovidUrl());
        }
    }

    private static class UnpaidBillsCounterRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getPaymentCenterSettings().isUnpaidBillsCounterEnabled();
        }
    }

    private static class CallerIdentificationRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getCallerIdentificationConfig().isNotificationEnabled();
        }
    }

    /**
     * Ignores the mailbox; the scanner provider of the DynamicFeatureRepository, found through
     * Locator with params[0], decides.
     */
    private static class PaymentsBarcodeScannerRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            return Locator.from(params[0]).locate(DynamicFeatureRepository.class).getScannerProvider().isScannerEnabled();
        }
    }

    /**
     * True on phones; whether a folding device counts as a tablet is left to SystemUtils.isTablet,
     * given the configured folding devices support flag.
     */
    private static class PhoneRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);

            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            boolean isFoldingDevicesSupport = configuration.isFoldingDevicesSupportEnabled();
            return !SystemUtils.isTablet(context, isFoldingDevicesSupport);
        }
    }

    /**
     * Needs the VK build variant and the widget flag of the VK config.
     */
    private static class VkWidgetRequirement extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            boolean enabledFromConfig = configuration.getVkConfig().isVkWidgetEnabled();
            return BuildVariantHelper.isVK() && enabledFromConfig;
        }
    }

    /**
     * Holds the minimum WebView major version given at construction; WEB_VIEW_DARK_MODE uses 76.
     */
    private static class HasWebViewVersion extends FeatureRequirement<Context> {
        private static final Log LOG = Log.getLog("HasWebViewVersion");
        private final int version;

        public HasWebViewVersion(int version) {
            this.version = version;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            // Compares the installed WebView's major version, as reported by WebViewUtils, with
            // the stored minimum, inclusive: major version 76 passes for a minimum of 76, 75 does
            // not.
            return WebViewUtils.getWebViewMajorVersion(-1) >= version;
        }
    }

    /**
     * Reads the dark mode media query flag nested in the WebView config.
     */
    private static class MediaQueriesAreAllowed extends ConfigurationRequirement {
        @Override
        public boolean checkConfiguration(@NonNull MailboxContext mailboxContext, @NonNull Configuration configuration) {
            return configuration.getWebViewConfig().getDarkoshaConfig().getDarkModeMediaQuery();
        }
    }

    /**
     * True when the stored account type is EXTERNAL; MAIL_FORWARDING uses it negated.
     */
    private static class ExternalAccountRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            AccountType accountType = AccountType.from(Authenticator.getAccountManagerWrapper(context)
                .getUserData(new Account(mailboxContext.getProfile().getLogin(), "com.my.mail"),
                    "account_key_user_type"));
            return accountType == AccountType.EXTERNAL;
        }
    }

	/**
	 * Ignores mailbox and params; false on an on-premise build.
	 */
	private static class NotOnPremiseRequirement extends FeatureRequirement<Context> {
      @Override
      public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
          return !BuildVariantHelper.isOnPremise();
      }
    }

    /**
     * Needs a non-external stored account type and the build variant for which isMailRu is true;
     * the configuration is not read.
     */
    private static class AliasesRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            AccountType accountType = AccountType.from(Authenticator.getAccountManagerWrapper(context)
                    .getUserData(account, "account_key_user_type"));
            return accountType != AccountType.EXTERNAL && BuildVariantHelper.isMailRu();
        }
    }

    /**
     * The collectors config flag and a non-external stored account type must both hold.
     */
    private static class CollectorsRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            AccountType accountType = AccountType.from(Authenticator.getAccountManagerWrapper(context)
                    .getUserData(account, "account_key_user_type"));
            return ConfigurationRepository.from(context).getConfiguration()
                    .isCollectorsEnabled() && accountType != AccountType.EXTERNAL;
        }
    }

    /**
     * Reads the stored account_has_any_phone value; only the text "true" passes, and a missing
     * value gives false without throwing.
     */
    private static class PhoneNumberRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            String accountHasPhone = accountManager.getUserData(account, "account_has_any_phone");
            return accountHasPhone != null && accountHasPhone.equals("true");
        }
    }

    /**
     * All three inline image options must be on, so prefetch is only offered when direct download
     * and the cache are also enabled.
     */
    private static class PrefetchInlineImagesRequirement extends FeatureRequirement<Context> {

        private static final Log LOG = Log.getLog("PrefetchInlineImagesRequirement");

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
            // The metered check runs last, so the ConnectivityManager is queried only when all
            // config flags pass; a metered active network turns prefetch off.
            return configuration.isMailViewInlineImagesUsePrefetch()
                    && configuration.isMailViewInlineImagesDirectDownload()
                    && configuration.isMailViewInlineImagesUseCache()
                    && !context.getSystemService(android.net.ConnectivityManager.class).isActiveNetworkMetered();
        }
    }

    /**
     * True when the stored account type, read with REGULAR given as the second argument to
     * AccountType.from, is REGULAR.
     */
    private static class MetaThreadToMyselfRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            AccountType accountType = AccountType.from(Authenticator.getAccountManagerWrapper(context)
                    .getUserData(account, "account_key_user_type"),AccountType.REGULAR);
            return accountType == AccountType.REGULAR;
        }
    }

    /**
     * Two stages joined with &&: the settings flag and both stored binding flags, then the shared
     * general gate; the gate runs only if the first stage passes.
     */
    private static class VkIdBindEmailInSettingsRequirement extends FeatureRequirement<Context> {

        private static final Log LOG = Log.getLog("VKIDBindEmailPromoEnabledRequirement");

        private boolean checkSettings(@NonNull MailboxContext mailboxContext, @NonNull Context context, @NonNull Configuration configuration){
            try {
                boolean isFeatureTurnOn = configuration.getVkBindInSettingsConfig().isEnabled();
                LOG.d("Vk bind email in settings feature turn on: isFeatureTurnOn = " + isFeatureTurnOn);
                // Returns before reading account data when the settings flag is off, so a disabled
                // feature costs no account manager lookups.
                if (!isFeatureTurnOn) return false;
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                // Each flag must be exactly "false"; a missing value throws a NullPointerException
                // inside the try, so an account with unknown bindings is treated as not eligible.
                boolean haveNoBoundToVk = accountManager.getUserData(account, "account_key_bound_to_vk").equals("false");
                boolean haveNoBoundToEsia = accountManager.getUserData(account, "account_key_bound_to_esia").equals("false");

                boolean engaged = haveNoBoundToVk && haveNoBoundToEsia;
                LOG.d("VK ID bind email in settings feature requirements: \n" +
                        "haveNoBoundToVk == " + haveNoBoundToVk + "\n" +
                        "haveNoBoundToEsia == " + haveNoBoundToEsia + "\n"
                );
                return engaged;
            } catch (Exception e) {
                LOG.e("checkRequirement failed", e);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            CommonDataManager dataManager = CommonDataManager.from(context);
            // The general gate re-reads two-factor status, account type and parental mode, so both
            // stages must pass for the settings entry to show.
            return checkSettings(mailboxContext, context, configuration) && MailFeature.isGeneralRequirementsMet(context, mailboxContext, configuration, dataManager);
        }
    }

    /**
     * Checks run cheapest-first with early returns: config flag, whether a custom tab can open the
     * add-key URL, play services availability, then the stored account data.
     */
    private static class WebAuthNRequirement extends FeatureRequirement<Context> {
        private boolean checkWebAuthN(@NonNull MailboxContext mailboxContext, @NonNull Context context, @NonNull Configuration configuration) {
            boolean isEnable = configuration.getWebAuthNConfig().isAddKeysEnableInSettings();
            if (!isEnable) {
                return false;
            }

            // The add-key URL comes from a string resource; if no custom tab can open it the
            // feature is off even when the config enables it.
            if (!CustomTab.canOpenUrl(context.getString(R.string.web_auth_n_add_key_url), context)) {
                return false;
            }
            if (!GooglePlayServicesUtil.isPlayServicesAvailable(context)) {
                return false;
            }

            String status;
            Authenticator.Type type;
            AccountType accountType;
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            status = accountManager.getUserData(account, "account_key_two_factor_enabled");
            // A missing or unrecognised stored type name makes the feature unavailable.
            try {
                type = Authenticator.Type.valueOf(accountManager.getUserData(account, "type"));
            } catch (IllegalArgumentException | NullPointerException e) {
                return false;
            }
            accountType = AccountType.from(accountManager.getUserData(account, "account_key_user_type"));

            // A missing two-factor value counts as enabled, so the feature is off; stored "false"
            // counts as disabled and passes.
            boolean is2faDisabled = status != null && !status.equals(String.valueOf(true));
            // Only the DEFAULT and WEB_AUTH_N auth types pass; for example, an account whose
            // stored type name is OAUTH is excluded.
            boolean isAuthTypeAllowed = type == Authenticator.Type.DEFAULT || type == Authenticator.Type.WEB_AUTH_N;
            // Only REGULAR and PDD account types pass.
            boolean isAccountTypeAllowed = accountType == AccountType.REGULAR || accountType == AccountType.PDD;

            return is2faDisabled && isAuthTypeAllowed && isAccountTypeAllowed;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            return checkWebAuthN(mailboxContext, context, configuration);
        }
    }

    /**
     * The promo shows when its config flag is on and it was not shown yet or the app was upgraded,
     * and then only if the shared general gate also passes.
     */
    private static class VKIDBindEmailPromoEnabledRequirement extends FeatureRequirement<Context> {

        private static final Log LOG = Log.getLog("VKIDBindEmailPromoEnabledRequirement");

        private boolean checkPromo(@NonNull Context context, @NonNull Configuration configuration) {
            try {
                boolean isFeatureTurnOn = configuration.getVkIdBindEmailPromoConfig().isEnabled();
                LOG.d("VKID bind email promo feature turn on: isFeatureTurnOn = " + isFeatureTurnOn);
                if (!isFeatureTurnOn) {
                    return false;
                }
                // The context must be the MailApplication instance; any other Context makes this
                // cast throw ClassCastException, which the catch turns into false.
                boolean isUpgraded = ((MailApplication) context).getAppUpgraded();

                // The preferences file and the key inside it share one name; if the key is absent
                // the promo counts as not shown.
                SharedPreferences sharedPreferences = context.getSharedPreferences("vkid_bind_email_promo_preferences", Context.MODE_PRIVATE);
                boolean alreadyShow = false;
                if (sharedPreferences != null && sharedPreferences.contains("vkid_bind_email_promo_preferences")) {
                    alreadyShow = sharedPreferences.getBoolean("vkid_bind_email_promo_preferences", false);
                }

                // Example: shown before and not upgraded gives false; shown before and upgraded
                // gives true, so an upgrade re-enables the promo.
                boolean didNotShownOrAppUpdated = !alreadyShow || isUpgraded;
                LOG.d("VKID bind email promo feature requirements: \n" +
                        "isFeatureTurnOn == " + isFeatureTurnOn + "\n" +
                        "isUpgraded == " + isUpgraded + "\n" +
                        "alreadyShow == " + alreadyShow + "\n" +
                        "didNotShownOrAppUpdated == " + didNotShownOrAppUpdated + "\n"
                );
                return didNotShownOrAppUpdated;
            } catch (Exception e) {
                LOG.e("checkRequirement failed", e);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            CommonDataManager dataManager = CommonDataManager.from(context);
            return checkPromo(context, configuration) && MailFeature.isGeneralRequirementsMet(context, mailboxContext, configuration, dataManager);
        }
    }

    /**
     * Decides from the new promo config flag, the launch count since the last update, how many
     * times the promo was shown and whether the app was updated, then also requires the shared
     * general gate.
     */
    private static class VKIDBindNewPromoEnabledRequirement extends FeatureRequirement<Context> {

        private boolean checkPromo(@NonNull Context context, @NonNull Configuration configuration) {
            try {
                boolean isFeatureTurnOn = configuration.getVkIdBindEmailPromoConfig().getNewPromo().isEnabled();
                MailApplication.LOG.d("VKID new promo feature turn on: isFeatureTurnOn = " + isFeatureTurnOn);
                if (!isFeatureTurnOn) {
                    return false;
                }

                SharedPreferences sharedPreferences = context.getSharedPreferences("new_promo_vkbind", Context.MODE_PRIVATE);
                boolean isFourthLaunch = false;
                int shownCount = 0;
                boolean isAppUpdated = false;
                ApplicationUpgradeChecker applicationUpgradeChecker = new PreferencesChecker();
                // If the preferences object is null, all three inputs keep their defaults and the
                // result below is false.
                if (sharedPreferences != null) {
                    // At least four runs counted since the last update; exactly four passes.
                    isFourthLaunch = DaysOfUsageCounter.getRunsCountAfterUpdate(context) >= 4;
                    shownCount = sharedPreferences.getInt("new_promo_shown_count_vkbind", 0);
                    // The upgrade checker is asked first; the stored can_show_promo_after_update
                    // flag lets the promo stay eligible after the checker no longer reports the
                    // upgrade.
                    isAppUpdated = applicationUpgradeChecker.isUpgraded(context) || sharedPreferences.getBoolean("can_show_promo_after_update", false);
                }


                MailApplication.LOG.d("VKID new promo feature requirements: \n" +
                        "isFeatureTurnOn == " + isFeatureTurnOn + "\n" +
                        "promoShowCount == " + shownCount + "\n" +
                        "isAppUpdated == " + isAppUpdated + "\n" +
                        "launchCount == " + DaysOfUsageCounter.getRunsCountAfterUpdate(context) + "\n"
                );

                // Two ways in: at least four runs with no showing yet, or an update with fewer
                // than two showings. Example: one showing and an update gives true; no showing,
                // three runs and no update gives false.
                return (isFourthLaunch && shownCount == 0) || (isAppUpdated && shownCount < 2);
            } catch (Exception e) {
                MailApplication.LOG.e("checkRequirement failed", e);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            CommonDataManager dataManager = CommonDataManager.from(context);
            return checkPromo(context, configuration) && MailFeature.isGeneralRequirementsMet(context, mailboxContext, configuration, dataManager);
        }
    }

    /**
     * Reads account data, the social login config and the global miniapp config; any exception
     * gives false.
     */
    private static class MiniappsEnabledRequirement extends FeatureRequirement<Context> {

        private static final Log LOG = Log.getLog("MiniappsEnabledRequirement");

        private boolean checkMiniapps(@NonNull MailboxContext mailboxContext, @NonNull Context context, @NonNull Configuration configuration) {
            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
                Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
                String status = accountManager.getUserData(account, "account_key_two_factor_enabled");
                AccountType accountType = AccountType.from(accountManager.getUserData(account, "account_key_user_type"));

                Configuration.SocialLoginConfig socialLoginConfig = configuration.getSocialLoginConfig();
                boolean isSakEnabled = socialLoginConfig.isSuperAppkitEnabled();
                // The miniapp config is global, not per account, so these two flags are the same
                // for every mailbox.
                boolean isMiniappEnabled = MiniappConfigurationKt.getMiniappConfig().isEnabled();
                boolean isMiniappsListNonEmpty = !MiniappConfigurationKt.getMiniappConfig().getItems().isEmpty();
                boolean isVKInstalled = InstallationChecker.isVkontakteInstalled(context);
                // REGULAR, SOCIAL and EXTERNAL accounts pass; any other type, such as BIZ or PDD,
                // is excluded.
                boolean isAccountTypeAllowed = accountType == AccountType.REGULAR || accountType == AccountType.SOCIAL || accountType == AccountType.EXTERNAL;
                boolean is2faDisabled = status != null && !status.equals(String.valueOf(true));

                // All six must hold, including an installed VK app and a non-empty configured
                // miniapp list; a missing two-factor value counts as enabled and so fails.
                return isSakEnabled && isMiniappEnabled && isMiniappsListNonEmpty && isVKInstalled && isAccountTypeAllowed && is2faDisabled;
            } catch (Exception e) {
                LOG.e("checkRequirement failed", e);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            return checkMiniapps(mailboxContext, context, configuration);
        }
    }

    /**
     * Combines the catalog usage mode with the account's binding, the social login config and
     * stored account data; failures inside isCatalogEnabled give false.
     */
    private static class MiniAppsCatalogEnabledRequirement extends FeatureRequirement<Context> {

        private static final Log LOG = Log.getLog("MiniAppsCatalogEnabledRequirement");

        /**
         * The usage check runs first in the final expression, and its account reads happen inside
         * the try, so an exception there also ends in false.
         */
        private boolean isCatalogEnabled(@NonNull String login, @NonNull AccountManagerWrapper accountManager, @NonNull Configuration.SocialLoginConfig socialLoginConfig, MiniAppsCatalogUsage miniAppsCatalogUsage) {
            try {
                Account account = new Account(login, "com.my.mail");
                String status;
                AccountType accountType;
                status = accountManager.getUserData(account, "account_key_two_factor_enabled");
                accountType = AccountType.from(accountManager.getUserData(account, "account_key_user_type"));
                boolean isSakEnabled = socialLoginConfig.isSuperAppkitEnabled();
                boolean isAccountTypeAllowed = accountType == AccountType.REGULAR || accountType == AccountType.SOCIAL || accountType == AccountType.EXTERNAL;
                boolean is2faDisabled = status != null && !status.equals(String.valueOf(true));

                // The superapp flag is required here again, so even a catalog enabled for all
                // users stays off when that flag is off.
                return isUsageAllowed(socialLoginConfig, miniAppsCatalogUsage, accountManager, account) && isSakEnabled && isAccountTypeAllowed && is2faDisabled;
            } catch (Exception e) {
                LOG.e("checkRequirement failed", e);
                return false;
            }
        }

        /**
         * ENABLED_FOR_ALL_USERS passes outright; ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS needs a
         * VK-bound account, the superapp API enabled by config or by the VK build, and a logged-in
         * VkClientAuthLib. Any other usage value gives false.
         */
        private boolean isUsageAllowed(@NonNull Configuration.SocialLoginConfig socialLoginConfig, MiniAppsCatalogUsage miniAppsCatalogUsage, AccountManagerWrapper accountManager, Account account) {
            boolean isSuperAppkitApiEnabled = socialLoginConfig.isSuperAppkitEnabled() || BuildVariantHelper.isVK();
            // The binding check comes first; VkClientAuthLib.isLoggedIn is evaluated only when the
            // account is bound and the API is enabled.
            boolean isAccountBoundToVK = isVkBound(accountManager, account) && isSuperAppkitApiEnabled && VkClientAuthLib.INSTANCE.isLoggedIn();
            boolean isEnableForAllUsers = miniAppsCatalogUsage == MiniAppsCatalogUsage.ENABLED_FOR_ALL_USERS;
            boolean isEnableForSignIN = miniAppsCatalogUsage == MiniAppsCatalogUsage.ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS;
            return isEnableForAllUsers || (isEnableForSignIN && isAccountBoundToVK);
        }

        /**
         * Bound when the stored account_key_bound_to_vk value is "true" or the login resolves to
         * the VK_CONNECT auth type; a missing stored value is treated as not bound without
         * throwing.
         */
        private boolean isVkBound(@NonNull AccountManagerWrapper accountManagerWrapper, @NonNull Account account) {
            String isBoundOnServerInMailApp = accountManagerWrapper.getUserData(account, "account_key_bound_to_vk");
            Authenticator.Type accountType = Authenticator.resolveType(account.name, null);
            boolean isBound = !StringUtils.isNullOrEmpty(isBoundOnServerInMailApp) && isBoundOnServerInMailApp.equals("true");
            boolean isSignedWithVK = accountType.equals(Authenticator.Type.VK_CONNECT);
            return isSignedWithVK || isBound;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            Configuration.SocialLoginConfig socialLoginConfig = configuration.getSocialLoginConfig();
            // The usage mode comes from the global catalog config, so every mailbox sees the same
            // mode.
            MiniAppsCatalogUsage miniAppsCatalogUsage = MiniAppsCatalogConfigurationKt.getMiniAppsCatalogConfig().getUsage();
            AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
            return isCatalogEnabled(mailboxContext.getProfile().getLogin(), accountManagerWrapper, socialLoginConfig, miniAppsCatalogUsage);
        }
    }

    /**
     * Configuration only; combined with MultiAccountRequirement in ADD_ACCOUNT_SIGN_OUT.
     */
    private static class AddAccountButtonInSignOutSectionEnabledRequirement extends FeatureRequirement<Context> {
        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull Context... params) {
            Context context = requireSingleParam(params);
            Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
            return configuration.getSignOutSectionConfig().isAddAccountButtonEnabled();
        }
    }

    /**
     * Params holder for REMOVE_AFTER_SPAM: the context is used for the configuration and network
     * lookups, and the flag must be true for the feature to pass.
     */
    public static final class RemoveAfterSpamParams {
        private final Context context;
        private final boolean flag;

        public RemoveAfterSpamParams(@NonNull Context context, boolean flag) {
            this.context = context;
            this.flag = flag;
        }

        public Context getContext() {
            return context;
        }

        public boolean getFlag() {
            return flag;
        }
    }

    /**
     * Holds the wrapped requirement raw-typed, so one negation class wraps requirements of any
     * params type.
     */
    private static class NegationRequirement<T> extends FeatureRequirement<T> {

        private final FeatureRequirement requirement;

        public NegationRequirement(FeatureRequirement requirement) {
            this.requirement = requirement;
        }

        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull T... params) {
            // The incoming params go through paramsOf of the wrapped requirement before its
            // isSatisfied is called, and the result is inverted; a check that is false when
            // parental control is off therefore turns true here.
            return !requirement.isSatisfied(mailboxContext, requirement.paramsOf(params));
        }
    }

    /**
     * Compares the fixed transport type with the profile's; the params are never read, and the
     * profile is not null-checked.
     */
    private static class BaseTransportRequirement<P> extends FeatureRequirement<P> {

        private final MailboxProfile.TransportType transportType;

        private BaseTransportRequirement(@NonNull MailboxProfile.TransportType transportType) {
            this.transportType = transportType;
        }


        @Override
        public boolean isSatisfied(@NonNull MailboxContext mailboxContext, @NonNull P... params) {
            // Enum identity comparison: an HTTP requirement on an IMAP mailbox gives false and the
            // reverse likewise.
            return transportType == mailboxContext.getProfile().getTransportType();
        }
    }
}
