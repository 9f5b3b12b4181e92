package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns config JSON into the nested DTOConfigurationImpl objects. Every field is optional. A field
 * of the wrong type is reported through analyticsSender, and the object keeps whatever value it
 * had before that field. Errors are reported under the leaf key only, so a bad "enabled" here
 * cannot be told apart from a bad "enabled" in another block.
 */
public class DTOConfigurationJsonParser {
    private AnalyticsSender analyticsSender;


    /**
     * Any failure here, such as a value getString rejects, goes through rethrow and fails the
     * whole map. Unlike the scalar fields, it is not reported and replaced with a default. Later
     * keys overwrite nothing, because JSON object keys are unique.
     */
    private Map parseStringMap5(JSONObject jsonObject) {
        try {
            Map result = new HashMap();
            final Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                final String value = jsonObject.getString(key);
                result.put(key, value);
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private List parseExcludePaths(JSONArray array) {
        List result = new ArrayList<>();
        // The index is declared outside the try so the loop stops at the first bad element. The
        // list keeps what came before it. For example, if getString fails at index 2, the result
        // holds elements 0 and 1, and everything from index 2 on is dropped. The failure is
        // reported once under "exclude_path".
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("exclude_path", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Unlike the string lists, a bad element here is not skipped. Any exception, including a
     * non-object entry, goes through rethrow and fails the whole list.
     */
    private List parseInstalledPackagesList(JSONArray array) {
        try {
            List result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(parseInstalledPackages(array.getJSONObject(i)));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Each key is read on its own, so one bad field does not stop the rest. An empty object gives
     * an instance with only its defaults.
     */
    private DTOConfiguration.Config.MultiaccPromo parseMultiaccPromo(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.MultiaccPromoImpl result = new DTOConfigurationImpl.ConfigImpl.MultiaccPromoImpl();
        // has() is also true for a key set to JSON null. getBoolean then throws, so an explicit
        // null is reported as bad_type, not treated as absent.
        if (jsonObject.has("enabled")) {
            try {
                result.m(jsonObject.getBoolean("enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("email_promo_enabled")) {
            try {
                result.l(jsonObject.getBoolean("email_promo_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("email_promo_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("period")) {
            try {
                result.o(jsonObject.getInt("period"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("app_runs_before_start")) {
            try {
                result.k(jsonObject.getInt("app_runs_before_start"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("app_runs_before_start", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("force_show")) {
            try {
                result.n(jsonObject.getBoolean("force_show"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("force_show", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * No field here can throw out of this method. Every read is wrapped, and
     * refresh_webview_after_scanner is also limited to the accepted set.
     */
    private DTOConfiguration.Config.PaymentCenterSettings parsePaymentCenterSettings(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.PaymentCenterSettingsImpl result = new DTOConfigurationImpl.ConfigImpl.PaymentCenterSettingsImpl();
        if (jsonObject.has("url")) {
            try {
                result.u(jsonObject.getString("url"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_in_account_menu")) {
            try {
                result.p(jsonObject.getBoolean("enabled_in_account_menu"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled_in_account_menu", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("unpaid_bills_counter_enabled")) {
            try {
                result.t(jsonObject.getBoolean("unpaid_bills_counter_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("unpaid_bills_counter_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("fines_limit")) {
            try {
                result.q(jsonObject.getInt("fines_limit"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("fines_limit", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("bills_limit")) {
            try {
                result.o(jsonObject.getInt("bills_limit"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("bills_limit", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("qr_scanner_enabled")) {
            try {
                result.r(jsonObject.getBoolean("qr_scanner_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("qr_scanner_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("refresh_webview_after_scanner")) {
            try {
                // The value is checked case-insensitively but stored exactly as received, so "ALL"
                // passes and is stored as "ALL". Readers must compare without case as well. A
                // value outside the set is reported as bad_value, and the field is left unset.
                Set<String> acceptedValues = new HashSet<String>(Arrays.asList("none", "native_only", "post_message_only", "all"));
                String valueRefresh_webview_after_scanner = jsonObject.getString("refresh_webview_after_scanner");
                // Locale.ENGLISH keeps the lowercasing the same on every device, since a default
                // locale with other case rules would change "I" and break the match.
                if (acceptedValues.contains(valueRefresh_webview_after_scanner.toLowerCase(Locale.ENGLISH))) {
                    result.s(valueRefresh_webview_after_scanner);
                } else {
                    analyticsSender.sendParsingConfigError("refresh_webview_after_scanner", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("refresh_webview_after_scanner", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * default_action is stored only when it is one of the four accepted values, ignoring case.
     */
    private DTOConfiguration.Config.QuickActionSwipeRight parseQuickActionSwipeRight(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.QuickActionSwipeRightImpl result = new DTOConfigurationImpl.ConfigImpl.QuickActionSwipeRightImpl();
        if (jsonObject.has("enabled")) {
            try {
                result.j(jsonObject.getBoolean("enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("vibrate")) {
            try {
                result.l(jsonObject.getBoolean("vibrate"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("vibrate", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("default_action")) {
            try {
                Set<String> acceptedValues = new HashSet<String>(Arrays.asList("none", "delete", "read", "archive"));
                String valueDefault_action = jsonObject.getString("default_action");
                if (acceptedValues.contains(valueDefault_action.toLowerCase(Locale.ENGLISH))) {
                    result.i(valueDefault_action);
                } else {
                    analyticsSender.sendParsingConfigError("default_action", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("default_action", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_for_custom_archive_folders")) {
            try {
                result.k(jsonObject.getBoolean("enabled_for_custom_archive_folders"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled_for_custom_archive_folders", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour as parseExcludePaths: elements before the first failing index
     * are kept, and the error is reported under "services".
     */
    private List parseServicesList(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("services", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Both fields are plain strings with no check. An invalid regex or format is accepted here as
     * is.
     */
    private DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateEvent.TimeRegexToFormat parseTimeRegexToFormat(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateEventImpl.TimeRegexToFormatImpl result = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateEventImpl.TimeRegexToFormatImpl();
        if (jsonObject.has("time_regex")) {
            try {
                result.d(jsonObject.getString("time_regex"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("time_regex", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("time_format")) {
            try {
                result.c(jsonObject.getString("time_format"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("time_format", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Both values are read with getLong, so they keep the full 64-bit range and are not narrowed
     * to int.
     */
    private DTOConfiguration.Config.OkTracer.SystraceProfiling.AppStartUiSystraceProfiling parseAppStartUiSystraceProfiling(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.AppStartUiSystraceProfilingImpl result = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.AppStartUiSystraceProfilingImpl();
        if (jsonObject.has("probability")) {
            try {
                result.g(jsonObject.getLong("probability"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("interesting_duration")) {
            try {
                result.f(jsonObject.getLong("interesting_duration"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * The outer try only covers the unguarded enabled_plate_types read. The boolean fields still
     * fall back on their own.
     */
    private DTOConfiguration.Config.CategoryFeedbackConfig parseCategoryFeedbackConfig(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.CategoryFeedbackConfigImpl result = new DTOConfigurationImpl.ConfigImpl.CategoryFeedbackConfigImpl();
            if (jsonObject.has("plate_enabled")) {
                try {
                    result.j(jsonObject.getBoolean("plate_enabled"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("enabled_plate_types")) {
                // This call sits outside any per-field try. If "enabled_plate_types" is not an
                // array, the JSONException reaches the outer catch, and the whole object fails
                // instead of that one field falling back.
                result.h(parseIntegerList(jsonObject.getJSONArray("enabled_plate_types")));
            }
            if (jsonObject.has("is_show_one_per_day")) {
                try {
                    result.i(jsonObject.getBoolean("is_show_one_per_day"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("is_show_one_per_day", "bad_type", "default_substituted");
                }
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same prefix-keeping behaviour: elements read before a failure stay in the list, and the rest
     * are dropped.
     */
    private List parseCustomOrderList(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("custom_order", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour, reported under "exclude_warning_dialog_account_types".
     */
    private List parseExcludeWarningDialogAccountTypes(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("exclude_warning_dialog_account_types", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour, reported under "intercept_app_hosts".
     */
    private List parseInterceptAppHosts(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("intercept_app_hosts", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * force_native_mode is limited to "off", "icon_only" and "icon_or_image", checked without
     * case. The other fields only need the right JSON type.
     */
    private DTOConfiguration.Config.AdConfig.Multiformat parseMultiformat(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.AdConfigImpl.MultiformatImpl result = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.MultiformatImpl();
        if (jsonObject.has("force_native_mode")) {
            try {
                Set<String> acceptedValues = new HashSet<String>(Arrays.asList("off", "icon_only", "icon_or_image"));
                String valueForce_native_mode = jsonObject.getString("force_native_mode");
                if (acceptedValues.contains(valueForce_native_mode.toLowerCase(Locale.ENGLISH))) {
                    result.m(valueForce_native_mode);
                } else {
                    analyticsSender.sendParsingConfigError("force_native_mode", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("force_native_mode", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("compute_description_lines_amount")) {
            try {
                result.l(jsonObject.getBoolean("compute_description_lines_amount"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("compute_description_lines_amount", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("image_max_width_proportion")) {
            try {
                result.n(jsonObject.getInt("image_max_width_proportion"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("image_max_width_proportion", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("use_fallback_for_multi_fallback")) {
            try {
                result.p(jsonObject.getBoolean("use_fallback_for_multi_fallback"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("use_fallback_for_multi_fallback", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("require_icon_for_native_holder")) {
            try {
                result.o(jsonObject.getBoolean("require_icon_for_native_holder"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("require_icon_for_native_holder", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * The scalar fields fall back one by one. The five nested arrays (enabled, custom_filter, both
     * merchant lists and fee) are all or nothing for the whole object.
     */
    private DTOConfiguration.Config.GooglePay.PaymentPlates parseGooglePayPaymentPlates(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl result = new DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl();
            if (jsonObject.has("enabled")) {
                // Like the nested reads below, this uses getJSONArray outside a per-field try. A
                // non-array here aborts the whole PaymentPlates parse through rethrow, and nothing
                // is reported to analytics.
                result.v(parseEnabledFilters(jsonObject.getJSONArray("enabled")));
            }
            if (jsonObject.has("force_google_pay_button_on_plate")) {
                try {
                    result.y(jsonObject.getBoolean("force_google_pay_button_on_plate"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("force_google_pay_button_on_plate", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("allow_credit_card_fallback")) {
                try {
                    result.t(jsonObject.getBoolean("allow_credit_card_fallback"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("allow_credit_card_fallback", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("gateway_merchant_id")) {
                try {
                    result.z(jsonObject.getString("gateway_merchant_id"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("gateway_merchant_id", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("filter_merchants")) {
                try {
                    // A rejected filter_merchants value leaves the field at its default, even when
                    // custom_filter below is present.
                    Set<String> acceptedValues = new HashSet<String>(Arrays.asList("all", "white_list", "black_list"));
                    String valueFilter_merchants = jsonObject.getString("filter_merchants");
                    if (acceptedValues.contains(valueFilter_merchants.toLowerCase(Locale.ENGLISH))) {
                        result.x(valueFilter_merchants);
                    } else {
                        analyticsSender.sendParsingConfigError("filter_merchants", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("filter_merchants", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("custom_filter")) {
                result.u(parseCustomFilters(jsonObject.getJSONArray("custom_filter")));
            }
            if (jsonObject.has("merchants_with_visa_support")) {
                result.B(parseMerchantsWithVisaSupport(jsonObject.getJSONArray("merchants_with_visa_support")));
            }
            if (jsonObject.has("merchants_required_subject")) {
                result.A(parseMerchantsRequiredSubject(jsonObject.getJSONArray("merchants_required_subject")));
            }
            if (jsonObject.has("fee")) {
                result.w(parseFeeList(jsonObject.getJSONArray("fee")));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * tutorial_design_name must match one of the three accepted names, ignoring case. Otherwise it
     * is reported and left unset.
     */
    private DTOConfiguration.Config.QuickActionsTutorial parseQuickActionsTutorial(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.QuickActionsTutorialImpl result = new DTOConfigurationImpl.ConfigImpl.QuickActionsTutorialImpl();
        if (jsonObject.has("enabled")) {
            try {
                result.f(jsonObject.getBoolean("enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("start_counter")) {
            try {
                result.g(jsonObject.getInt("start_counter"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("start_counter", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("tutorial_design_name")) {
            try {
                Set<String> acceptedValues = new HashSet<String>(Arrays.asList("small_swipe_with_background", "middle_swipe_with_background", "middle_swipe_without_background"));
                String valueTutorial_design_name = jsonObject.getString("tutorial_design_name");
                if (acceptedValues.contains(valueTutorial_design_name.toLowerCase(Locale.ENGLISH))) {
                    result.h(valueTutorial_design_name);
                } else {
                    analyticsSender.sendParsingConfigError("tutorial_design_name", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("tutorial_design_name", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour, reported under "share_exclude_categories".
     */
    private List parseShareExcludeCategories(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("share_exclude_categories", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Every element must be an object. One non-object entry fails the whole list through rethrow,
     * with no partial result.
     */
    private List parseTimeRegexToFormatList(JSONArray array) {
        try {
            List result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(parseTimeRegexToFormat(array.getJSONObject(i)));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * locales and values are read outside per-field tries. A wrong type for either fails the whole
     * AppStrings object. orientation, width and height fall back on their own.
     */
    private DTOConfiguration.Config.Wallet.AppStrings parseAppStrings(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.WalletImpl.AppStringsImpl result = new DTOConfigurationImpl.ConfigImpl.WalletImpl.AppStringsImpl();
            if (jsonObject.has("locales")) {
                result.c(parseLocales2(jsonObject.getJSONArray("locales")));
            }
            if (jsonObject.has("orientation")) {
                try {
                    // Only "landscape" or "portrait", ignoring case. width and height below are
                    // kept as strings and not checked as numbers.
                    Set<String> acceptedValues = new HashSet<String>(Arrays.asList("landscape", "portrait"));
                    String valueOrientation = jsonObject.getString("orientation");
                    if (acceptedValues.contains(valueOrientation.toLowerCase(Locale.ENGLISH))) {
                        result.f(valueOrientation);
                    } else {
                        analyticsSender.sendParsingConfigError("orientation", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("orientation", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("width")) {
                try {
                    result.g(jsonObject.getString("width"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("width", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("height")) {
                try {
                    result.e(jsonObject.getString("height"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("height", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("values")) {
                result.d(parseStringMap7(jsonObject.getJSONObject("values")));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * deadline_datetime is stored as the raw string. No date parsing or checking happens here.
     */
    private DTOConfiguration.Config.Gamification.ChallengeConfig parseChallengeConfig(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.GamificationImpl.ChallengeConfigImpl result = new DTOConfigurationImpl.ConfigImpl.GamificationImpl.ChallengeConfigImpl();
        if (jsonObject.has("enabled")) {
            try {
                result.h(jsonObject.getBoolean("enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("period")) {
            try {
                result.i(jsonObject.getInt("period"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("deadline_datetime")) {
            try {
                result.g(jsonObject.getString("deadline_datetime"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("deadline_datetime", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * The only field is the images array. If it is not an array, the Dark object is not built at
     * all.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Dark parseDarkTheme(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl result = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl();
            if (jsonObject.has("images")) {
                result.b(parseImagesDarkList(jsonObject.getJSONArray("images")));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same prefix-keeping behaviour, reported under "excluded_merchants".
     */
    private List parseExcludedMerchants(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("excluded_merchants", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour, reported under "intercept_request_urls".
     */
    private List parseInterceptRequestUrls(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("intercept_request_urls", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * buffering_period is read as an int but configure_delay as a long. Keep these getter types if
     * the ranges of the fields change.
     */
    private DTOConfiguration.Config.MyTracker parseMyTracker(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.MyTrackerImpl result = new DTOConfigurationImpl.ConfigImpl.MyTrackerImpl();
        if (jsonObject.has("flush_on_background_enabled")) {
            try {
                result.p(jsonObject.getBoolean("flush_on_background_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("flush_on_background_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("flush_on_account_switch_enabled")) {
            try {
                result.o(jsonObject.getBoolean("flush_on_account_switch_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("flush_on_account_switch_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("buffering_period")) {
            try {
                result.m(jsonObject.getInt("buffering_period"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("buffering_period", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("configure_delay")) {
            try {
                result.n(jsonObject.getLong("configure_delay"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("configure_delay", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("buffer_on_flush_enabled")) {
            try {
                result.l(jsonObject.getBoolean("buffer_on_flush_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("buffer_on_flush_enabled", "bad_type", "default_substituted");
            }
        }
        return result;
    }

}
