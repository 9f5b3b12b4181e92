package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the DTOConfigurationImpl tree from JSON. An absent key leaves the impl's own default in
 * place. A wrong type on an optional field is reported as "bad_type"/"default_substituted" and the
 * default is kept. A required field that is missing, mistyped or out of range is reported as
 * "bad_value"/"configuration_not_accepted" and then RequiredFieldException is thrown.
 */
public class DTOConfigurationJsonParser {
    /**
     * Reached only on error paths. Reports carry the bare key, so an "enabled" failure from
     * stories, spam dialog, themes, agenda or notification promo all look the same.
     */
    private AnalyticsSender analyticsSender;

    private DTOConfiguration.Config.Stories parseStories(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.StoriesImpl value = new DTOConfigurationImpl.ConfigImpl.StoriesImpl();
        if (jsonObject.has("enabled")) {
            try {
                value.setStoriesEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("lifetime_hours")) {
            try {
                value.setStoryTtlHours(jsonObject.getInt("lifetime_hours"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("lifetime_hours", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("slide_duration_seconds")) {
            try {
                value.setMaxStories(jsonObject.getInt("slide_duration_seconds"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("slide_duration_seconds", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("stories_json")) {
            try {
                value.setStoriesSource(jsonObject.getString("stories_json"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("stories_json", "bad_type", "default_substituted");
            }
        }
        return value;
    }

    /**
     * String list parsers share one rule: the first element getString rejects ends the loop and
     * sends one report. Elements already added are returned, so ["a", null, "b"] yields ["a"]. An
     * empty array yields an empty list.
     */
    private List parseUseRetrofit(JSONArray jsonArray){
        List value = new ArrayList();
        try {
        for (int i = 0; i < jsonArray.length(); i++){
            value.add(jsonArray.getString(i));
        }
        } catch (JSONException ex){
            analyticsSender.sendParsingConfigError("use_retrofit", "bad_type", "default_substituted");
        }
        return value;
    }

    private List parseAdsSubscriptions(JSONArray jsonArray){
        List value = new ArrayList();
        try {
        for (int i = 0; i < jsonArray.length(); i++){
            value.add(jsonArray.getString(i));
        }
        } catch (JSONException ex){
            analyticsSender.sendParsingConfigError("ads_subscriptions", "bad_type", "default_substituted");
        }
        return value;
    }

    private DTOConfiguration.Config.TrustedMailConfig.BimiConfig parseBimiConfig(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl.BimiConfigImpl value = new DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl.BimiConfigImpl();
        if (jsonObject.has("enabled_on_list")) {
            try {
                value.setEnabledOnList(jsonObject.getBoolean("enabled_on_list"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled_on_list", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_on_read_mail")) {
            try {
                value.setEnabledOnReadMail(jsonObject.getBoolean("enabled_on_read_mail"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled_on_read_mail", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("highlight_bimi_important_msg")) {
            try {
                value.setHighlightBimiImportantMsg(jsonObject.getBoolean("highlight_bimi_important_msg"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("highlight_bimi_important_msg", "bad_type", "default_substituted");
            }
        }
        return value;
    }

    @SneakyThrows
    private DTOConfiguration.Config.Promo.CommonRulesCounter parseCommonRulesCounter(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesCounterImpl value = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesCounterImpl();
        // "event" is checked first. A failure here throws before "period" is read, so at most one
        // required-field report is sent per object.
        if (jsonObject.has("event")) {
            try {
                Set counterIds = new HashSet(Arrays.asList(new String[]{"launch", "calendarday", "usageday", "impression", "abandoned", "postponed", "action"}));
                String temp = jsonObject.getString("event");
                // Matching is case-insensitive, but the value is stored as written. "Launch"
                // passes and is saved as "Launch". Locale.ENGLISH keeps the lowering independent
                // of the device locale (e.g. Turkish dotted/dotless i).
                if (counterIds.contains(temp.toLowerCase(Locale.ENGLISH))) {
                    value.setCounterId(temp);
                } else {
                    analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("event");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("event");
            }
        } else {
            analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("event");
        }

        if (jsonObject.has("period")) {
            try {
                // a keyword, or one or two spans of months ("m") and days ("d")
                Pattern pattern = Pattern.compile("session|version|ever|((\\d+m)|(\\d+d)){1,2}");
                Matcher matcher = pattern.matcher("");

                String temp = jsonObject.getString("period");
                // A non-matching string is neither reported nor thrown. The counter name keeps its
                // default, and parsing goes on to "min"/"max".
                if (matcher.reset(temp).matches()) {
                    value.setCounterName(temp);
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("period");
            }
        } else {
            analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("period");
        }

        // "min" and "max" are optional. No check here ties one to the other.
        if (jsonObject.has("min")) {
            try {
                value.setMin(jsonObject.getInt("min"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("min", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("max")) {
            try {
                value.setMax(jsonObject.getInt("max"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("max", "bad_type", "default_substituted");
            }
        }
        return value;
    }

    @SneakyThrows
    private List parseDrawableValues(JSONArray jsonArray){
        List value = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject temp = jsonArray.getJSONObject(i);
            value.add(parseDrawableValue(temp));
        }
        return value;
    }

    private DTOConfiguration.Config.GoToSpamDialogConfig parseGoToSpamDialog(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.GoToSpamDialogConfigImpl value = new DTOConfigurationImpl.ConfigImpl.GoToSpamDialogConfigImpl();
        if (jsonObject.has("enabled")) {
            try {
                value.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("max_show_count")) {
            try {
                value.setThreshold(jsonObject.getInt("max_show_count"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("max_show_count", "bad_type", "default_substituted");
            }
        }
        return value;
    }

    /**
     * Same rule as drawable values: one non-object element aborts the whole list with a
     * JSONException and no analytics report.
     */
    @SneakyThrows
    private List parseMailAppDeepLinks(JSONArray jsonArray){
        List value = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject temp = jsonArray.getJSONObject(i);
            value.add(parseMailAppDeepLink(temp));
        }
        return value;
    }

    private DTOConfiguration.Config.Notes.NotesRestoreUrl parseNotesRestoreUrl(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesRestoreUrlImpl value = new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesRestoreUrlImpl();
        if (jsonObject.has("enabled_for_fullscreen")) {
            try {
                value.setEnabledForFullscreen(jsonObject.getBoolean("enabled_for_fullscreen"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled_for_fullscreen", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_for_app")) {
            try {
                value.setFallbackEnabled(jsonObject.getBoolean("enabled_for_app"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled_for_app", "bad_type", "default_substituted");
            }
        }
        return value;
    }

    /**
     * "payload" is read with getJSONObject outside any try. A non-object payload propagates
     * JSONException instead of falling back to a default.
     */
    @SneakyThrows
    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton parsePrimaryPlateButton(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl value = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl();
        if (jsonObject.has("title")) {
            try {
                value.setTitle(jsonObject.getString("title"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("title", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("color")) {
            try {
                value.setText(jsonObject.getString("color"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("color", "bad_type", "default_substituted");
            }
        }
        // Only the presence of "payload" is checked. Its contents are validated by
        // parsePrimaryPayload.
        if (jsonObject.has("payload")) {
            value.setPayload(parsePrimaryPayload(jsonObject.getJSONObject("payload")));
        }
        return value;
    }

    @SneakyThrows
    private DTOConfiguration.Config.RustoreSdk parseRustoreSdk(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.RustoreSdkImpl value = new DTOConfigurationImpl.ConfigImpl.RustoreSdkImpl();
        if (jsonObject.has("init_push_sdk")) {
            try {
                value.setInitPushSdk(jsonObject.getBoolean("init_push_sdk"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("init_push_sdk", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("init_push_sdk_for_all_apps")) {
            try {
                value.setPushEnabled(jsonObject.getBoolean("init_push_sdk_for_all_apps"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("init_push_sdk_for_all_apps", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("push_project_id")) {
            try {
                value.setPackageName(jsonObject.getString("push_project_id"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("push_project_id", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("push_analytics_enabled")) {
            try {
                value.setAvailable(jsonObject.getBoolean("push_analytics_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("push_analytics_enabled", "bad_type", "default_substituted");
            }
        }
        // A non-object "show_push_config" throws out of this method. The boolean and string fields
        // above have already been set on the discarded value.
        if (jsonObject.has("show_push_config")) {
            value.setShowPushConfig(parseShowPushConfig(jsonObject.getJSONObject("show_push_config")));
        }
        // Unlike "event", an unknown host here is reported but not thrown. The token keeps its
        // default, and the rest of the object is still accepted.
        if (jsonObject.has("preferred_host")) {
            try {
                Set pushHosts = new HashSet(Arrays.asList(new String[]{"auto", "auto_sdk", "force_rustore", "force_mail"}));
                String temp = jsonObject.getString("preferred_host");
                // Case-insensitive check against the four known hosts. "FORCE_MAIL" passes and is
                // stored as written.
                if (pushHosts.contains(temp.toLowerCase(Locale.ENGLISH))) {
                    value.setToken(temp);
                } else {
                    analyticsSender.sendParsingConfigError("preferred_host", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("preferred_host", "bad_type", "default_substituted");
            }
        }
        return value;
    }

    @SneakyThrows
    private DTOConfiguration.Config.Resources.Strings parseResourcesStrings(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.ResourcesImpl.StringsImpl value = new DTOConfigurationImpl.ConfigImpl.ResourcesImpl.StringsImpl();
        // A non-array "locales" throws JSONException out of this method rather than being reported
        // as "bad_type".
        if (jsonObject.has("locales")) {
            value.setItems(parseStringsLocales(jsonObject.getJSONArray("locales")));
        }
        if (jsonObject.has("orientation")) {
            try {
                Set orientations = new HashSet(Arrays.asList(new String[]{"landscape", "portrait"}));
                String temp = jsonObject.getString("orientation");
                // An orientation outside landscape/portrait is reported as "bad_value" but
                // tolerated. The default orientation stays.
                if (orientations.contains(temp.toLowerCase(Locale.ENGLISH))) {
                    value.setOrientation(temp);
                } else {
                    analyticsSender.sendParsingConfigError("orientation", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("orientation", "bad_type", "default_substituted");
            }
        }
        // "width" and "height" are read as strings. A JSON number may still be accepted, depending
        // on how org.json's getString converts it.
        if (jsonObject.has("width")) {
            try {
                value.setWidth(jsonObject.getString("width"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("width", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("height")) {
            try {
                value.setHeight(jsonObject.getString("height"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("height", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("values")) {
            value.setExtras(parseStringsValues(jsonObject.getJSONObject("values")));
        }
        return value;
    }

    @SneakyThrows
    private DTOConfiguration.Config.UserThemes parseUserThemes(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl value = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl();
        // "themes_data" must be an array. Anything else escapes as JSONException before "enabled"
        // is read.
        if (jsonObject.has("themes_data")) {
            value.setThemes(parseThemesDataList(jsonObject.getJSONArray("themes_data")));
        }
        if (jsonObject.has("enabled")) {
            try {
                value.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        return value;
    }

    @SneakyThrows
    private DTOConfiguration.Config.CalendarWidgetConfig.Agenda parseCalendarWidgetAgenda(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.AgendaImpl value = new DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.AgendaImpl();
        if (jsonObject.has("enabled")) {
            try {
                value.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("days_count_to_search")) {
            try {
                value.setMaxItems(jsonObject.getInt("days_count_to_search"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("days_count_to_search", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("days_count_to_show")) {
            try {
                value.setOffsetDays(jsonObject.getInt("days_count_to_show"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("days_count_to_show", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("events_count_to_show")) {
            try {
                value.setColorIndex(jsonObject.getInt("events_count_to_show"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("events_count_to_show", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("update_on_hide_app")) {
            try {
                value.setShowHeader(jsonObject.getBoolean("update_on_hide_app"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("update_on_hide_app", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("retry_count")) {
            try {
                value.setRefreshMinutes(jsonObject.getInt("retry_count"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("retry_count", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("timeout_seconds")) {
            try {
                value.setTimeoutSeconds(jsonObject.getInt("timeout_seconds"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("timeout_seconds", "bad_type", "default_substituted");
            }
        }
        // Nested objects are parsed by their own methods. Any RequiredFieldException or
        // JSONException they raise propagates through this one.
        if (jsonObject.has("promo_config")) {
            value.setPromo(parseAgendaPromoConfig(jsonObject.getJSONObject("promo_config")));
        }
        if (jsonObject.has("system_contacts_birthdays")) {
            value.setBirthdays(parseAgendaSystemContactsBirthdays(jsonObject.getJSONObject("system_contacts_birthdays")));
        }
        if (jsonObject.has("update_delay_threshold")) {
            try {
                value.setPageSize(jsonObject.getInt("update_delay_threshold"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("update_delay_threshold", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("event_title_max_lines")) {
            try {
                value.setTitleLines(jsonObject.getInt("event_title_max_lines"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("event_title_max_lines", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("event_description_max_lines")) {
            try {
                value.setGridColumns(jsonObject.getInt("event_description_max_lines"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("event_description_max_lines", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("partially_update_enabled")) {
            try {
                value.setWeekStartsMonday(jsonObject.getBoolean("partially_update_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("partially_update_enabled", "bad_type", "default_substituted");
            }
        }
        return value;
    }

    private List parseBlacklistedTypes(JSONArray jsonArray){
        List value = new ArrayList();
        try {
        for (int i = 0; i < jsonArray.length(); i++){
            value.add(jsonArray.getString(i));
        }
        } catch (JSONException ex){
            analyticsSender.sendParsingConfigError("blacklisted_types", "bad_type", "default_substituted");
        }
        return value;
    }

    /**
     * All three keys are required. Any one missing or mistyped rejects the whole sequence, and
     * they are checked in order begin, step, end.
     */
    @SneakyThrows
    private DTOConfiguration.Config.Promo.CommonRulesDaySequence parseCommonRulesDaySequence(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesDaySequenceImpl value = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesDaySequenceImpl();
        // A "begin" that is present but not an array throws JSONException from getJSONArray. It is
        // neither reported nor turned into RequiredFieldException.
        if (jsonObject.has("begin")) {
            value.setDays(parseIntList(jsonObject.getJSONArray("begin")));
        } else {
            analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("begin");
        }
        if (jsonObject.has("step")) {
            // A non-integer "step" counts as missing: it is reported with the same "bad_value" tag
            // and the same exception as an absent key.
            try {
                value.setStart(jsonObject.getInt("step"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("step", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("step");
            }
        } else {
            analyticsSender.sendParsingConfigError("step", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("step");
        }
        if (jsonObject.has("end")) {
            try {
                value.setEnd(jsonObject.getInt("end"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
        } else {
            analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("end");
        }
        return value;
    }

    @SneakyThrows
    private DTOConfiguration.Config.DynamicStrings parseDynamicStrings(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.DynamicStringsImpl value = new DTOConfigurationImpl.ConfigImpl.DynamicStringsImpl();
        if (jsonObject.has("locales")) {
            value.setKeys(parseLocaleList(jsonObject.getJSONArray("locales")));
        }
        if (jsonObject.has("orientation")) {
            try {
                Set orientations = new HashSet(Arrays.asList(new String[]{"landscape", "portrait"}));
                String temp = jsonObject.getString("orientation");
                // An unknown orientation is reported and skipped, not thrown, matching the
                // resources variant.
                if (orientations.contains(temp.toLowerCase(Locale.ENGLISH))) {
                    value.setOrientation(temp);
                } else {
                    analyticsSender.sendParsingConfigError("orientation", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("orientation", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("width")) {
            try {
                value.setWidth(jsonObject.getString("width"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("width", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("height")) {
            try {
                value.setHeight(jsonObject.getString("height"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("height", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("values")) {
            value.setValues(parseStringMapVariant(jsonObject.getJSONObject("values")));
        }
        return value;
    }

    @SneakyThrows
    private DTOConfiguration.Config.GooglePay parseGooglePay(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.GooglePayImpl value = new DTOConfigurationImpl.ConfigImpl.GooglePayImpl();
        if (jsonObject.has("merchant_id")) {
            try {
                value.setMerchantId(jsonObject.getString("merchant_id"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("merchant_id", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("payment_plates")) {
            value.setPaymentPlates(parseGooglePayPaymentPlates(jsonObject.getJSONObject("payment_plates")));
        }
        return value;
    }

    private List parseMailViewInlineImagesDomains(JSONArray jsonArray){
        List value = new ArrayList();
        try {
        for (int i = 0; i < jsonArray.length(); i++){
            value.add(jsonArray.getString(i));
        }
        } catch (JSONException ex){
            analyticsSender.sendParsingConfigError("mail_view_inline_images_domains", "bad_type", "default_substituted");
        }
        return value;
    }

    /**
     * Every field is optional. An empty object yields an impl holding only defaults, with no
     * reports sent.
     */
    private DTOConfiguration.Config.NotificationFilterPromo parseNotificationFilterPromo(JSONObject jsonObject){
        DTOConfigurationImpl.ConfigImpl.NotificationFilterPromoImpl value = new DTOConfigurationImpl.ConfigImpl.NotificationFilterPromoImpl();
        if (jsonObject.has("enabled")) {
            try {
                value.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("max_impressions")) {
            try {
                value.setMaxImpressions(jsonObject.getInt("max_impressions"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("max_impressions", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("period_in_days")) {
            try {
                value.setPeriodInDays(jsonObject.getInt("period_in_days"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("period_in_days", "bad_type", "default_substituted");
            }
        }
        return value;
    }

}
