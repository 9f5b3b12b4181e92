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

public class DTOConfigurationJsonParser {

    /**
     * The sender is used only on error paths. A missing sender therefore shows up as a
     * NullPointerException only when some field fails to parse.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Builds one survey condition from "type", "clause" and "value". Every field is optional, and
     * no failure here escapes the method.
     */
    private DTOConfiguration.Config.Surveys.SurveysList.SurveyConditions parseSurveyConditions(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.SurveysImpl.SurveysListImpl.SurveyConditionsImpl config = new DTOConfigurationImpl.ConfigImpl.SurveysImpl.SurveysListImpl.SurveyConditionsImpl();
        // This pattern applies to every scalar field in the class. A missing key leaves the setter
        // uncalled. A value of the wrong type is reported and also leaves the field as the new
        // object had it, and parsing moves on to the next key.
        if (json.has("type")) {
            try {
                config.setType(json.getString("type"));
            } catch (JSONException jSONException) {
                // Reports carry only the bare key, so this "type" looks the same in analytics as
                // the promo plate "type". The same is true of "enabled", which several objects
                // report.
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
        }
        if (json.has("clause")) {
            try {
                // The comparison operator gets the same treatment. Case only matters for "match",
                // since the symbol operators lowercase to themselves. An unknown operator leaves
                // the condition unset, and "type" and "value" are still read.
                Set hashSet = new HashSet(Arrays.asList(new String[]{">", "<", "==", "!=", "<=", ">=", "match"}));
                String string = json.getString("clause");
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    config.setCondition(string);
                } else {
                    analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("clause", "bad_type", "default_substituted");
            }
        }
        if (json.has("value")) {
            try {
                config.setValue(json.getString("value"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
            }
        }
        return config;
    }

    private List parseWalletCriticalUrls(JSONArray json) {
        List criticalUrls = new ArrayList();
        try {
            // If an element fails to read as a string, the loop stops there. The list keeps the
            // elements before it and is returned, never null, and an empty array gives an empty
            // list. The other string-list parsers in this class follow the same rule.
            for (int i = 0; i < json.length(); i++) {
                criticalUrls.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("wallet_critical_urls", "bad_type", "default_substituted");
        }
        return criticalUrls;
    }

    private List parseAllowedMerchants(JSONArray json) {
        List allowedMerchants = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                allowedMerchants.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("allowed_merchants", "bad_type", "default_substituted");
        }
        return allowedMerchants;
    }

    private DTOConfiguration.Config.Calendar.CalendarBundleUpdate parseCalendarBundleUpdate(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBundleUpdateImpl config = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBundleUpdateImpl();
            if (json.has("enabled")) {
                try {
                    config.setEnabled(json.getBoolean("enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("auto")) {
                try {
                    config.setAutoUpdate(json.getBoolean("auto"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("auto", "bad_type", "default_substituted");
                }
            }
            if (json.has("delay")) {
                try {
                    config.setDelay(json.getLong("delay"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("delay", "bad_type", "default_substituted");
                }
            }
            if (json.has("host_url")) {
                try {
                    config.setHostUrl(json.getString("host_url"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("host_url", "bad_type", "default_substituted");
                }
            }
            if (json.has("manifest_name")) {
                try {
                    config.setManifestName(json.getString("manifest_name"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("manifest_name", "bad_type", "default_substituted");
                }
            }
            if (json.has("versions")) {
                // Nested objects and arrays sit outside the per-field try blocks. If "versions" is
                // not an object, or anything inside it fails, the whole bundle-update object is
                // lost, not just that field.
                config.setVersions(parseVersions(json.getJSONObject("versions")));
            }
            if (json.has("install_test_bundle_by_deeplink")) {
                config.setInstallTestBundleByDeeplink(parseCalendarInstallTestBundleByDeeplink(json.getJSONObject("install_test_bundle_by_deeplink")));
            }
            return config;
        } catch (Throwable throwable) {
            // errors of nested objects and arrays propagate unchecked
            throw rethrowUnchecked(throwable);
        }
    }

    private DTOConfiguration.Config.ContactCard.ContactCardActions parseContactCardActions(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.ContactCardImpl.ContactCardActionsImpl config = new DTOConfigurationImpl.ConfigImpl.ContactCardImpl.ContactCardActionsImpl();
            if (json.has("main")) {
                try {
                    config.setPrimaryAction(json.getString("main"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
                }
            }
            if (json.has("secondary")) {
                try {
                    config.setSecondaryAction(json.getString("secondary"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("secondary", "bad_type", "default_substituted");
                }
            }
            if (json.has("more")) {
                // Unlike "main" and "secondary", a wrong type for "more" or "additional" discards
                // the whole actions object.
                config.setMoreActions(parseMoreActions(json.getJSONArray("more")));
            }
            if (json.has("additional")) {
                config.setAdditionalActions(parseAdditionalList(json.getJSONArray("additional")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private DTOConfiguration.Config.EmailToMyselfSuggestions parseEmailToMyselfSuggestions(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.EmailToMyselfSuggestionsImpl config = new DTOConfigurationImpl.ConfigImpl.EmailToMyselfSuggestionsImpl();
        if (json.has("drop_down_list_enabled")) {
            try {
                config.setDropDownListEnabled(json.getBoolean("drop_down_list_enabled"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("drop_down_list_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("address_book_enabled")) {
            try {
                config.setAddressBookEnabled(json.getBoolean("address_book_enabled"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("address_book_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("force_showing_email_in_drop_down")) {
            try {
                config.setForceShowingEmailInDropDown(json.getBoolean("force_showing_email_in_drop_down"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("force_showing_email_in_drop_down", "bad_type", "default_substituted");
            }
        }
        if (json.has("showing_email_in_address_book")) {
            try {
                config.setShowingEmailInAddressBook(json.getBoolean("showing_email_in_address_book"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("showing_email_in_address_book", "bad_type", "default_substituted");
            }
        }
        return config;
    }

    private List parseHosts(JSONArray json) {
        List hosts = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                hosts.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("hosts", "bad_type", "default_substituted");
        }
        return hosts;
    }

    private DTOConfiguration.Config.MassOperationsAnyFolder parseMassOperationsAnyFolder(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl config = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl();
            if (json.has("enabled")) {
                try {
                    config.setEnabled(json.getBoolean("enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            // Only "actions" can fail the whole object. A bad "enabled" is reported and skipped.
            if (json.has("actions")) {
                config.setActions(parseAnyFolderActions(json.getJSONObject("actions")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private List parseOfflineCriticalUrls(JSONArray json) {
        List criticalUrls = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                criticalUrls.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("offline_critical_urls", "bad_type", "default_substituted");
        }
        return criticalUrls;
    }

    /**
     * Parses one promo plate. Only "id" is required. A failure in the buttons, rules or statistics
     * propagates and rejects the plate.
     */
    private DTOConfiguration.Config.Promo.PromoPlate parsePromoPlate(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl config = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl();

            // The id is checked before any other key, so a plate without one yields exactly one
            // error report and none for its remaining fields.
            if (json.has("id")) {
                try {
                    config.setId(json.getString("id"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                    // A plate whose id is not a string is rejected outright. The
                    // RequiredFieldException is caught by this method's own catch-all and
                    // rethrown, so the caller never receives a partial plate.
                    throw new RequiredFieldException("id");
                }
            } else {
                analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("id");
            }

            if (json.has("stat_id")) {
                try {
                    config.setStatId(json.getString("stat_id"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("stat_id", "bad_type", "default_substituted");
                }
            }
            if (json.has("type")) {
                try {
                    // Membership is tested on the lowercased value, but the original string is
                    // stored, so "Custom" passes and is kept as "Custom". An unknown type only
                    // skips the setter: the plate is still built and returned despite the
                    // "configuration_not_accepted" report.
                    Set hashSet = new HashSet(Arrays.asList(new String[]{"rate_app", "permission_contacts", "custom", "permission_external_storage", "threads", "add_mailbox", "add_google", "try_beta", "rate_app_rustore"}));
                    String string = json.getString("type");
                    // Locale.ENGLISH keeps this check independent of the device locale. Under a
                    // Turkish default locale, "PERMISSION_CONTACTS" would lowercase with a dotless
                    // i and miss the set.
                    if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                        config.setType(string);
                    } else {
                        analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
                }
            }
            if (json.has("rules")) {
                config.setRules(parseRulesList(json.getJSONArray("rules")));
            }
            if (json.has("theme")) {
                try {
                    Set hashSet = new HashSet(Arrays.asList(new String[]{"light", "dark", "auto"}));
                    String string = json.getString("theme");
                    if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                        config.setTheme(string);
                    } else {
                        analyticsSender.sendParsingConfigError("theme", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("theme", "bad_type", "default_substituted");
                }
            }
            if (json.has("image")) {
                try {
                    config.setImage(json.getString("image"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("image", "bad_type", "default_substituted");
                }
            }
            if (json.has("avatar")) {
                try {
                    config.setAvatar(json.getString("avatar"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("avatar", "bad_type", "default_substituted");
                }
            }
            if (json.has("background_image")) {
                try {
                    config.setBackgroundImage(json.getString("background_image"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("background_image", "bad_type", "default_substituted");
                }
            }
            if (json.has("background_color")) {
                try {
                    config.setBackgroundColor(json.getString("background_color"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("background_color", "bad_type", "default_substituted");
                }
            }
            if (json.has("header")) {
                try {
                    config.setHeader(json.getString("header"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("header", "bad_type", "default_substituted");
                }
            }
            if (json.has("text")) {
                try {
                    config.setText(json.getString("text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("text", "bad_type", "default_substituted");
                }
            }
            if (json.has("text_accent")) {
                try {
                    config.setTextAccent(json.getString("text_accent"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("text_accent", "bad_type", "default_substituted");
                }
            }
            if (json.has("primary_button")) {
                config.setPrimaryButton(parsePrimaryPlateButton(json.getJSONObject("primary_button")));
            }
            if (json.has("secondary_button")) {
                config.setSecondaryButton(parseSecondaryPlateButton(json.getJSONObject("secondary_button")));
            }
            if (json.has("close_button")) {
                config.setCloseButton(parseCloseButton(json.getJSONObject("close_button")));
            }
            if (json.has("statistics")) {
                config.setStatistics(parseStatisticsList(json.getJSONArray("statistics")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The result is either every plate in array order or an exception; no partial list is ever
     * returned.
     */
    private List parsePromoPlates(JSONArray json) {
        try {
            List promoPlates = new ArrayList();
            for (int i = 0; i < json.length(); i++) {
                // A single plate that fails, for example one without an id, aborts the whole loop.
                // The caller then gets no list at all, not the plates read before it.
                promoPlates.add(parsePromoPlate(json.getJSONObject(i)));
            }
            return promoPlates;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private DTOConfiguration.Config.MassOperationsSearch.SearchActions parseSearchActions(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl config = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl();
            // Either branch failing discards both, because neither nested call has its own catch
            // here.
            if (json.has("has_unread_mail")) {
                config.setHasUnreadMail(parseSearchHasUnreadMail(json.getJSONObject("has_unread_mail")));
            }
            if (json.has("no_unread_mail")) {
                config.setNoUnreadMail(parseSearchNoUnreadMail(json.getJSONObject("no_unread_mail")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private List parseSearchCategories(JSONArray json) {
        Set hashSet = new HashSet(Arrays.asList(new String[]{"order", "finance", "registration", "travel", "event", "official"}));
        List categories = new ArrayList();
        // A getString failure, unlike an unknown value, ends the loop. Entries already added are
        // kept and later ones are lost.
        try {
            for (int i = 0; i < json.length(); i++) {
                String string = json.getString(i);
                // An unknown category is reported and dropped while the loop goes on, so
                // ["travel", "news", "event"] yields ["travel", "event"] with one report. Matching
                // ignores case, and each entry keeps its original spelling.
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    categories.add(string);
                } else {
                    analyticsSender.sendParsingConfigError("search_categories", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("search_categories", "bad_type", "default_substituted");
        }
        return categories;
    }

    private List parseSurveyConditionsList(JSONArray json) {
        try {
            List clauses = new ArrayList();
            for (int i = 0; i < json.length(); i++) {
                // An element that is not an object aborts the whole list. A malformed field inside
                // an object does not, because parseSurveyConditions catches its own errors.
                clauses.add(parseSurveyConditions(json.getJSONObject(i)));
            }
            return clauses;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private List parseWalletHandlingUrls(JSONArray json) {
        List handledUrls = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                handledUrls.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("wallet_handling_urls", "bad_type", "default_substituted");
        }
        return handledUrls;
    }

    private List parseAllowedTypes(JSONArray json) {
        List allowedTypes = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                // The same partial-list rule applies with ints: [1, 2, "x", 4] gives [1, 2] and
                // one report.
                allowedTypes.add(json.getInt(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("allowed_types", "bad_type", "default_substituted");
        }
        return allowedTypes;
    }

    private Map parseVersions(JSONObject json) {
        try {
            Map versions = new HashMap();
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Every value must read as a string. One that does not aborts the whole map rather
                // than being skipped. Keys are unique within a JSONObject, and the HashMap keeps
                // no key order.
                versions.put(key, json.getString(key));
            }
            return versions;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * "enabled" maps to exportEnabled. "upload_period_in_hours" is stored with no range check.
     * None of these fields can make the method throw.
     */
    private DTOConfiguration.Config.ContactsExport parseContactsExport(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.ContactsExportImpl config = new DTOConfigurationImpl.ConfigImpl.ContactsExportImpl();
        if (json.has("enabled")) {
            try {
                config.setExportEnabled(json.getBoolean("enabled"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("upload_period_in_hours")) {
            try {
                config.setUploadPeriodInHours(json.getInt("upload_period_in_hours"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("upload_period_in_hours", "bad_type", "default_substituted");
            }
        }
        if (json.has("force_export")) {
            try {
                config.setForceExport(json.getBoolean("force_export"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("force_export", "bad_type", "default_substituted");
            }
        }
        if (json.has("has_menu_item")) {
            try {
                config.setHasMenuItem(json.getBoolean("has_menu_item"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("has_menu_item", "bad_type", "default_substituted");
            }
        }
        return config;
    }

    private DTOConfiguration.Config.EmptyState parseEmptyState(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.EmptyStateImpl config = new DTOConfigurationImpl.ConfigImpl.EmptyStateImpl();
        if (json.has("use_animated_empty_states")) {
            try {
                config.setUseAnimatedEmptyStates(json.getBoolean("use_animated_empty_states"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("use_animated_empty_states", "bad_type", "default_substituted");
            }
        }
        if (json.has("pulse_feed_enabled")) {
            try {
                config.setPulseFeedEnabled(json.getBoolean("pulse_feed_enabled"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("pulse_feed_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("pulse_feed_checkbox_in_settings_visible")) {
            try {
                config.setPulseFeedCheckboxInSettingsVisible(json.getBoolean("pulse_feed_checkbox_in_settings_visible"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("pulse_feed_checkbox_in_settings_visible", "bad_type", "default_substituted");
            }
        }
        return config;
    }

    /**
     * Several JSON keys differ from their setter names here: "dialog_enabled" sets dialogShown,
     * "dialog_text" sets message, and "gecko_loading_delay" sets delayMs. Search by key when
     * renaming. Only "available_installers" can make the whole object fail.
     */
    private DTOConfiguration.Config.HuaweiWebviewError parseHuaweiWebviewError(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.HuaweiWebviewErrorImpl config = new DTOConfigurationImpl.ConfigImpl.HuaweiWebviewErrorImpl();
            if (json.has("dialog_enabled")) {
                try {
                    config.setDialogShown(json.getBoolean("dialog_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("dialog_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("dialog_title")) {
                try {
                    config.setTitle(json.getString("dialog_title"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("dialog_title", "bad_type", "default_substituted");
                }
            }
            if (json.has("dialog_text")) {
                try {
                    config.setMessage(json.getString("dialog_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("dialog_text", "bad_type", "default_substituted");
                }
            }
            // Timeouts are stored as given, with no range check, so zero or a negative number
            // passes through unchanged.
            if (json.has("timeout")) {
                try {
                    config.setTimeout(json.getInt("timeout"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("timeout", "bad_type", "default_substituted");
                }
            }
            if (json.has("web_view_init_timeout")) {
                try {
                    config.setWebViewInitTimeout(json.getInt("web_view_init_timeout"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("web_view_init_timeout", "bad_type", "default_substituted");
                }
            }
            if (json.has("web_view_doesnt_work_timeout")) {
                try {
                    config.setWebViewDoesntWorkTimeout(json.getInt("web_view_doesnt_work_timeout"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("web_view_doesnt_work_timeout", "bad_type", "default_substituted");
                }
            }
            if (json.has("new_detect_enabled")) {
                try {
                    config.setNewDetectEnabled(json.getBoolean("new_detect_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("new_detect_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("instruction_url")) {
                try {
                    config.setInstructionUrl(json.getString("instruction_url"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("instruction_url", "bad_type", "default_substituted");
                }
            }
            if (json.has("instruction_button_text")) {
                try {
                    config.setInstructionButtonText(json.getString("instruction_button_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("instruction_button_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("close_button_text")) {
                try {
                    config.setCloseButtonText(json.getString("close_button_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("close_button_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("read_in_tabs_button_enabled")) {
                try {
                    config.setReadInTabsButtonEnabled(json.getBoolean("read_in_tabs_button_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("read_in_tabs_button_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("read_in_tabs_url")) {
                try {
                    config.setReadInTabsUrl(json.getString("read_in_tabs_url"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("read_in_tabs_url", "bad_type", "default_substituted");
                }
            }
            if (json.has("read_in_tabs_button_text")) {
                try {
                    config.setReadInTabsButtonText(json.getString("read_in_tabs_button_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("read_in_tabs_button_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("read_in_tabs_error_text")) {
                try {
                    config.setReadInTabsErrorText(json.getString("read_in_tabs_error_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("read_in_tabs_error_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("gecko_view_feature_enabled")) {
                try {
                    config.setGeckoViewFeatureEnabled(json.getBoolean("gecko_view_feature_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("gecko_view_feature_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("download_gecko_button_enabled")) {
                try {
                    config.setDownloadGeckoButtonEnabled(json.getBoolean("download_gecko_button_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("download_gecko_button_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("download_gecko_button_text")) {
                try {
                    config.setDownloadGeckoButtonText(json.getString("download_gecko_button_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("download_gecko_button_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("gecko_loading_delay")) {
                try {
                    config.setDelayMs(json.getLong("gecko_loading_delay"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("gecko_loading_delay", "bad_type", "default_substituted");
                }
            }
            if (json.has("check_installer")) {
                try {
                    config.setCheckInstaller(json.getBoolean("check_installer"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("check_installer", "bad_type", "default_substituted");
                }
            }
            if (json.has("available_installers")) {
                config.setAvailableInstallers(parseAvailableInstallers(json.getJSONArray("available_installers")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }
}
