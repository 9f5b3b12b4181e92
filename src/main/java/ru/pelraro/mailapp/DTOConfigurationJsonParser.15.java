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
 * Builds configuration objects from JSON. A key that is absent leaves the setter uncalled, so the
 * Impl default stands. A scalar of the wrong type is reported through analyticsSender and skipped,
 * which also keeps the default. In the methods wrapped in an outer try, a nested array or object
 * of the wrong type is not reported here. It leaves through rethrowUnchecked and ends the whole
 * parse, not just that field.
 */
public class DTOConfigurationJsonParser {

    /**
     * Every bad-typed or rejected value is reported through this field. It must be set before any
     * parse method runs, or the first bad value becomes a NullPointerException inside a catch
     * block.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Returns a list of element strings. An empty array gives an empty list, never null. Errors
     * are reported under the tag "data".
     */
    private List<String> parseDataList(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.getString(i));
            }
        } catch (JSONException e) {
            // The catch is outside the loop, so one bad element stops the loop without clearing
            // the list. Elements read before it are kept. For ["a", {}, "b"] the result is ["a"],
            // not the default and not an empty list.
            this.analyticsSender.sendParsingConfigError("data", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Reads folder ids as longs. An empty array gives an empty list.
     */
    private List<Long> parseExcludeFolderIds(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(Long.valueOf(jSONArray.getLong(i)));
            }
        } catch (JSONException e) {
            // The error is tagged with the parent key, share_exclude_folders, because elements
            // have no key of their own. As in parseDataList, ids read before a bad element stay in
            // the list.
            this.analyticsSender.sendParsingConfigError("share_exclude_folders", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Each of the three fields is read on its own. A bad "icon" does not stop "show_label" from
     * being read.
     */
    private DTOConfiguration.Config.Fab parseFab(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.FabImpl fabImpl = new DTOConfigurationImpl.ConfigImpl.FabImpl();
        if (jSONObject.has("background")) {
            try {
                fabImpl.setBackground(jSONObject.getInt("background"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("background", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("icon")) {
            try {
                fabImpl.setIcon(jSONObject.getInt("icon"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("icon", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("show_label")) {
            try {
                fabImpl.setShowLabel(jSONObject.getBoolean("show_label"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("show_label", "bad_type", "default_substituted");
            }
        }
        return fabImpl;
    }

    private List<DTOConfiguration.Config.PermittedCookies> parsePermittedCookiesList(JSONArray jSONArray) {
        try {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(parsePermittedCookies(jSONArray.getJSONObject(i)));
            }
            return arrayList;
        } catch (Throwable thrown) {
            // Unlike parseDataList, a single element that is not an object discards the whole
            // list. The failure propagates instead of being reported to analytics.
            throw rethrowUnchecked(thrown);
        }
    }

    private Map<String, String> parseStringMap(JSONObject jSONObject) {
        try {
            HashMap hashMap = new HashMap();
            Iterator<String> itKeys = jSONObject.keys();
            while (itKeys.hasNext()) {
                String next = itKeys.next();
                hashMap.put(next, jSONObject.getString(next));
            }
            return hashMap;
        } catch (Throwable thrown) {
            // Every value must be a string. One object or array value aborts the map, and nothing
            // is reported. JSONObject keys are unique, so put never overwrites. Key order from the
            // JSON is not kept in the HashMap.
            throw rethrowUnchecked(thrown);
        }
    }

    private DTOConfiguration.Config.AuthFlow.AccountManager parseAccountManager(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.AccountManagerImpl accountManagerImpl = new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.AccountManagerImpl();
            if (jSONObject.has("enable")) {
                try {
                    accountManagerImpl.setEnabled(jSONObject.getBoolean("enable"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enable", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("domains")) {
                // getJSONArray throws if "domains" is present but is not an array. That exception
                // skips the enable reporting path and reaches the outer catch. A bad "enable"
                // value is only reported; a bad "domains" value aborts.
                accountManagerImpl.setDomains(parseDomains(jSONObject.getJSONArray("domains")));
            }
            if (jSONObject.has("account_types")) {
                accountManagerImpl.setAccountTypes(parseAccountTypes(jSONObject.getJSONArray("account_types")));
            }
            return accountManagerImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Same partial-list behaviour as parseDataList. Errors are reported under
     * "keep_until_used_types".
     */
    private List<String> parseKeepUntilUsedTypes(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("keep_until_used_types", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * All three values are read as int. They are passed on without range checks, so a zero or
     * negative duration or percent is stored as given.
     */
    private DTOConfiguration.Config.AdConfig.TrackingConfig parseTrackingConfig(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.AdConfigImpl.TrackingConfigImpl trackingConfigImpl = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.TrackingConfigImpl();
        if (jSONObject.has("banner_min_height_percent")) {
            try {
                trackingConfigImpl.setBannerMinHeightPercent(jSONObject.getInt("banner_min_height_percent"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("banner_min_height_percent", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("banner_shown_milliseconds")) {
            try {
                trackingConfigImpl.setBannerShownMilliseconds(jSONObject.getInt("banner_shown_milliseconds"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("banner_shown_milliseconds", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("extra_banner_shown_milliseconds")) {
            try {
                trackingConfigImpl.setExtraBannerShownMilliseconds(jSONObject.getInt("extra_banner_shown_milliseconds"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("extra_banner_shown_milliseconds", "bad_type", "default_substituted");
            }
        }
        return trackingConfigImpl;
    }

    private DTOConfiguration.Config.ShareMail parseShareMail(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.ShareMailImpl shareMailImpl = new DTOConfigurationImpl.ConfigImpl.ShareMailImpl();
            if (jSONObject.has("enabled")) {
                try {
                    shareMailImpl.setEnabled(jSONObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    // The tag is the bare key, so an "enabled" report from here looks the same as
                    // one from parseNewAuthSdkConfig.
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("share_exclude_categories")) {
                shareMailImpl.setShareExcludeCategories(parseShareExcludeCategories(jSONObject.getJSONArray("share_exclude_categories")));
            }
            if (jSONObject.has("share_exclude_folders")) {
                // An empty array still calls the setter, replacing the default with an empty list.
                // This differs from leaving the key out.
                shareMailImpl.setShareExcludeFolders(parseExcludeFolderIds(jSONObject.getJSONArray("share_exclude_folders")));
            }
            if (jSONObject.has("share_exclude_conditions")) {
                shareMailImpl.setShareExcludeConditions(parseShareExcludeConditionsList(jSONObject.getJSONArray("share_exclude_conditions")));
            }
            if (jSONObject.has("need_send_copy_analytics")) {
                try {
                    shareMailImpl.setNeedSendCopyAnalytics(jSONObject.getBoolean("need_send_copy_analytics"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("need_send_copy_analytics", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("screenshot_promo_enabled")) {
                try {
                    shareMailImpl.setScreenshotPromoEnabled(jSONObject.getBoolean("screenshot_promo_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("screenshot_promo_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("promo_popup")) {
                // promo_popup must be an object. Any other type aborts parseShareMail through the
                // outer catch.
                shareMailImpl.setPromoPopup(parsePromoPopup(jSONObject.getJSONObject("promo_popup")));
            }
            return shareMailImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private DTOConfiguration.Config.TotalClean parseTotalClean(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.TotalCleanImpl totalCleanImpl = new DTOConfigurationImpl.ConfigImpl.TotalCleanImpl();
            if (jSONObject.has("available_folder_ids")) {
                // The only field, and it is structural. A non-array value aborts instead of
                // falling back to a default.
                totalCleanImpl.setAvailableFolderIds(parseAvailableFolderIds(jSONObject.getJSONArray("available_folder_ids")));
            }
            return totalCleanImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * No outer try. Every field here is a scalar, so each failure is caught and reported per
     * field.
     */
    private DTOConfiguration.Config.PhishingConfig parsePhishingConfig(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.PhishingConfigImpl phishingConfigImpl = new DTOConfigurationImpl.ConfigImpl.PhishingConfigImpl();
        if (jSONObject.has("plate_enabled")) {
            try {
                phishingConfigImpl.setPlateEnabled(jSONObject.getBoolean("plate_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
            }
        }
        // The allowed set is rebuilt on every call. It holds only the lower-case spellings,
        // because the input is lower-cased before the lookup.
        if (jSONObject.has("plate_text_variant")) {
            try {
                Set allowedValues = new HashSet(Arrays.asList("dangerous", "fraudulent"));
                String string = jSONObject.getString("plate_text_variant");
                // The value is lower-cased only for the check; the original string is what gets
                // stored. "Dangerous" passes and is stored as "Dangerous", not "dangerous".
                // Locale.ENGLISH keeps the check from depending on the device locale; under a
                // Turkish locale, "I" would lower-case to a dotless i and fail.
                if (allowedValues.contains(string.toLowerCase(Locale.ENGLISH))) {
                    phishingConfigImpl.setPlateTextVariant(string);
                } else {
                    // A string outside the allowed set is reported as
                    // "configuration_not_accepted", and the setter is not called, so the default
                    // stays. A value of the wrong type gets "default_substituted" instead. The
                    // outcome is the same; only the reported reason differs.
                    this.analyticsSender.sendParsingConfigError("plate_text_variant", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("plate_text_variant", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("highlight_email_enabled")) {
            try {
                phishingConfigImpl.setHighlightEmailEnabled(jSONObject.getBoolean("highlight_email_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("highlight_email_enabled", "bad_type", "default_substituted");
            }
        }
        return phishingConfigImpl;
    }

    private DTOConfiguration.Config.WebviewConfig.Darkosha parseDarkosha(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.DarkoshaImpl darkoshaImpl = new DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.DarkoshaImpl();
        if (jSONObject.has("dark_mode_async")) {
            try {
                Set allowedValues = new HashSet(Arrays.asList("auto", "true", "false"));
                String string = jSONObject.getString("dark_mode_async");
                // Same rule as plate_text_variant: the check is case-insensitive, but the stored
                // mode keeps its case. "AUTO" passes and is stored as "AUTO". Anything else, such
                // as "on", keeps the default.
                if (allowedValues.contains(string.toLowerCase(Locale.ENGLISH))) {
                    darkoshaImpl.setMode(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("dark_mode_async", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dark_mode_async", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("dark_mode_sneaky")) {
            try {
                darkoshaImpl.setSneakyDarkMode(jSONObject.getBoolean("dark_mode_sneaky"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dark_mode_sneaky", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("dark_mode_media_query")) {
            try {
                darkoshaImpl.setMediaQueryDarkMode(jSONObject.getBoolean("dark_mode_media_query"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dark_mode_media_query", "bad_type", "default_substituted");
            }
        }
        return darkoshaImpl;
    }

    /**
     * All six fields are independent. A rejected importance does not affect sound or vibration.
     */
    private DTOConfiguration.Config.Portal.Notifications.Experiment parseExperiment(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.ExperimentImpl experimentImpl = new DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.ExperimentImpl();
        if (jSONObject.has("app_id")) {
            try {
                experimentImpl.setAppId(jSONObject.getString("app_id"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("app_id", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("experiment_id")) {
            try {
                experimentImpl.setExperimentId(jSONObject.getString("experiment_id"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("experiment_id", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("experiment_channel_name")) {
            try {
                experimentImpl.setExperimentChannelName(jSONObject.getString("experiment_channel_name"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("experiment_channel_name", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("importance")) {
            try {
                Set allowedValues = new HashSet(Arrays.asList("importance_min", "importance_low", "importance_default", "importance_high"));
                String string = jSONObject.getString("importance");
                // Only the four importance_* names are accepted, in any case. Numeric importance
                // levels sent as strings are rejected and reported as
                // "configuration_not_accepted".
                if (allowedValues.contains(string.toLowerCase(Locale.ENGLISH))) {
                    experimentImpl.setImportance(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("importance", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("importance", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("sound_enabled")) {
            try {
                experimentImpl.setSoundEnabled(jSONObject.getBoolean("sound_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("sound_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("vibration_enabled")) {
            try {
                experimentImpl.setVibrationEnabled(jSONObject.getBoolean("vibration_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("vibration_enabled", "bad_type", "default_substituted");
            }
        }
        return experimentImpl;
    }

    private DTOConfiguration.Config.ClipboardPlates.ClipboardActions parseClipboardActions(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl clipboardActionsImpl = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl();
            if (jSONObject.has("create_event")) {
                // Each action must be a JSON object. A wrong type in any of the three aborts the
                // whole ClipboardActions parse, including actions already set.
                clipboardActionsImpl.setCreateEvent(parseCreateEvent(jSONObject.getJSONObject("create_event")));
            }
            if (jSONObject.has("create_letter")) {
                clipboardActionsImpl.setCreateLetter(parseCreateLetter(jSONObject.getJSONObject("create_letter")));
            }
            if (jSONObject.has("create_note")) {
                clipboardActionsImpl.setCreateNote(parseCreateNote(jSONObject.getJSONObject("create_note")));
            }
            return clipboardActionsImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private DTOConfiguration.Config.NewAuthorizationSdkConfig parseNewAuthorizationSdkConfig(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.NewAuthorizationSdkConfigImpl newAuthorizationSdkConfigImpl = new DTOConfigurationImpl.ConfigImpl.NewAuthorizationSdkConfigImpl();
            if (jSONObject.has("lud_captcha")) {
                // lud_captcha must be an object. The boolean flags below are only reported on
                // error, but this one aborts the parse through the outer catch.
                newAuthorizationSdkConfigImpl.setLudCaptcha(parseLudCaptcha(jSONObject.getJSONObject("lud_captcha")));
            }
            if (jSONObject.has("one_time_code_enabled")) {
                try {
                    newAuthorizationSdkConfigImpl.setOneTimeCodeEnabled(jSONObject.getBoolean("one_time_code_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("one_time_code_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("native_google_auth_enabled")) {
                try {
                    newAuthorizationSdkConfigImpl.setNativeGoogleAuthEnabled(jSONObject.getBoolean("native_google_auth_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("native_google_auth_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("external_acc_migration_enabled")) {
                try {
                    newAuthorizationSdkConfigImpl.setExternalAccMigrationEnabled(jSONObject.getBoolean("external_acc_migration_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("external_acc_migration_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("second_step_enabled")) {
                try {
                    newAuthorizationSdkConfigImpl.setSecondStepEnabled(jSONObject.getBoolean("second_step_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("second_step_enabled", "bad_type", "default_substituted");
                }
            }
            return newAuthorizationSdkConfigImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * All fields are independent scalars, and none is validated beyond its JSON type.
     * dob_default_decrement_value is taken as any int, including zero or negative.
     */
    private DTOConfiguration.Config.RegistrationExperiments parseRegistrationExperiments(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.RegistrationExperimentsImpl registrationExperimentsImpl = new DTOConfigurationImpl.ConfigImpl.RegistrationExperimentsImpl();
        if (jSONObject.has("gender_hidden")) {
            try {
                registrationExperimentsImpl.setGenderHidden(jSONObject.getBoolean("gender_hidden"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("gender_hidden", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("dob_hidden")) {
            try {
                registrationExperimentsImpl.setDobHidden(jSONObject.getBoolean("dob_hidden"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dob_hidden", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("eula_checkbox_enabled")) {
            try {
                registrationExperimentsImpl.setEulaCheckboxEnabled(jSONObject.getBoolean("eula_checkbox_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("eula_checkbox_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("login_forgot_password_hidden")) {
            try {
                registrationExperimentsImpl.setLoginForgotPasswordHidden(jSONObject.getBoolean("login_forgot_password_hidden"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("login_forgot_password_hidden", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("dob_default_decrement_value")) {
            try {
                // The int is stored as given, with no range check.
                registrationExperimentsImpl.setDobDefaultDecrementValue(jSONObject.getInt("dob_default_decrement_value"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dob_default_decrement_value", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("autofill_reg_email")) {
            try {
                registrationExperimentsImpl.setAutofillRegEmail(jSONObject.getBoolean("autofill_reg_email"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("autofill_reg_email", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("login_forgot_password_hidden_with_new_create_button")) {
            try {
                registrationExperimentsImpl.setLoginForgotPasswordHiddenWithNewCreateButton(jSONObject.getBoolean("login_forgot_password_hidden_with_new_create_button"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("login_forgot_password_hidden_with_new_create_button", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("generate_password_enabled")) {
            try {
                registrationExperimentsImpl.setGeneratePasswordEnabled(jSONObject.getBoolean("generate_password_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("generate_password_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("pass_login_email_to_signup_enabled")) {
            try {
                registrationExperimentsImpl.setPassLoginEmailToSignupEnabled(jSONObject.getBoolean("pass_login_email_to_signup_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("pass_login_email_to_signup_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("vk_auth_button_place_bottom_enabled")) {
            try {
                registrationExperimentsImpl.setVkAuthButtonPlaceBottomEnabled(jSONObject.getBoolean("vk_auth_button_place_bottom_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("vk_auth_button_place_bottom_enabled", "bad_type", "default_substituted");
            }
        }
        return registrationExperimentsImpl;
    }

    /**
     * Both fields are scalars with per-field reporting, so this method never aborts on bad input.
     */
    private DTOConfiguration.Config.RegFlow parseRegFlow(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.RegFlowImpl regFlowImpl = new DTOConfigurationImpl.ConfigImpl.RegFlowImpl();
        if (jSONObject.has("use_tabs")) {
            try {
                regFlowImpl.setUseTabs(jSONObject.getBoolean("use_tabs"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("use_tabs", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("child_eula_url")) {
            try {
                // The URL string is stored without any format check.
                regFlowImpl.setChildEulaUrl(jSONObject.getString("child_eula_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("child_eula_url", "bad_type", "default_substituted");
            }
        }
        return regFlowImpl;
    }

    private DTOConfiguration.Config.KasperskyConfig parseKasperskyConfig(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl kasperskyConfigImpl = new DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl();
            if (jSONObject.has("promo_type")) {
                try {
                    Set allowedValues = new HashSet(Arrays.asList("none", "in_account_drawer", "in_account_drawer_with_later", "backdrop", "backdrop_with_later"));
                    String string = jSONObject.getString("promo_type");
                    // Values are accepted in any letter case and stored as received. Adding a
                    // promo type here needs the lower-case spelling, since the input is
                    // lower-cased before the lookup.
                    if (allowedValues.contains(string.toLowerCase(Locale.ENGLISH))) {
                        kasperskyConfigImpl.setPromoType(string);
                    } else {
                        this.analyticsSender.sendParsingConfigError("promo_type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("promo_type", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("antivirus_item_enabled")) {
                try {
                    kasperskyConfigImpl.setAntivirusItemEnabled(jSONObject.getBoolean("antivirus_item_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("antivirus_item_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("show_logo_enabled")) {
                try {
                    kasperskyConfigImpl.setShowLogoEnabled(jSONObject.getBoolean("show_logo_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("show_logo_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("show_info_enabled")) {
                try {
                    kasperskyConfigImpl.setShowInfoEnabled(jSONObject.getBoolean("show_info_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("show_info_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("info_btn_link")) {
                try {
                    // The link is stored as any string, with no format check.
                    kasperskyConfigImpl.setInfoBtnLink(jSONObject.getString("info_btn_link"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("info_btn_link", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("safe_attach")) {
                // safe_attach must be an object. Otherwise the whole Kaspersky config fails,
                // including the fields already read above.
                kasperskyConfigImpl.setSafeAttach(parseSafeAttach(jSONObject.getJSONObject("safe_attach")));
            }
            return kasperskyConfigImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private DTOConfiguration.Config.NewAuthSdkConfig parseNewAuthSdkConfig(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.NewAuthSdkConfigImpl newAuthSdkConfigImpl = new DTOConfigurationImpl.ConfigImpl.NewAuthSdkConfigImpl();
            if (jSONObject.has("enabled")) {
                try {
                    newAuthSdkConfigImpl.setEnabled(jSONObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("native_google_sign_in_enabled")) {
                try {
                    newAuthSdkConfigImpl.setNativeGoogleSignInEnabled(jSONObject.getBoolean("native_google_sign_in_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("native_google_sign_in_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("service_chooser_fragment_is_enabled")) {
                try {
                    newAuthSdkConfigImpl.setServiceChooserFragmentEnabled(jSONObject.getBoolean("service_chooser_fragment_is_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("service_chooser_fragment_is_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("vk_main_login_screen_fragment_enabled")) {
                try {
                    newAuthSdkConfigImpl.setVkMainLoginScreenFragmentEnabled(jSONObject.getBoolean("vk_main_login_screen_fragment_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("vk_main_login_screen_fragment_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("super_app_kit_init_in_social_auth_module")) {
                try {
                    newAuthSdkConfigImpl.setSuperAppKitInitInSocialAuthModule(jSONObject.getBoolean("super_app_kit_init_in_social_auth_module"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("super_app_kit_init_in_social_auth_module", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("social_auth_view_model_enabled")) {
                try {
                    newAuthSdkConfigImpl.setSocialAuthViewModelEnabled(jSONObject.getBoolean("social_auth_view_model_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("social_auth_view_model_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("ludwig_captcha")) {
                // ludwig_captcha must be an object. A wrong type aborts parseNewAuthSdkConfig
                // instead of keeping the default.
                newAuthSdkConfigImpl.setLudwigCaptcha(parseLudwigCaptcha(jSONObject.getJSONObject("ludwig_captcha")));
            }
            return newAuthSdkConfigImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
}
