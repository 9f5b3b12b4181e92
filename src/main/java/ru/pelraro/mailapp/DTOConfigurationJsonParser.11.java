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
 * Turns the configuration JSON into DTOConfiguration objects one section at a time. Scalar fields
 * keep their default on a wrong type and report it. Nested objects, arrays of objects and string
 * maps do not: they fail the whole section through an unchecked rethrow.
 */
public class DTOConfigurationJsonParser {
    /**
     * Must be assigned before any parse method runs, because every mistyped or rejected value is
     * reported through it.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Starts from the Impl's own defaults and overrides only keys that are present and convert
     * cleanly.
     */
    private DTOConfiguration.Config.CalendarWidgetConfig.CurrentDay.CurrentDaySystemContactsBirthdays.CurrentDayOpenCongratulationScreen parseOpenCongratulationScreen(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.CurrentDayImpl.CurrentDaySystemContactsBirthdaysImpl.CurrentDayOpenCongratulationScreenImpl currentDayOpenCongratulationScreen = new DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.CurrentDayImpl.CurrentDaySystemContactsBirthdaysImpl.CurrentDayOpenCongratulationScreenImpl();
        // The has() guard makes a missing key a non-event: it leaves the default in place and
        // sends no report. Only a present value that fails conversion is reported.
        if (jsonObject.has("enabled")) {
            try {
                currentDayOpenCongratulationScreen.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException e) {
                // The report carries the bare key, not its parent path. An "enabled" error from
                // this section looks the same as one from birthdays, current day, in-app review or
                // mail view.
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        return currentDayOpenCongratulationScreen;
    }

    /**
     * Scalars here fall back to defaults one by one. A non-object "open_congratulation_screen" is
     * the one input that fails the whole method.
     */
    private DTOConfiguration.Config.CalendarWidgetConfig.CurrentDay.CurrentDaySystemContactsBirthdays parseCurrentDaySystemContactsBirthdays(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.CurrentDayImpl.CurrentDaySystemContactsBirthdaysImpl currentDaySystemContactsBirthdays = new DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.CurrentDayImpl.CurrentDaySystemContactsBirthdaysImpl();
            if (jsonObject.has("enabled")) {
                try {
                    currentDaySystemContactsBirthdays.setEnabled(jsonObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("max_count")) {
                try {
                    currentDaySystemContactsBirthdays.setDaysBefore(jsonObject.getInt("max_count"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("max_count", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("open_congratulation_screen")) {
                // getJSONObject sits outside any field-level catch. A value that is not an object
                // throws JSONException to the outer handler, and the birthdays settings are not
                // returned at all.
                currentDaySystemContactsBirthdays.setOpenCongratulationScreen(parseOpenCongratulationScreen(jsonObject.getJSONObject("open_congratulation_screen")));
            }
            return currentDaySystemContactsBirthdays;
        } catch (Throwable throwable) {
            // Errors outside the guarded fields are passed on unchecked
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Order matters here. The nested birthdays object is read between scalar fields, so a bad
     * nested value drops both the fields already set and those after it.
     */
    private DTOConfiguration.Config.CalendarWidgetConfig.CurrentDay parseCurrentDay(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.CurrentDayImpl currentDay = new DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.CurrentDayImpl();
            if (jsonObject.has("enabled")) {
                try {
                    currentDay.setEnabled(jsonObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("days_count_to_search")) {
                try {
                    // getInt truncates a fractional number toward zero, so 2.7 is stored as 2 with
                    // no report.
                    currentDay.setMaxItems(jsonObject.getInt("days_count_to_search"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("days_count_to_search", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("events_count_to_show")) {
                try {
                    currentDay.setOffsetDays(jsonObject.getInt("events_count_to_show"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("events_count_to_show", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("update_on_hide_app")) {
                try {
                    currentDay.setShowHeader(jsonObject.getBoolean("update_on_hide_app"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("update_on_hide_app", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("retry_count")) {
                try {
                    currentDay.setRefreshMinutes(jsonObject.getInt("retry_count"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("retry_count", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("timeout_seconds")) {
                try {
                    currentDay.setTimeoutSeconds(jsonObject.getInt("timeout_seconds"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("timeout_seconds", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("system_contacts_birthdays")) {
                // If this value is not an object, the exception leaves parseCurrentDay. The fields
                // before it are discarded with the partly built object, and the ones after it are
                // never read.
                currentDay.setBirthdays(parseCurrentDaySystemContactsBirthdays(jsonObject.getJSONObject("system_contacts_birthdays")));
            }
            if (jsonObject.has("update_delay_threshold")) {
                try {
                    currentDay.setPageSize(jsonObject.getInt("update_delay_threshold"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("update_delay_threshold", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("event_title_max_lines")) {
                try {
                    currentDay.setTitleLines(jsonObject.getInt("event_title_max_lines"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("event_title_max_lines", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("event_description_max_lines")) {
                try {
                    currentDay.setGridColumns(jsonObject.getInt("event_description_max_lines"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("event_description_max_lines", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("partially_update_enabled")) {
                try {
                    currentDay.setWeekStartsMonday(jsonObject.getBoolean("partially_update_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("partially_update_enabled", "bad_type", "default_substituted");
                }
            }
            return currentDay;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Keeps array order and duplicates. An empty array gives an empty list, not a default.
     */
    private List<String> parseExcludeCategories(JSONArray jSONArray) {
        List<String> excludeCategories = new ArrayList<>();
        try {
            // One try wraps the whole loop, so the first element getString rejects ends parsing.
            // Elements read before it stay in the returned list, later ones are dropped, and only
            // one bad_type report is sent.
            for (int i = 0; i < jSONArray.length(); i++) {
                excludeCategories.add(jSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("exclude_categories", "bad_type", "default_substituted");
        }
        return excludeCategories;
    }

    /**
     * Same rules as the other string lists: order and duplicates kept, and parsing stops at the
     * first element getString rejects.
     */
    private List<String> parseAppIdsForChildren(JSONArray jSONArray) {
        List<String> appIdsForChildren = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                appIdsForChildren.add(jSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("app_ids_for_children", "bad_type", "default_substituted");
        }
        return appIdsForChildren;
    }

    /**
     * Three counters use getLong, so values past int range are kept. "app_starts_before_show_rate"
     * uses getInt, which truncates fractions.
     */
    private DTOConfiguration.Config.InAppReview parseInAppReview(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.InAppReviewImpl inAppReview = new DTOConfigurationImpl.ConfigImpl.InAppReviewImpl();
        if (jsonObject.has("enabled")) {
            try {
                inAppReview.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("days_flow_success")) {
            try {
                inAppReview.setRetentionDays(jsonObject.getLong("days_flow_success"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("days_flow_success", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("days_request_failed")) {
            try {
                inAppReview.setMinSessions(jsonObject.getLong("days_request_failed"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("days_request_failed", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("days_request_success_flow_failed")) {
            try {
                inAppReview.setCooldown(jsonObject.getLong("days_request_success_flow_failed"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("days_request_success_flow_failed", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("app_starts_before_show_rate")) {
            try {
                inAppReview.setMinRating(jsonObject.getInt("app_starts_before_show_rate"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_starts_before_show_rate", "bad_type", "default_substituted");
            }
        }
        return inAppReview;
    }

    /**
     * Three keys are restricted to fixed value sets and "app_url" is free text. A rejected or
     * mistyped value leaves the Impl default.
     */
    private DTOConfiguration.Config.Miniapps parseMiniapps(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.MiniappsImpl miniapps = new DTOConfigurationImpl.ConfigImpl.MiniappsImpl();
        if (jsonObject.has("usage")) {
            try {
                // Only these three values pass. Anything else is reported as bad_value and the
                // setter is skipped, so the default stays. A non-string value is reported as
                // bad_type instead.
                Set hashSet = new HashSet<>(Arrays.asList("disabled", "no_auth", "auth"));
                String string = jsonObject.getString("usage");
                // Lower-casing is used only for the membership test, so "Auth" passes and is
                // stored as "Auth". The fixed Locale.ENGLISH keeps case mapping independent of the
                // device language.
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    miniapps.setUsage(string);
                } else {
                    analyticsSender.sendParsingConfigError("usage", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("usage", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("miniapps_catalog_in_more_tab_usage")) {
            try {
                Set hashSet = new HashSet<>(Arrays.asList("disabled", "enabled_for_signed_in_vk_connect_users", "enabled_for_all_users"));
                String string = jsonObject.getString("miniapps_catalog_in_more_tab_usage");
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    // The stored string keeps its original casing, so later comparisons against
                    // these values must ignore case too.
                    miniapps.setMode(string);
                } else {
                    analyticsSender.sendParsingConfigError("miniapps_catalog_in_more_tab_usage", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("miniapps_catalog_in_more_tab_usage", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("app_url")) {
            try {
                // Any string is accepted here. No format check is applied before it is stored.
                miniapps.setUrl(jsonObject.getString("app_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_url", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("url_type")) {
            try {
                Set hashSet = new HashSet<>(Arrays.asList("direct", "indirect"));
                String string = jsonObject.getString("url_type");
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    // Same check as above: "direct" or "indirect" in any casing passes and is
                    // stored as given.
                    miniapps.setTrigger(string);
                } else {
                    analyticsSender.sendParsingConfigError("url_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url_type", "bad_type", "default_substituted");
            }
        }
        return miniapps;
    }

    /**
     * Parsing stops at the first element getString rejects; earlier entries are kept and reported
     * once as bad_type.
     */
    private List<String> parseAnalyticParams(JSONArray jSONArray) {
        List<String> analyticParams = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                analyticParams.add(jSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("params_from_dl_to_send_in_analytic", "bad_type", "default_substituted");
        }
        return analyticParams;
    }

    /**
     * Entries are filtered to the three names, case-insensitively, while keeping their original
     * spelling and order.
     */
    private List<String> parseTemplateParamsOpen(JSONArray jSONArray) {
        Set hashSet = new HashSet<>(Arrays.asList("latitude", "longitude", "address"));
        List<String> templateParamsOpen = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                String string = jSONArray.getString(i);
                // Each element is checked on its own. An unknown name is reported and skipped
                // while the loop goes on, so ["address", "zip", "latitude"] yields ["address",
                // "latitude"] with one bad_value report. A non-string element still ends the loop,
                // keeping what was accepted before it.
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    templateParamsOpen.add(string);
                } else {
                    analyticsSender.sendParsingConfigError("template_params_open", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("template_params_open", "bad_type", "default_substituted");
        }
        return templateParamsOpen;
    }

    /**
     * Same filter as the open list. A duplicate such as ["address", "address"] is kept twice,
     * since only membership is checked.
     */
    private List<String> parseTemplateParamsOrder(JSONArray jSONArray) {
        Set hashSet = new HashSet<>(Arrays.asList("latitude", "longitude", "address"));
        List<String> templateParamsOrder = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                String string = jSONArray.getString(i);
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    templateParamsOrder.add(string);
                } else {
                    analyticsSender.sendParsingConfigError("template_params_order", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("template_params_order", "bad_type", "default_substituted");
        }
        return templateParamsOrder;
    }

    /**
     * Only "image" is restricted to a value set. The three numbers use getInt, so fractional
     * values are truncated.
     */
    private DTOConfiguration.Config.SecurityCheckup parseSecurityCheckup(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.SecurityCheckupImpl securityCheckup = new DTOConfigurationImpl.ConfigImpl.SecurityCheckupImpl();
        if (jsonObject.has("show_promo")) {
            try {
                securityCheckup.setCheckupEnabled(jsonObject.getBoolean("show_promo"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_promo", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("days_after_registration")) {
            try {
                securityCheckup.setRescanDays(jsonObject.getInt("days_after_registration"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("days_after_registration", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("show_period_days")) {
            try {
                securityCheckup.setReminderDays(jsonObject.getInt("show_period_days"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_period_days", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("helper_await_timeout_ms")) {
            try {
                securityCheckup.setScoreThreshold(jsonObject.getInt("helper_await_timeout_ms"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("helper_await_timeout_ms", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("image")) {
            try {
                // "green" and "orange" are accepted in any casing and stored as written.
                Set hashSet = new HashSet<>(Arrays.asList("green", "orange"));
                String string = jsonObject.getString("image");
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    securityCheckup.setImage(string);
                } else {
                    analyticsSender.sendParsingConfigError("image", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("image", "bad_type", "default_substituted");
            }
        }
        return securityCheckup;
    }

    /**
     * The interval is read with getLong. A missing key leaves the Impl default rather than zero.
     */
    private DTOConfiguration.Config.PushmeSdk parsePushmeSdk(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.PushmeSdkImpl pushmeSdk = new DTOConfigurationImpl.ConfigImpl.PushmeSdkImpl();
        if (jsonObject.has("init_sdk")) {
            try {
                pushmeSdk.setEnabled(jsonObject.getBoolean("init_sdk"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("init_sdk", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("send_subscription_interval_in_minutes")) {
            try {
                pushmeSdk.setInterval(jsonObject.getLong("send_subscription_interval_in_minutes"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("send_subscription_interval_in_minutes", "bad_type", "default_substituted");
            }
        }
        return pushmeSdk;
    }

    /**
     * Entries are stored as given; no case folding or domain validation is done here. Parsing
     * stops at the first element getString rejects.
     */
    private List<String> parseInnerDomains(JSONArray jSONArray) {
        List<String> innerDomains = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                innerDomains.add(jSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("inner_domains", "bad_type", "default_substituted");
        }
        return innerDomains;
    }

    /**
     * Only "enabled" gets a per-field fallback. A failure while reading "not_support_types" drops
     * the whole view settings.
     */
    private DTOConfiguration.Config.CalendarPlatesConfig.MlInMailView parseMlInMailView(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarPlatesConfigImpl.MlInMailViewImpl mlInMailView = new DTOConfigurationImpl.ConfigImpl.CalendarPlatesConfigImpl.MlInMailViewImpl();
            if (jsonObject.has("enabled")) {
                try {
                    mlInMailView.setEnabled(jsonObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("not_support_types")) {
                // getJSONArray is outside any field-level catch. A non-array value leaves the
                // method through the outer handler.
                mlInMailView.setItems(parseNotSupportTypes(jsonObject.getJSONArray("not_support_types")));
            }
            return mlInMailView;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same rules as the other string lists: order and duplicates kept, and parsing stops at the
     * first element getString rejects.
     */
    private List<String> parseIncludeCategories(JSONArray jSONArray) {
        List<String> includeCategories = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                includeCategories.add(jSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("include_categories", "bad_type", "default_substituted");
        }
        return includeCategories;
    }

    /**
     * The three flags fall back to defaults one by one. "help_no_account" is stored verbatim with
     * no value check.
     */
    private DTOConfiguration.Config.QrAuth parseQrAuth(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.QrAuthImpl qrAuth = new DTOConfigurationImpl.ConfigImpl.QrAuthImpl();
        if (jsonObject.has("web_auth_enabled")) {
            try {
                qrAuth.setWebAuthEnabled(jsonObject.getBoolean("web_auth_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("web_auth_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("show_confirm_warning")) {
            try {
                qrAuth.setShowConfirmWarning(jsonObject.getBoolean("show_confirm_warning"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_confirm_warning", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("show_domain_warning")) {
            try {
                qrAuth.setShowDomainWarning(jsonObject.getBoolean("show_domain_warning"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_domain_warning", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("help_no_account")) {
            try {
                qrAuth.setHelpNoAccount(jsonObject.getString("help_no_account"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("help_no_account", "bad_type", "default_substituted");
            }
        }
        return qrAuth;
    }

    /**
     * All four keys are optional. A missing one stays at the Impl default, so an entry may lack a
     * name, parameter, operand or value.
     */
    private DTOConfiguration.Config.SurveysTriggersList.EventsWithParameters parseEventsWithParameters(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.SurveysTriggersListImpl.EventsWithParametersImpl eventsWithParameters = new DTOConfigurationImpl.ConfigImpl.SurveysTriggersListImpl.EventsWithParametersImpl();
        if (jsonObject.has("name")) {
            try {
                eventsWithParameters.setName(jsonObject.getString("name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("parameter")) {
            try {
                eventsWithParameters.setParameter(jsonObject.getString("parameter"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("parameter", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("operand")) {
            try {
                eventsWithParameters.setOperand(jsonObject.getString("operand"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("operand", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("value")) {
            try {
                eventsWithParameters.setValue(jsonObject.getString("value"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
            }
        }
        return eventsWithParameters;
    }

    /**
     * No per-element skipping here, unlike the string lists. One element that is not an object
     * aborts the whole list through the outer handler, including entries already parsed.
     */
    private List<DTOConfiguration.Config.SurveysTriggersList.EventsWithParameters> parseEventsWithParametersList(JSONArray jSONArray) {
        try {
            List<DTOConfiguration.Config.SurveysTriggersList.EventsWithParameters> eventsWithParameters = new ArrayList<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                eventsWithParameters.add(parseEventsWithParameters(jSONArray.getJSONObject(i)));
            }
            return eventsWithParameters;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Every value must pass getString. One that fails aborts the entire map instead of dropping
     * that entry.
     */
    private Map<String, String> parseStringValues(JSONObject jSONObject) {
        try {
            Map<String, String> stringValues = new HashMap<>();
            // HashMap keeps no key order. JSONObject keys are already unique, so put never
            // overwrites an earlier entry.
            Iterator<String> it = jSONObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                stringValues.put(key, jSONObject.getString(key));
            }
            return stringValues;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same rules as parseStringValues: no key order, and one rejected value fails the whole map.
     * An empty object gives an empty map.
     */
    private Map<String, String> parseStringMap(JSONObject jSONObject) {
        try {
            Map<String, String> stringMap = new HashMap<>();
            Iterator<String> it = jSONObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                stringMap.put(key, jSONObject.getString(key));
            }
            return stringMap;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only "second_btn_on_screen_flow" is restricted, to "capture" or "sms" in any casing. The
     * other three fields fall back to defaults one by one.
     */
    private DTOConfiguration.Config.CallinRegistrationSettings parseCallinRegistrationSettings(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.CallinRegistrationSettingsImpl callinRegistrationSettings = new DTOConfigurationImpl.ConfigImpl.CallinRegistrationSettingsImpl();
        if (jsonObject.has("second_btn_on_screen_enabled")) {
            try {
                callinRegistrationSettings.setAutoRegister(jsonObject.getBoolean("second_btn_on_screen_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("second_btn_on_screen_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("second_btn_timeout_delta")) {
            try {
                callinRegistrationSettings.setRetryCount(jsonObject.getInt("second_btn_timeout_delta"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("second_btn_timeout_delta", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("number_of_changing_phone")) {
            try {
                callinRegistrationSettings.setInterval(jsonObject.getInt("number_of_changing_phone"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("number_of_changing_phone", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("second_btn_on_screen_flow")) {
            try {
                Set hashSet = new HashSet<>(Arrays.asList("capture", "sms"));
                String string = jsonObject.getString("second_btn_on_screen_flow");
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    callinRegistrationSettings.setMode(string);
                } else {
                    analyticsSender.sendParsingConfigError("second_btn_on_screen_flow", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("second_btn_on_screen_flow", "bad_type", "default_substituted");
            }
        }
        return callinRegistrationSettings;
    }

    /**
     * Each field falls back independently. "update_period" uses getInt, so a fractional value is
     * truncated with no report.
     */
    private DTOConfiguration.Config.CallerIdentification parseCallerIdentification(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.CallerIdentificationImpl callerIdentification = new DTOConfigurationImpl.ConfigImpl.CallerIdentificationImpl();
        if (jsonObject.has("notification_enabled")) {
            try {
                callerIdentification.setNotificationEnabled(jsonObject.getBoolean("notification_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("notification_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("update_period")) {
            try {
                callerIdentification.setUpdatePeriod(jsonObject.getInt("update_period"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("update_period", "bad_type", "default_substituted");
            }
        }
        return callerIdentification;
    }

    /**
     * Both flags are independent booleans. A missing or mistyped one keeps the Impl default.
     */
    private DTOConfiguration.Config.SecureViewerConfig parseSecureViewerConfig(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.SecureViewerConfigImpl secureViewerConfig = new DTOConfigurationImpl.ConfigImpl.SecureViewerConfigImpl();
        if (jsonObject.has("plate_enabled")) {
            try {
                secureViewerConfig.setPlateEnabled(jsonObject.getBoolean("plate_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("forced_in_spam")) {
            try {
                secureViewerConfig.setForcedInSpam(jsonObject.getBoolean("forced_in_spam"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("forced_in_spam", "bad_type", "default_substituted");
            }
        }
        return secureViewerConfig;
    }
}
