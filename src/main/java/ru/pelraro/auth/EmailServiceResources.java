/*
 * Holds one enum constant per supported mail service, pairing a service key string with display
 * settings, a default domain suffix, extra-domain array resources, error text ids and a background
 * theme. Each shorter constructor chains into the ten-argument one, filling the values it leaves
 * out. fromAccount picks a constant by matching an account's ending against default domains, and
 * fromString picks one by service key with a fallback by account type. Both scan values() in
 * declaration order and return the first hit, so the order of the constants decides which of
 * several lookalike entries is found.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.uikit.drawable.BackgroundTheme;

public class EmailServiceResources {

	/**
	 * Declaration order matters: where two constants share a domain or service key, only the
	 * earlier one can be returned by the lookups below.
	 */
	public enum MailServiceResources {
        GOOGLE(
                "LOGIN_TO_GOOGLE_DOMAIN",
                true,
                R.drawable.gmail_logo,
                "@gmail.com",
                new BackgroundTheme(R.color.gmail_top_gradient, R.color.gmail_middle_gradient, R.color.gmail_bottom_gradient)
        ),
        OUTLOOK(
                "LOGIN_TO_OUTLOOK_DOMAIN",
                true,
                R.drawable.logo_outlook,
                "@outlook.com",
                new BackgroundTheme(R.color.outlook_top_gradient, R.color.outlook_middle_gradient, R.color.outlook_bottom_gradient)
        ),
        OUTLOOK_DIRECT(
                "LOGIN_TO_OUTLOOK_DOMAIN",
                true,
                R.drawable.logo_outlook,
                "@outlook.com",
                R.array.microsoft_domains,
                R.array.empty,
                true,
                R.string.mapp_err_auth_microsoft,
                new BackgroundTheme(R.color.outlook_top_gradient, R.color.outlook_middle_gradient, R.color.outlook_bottom_gradient)
        ),
        HOTMAIL("LOGIN_TO_HOTMAIL_DOMAIN", true, R.drawable.logo_hotmail, "@hotmail.com", R.array.microsoft_domains, R.array.empty, true),
        /**
         * Same key and domain as HOTMAIL just above, so the lookups always yield HOTMAIL; this one
         * differs by its Microsoft-specific login error text.
         */
        HOTMAIL_DIRECT("LOGIN_TO_HOTMAIL_DOMAIN", true, R.drawable.logo_hotmail, "@hotmail.com", R.array.microsoft_domains, R.array.empty, true, R.string.mapp_err_auth_microsoft),
        LIVE("LOGIN_TO_LIVE_DOMAIN", true, R.drawable.logo_live, "@live.com"),
        /**
         * Hidden behind LIVE in both lookups for the same reason, as it shares LIVE's key and
         * domain.
         */
        LIVE_DIRECT("LOGIN_TO_LIVE_DOMAIN", true, R.drawable.logo_live, "@live.com", R.array.microsoft_domains, R.array.empty, true, R.string.mapp_err_auth_microsoft),
        AOL("LOGIN_TO_AOL_DOMAIN", true, R.drawable.logo_aol, "@aol.com"),
        YAHOO(
                "LOGIN_TO_YAHOO_DOMAIN",
                true,
                R.drawable.logo_yahoo,
                "@yahoo.com",
                new BackgroundTheme(R.color.yahoo_top_gradient, R.color.yahoo_middle_gradient, R.color.yahoo_bottom_gradient)
        ),
        MYCOM("LOGIN_TO_MYCOM_DOMAIN", true, R.drawable.logo_mycom, "@my.com"),
        MAILRU("LOGIN_TO_MAILRU_DOMAIN", true, R.drawable.logo_mailru, "@pelraro.ru", R.array.domain_values, R.array.corp_domains, true),
        /**
         * fromAccount never returns this, because MAILRU has the same domain and comes first.
         * fromString returns it for service "pelraro.ru", or as the fallback for the MAIL_RU account
         * type.
         */
        MAILRU_DEFAULT("pelraro.ru", true, R.drawable.logo_mailru, "@pelraro.ru", R.array.domain_values, R.array.corp_domains, true),
        /**
         * Its empty default domain is skipped by fromAccount, so it is reached only through
         * fromString, by the key "my.com" or as the MY_COM account-type fallback.
         */
        MYCOM_DEFAULT("my.com", false, -1, ""),
        YEAH("LOGIN_TO_YEAH_DOMAIN", true, R.drawable.logo_yeah, "@yeah.net"),
        MYNET("LOGIN_TO_MYNET_DOMAIN", true, R.drawable.logo_mynet, "@mynet.com"),
        QIP("LOGIN_TO_QIP_DOMAIN", true, R.drawable.logo_qip, "@qip.ru"),
        RAMBLER("LOGIN_TO_RAMBLER_DOMAIN", true, R.drawable.logo_rambler, "@rambler.ru"),
        YANDEX(
                "LOGIN_TO_YANDEX_DOMAIN",
                true,
                R.drawable.logo_yandex,
                "@yandex.ru",
                R.array.yandex_domains,
                R.array.empty,
                true,
                new BackgroundTheme(R.color.yandex_top_gradient, R.color.yandex_middle_gradient, R.color.yandex_bottom_gradient)
        ),
        SINA("LOGIN_TO_SINA_DOMAIN", true, R.drawable.logo_sina, "@sina.com"),
        COM163("LOGIN_TO_163COM_DOMAIN", true, R.drawable.logo_163, "@163.com"),
        COM126("LOGIN_TO_126COM_DOMAIN", true, R.drawable.logo_126, "@126.com"),
        QQ("LOGIN_TO_QQ_DOMAIN", true, R.drawable.logo_qq, "@qq.com"),

        VIRGILIO("LOGIN_TO_VIRGILIO_DOMAIN", true, R.drawable.logo_virgilio, "@virgilio.it"),
        LAPOSTE("LOGIN_TO_LAPOSTE_DOMAIN", true, R.drawable.logo_laposte, "@laposte.net"),
        FREE("LOGIN_TO_FREE_DOMAIN", true, R.drawable.logo_free, "@free.fr"),
        ORANGE("LOGIN_TO_ORANGE_DOMAIN", true, R.drawable.logo_orange, "@orange.com"),

        YAHOO_UK(
                "LOGIN_TO_YAHOO_UK_DOMAIN",
                true,
                R.drawable.logo_yahoo,
                "@yahoo.co.uk",
                new BackgroundTheme(R.color.yahoo_top_gradient, R.color.yahoo_middle_gradient, R.color.yahoo_bottom_gradient)
        ),
        BTINTERNET("LOGIN_TO_BTINTERNET_DOMAIN", true, R.drawable.logo_bt, "@btinternet.com"),

        YAHOO_JP(
                "LOGIN_TO_YAHOO_JP_DOMAIN",
                true,
                R.drawable.logo_yahoo_jap,
                "@yahoo.co.jp",
                new BackgroundTheme(R.color.yahoo_top_gradient, R.color.yahoo_middle_gradient, R.color.yahoo_bottom_gradient)
        ),
        DOCOMO("LOGIN_TO_DOCOMO_DOMAIN", true, R.drawable.logo_docomo, "@docomo.ne.jp"),

        IG("LOGIN_TO_IG_DOMAIN", true, R.drawable.logo_lg, "@ig.com.br"),
        YAHOO_BR(
                "LOGIN_TO_YAHOO_BR_DOMAIN",
                true,
                R.drawable.logo_yahoo,
                "@yahoo.com.br",
                new BackgroundTheme(R.color.yahoo_top_gradient, R.color.yahoo_middle_gradient, R.color.yahoo_bottom_gradient)
        ),
        BOL("LOGIN_TO_BOL_DOMAIN", true, R.drawable.logo_bol, "@bol.com.br"),

        YAHOO_CA(
                "LOGIN_TO_YAHOO_CA_DOMAIN",
                true,
                R.drawable.logo_yahoo,
                "@yahoo.ca",
                new BackgroundTheme(R.color.yahoo_top_gradient, R.color.yahoo_middle_gradient, R.color.yahoo_bottom_gradient)
        ),
        SHAW("LOGIN_TO_SHAW_DOMAIN", true, R.drawable.logo_shaw, "@shaw.ca"),
        ROGERS("LOGIN_TO_ROGERS_DOMAIN", true, R.drawable.logo_rogers, "@rogers.com"),

        GMX("LOGIN_TO_DMX_DOMAIN", true, R.drawable.logo_gmx, "@gmx.de"),
        TONLINE("LOGIN_TO_TONLINE_DOMAIN", true, R.drawable.logo_t_online, "@t-online.de"),
        WEBDE("LOGIN_TO_WEB_DOMAIN", true, R.drawable.logo_web, "@web.de"),
        ARCOR("LOGIN_TO_ARCOR_DOMAIN", true, R.drawable.logo_arcor, "@arcor.de"),
        FREENET("LOGIN_TO_FREENET_DOMAIN", true, R.drawable.logo_freenet, "@freenet.de"),

        YAHOO_MX(
                "LOGIN_TO_YAHOO_MX_DOMAIN",
                true,
                R.drawable.logo_yahoo,
                "@yahoo.com.mx",
                new BackgroundTheme(R.color.yahoo_top_gradient, R.color.yahoo_middle_gradient, R.color.yahoo_bottom_gradient)
        ),
        WINDOWSLIVE("LOGIN_TO_LIVE_DOMAIN", true, R.drawable.logo_live, "@windowslive.com"),
        YANDEX_COM(
                "LOGIN_TO_YANDEX_DOMAIN",
                true,
                R.drawable.logo_yandex,
                "@yandex.com",
                new BackgroundTheme(R.color.yandex_top_gradient, R.color.yandex_middle_gradient, R.color.yandex_bottom_gradient)
        ),
        YAHOO_ID(
                "LOGIN_TO_YAHOO_ID_DOMAIN",
                true,
                R.drawable.logo_yahoo,
                "@yahoo.com.id",
                new BackgroundTheme(R.color.yahoo_top_gradient, R.color.yahoo_middle_gradient, R.color.yahoo_bottom_gradient)
        ),

        UKRNET("LOGIN_TO_UKR_DOMAIN", true, R.drawable.logo_ukrnet, "@ukr.net"),
        I_UA("LOGIN_TO_UA_DOMAIN", true, R.drawable.logo_ua, "@i.ua"),
        TUTBY("LOGIN_TO_TUT_DOMAIN", true, R.drawable.logo_tutby, "@tut.by"),

        /**
         * Uses the same error text for both login error kinds and shows domain_values as its
         * stable extra domains.
         */
        LIBERO(
                "LOGIN_TO_LIBERO_DOMAIN",
                true,
                R.drawable.img_login_logo_libero,
                "@libero.it",
                R.array.domain_values,
                R.array.empty,
                true,
                R.string.mapp_err_auth_iol,
                R.string.mapp_err_auth_iol,
                BackgroundTheme.Companion
        ),
        /**
         * These four entries have no logo and are the only ones whose domains panel is hidden.
         */
        IOL("LOGIN_TO_IOL_DOMAIN", false, -1, "@iol.it", false, R.string.mapp_err_auth_iol, R.string.mapp_err_auth_iol),
        INWIND("LOGIN_TO_INWIND_DOMAIN", false, -1, "@inwind.it", false, R.string.mapp_err_auth_iol, R.string.mapp_err_auth_iol),
        BLU("LOGIN_TO_BLU_DOMAIN", false, -1, "@blu.it", false, R.string.mapp_err_auth_iol, R.string.mapp_err_auth_iol),
        GIALLO("LOGIN_TO_GIALLO_DOMAIN", false, -1, "@giallo.it", false, R.string.mapp_err_auth_iol, R.string.mapp_err_auth_iol),

        /**
         * The empty domain means fromAccount can never pick EXCHANGE; only fromString finds it.
         */
        EXCHANGE("LOGIN_TO_EXCHANGE_DOMAIN", true, R.drawable.logo_exchange, ""),
        /**
         * Also the result of fromAccount when no non-empty default domain ends the account.
         */
        OTHER("LOGIN_TO_OTHER_DOMAIN", false, -1, ""),
        WPPL("LOGIN_TO_WP_PL_DOMAIN", true, R.drawable.logo_wppl, "@wp.pl"),
        ALICE("LOGIN_TO_ALICEIT_DOMAIN",  true, R.drawable.logo_aliceit, "@tim.it", R.array.alice_domains, R.array.empty, true),

        /**
         * Its domain is the same as MAILRU's, so only fromString, by its own key, returns it.
         */
        MAILRU_SIMPLE_LOGIN("SIMPLE_LOGIN_TO_MAILRU", false, -1, "@pelraro.ru", R.array.domain_values, R.array.corp_domains, true);

        /**
         * Key that fromString compares with equals, so the match is exact and case-sensitive.
         */
        private final String mService;
        /**
         * Entries that pass false for showLogo pass -1 here, which is not a resource id.
         */
        private final int mLogoResId;
        /**
         * Suffix including the "@"; an empty value takes the entry out of fromAccount matching.
         */
        private final String mDefaultDomain;
        /**
         * Array resource id of extra domains; R.array.empty when the entry has none.
         */
        @ArrayRes
        private final int mAdditionalStableDomains;
        @ArrayRes
        private final int mAdditionalMutableDomains;
        /**
         * False only for IOL, INWIND, BLU and GIALLO.
         */
        private final boolean mShowDomains;
        private final boolean mShowlogo;
        private final int mLoginErrorTextId;
        private final int mServerLoginErrorTextId;
        /**
         * BackgroundTheme.Companion for entries that name no gradient colours of their own.
         */
        private final BackgroundTheme mTheme;

        /**
         * Shorter constructors fill in no extra domains (R.array.empty), a visible domains panel,
         * the generic error texts and BackgroundTheme.Companion.
         */
        MailServiceResources(String service,
                             boolean showLogo,
                             int logoResId,
                             String defaultDomain) {
            this(service, showLogo, logoResId, defaultDomain, R.array.empty, R.array.empty, true, R.string.mapp_err_auth, R.string.mapp_server_err_auth, BackgroundTheme.Companion);
        }

        /**
         * Like the four-argument form, but keeps a custom gradient theme.
         */
        MailServiceResources(String service,
                             boolean showLogo,
                             int logoResId,
                             String defaultDomain,
                             BackgroundTheme theme) {
            this(service, showLogo, logoResId, defaultDomain, R.array.empty, R.array.empty, true, R.string.mapp_err_auth, R.string.mapp_server_err_auth, theme);
        }

        /**
         * Keeps both extra-domain arrays empty but lets the entry set panel visibility and both
         * error texts.
         */
        MailServiceResources(String service,
                             boolean showLogo,
                             int logoResId,
                             String defaultDomain,
                             boolean showDomains,
                             int loginErrorTextId,
                             int serverLoginErrorTextId) {
            this(service, showLogo, logoResId, defaultDomain, R.array.empty, R.array.empty, showDomains, loginErrorTextId, serverLoginErrorTextId, BackgroundTheme.Companion);
        }

        MailServiceResources(String service,
                             boolean showLogo,
                             int logoResId,
                             String defaultDomain,
                             @ArrayRes int additionalStableDomains,
                             @ArrayRes int additionalMutableDomains,
                             boolean showDomains) {
            this(service, showLogo, logoResId, defaultDomain, additionalStableDomains, additionalMutableDomains, showDomains, R.string.mapp_err_auth, R.string.mapp_server_err_auth, BackgroundTheme.Companion);
        }

        MailServiceResources(String service,
                             boolean showLogo,
                             int logoResId,
                             String defaultDomain,
                             @ArrayRes int additionalStableDomains,
                             @ArrayRes int additionalMutableDomains,
                             boolean showDomains,
                             BackgroundTheme theme) {
            this(service, showLogo, logoResId, defaultDomain, additionalStableDomains, additionalMutableDomains, showDomains, R.string.mapp_err_auth, R.string.mapp_server_err_auth, theme);
        }

        /**
         * Overrides only the login error text; the server error text stays the generic one.
         */
        MailServiceResources(String service,
                             boolean showLogo,
                             int logoResId,
                             String defaultDomain,
                             @ArrayRes int additionalStableDomains,
                             @ArrayRes int additionalMutableDomains,
                             boolean showDomains,
                             int loginErrorTextId) {
            this(service, showLogo, logoResId, defaultDomain, additionalStableDomains, additionalMutableDomains, showDomains, loginErrorTextId, R.string.mapp_server_err_auth, BackgroundTheme.Companion);
        }

        MailServiceResources(String service,
                             boolean showLogo,
                             int logoResId,
                             String defaultDomain,
                             @ArrayRes int additionalStableDomains,
                             @ArrayRes int additionalMutableDomains,
                             boolean showDomains,
                             int loginErrorTextId,
                             BackgroundTheme theme) {
            this(service, showLogo, logoResId, defaultDomain, additionalStableDomains, additionalMutableDomains, showDomains, loginErrorTextId, R.string.mapp_server_err_auth, theme);
        }

        /**
         * Every other constructor ends here, so a new field must be assigned in this body and
         * passed along by each chained call.
         */
        MailServiceResources(String service,
                             boolean showLogo,
                             int logoResId,
                             String defaultDomain,
                             @ArrayRes int additionalStableDomains,
                             @ArrayRes int additionalMutableDomains,
                             boolean showDomains,
                             int loginErrorTextId,
                             int serverLoginErrorTextId,
                             BackgroundTheme theme) {
            mService = service;
            mLogoResId = logoResId;
            mDefaultDomain = defaultDomain;
            mAdditionalStableDomains = additionalStableDomains;
            mAdditionalMutableDomains = additionalMutableDomains;
            mShowDomains = showDomains;
            mShowlogo = showLogo;
            mLoginErrorTextId = loginErrorTextId;
            mServerLoginErrorTextId = serverLoginErrorTextId;
            mTheme = theme;
        }

		public static MailServiceResources fromAccount(String account) {
			MailServiceResources[] resources = MailServiceResources.values();
			for (int i=0; i< resources.length; i++) {
				String domain = resources[i].mDefaultDomain;
				// The emptiness check is needed because every string ends with "", so without it
				// the first empty-domain constant, MYCOM_DEFAULT, would match every account that
				// no earlier entry had claimed.
				if(account.endsWith(domain) && (!TextUtils.isEmpty(domain)))
					return resources[i];
			}
			return MailServiceResources.OTHER;
		}

		/**
		 * Looks for the first constant whose key equals service exactly; a null service matches
		 * nothing and goes on to the account-type fallback.
		 */
		public static MailServiceResources fromString(String service, String accountType) {
			MailServiceResources[] resources = MailServiceResources.values();
			for (int i=0; i< resources.length; i++)
                if(resources[i].mService.equals(service))
                    return resources[i];
            // Used only when no key matched: the MY_COM type yields MYCOM_DEFAULT and MAIL_RU
            // yields MAILRU_DEFAULT.
            if(Authenticator.ValidAccountTypes.MY_COM.getValue().equals(accountType))
                return MYCOM_DEFAULT;
            else if(Authenticator.ValidAccountTypes.MAIL_RU.getValue().equals(accountType))
                return MAILRU_DEFAULT;
			// Any other account type, including null, ends in this exception rather than a default
			// entry.
			throw new IllegalArgumentException("unknow account type=" + accountType);
		}

        @ArrayRes
        public int getAdditionalMutableDomains() {
            return mAdditionalMutableDomains;
        }

        @ArrayRes
        public int getAdditionalStableDomains() {
            return mAdditionalStableDomains;
        }

        public String getDefaultDomain() {
            return mDefaultDomain;
        }

        public int getInvalidLoginTextId() {
            return mLoginErrorTextId;
        }

        public int getLogoResourceId() {
            return mLogoResId;
        }

        public int getServerLoginErrorTextId() {
            return mServerLoginErrorTextId;
        }

        public String getService() {
            return mService;
        }

        public BackgroundTheme getTheme() {
            return mTheme;
        }

        public boolean isMailDomain() {
            return mDefaultDomain != null && mDefaultDomain.contains("@pelraro.ru");
        }

        /**
         * Compares the whole default domain, exactly and case-sensitively, with each item of the
         * microsoft_domains array, and reads that array from the Context's resources again on each
         * call.
         */
        public boolean isMicrosoftDomain(final Context context) {
            final List<String> microsoftDomains = Arrays.asList(context.getResources().getStringArray(R.array.microsoft_domains));
            return microsoftDomains.contains(getDefaultDomain());
        }

        /**
         * Decided by the constant's name, not its domain: YAHOO, YAHOO_UK, YAHOO_BR, YAHOO_CA,
         * YAHOO_MX and YAHOO_ID give true, YAHOO_JP is excluded, and renaming a constant changes
         * the result.
         */
        public boolean isYahooDomain() {
            return this.name().contains("YAHOO") && this != YAHOO_JP;
        }

        /**
         * Name-based too, so it is true for YANDEX and YANDEX_COM.
         */
        public boolean isYandexDomain() {
            return this.name().contains("YANDEX");
        }

        public boolean showDomainsPanel() {
            return mShowDomains;
        }

        public boolean showLogo() {
            return mShowlogo;
        }
	}
}
