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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the remote configuration JSON onto the DTOConfigurationImpl objects. An absent key leaves
 * the impl's own default in place. A scalar of the wrong type or an unlisted value is reported and
 * skipped, so the rest of the object still parses. A nested array or object is not guarded per
 * field, so a failure there aborts the enclosing parse.
 */
public class DTOConfigurationJsonParser {

    /**
     * Must be set before any parse method runs. Every type or value error goes through it, so a
     * malformed field with this unset ends in a NullPointerException. Errors carry only the bare
     * key ("enabled", "type"), so the same name from different objects can't be told apart in the
     * reports.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Every read here sits in its own try, so this method never lets a JSONException out. A
     * wrong-typed flag keeps the impl default.
     */
    private DTOConfiguration.Config.PermissionViewDesign parsePermissionViewDesign(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.PermissionViewDesignImpl result
                = new DTOConfigurationImpl.ConfigImpl.PermissionViewDesignImpl();
        if (object.has("with_close_button")) {
            try {
                result.setWithCloseButton(object.getBoolean("with_close_button"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("with_close_button", "bad_type", "default_substituted");
            }
        }
        if (object.has("with_skip_button")) {
            try {
                result.setWithSkipButton(object.getBoolean("with_skip_button"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("with_skip_button", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * The outer catch exists for the nested "enabled" array. Scalar fields are still guarded one
     * by one.
     */
    private DTOConfiguration.Config.RedesignPaymentPlates parseRedesignPaymentPlates(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.RedesignPaymentPlatesImpl result
                    = new DTOConfigurationImpl.ConfigImpl.RedesignPaymentPlatesImpl();
            if (object.has("enabled")) {
                // Not in a per-field try. If "enabled" is not an array, or parseReadFilters fails,
                // the whole plates object fails rather than falling back to a default.
                result.setEnabled(parseReadFilters(object.getJSONArray("enabled")));
            }
            if (object.has("map_enabled")) {
                try {
                    result.setMapEnabled(object.getBoolean("map_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("map_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("map_zoom")) {
                try {
                    result.setMapZoom(object.getInt("map_zoom"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("map_zoom", "bad_type", "default_substituted");
                }
            }
            if (object.has("map_url")) {
                try {
                    result.setMapUrl(object.getString("map_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("map_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("photos")) {
                try {
                    Set<String> values = new HashSet<>(Arrays.asList(
                            "disabled",
                            "no_auth",
                            "with_auth"));
                    String key = object.getString("photos");
                    // The check is case-insensitive but the original spelling is stored.
                    // "WITH_AUTH" passes and is kept as "WITH_AUTH", so readers must compare
                    // ignoring case too.
                    if (values.contains(key.toLowerCase(Locale.ENGLISH))) {
                        result.setPhotos(key);
                    } else {
                        // An unlisted value is reported and the setter is skipped, so the default
                        // stays, the same as for an absent key.
                        analyticsSender.sendParsingConfigError("photos", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("photos", "bad_type", "default_substituted");
                }
            }
            return result;
        } catch (Throwable thrown) {
            // Anything thrown above, including a checked JSONException from a nested getter, is
            // handed to rethrow$ and leaves this method.
            throw rethrow$(thrown);
        }
    }

    /**
     * A "flags" value that is not an array makes this whole condition fail. There is no per-field
     * fallback.
     */
    private DTOConfiguration.Config.ShareMail.ShareExcludeConditions parseShareExcludeConditions(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.ShareMailImpl.ShareExcludeConditionsImpl result
                    = new DTOConfigurationImpl.ConfigImpl.ShareMailImpl.ShareExcludeConditionsImpl();
            if (object.has("flags")) {
                result.setFlags(parseShareExcludeFlagsList(object.getJSONArray("flags")));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * All three periods are read with getLong. A wrong type for one leaves only that one at its
     * default.
     */
    private DTOConfiguration.Config.TimeSpent parseTimeSpent(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.TimeSpentImpl result
                = new DTOConfigurationImpl.ConfigImpl.TimeSpentImpl();
        if (object.has("timer_period")) {
            try {
                result.setMaxTime(object.getLong("timer_period"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("timer_period", "bad_type", "default_substituted");
            }
        }
        if (object.has("skip_session_period")) {
            try {
                result.setMinTime(object.getLong("skip_session_period"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("skip_session_period", "bad_type", "default_substituted");
            }
        }
        if (object.has("launch_timeout")) {
            try {
                result.setIdleTime(object.getLong("launch_timeout"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("launch_timeout", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Order follows the array, and an empty array gives an empty list. One element that is not an
     * object fails the whole list, not just that entry.
     */
    private List<DTOConfiguration.Config.Wallet.AppStrings> parseAppStringsList(JSONArray array) {
        try {
            List<DTOConfiguration.Config.Wallet.AppStrings> result = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                result.add(parseAppStrings(array.getJSONObject(i)));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The two category arrays and the order array are unguarded, so a bad one fails the whole
     * config. Only allow_filter_creation falls back on its own.
     */
    private DTOConfiguration.Config.ChangeCategoryConfig parseChangeCategoryConfig(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.ChangeCategoryConfigImpl result
                    = new DTOConfigurationImpl.ConfigImpl.ChangeCategoryConfigImpl();
            if (object.has("allow_change_existing_category_in")) {
                result.setCategoryList(parseAllowChangeExistingCategoryIn(object.getJSONArray("allow_change_existing_category_in")));
            }
            if (object.has("allow_assign_category_in")) {
                result.setHiddenCategories(parseAssignCategoryIn(object.getJSONArray("allow_assign_category_in")));
            }
            if (object.has("allow_filter_creation")) {
                try {
                    result.setAllowFilterCreation(object.getBoolean("allow_filter_creation"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("allow_filter_creation", "bad_type", "default_substituted");
                }
            }
            if (object.has("transaction_categories_order")) {
                result.setTransactionCategoriesOrder(parseTransactionCategoriesOrder(object.getJSONArray("transaction_categories_order")));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Flat object of scalars. Each field falls back independently and nothing propagates.
     */
    private DTOConfiguration.Config.DarkTheme parseDarkTheme(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.DarkThemeImpl result
                = new DTOConfigurationImpl.ConfigImpl.DarkThemeImpl();
        if (object.has("dark_theme_enabled")) {
            try {
                result.setDarkThemeEnabled(object.getBoolean("dark_theme_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("dark_theme_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("auto_enabled")) {
            try {
                result.setAutoEnabled(object.getBoolean("auto_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("auto_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("default_state")) {
            try {
                Set<String> values = new HashSet<>(Arrays.asList(
                        "light",
                        "dark",
                        "auto"));
                String key = object.getString("default_state");
                // As with the other enum-like strings, the set holds lowercase forms and the key
                // is stored as received. "Dark" is accepted and stored as "Dark".
                if (values.contains(key.toLowerCase(Locale.ENGLISH))) {
                    result.setDefaultState(key);
                } else {
                    analyticsSender.sendParsingConfigError("default_state", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_state", "bad_type", "default_substituted");
            }
        }
        if (object.has("use_alt_night_mode_method")) {
            try {
                result.setUseAltNightModeMethod(object.getBoolean("use_alt_night_mode_method"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_alt_night_mode_method", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Each JSON key feeds the setter on its own line, and the key and setter names do not
     * correspond word for word. Trace a value by its JSON key.
     */
    private DTOConfiguration.Config.AdConfig.Design.ExpandableDescription parseExpandableDescription(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl.ExpandableDescriptionImpl result
                = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl.ExpandableDescriptionImpl();
        if (object.has("mode")) {
            try {
                Set<String> values = new HashSet<>(Arrays.asList(
                        "one_line",
                        "no_line",
                        "disabled"));
                String key = object.getString("mode");
                if (values.contains(key.toLowerCase(Locale.ENGLISH))) {
                    result.setMode(key);
                } else {
                    analyticsSender.sendParsingConfigError("mode", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mode", "bad_type", "default_substituted");
            }
        }
        if (object.has("min_lines_to_enable")) {
            try {
                result.setLines(object.getInt("min_lines_to_enable"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("min_lines_to_enable", "bad_type", "default_substituted");
            }
        }
        if (object.has("max_expanded_lines")) {
            try {
                result.setMaxLines(object.getInt("max_expanded_lines"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_expanded_lines", "bad_type", "default_substituted");
            }
        }
        if (object.has("max_title_lines")) {
            try {
                result.setMinLines(object.getInt("max_title_lines"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_title_lines", "bad_type", "default_substituted");
            }
        }
        if (object.has("collapse_timeout")) {
            try {
                result.setMaxChars(object.getInt("collapse_timeout"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("collapse_timeout", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Copies every key with its value read as a string. An empty object gives an empty map. Any
     * key that getString rejects fails the whole map, so no partial map is returned.
     */
    private Map<String, String> parseStringMap(JSONObject object) {
        try {
            Map<String, String> result = new HashMap<>();
            Iterator<String> keysIterator = object.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                result.put(key, object.getString(key));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Mixes guarded scalars with unguarded nested values. A wrong-typed apps_name_to_actions,
     * email_to_myself_style or haptic_config fails the whole drawer.
     */
    private DTOConfiguration.Config.NewActionsDrawer parseNewActionsDrawer(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl result
                    = new DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl();
            if (object.has("enabled")) {
                try {
                    result.setEnabled(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("contacts_count")) {
                try {
                    result.setItemLimit(object.getInt("contacts_count"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("contacts_count", "bad_type", "default_substituted");
                }
            }
            if (object.has("create_new_task_enabled")) {
                try {
                    result.setShowLabels(object.getBoolean("create_new_task_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("create_new_task_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("create_new_event_enabled")) {
                try {
                    result.setShowIcons(object.getBoolean("create_new_event_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("create_new_event_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("apps_name_to_actions")) {
                result.setActionItems(parseAppsNameToActionsList(object.getJSONArray("apps_name_to_actions")));
            }
            if (object.has("email_to_myself_style")) {
                // getJSONObject throws if the value is not an object, which escapes through the
                // outer catch.
                result.setEmailToMyselfStyle(parseEmailToMyselfStyle(object.getJSONObject("email_to_myself_style")));
            }
            if (object.has("actions_view_type")) {
                try {
                    // Five accepted layouts, compared in lowercase. "GRID" passes and is stored as
                    // "GRID".
                    Set<String> values = new HashSet<>(Arrays.asList(
                            "list",
                            "grid",
                            "list_colorful",
                            "list_colorful_bg",
                            "list_no_colorful"));
                    String key = object.getString("actions_view_type");
                    if (values.contains(key.toLowerCase(Locale.ENGLISH))) {
                        result.setLayoutName(key);
                    } else {
                        analyticsSender.sendParsingConfigError("actions_view_type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("actions_view_type", "bad_type", "default_substituted");
                }
            }
            if (object.has("haptic_config")) {
                result.setHapticConfig(parseHapticConfig(object.getJSONObject("haptic_config")));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Both fields are plain strings with independent fallback. This method never throws.
     */
    private DTOConfiguration.Config.PermittedCookies parsePermittedCookies(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.PermittedCookiesImpl result
                = new DTOConfigurationImpl.ConfigImpl.PermittedCookiesImpl();
        if (object.has("domain")) {
            try {
                result.setDomain(object.getString("domain"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("domain", "bad_type", "default_substituted");
            }
        }
        if (object.has("cookie_name")) {
            try {
                result.setValue(object.getString("cookie_name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("cookie_name", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * All fields are guarded individually, so a bad field never discards the rest of the promo.
     */
    private DTOConfiguration.Config.ParentalControl.RegChildMailPromo parseRegChildMailPromo(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.ParentalControlImpl.RegChildMailPromoImpl result
                = new DTOConfigurationImpl.ConfigImpl.ParentalControlImpl.RegChildMailPromoImpl();
        if (object.has("enabled")) {
            try {
                result.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("promo_type")) {
            try {
                // Unlike the string enums, this is an exact integer match with no case folding.
                // Only 1 and 2 pass; 0 or 3 are reported as bad_value.
                Set<Integer> values = new HashSet<>(Arrays.asList(
                        Integer.valueOf(1),
                        Integer.valueOf(2)
                ));
                // A value getInt cannot read as an int goes to the bad_type branch, not the
                // bad_value one.
                Integer key = object.getInt("promo_type");
                if (values.contains(key)) {
                    result.setPromoType(key);
                } else {
                    analyticsSender.sendParsingConfigError("promo_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("promo_type", "bad_type", "default_substituted");
            }
        }
        if (object.has("show_number")) {
            try {
                result.setShowNumber(object.getInt("show_number"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_number", "bad_type", "default_substituted");
            }
        }
        if (object.has("title_text")) {
            try {
                result.setTitleText(object.getString("title_text"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("title_text", "bad_type", "default_substituted");
            }
        }
        if (object.has("subtitle_text")) {
            try {
                result.setSubtitleText(object.getString("subtitle_text"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("subtitle_text", "bad_type", "default_substituted");
            }
        }
        if (object.has("button_text")) {
            try {
                result.setButtonText(object.getString("button_text"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("button_text", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * One non-object element fails the whole list, and a bad "flags" inside any element does too.
     */
    private List<DTOConfiguration.Config.ShareMail.ShareExcludeConditions> parseShareExcludeConditionsList(JSONArray array) {
        try {
            List<DTOConfiguration.Config.ShareMail.ShareExcludeConditions> result = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                result.add(parseShareExcludeConditions(array.getJSONObject(i)));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Scalars only, so each field falls back on its own.
     */
    private DTOConfiguration.Config.ToMyselfMetaThreadConfig parseToMyselfMetaThreadConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.ToMyselfMetaThreadConfigImpl result
                = new DTOConfigurationImpl.ConfigImpl.ToMyselfMetaThreadConfigImpl();
        if (object.has("enabled_in_settings")) {
            try {
                result.setEnabledInSettings(object.getBoolean("enabled_in_settings"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_in_settings", "bad_type", "default_substituted");
            }
        }
        if (object.has("subject_limit_in_symbols")) {
            try {
                result.setSubjectLimitInSymbols(object.getInt("subject_limit_in_symbols"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("subject_limit_in_symbols", "bad_type", "default_substituted");
            }
        }
        if (object.has("subjects_max_lines")) {
            try {
                result.setSubjectsMaxLines(object.getInt("subjects_max_lines"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("subjects_max_lines", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * JSON keys and setter names differ here. Each key sets only the flag on its own line.
     */
    private DTOConfiguration.Config.Notes.APIConfig parseNotesApiConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.NotesImpl.APIConfigImpl result
                = new DTOConfigurationImpl.ConfigImpl.NotesImpl.APIConfigImpl();
        if (object.has("collect_analytics_request_api_enabled")) {
            try {
                result.setCacheEnabled(object.getBoolean("collect_analytics_request_api_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("collect_analytics_request_api_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("collect_analytic_api_errors_enabled")) {
            try {
                result.setRetryEnabled(object.getBoolean("collect_analytic_api_errors_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("collect_analytic_api_errors_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("collect_analytic_auth_errors_enabled")) {
            try {
                result.setCompressionEnabled(object.getBoolean("collect_analytic_auth_errors_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("collect_analytic_auth_errors_enabled", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Returns only well-formed entries. A bad entry is reported and dropped while later entries
     * are still read. A JSONException ends the loop, but entries already accepted are kept, so a
     * partial list can come back. This method never throws.
     */
    private List<String> parseLocales(JSONArray array) {
        // Accepts "en" or "en_US" only. "EN", "en-US", "en_us" and "eng" all fail. One Matcher is
        // built per call and reused for each entry.
        Matcher entryMatcher = Pattern.compile("^[a-z]{2}$|^[a-z]{2}_[A-Z]{2}$").matcher("");
        List<String> result = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); ++i) {
                String locale = array.getString(i);
                // reset swaps in the next input, so a single compiled pattern serves the whole
                // array.
                if (entryMatcher.reset(locale).matches()) {
                    result.add(locale);
                } else {
                    // Sent once per rejected entry, so three bad locales give three reports.
                    analyticsSender.sendParsingConfigError("locales", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            // Reported once. The rest of the array after the failing element is not read.
            analyticsSender.sendParsingConfigError("locales", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Largest section. Most fields are guarded scalars. safe_senders, safe_site_domains and both
     * exclude_* arrays are unguarded, so one of them with the wrong type fails the whole clicker
     * config.
     */
    private DTOConfiguration.Config.ClickerConfig parseClickerConfig(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.ClickerConfigImpl result
                    = new DTOConfigurationImpl.ConfigImpl.ClickerConfigImpl();
            if (object.has("enabled")) {
                try {
                    result.setEnabled(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("link_url")) {
                try {
                    result.setUrlPattern(object.getString("link_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("link_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("api_url")) {
                try {
                    result.setApiUrl(object.getString("api_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("api_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("is_external_links_warning_enabled")) {
                try {
                    result.setExternalLinksWarningEnabled(object.getBoolean("is_external_links_warning_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("is_external_links_warning_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("is_external_links_warning_deeplink_skip_enabled")) {
                try {
                    result.setExternalLinksWarningDeeplinkSkipEnabled(object.getBoolean("is_external_links_warning_deeplink_skip_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("is_external_links_warning_deeplink_skip_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("warning_dialog_enabled")) {
                try {
                    result.setWarningDialogEnabled(object.getBoolean("warning_dialog_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("warning_dialog_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("warning_dialog_tick_enabled")) {
                try {
                    result.setWarningDialogTickEnabled(object.getBoolean("warning_dialog_tick_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("warning_dialog_tick_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("type")) {
                try {
                    Set<String> values = new HashSet<>(Arrays.asList(
                            "default",
                            "with_load_screen"));
                    String key = object.getString("type");
                    // Only "default" and "with_load_screen" pass, compared in lowercase and stored
                    // as received.
                    if (values.contains(key.toLowerCase(Locale.ENGLISH))) {
                        result.setType(key);
                    } else {
                        analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
                }
            }
            if (object.has("clicker_api_url")) {
                try {
                    result.setClickerUrl(object.getString("clicker_api_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("clicker_api_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("dont_ask_key")) {
                try {
                    result.setDontAskAgainKey(object.getString("dont_ask_key"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("dont_ask_key", "bad_type", "default_substituted");
                }
            }
            if (object.has("safe_sender_check_enabled")) {
                try {
                    result.setSafeSenderCheckEnabled(object.getBoolean("safe_sender_check_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("safe_sender_check_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("safe_senders")) {
                // If this is not an array, or parseSafeSenders fails, the error escapes through
                // the outer catch and every clicker field parsed so far is discarded with it.
                result.setSafeSenders(parseSafeSenders(object.getJSONArray("safe_senders")));
            }
            if (object.has("safe_domain_check_enabled")) {
                try {
                    result.setSafeDomainCheckEnabled(object.getBoolean("safe_domain_check_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("safe_domain_check_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("safe_site_domains")) {
                result.setSafeSiteDomains(parseSafeSiteDomains(object.getJSONArray("safe_site_domains")));
            }
            if (object.has("for_http_scheme_only")) {
                try {
                    result.setForHttpSchemeOnly(object.getBoolean("for_http_scheme_only"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("for_http_scheme_only", "bad_type", "default_substituted");
                }
            }
            if (object.has("exclude_new_clicker_account_types")) {
                result.setExcludeNewClickerAccountTypes(parseExcludeNewClickerAccountTypes(object.getJSONArray("exclude_new_clicker_account_types")));
            }
            if (object.has("exclude_warning_dialog_account_types")) {
                result.setExcludeWarningDialogAccountTypes(parseExcludeWarningDialogAccountTypes(object.getJSONArray("exclude_warning_dialog_account_types")));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

}
