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

// Parses the JSON configuration into its sections, such as promo, VK, agreements,
// notifications and profiling. A field of the wrong type is reported and skipped.
public class DTOConfigurationJsonParser {
    private static final String VALUE_LANDSCAPE = "landscape";
    private static final String VALUE_PORTRAIT = "portrait";
    private static final String VALUE_NONE = "none";
    private static final String VALUE_ALL = "all";
    private static final String VALUE_BLACK_LIST = "black_list";
    private static final String VALUE_WHITE_LIST = "white_list";

    /**
     * Every caught type error goes through this sender, so it must be set before any parse that
     * can meet a bad field.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Fields whose nested array has the wrong type are not caught here, and getJSONArray's
     * exception propagates to the caller. Only scalar fields in the methods below are reported and
     * skipped.
     */
    private DTOConfiguration.Config.Promo parsePromo(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl promo = new DTOConfigurationImpl.ConfigImpl.PromoImpl();
        if (object.has("common_rules")) {
            promo.setCommonRules(parseCommonRulesList(object.getJSONArray("common_rules")));
        }
        if (object.has("leeloo_plates")) {
            promo.setLeelooPlates(parsePromoPlates(object.getJSONArray("leeloo_plates")));
        }
        return promo;
    }

    private List<String> parseSafeSiteDomains(JSONArray array) {
        int size = array.length();

        List<String> list = new ArrayList<>();
        // The loop sits inside a single try, so the first element that getString rejects ends it.
        // Elements read before it are kept, for example two of three, so the returned list can be
        // a prefix of the array and not an empty default. An empty array gives an empty list with
        // no report.
        try {
            for (int i = 0; i < size; i++) {
                String value = array.getString(i);
                list.add(value);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("safe_site_domains", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * There is no per-entry catch, so a value that getString rejects throws out of the method and
     * no partial map is returned. JSON object keys are unique, so no key is overwritten.
     */
    private Map<String, String> parseStringEntries(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = object.getString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Every field here is caught on its own, so this method never throws. A bad show_widget still
     * lets the other two flags be read.
     */
    private DTOConfiguration.Config.Vk parseVk(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.VkImpl vk = new DTOConfigurationImpl.ConfigImpl.VkImpl();
        if (object.has("show_widget")) {
            try {
                boolean value = object.getBoolean("show_widget");
                vk.setShowWidget(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_widget", "bad_type", "default_substituted");
            }
        }
        if (object.has("show_widget_unread_counter")) {
            try {
                boolean value = object.getBoolean("show_widget_unread_counter");
                vk.setShowWidgetUnreadCounter(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_widget_unread_counter", "bad_type", "default_substituted");
            }
        }
        if (object.has("vk_stat_events_enabled")) {
            try {
                boolean value = object.getBoolean("vk_stat_events_enabled");
                vk.setVkStatEventsEnabled(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("vk_stat_events_enabled", "bad_type", "default_substituted");
            }
        }
        return vk;
    }

    private DTOConfiguration.Config.RelocationAgreements.AgreementStrings parseAgreementStrings(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.RelocationAgreementsImpl.AgreementStringsImpl str = new DTOConfigurationImpl.ConfigImpl.RelocationAgreementsImpl.AgreementStringsImpl();
        if (object.has("locales")) {
            str.setLocales(parseLocales(object.getJSONArray("locales")));
        }
        if (object.has("orientation")) {
            try {
                // The check lowercases with a fixed English locale, so "Landscape" or "PORTRAIT"
                // is accepted, but the value is stored with its original case. A string outside
                // the set is reported as bad_value and the orientation stays unset. A fixed locale
                // keeps the comparison the same whatever the device language is.
                Set<String> acceptable = new HashSet<>(Arrays.asList(VALUE_LANDSCAPE, VALUE_PORTRAIT));
                String value = object.getString("orientation");
                if (acceptable.contains(value.toLowerCase(Locale.ENGLISH))) {
                    str.setOrientation(value);
                } else {
                    analyticsSender.sendParsingConfigError("orientation", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("orientation", "bad_type", "default_substituted");
            }
        }
        if (object.has("width")) {
            try {
                str.setWidth(object.getString("width"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("width", "bad_type", "default_substituted");
            }
        }
        if (object.has("height")) {
            try {
                str.setHeight(object.getString("height"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("height", "bad_type", "default_substituted");
            }
        }
        if (object.has("values")) {
            str.setValues(parseStringMap(object.getJSONObject("values")));
        }
        return str;
    }

    private List<String> parseButtonsForWear(JSONArray array) {
        int size = array.length();

        List<String> list = new ArrayList<>();
        // The same prefix rule as safe_site_domains: a failing element stops the loop and keeps
        // what was already read.
        try {
            for (int i = 0; i < size; i++) {
                String value = array.getString(i);
                list.add(value);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("buttons_for_wear", "bad_type", "default_substituted");
        }
        return list;
    }

    private List<String> parseComposeMailUrls(JSONArray array) {
        int size = array.length();

        List<String> list = new ArrayList<>();
        // The same prefix rule: a failing element stops the loop and keeps the URLs already read.
        try {
            for (int i = 0; i < size; i++) {
                String value = array.getString(i);
                list.add(value);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("compose_mail_urls", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * Behaves like parseStringEntries: the first rejected value aborts the whole map.
     */
    private Map<String, String> parseStringMapVariant(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = object.getString(key);
            map.put(key, value);
        }
        return map;
    }

    private DTOConfiguration.Config.NewActionsDrawer.HapticConfig parseHapticConfig(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.HapticConfigImpl str = new DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.HapticConfigImpl();
        if (object.has("haptic_feedback")) {
            try {
                // getInt also accepts a numeric string or a fractional number. The fraction is
                // truncated, so 2.9 becomes 2.
                int value = object.getInt("haptic_feedback");
                str.setHapticFeedback(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("haptic_feedback", "bad_type", "default_substituted");
            }
        }
        if (object.has("actions_with_haptic")) {
            str.setActionsWithHaptic(parseActionsWithHaptic(object.getJSONArray("actions_with_haptic")));
        }
        return str;
    }

    private DTOConfiguration.Config.MailsListPaymentPlates parseMailsListPaymentPlates(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.MailsListPaymentPlatesImpl str = new DTOConfigurationImpl.ConfigImpl.MailsListPaymentPlatesImpl();
        if (object.has("enabled")) {
            str.setEnabled(parseEnabledServices(object.getJSONArray("enabled")));
        }
        if (object.has("preview_image_enabled")) {
            try {
                // getBoolean also accepts the strings "true" and "false", matched without regard
                // to case. Any other type is reported and the default is kept.
                boolean value = object.getBoolean("preview_image_enabled");
                str.setPreviewImageEnabled(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("preview_image_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("map_enabled")) {
            try {
                boolean value = object.getBoolean("map_enabled");
                str.setMapEnabled(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("map_zoom")) {
            try {
                // getInt truncates fractional zoom values, so 12.7 is stored as 12.
                int value = object.getInt("map_zoom");
                str.setMapZoom(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_zoom", "bad_type", "default_substituted");
            }
        }
        if (object.has("map_url")) {
            try {
                String value = object.getString("map_url");
                str.setMapUrl(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_url", "bad_type", "default_substituted");
            }
        }
        if (object.has("allowed_merchants")) {
            str.setAllowedMerchants(parseAllowedMerchants(object.getJSONArray("allowed_merchants")));
        }
        if (object.has("excluded_merchants")) {
            str.setExcludedMerchants(parseExcludedMerchants(object.getJSONArray("excluded_merchants")));
        }
        if (object.has("close_button_enabled")) {
            try {
                boolean value = object.getBoolean("close_button_enabled");
                str.setCloseButtonEnabled(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("close_button_enabled", "bad_type", "default_substituted");
            }
        }
        return str;
    }

    /**
     * The nested experiment object and the three arrays are not guarded, so a wrong type in any of
     * them throws out of this method. A bad scalar is only reported.
     */
    private DTOConfiguration.Config.Portal.Notifications parseNotifications(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl str = new DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl();
        if (object.has("experiment")) {
            str.setExperiment(parseExperiment(object.getJSONObject("experiment")));
        }
        if (object.has("summary_text_enabled")) {
            try {
                boolean value = object.getBoolean("summary_text_enabled");
                str.setSummaryTextEnabled(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("summary_text_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("unique_app_icons_enabled")) {
            try {
                boolean value = object.getBoolean("unique_app_icons_enabled");
                str.setUniqueAppIconsEnabled(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("unique_app_icons_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("enabled")) {
            try {
                // The same rule as for orientation: "White_List" passes the lowercase check and is
                // stored as "White_List". Any other string leaves the mode unset and is reported
                // as bad_value rather than bad_type.
                Set<String> acceptable = new HashSet<>(Arrays.asList(VALUE_NONE, VALUE_ALL, VALUE_WHITE_LIST, VALUE_BLACK_LIST));
                String value = object.getString("enabled");
                if (acceptable.contains(value.toLowerCase(Locale.ENGLISH))) {
                    str.setEnabled(value);
                } else {
                    analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("custom_filter")) {
            str.setCustomFilter(parseCustomFilter(object.getJSONArray("custom_filter")));
        }
        if (object.has("params_from_dl_to_send_in_analytic")) {
            str.setParamsFromDlToSendInAnalytic(parseAnalyticParams(object.getJSONArray("params_from_dl_to_send_in_analytic")));
        }
        if (object.has("tags_settings")) {
            str.setTagsSettings(parsePortalAppsTagSettingsList(object.getJSONArray("tags_settings")));
        }
        return str;
    }

    /**
     * Every field is caught, so this method never throws. A missing key leaves the default in
     * place and sends no report.
     */
    private DTOConfiguration.Config.CalendarWidgetConfig.Agenda.PromoConfig parseAgendaPromoConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.AgendaImpl.PromoConfigImpl str = new DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.AgendaImpl.PromoConfigImpl();
        if (object.has("enabled")) {
            try {
                boolean value = object.getBoolean("enabled");
                str.setEnabled(value);
            } catch (JSONException e) {
                // "enabled" is reported under the same name from several sections, including
                // notifications, subscriptions promo, VK bind and sampling profiling. The event
                // name alone therefore does not identify which section failed.
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("type")) {
            try {
                int value = object.getInt("type");
                str.setType(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
        }
        return str;
    }

    /**
     * The four nested profiling objects are read with getJSONObject without a catch. A non-object
     * value for any of them aborts the whole sampling section.
     */
    private DTOConfiguration.Config.OkTracer.SamplingProfiling parseSamplingProfiling(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl str = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl();
        if (object.has("enabled")) {
            try {
                boolean value = object.getBoolean("enabled");
                str.setEnabled(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("duration")) {
            try {
                int value = object.getInt("duration");
                str.setDuration(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("duration", "bad_type", "default_substituted");
            }
        }
        if (object.has("app_start_sampling_profiling")) {
            str.setAppStartSampling(parseAppStartSamplingProfiling(object.getJSONObject("app_start_sampling_profiling")));
        }
        if (object.has("app_start_ui_sampling_profiling")) {
            str.setAppStartUiSampling(parseAppStartUiSamplingProfiling(object.getJSONObject("app_start_ui_sampling_profiling")));
        }
        if (object.has("ui_start_anr_sampling_profiling")) {
            str.setUiStartAnrSampling(parseUiStartAnrSamplingProfiling(object.getJSONObject("ui_start_anr_sampling_profiling")));
        }
        if (object.has("ui_start_freeze_sampling_profiling")) {
            str.setUiStartFreezeSampling(parseUiStartFreezeSamplingProfiling(object.getJSONObject("ui_start_freeze_sampling_profiling")));
        }
        return str;
    }

    /**
     * All four fields are handled independently and never throw. An absent key is silent, and only
     * a present key of the wrong type is reported.
     */
    private DTOConfiguration.Config.SubscriptionsPromoConfig parseSubscriptionsPromoConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.SubscriptionsPromoConfigImpl str = new DTOConfigurationImpl.ConfigImpl.SubscriptionsPromoConfigImpl();
        if (object.has("enabled")) {
            try {
                boolean value = object.getBoolean("enabled");
                str.setEnabled(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("version")) {
            try {
                int value = object.getInt("version");
                str.setVersion(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("version", "bad_type", "default_substituted");
            }
        }
        if (object.has("max_unread_message")) {
            try {
                int value = object.getInt("max_unread_message");
                str.setMaxUnreadMessage(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_unread_message", "bad_type", "default_substituted");
            }
        }
        if (object.has("max_shown_count")) {
            try {
                int value = object.getInt("max_shown_count");
                str.setMaxShownCount(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_shown_count", "bad_type", "default_substituted");
            }
        }
        return str;
    }

    private DTOConfiguration.Config.VkBindInSettings parseVkBindInSettings(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.VkBindInSettingsImpl str = new DTOConfigurationImpl.ConfigImpl.VkBindInSettingsImpl();
        if (object.has("enabled")) {
            try {
                boolean value = object.getBoolean("enabled");
                str.setEnabled(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("bind_email_request_timeout")) {
            try {
                // Read as long. A numeric string such as "5000" is accepted just as the number
                // 5000 is.
                long value = object.getLong("bind_email_request_timeout");
                str.setBindEmailRequestTimeout(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("bind_email_request_timeout", "bad_type", "default_substituted");
            }
        }
        return str;
    }

    /**
     * Scalar fields of the wrong type are reported and skipped. "segments" and "config" are not
     * caught, so a non-object value there throws JSONException to the caller, and the
     * configuration built so far is discarded.
     */
    public DTOConfigurationImpl parse(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl configuration = new DTOConfigurationImpl();

        // The setter runs only after getString succeeds, so on a type error the configuration
        // keeps its default segment.
        String segment = null;
        if (object.has("segment")) {
            try {
                segment = object.getString("segment");
                configuration.setSegment(segment);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("segment", "bad_type", "default_substituted");
            }
        }

        String shortSegments = null;
        if (object.has("short_segments")) {
            try {
                shortSegments = object.getString("short_segments");
                configuration.setShortSegments(shortSegments);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("short_segments", "bad_type", "default_substituted");
            }
        }

        Map<String, String> segments = null;
        if (object.has("segments")) {
            // Not guarded: a "segments" value that is not an object fails the whole parse.
            segments = parseSegments(object.getJSONObject("segments"));
            configuration.setSegments(segments);
        }

        if (object.has("config_v")) {
            try {
                String configV = object.getString("config_v");
                configuration.setConfigV(configV);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("config_v", "bad_type", "default_substituted");
            }
        }
        if (object.has("cond_s")) {
            try {
                String condS = object.getString("cond_s");
                configuration.setCondS(condS);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("cond_s", "bad_type", "default_substituted");
            }
        }

        // Parsed last, so a failure inside config comes after segment, config_v and cond_s have
        // already been set on the object that is then abandoned.
        if (object.has("config")) {
            configuration.setConfig(parseConfig(object.getJSONObject("config")));
        }

        return configuration;
    }

}
