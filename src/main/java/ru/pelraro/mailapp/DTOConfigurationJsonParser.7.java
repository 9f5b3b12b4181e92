package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds DTOConfigurationImpl objects from configuration JSON. Each problem is reported through
 * analyticsSender as (key, "bad_type" or "bad_value", outcome). An absent optional key leaves its
 * setter uncalled. A wrong-typed optional key is reported as "default_substituted" and also leaves
 * its setter uncalled, so the Impl keeps the value it was constructed with.
 */
public class DTOConfigurationJsonParser {
    private AnalyticsSender analyticsSender;

    /**
     * "id" and "divkit_json" are required. If either is missing or getString throws on it, the key
     * is reported as "bad_value"/"configuration_not_accepted" and RequiredFieldException is
     * thrown, so no promo is returned. All other keys are optional.
     */
    private DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo parseOmicronPromo(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl omicronPromoImpl = new DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl();
            if (!json.has("id")) {
                this.analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("id");
            }
            try {
                omicronPromoImpl.setPromoId(json.getString("id"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("id");
            }
            if (!json.has("divkit_json")) {
                this.analyticsSender.sendParsingConfigError("divkit_json", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("divkit_json");
            }
            try {
                omicronPromoImpl.setPromoUrl(json.getString("divkit_json"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("divkit_json", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("divkit_json");
            }
            if (json.has("type"))
                try {
                    // The check lower-cases with Locale.ENGLISH so the result does not depend on
                    // the device locale. The setter still receives the original string, so "Mini"
                    // passes and is stored as "Mini".
                    Set<String> set = new HashSet(Arrays.asList(new String[] { "default", "mini", "dialog" }));
                    String str = json.getString("type");
                    if (set.contains(str.toLowerCase(Locale.ENGLISH))) {
                        omicronPromoImpl.setType(str);
                    } else {
                        this.analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
                }
            // Nested objects are read with getJSONObject outside any per-field catch. A value of
            // the wrong type here ends this promo through the outer catch instead of falling back
            // to a default.
            if (json.has("close_button_definition"))
                omicronPromoImpl.setCloseButton(parseCloseButtonDefinition(json.getJSONObject("close_button_definition")));
            if (json.has("plate_rule"))
                omicronPromoImpl.setPlateRule(parsePlateRule(json.getJSONObject("plate_rule")));
            if (json.has("plate_conditions"))
                omicronPromoImpl.setPlateConditions(parsePlateConditions(json.getJSONObject("plate_conditions")));
            return omicronPromoImpl;
        } catch (Throwable thrown) {
            // Every Throwable goes to rethrow, including the RequiredFieldException thrown above.
            // The leading throw lets the compiler treat this path as the end of the method.
            throw rethrow(thrown);
        }
    }

    /**
     * Every read has its own catch and nothing nested is parsed, so a bad field only falls back to
     * its default and a popup is returned for any content of json. parseAmpConfig,
     * parseMediascope, parseWelcomeLoginScreen and parseCloudQuotaMenu follow the same rule.
     */
    private DTOConfiguration.Config.ShareMail.PromoPopup parsePromoPopup(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.ShareMailImpl.PromoPopupImpl promoPopupImpl = new DTOConfigurationImpl.ConfigImpl.ShareMailImpl.PromoPopupImpl();
        if (json.has("enabled"))
            try {
                promoPopupImpl.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        if (json.has("show_delay_minutes"))
            try {
                promoPopupImpl.setCooldownMinutes(json.getInt("show_delay_minutes"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("show_delay_minutes", "bad_type", "default_substituted");
            }
        if (json.has("show_count_limit"))
            try {
                promoPopupImpl.setMaxShows(json.getInt("show_count_limit"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("show_count_limit", "bad_type", "default_substituted");
            }
        return promoPopupImpl;
    }

    /**
     * The catch sits outside the loop, so the first element getString cannot read stops the loop.
     * Elements before it are kept, later ones are dropped, and one error is reported. For ["a",
     * "b", x, "d"] with x failing, the result is ["a", "b"].
     */
    private List parseOverflowStringItems(JSONArray array) {
        ArrayList<String> arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++)
                arrayList.add(array.getString(i));
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Each element goes through getJSONObject and parseSurveysList with no catch per element. A
     * non-object element, or any throw from parseSurveysList, abandons the whole list.
     */
    private List parseSurveysLists(JSONArray array) {
        try {
            ArrayList<DTOConfiguration.Config.Surveys.SurveysList> arrayList = new ArrayList();
            for (int i = 0; i < array.length(); i++)
                arrayList.add(parseSurveysList(array.getJSONObject(i)));
            return arrayList;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only the two scalar keys have their own catch. A non-array "amp_fallback_log_tags" ends this
     * event through the outer catch. Elements inside the array follow the partial-list rule of
     * parseAmpFallbackLogTags.
     */
    private DTOConfiguration.Config.WebviewConfig.WebviewEvent parseWebviewEvent(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.WebviewEventImpl webviewEventImpl = new DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.WebviewEventImpl();
            if (json.has("logging_enabled"))
                try {
                    webviewEventImpl.setLoggingEnabled(json.getBoolean("logging_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("logging_enabled", "bad_type", "default_substituted");
                }
            if (json.has("analytics_regex"))
                try {
                    webviewEventImpl.setName(json.getString("analytics_regex"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("analytics_regex", "bad_type", "default_substituted");
                }
            if (json.has("amp_fallback_log_tags"))
                webviewEventImpl.setItems(parseAmpFallbackLogTags(json.getJSONArray("amp_fallback_log_tags")));
            return webviewEventImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.AmpConfig parseAmpConfig(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.AmpConfigImpl ampConfigImpl = new DTOConfigurationImpl.ConfigImpl.AmpConfigImpl();
        if (json.has("enabled"))
            try {
                ampConfigImpl.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        if (json.has("iframe_src"))
            try {
                ampConfigImpl.setViewerUrl(json.getString("iframe_src"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("iframe_src", "bad_type", "default_substituted");
            }
        if (json.has("cdn_host"))
            try {
                ampConfigImpl.setBundlePath(json.getString("cdn_host"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("cdn_host", "bad_type", "default_substituted");
            }
        if (json.has("proxy_host"))
            try {
                ampConfigImpl.setProxyHost(json.getString("proxy_host"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("proxy_host", "bad_type", "default_substituted");
            }
        if (json.has("debug"))
            try {
                ampConfigImpl.setUseProxyFlag(json.getBoolean("debug"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("debug", "bad_type", "default_substituted");
            }
        if (json.has("timeout"))
            try {
                ampConfigImpl.setTimeoutMillis(json.getInt("timeout"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("timeout", "bad_type", "default_substituted");
            }
        if (json.has("viewer_log_tag"))
            try {
                ampConfigImpl.setViewerName(json.getString("viewer_log_tag"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("viewer_log_tag", "bad_type", "default_substituted");
            }
        return ampConfigImpl;
    }

    private DTOConfiguration.Config.Calendar.CalendarBundleUpdate.CalendarInstallTestBundleByDeeplink parseCalendarInstallTestBundleByDeeplink(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBundleUpdateImpl.CalendarInstallTestBundleByDeeplinkImpl calendarInstallTestBundleByDeeplinkImpl = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBundleUpdateImpl.CalendarInstallTestBundleByDeeplinkImpl();
            if (json.has("enabled"))
                try {
                    calendarInstallTestBundleByDeeplinkImpl.setEnabled(json.getBoolean("enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            // A non-array "allowed_cdn_hosts" is not caught here and ends this whole object,
            // unlike the two boolean keys around it.
            if (json.has("allowed_cdn_hosts"))
                calendarInstallTestBundleByDeeplinkImpl.setAllowedHosts(parseAllowedCdnHosts(json.getJSONArray("allowed_cdn_hosts")));
            if (json.has("auto_restart"))
                try {
                    calendarInstallTestBundleByDeeplinkImpl.setFallbackAllowed(json.getBoolean("auto_restart"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("auto_restart", "bad_type", "default_substituted");
                }
            return calendarInstallTestBundleByDeeplinkImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same partial-list rule as parseOverflowStringItems, reported under
     * "special_characters_to_remove".
     */
    private List parseSpecialCharacters(JSONArray array) {
        ArrayList<String> arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++)
                arrayList.add(array.getString(i));
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("special_characters_to_remove", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Unlike the plain string lists, an unknown value is reported as "bad_value" and skipped while
     * the loop goes on. Only a getString failure ends the loop early. For ["promo", "x", "gibdd"]
     * the result is ["promo", "gibdd"] with one report. All reports use the key "enabled".
     */
    private List parseEnabledServices(JSONArray array) {
        Set<String> set = new HashSet(Arrays.asList(new String[] { "dataset", "promo", "gibdd", "mobiles_payment", "moneta", "mos_ru" }));
        ArrayList<String> arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                String str = array.getString(i);
                // Matching ignores case and kept entries keep their original case, so "Promo" is
                // added as "Promo".
                if (set.contains(str.toLowerCase(Locale.ENGLISH))) {
                    arrayList.add(str);
                } else {
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Same filtering as parseEnabledServices with its own allowed set; reports use the key
     * "ifRoom".
     */
    private List parseMailActionList(JSONArray array) {
        Set<String> set = new HashSet(Arrays.asList(new String[] { "move", "spam", "archive", "delete", "flag" }));
        ArrayList<String> arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                String str = array.getString(i);
                if (set.contains(str.toLowerCase(Locale.ENGLISH))) {
                    arrayList.add(str);
                } else {
                    this.analyticsSender.sendParsingConfigError("ifRoom", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("ifRoom", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.Mediascope parseMediascope(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.MediascopeImpl mediascopeImpl = new DTOConfigurationImpl.ConfigImpl.MediascopeImpl();
        if (json.has("mode"))
            try {
                // Mode follows the same allow-list rule as the promo type. A value outside it
                // leaves setMode uncalled, and the original case is kept when it is accepted.
                Set<String> set = new HashSet(Arrays.asList(new String[] { "enabled", "disabled", "vpn_only" }));
                String str = json.getString("mode");
                if (set.contains(str.toLowerCase(Locale.ENGLISH))) {
                    mediascopeImpl.setMode(str);
                } else {
                    this.analyticsSender.sendParsingConfigError("mode", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("mode", "bad_type", "default_substituted");
            }
        if (json.has("in_use_timeout"))
            try {
                mediascopeImpl.setDuration(json.getLong("in_use_timeout"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("in_use_timeout", "bad_type", "default_substituted");
            }
        if (json.has("request_timeout"))
            try {
                mediascopeImpl.setInterval(json.getLong("request_timeout"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("request_timeout", "bad_type", "default_substituted");
            }
        return mediascopeImpl;
    }

    private List parseOmicronPromoList(JSONArray array) {
        try {
            ArrayList<DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo> arrayList = new ArrayList();
            for (int i = 0; i < array.length(); i++)
                arrayList.add(parseOmicronPromo(array.getJSONObject(i)));
            return arrayList;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Keys land in setters whose names do not follow them, for example "ua_suffix" in setAppName
     * and "news_ad_clid" in setPriority. Search by key to find where a value is read and by setter
     * to find where it is used.
     */
    private DTOConfiguration.Config.Pulse parsePulse(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.PulseImpl pulseImpl = new DTOConfigurationImpl.ConfigImpl.PulseImpl();
            if (json.has("ua_suffix"))
                try {
                    pulseImpl.setAppName(json.getString("ua_suffix"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("ua_suffix", "bad_type", "default_substituted");
                }
            // "urlParams" is read with getJSONArray outside any per-field catch. A non-array value
            // ends parsePulse through the outer catch instead of being defaulted like the scalar
            // keys.
            if (json.has("urlParams"))
                pulseImpl.setTags(parseUrlParamList(json.getJSONArray("urlParams")));
            if (json.has("plate_provider_items_count"))
                try {
                    pulseImpl.setRetries(json.getInt("plate_provider_items_count"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("plate_provider_items_count", "bad_type", "default_substituted");
                }
            if (json.has("use_vk_trust_manager"))
                try {
                    pulseImpl.setUseVkTrustManager(json.getBoolean("use_vk_trust_manager"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("use_vk_trust_manager", "bad_type", "default_substituted");
                }
            if (json.has("vk_domains"))
                try {
                    pulseImpl.setTitle(json.getString("vk_domains"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("vk_domains", "bad_type", "default_substituted");
                }
            if (json.has("prefix_urls_to_ignore_in_webview"))
                try {
                    pulseImpl.setSubtitle(json.getString("prefix_urls_to_ignore_in_webview"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("prefix_urls_to_ignore_in_webview", "bad_type", "default_substituted");
                }
            if (json.has("available_webview_url_prefix"))
                try {
                    pulseImpl.setUrl(json.getString("available_webview_url_prefix"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("available_webview_url_prefix", "bad_type", "default_substituted");
                }
            if (json.has("rb_gaid_enabled"))
                try {
                    pulseImpl.setSticky(json.getBoolean("rb_gaid_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("rb_gaid_enabled", "bad_type", "default_substituted");
                }
            if (json.has("all_news_requests_timeout"))
                try {
                    pulseImpl.setDelay(json.getLong("all_news_requests_timeout"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("all_news_requests_timeout", "bad_type", "default_substituted");
                }
            if (json.has("news_ad_clid"))
                try {
                    pulseImpl.setPriority(json.getInt("news_ad_clid"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("news_ad_clid", "bad_type", "default_substituted");
                }
            if (json.has("news_ad_utm_partner_id"))
                try {
                    pulseImpl.setLimit(json.getInt("news_ad_utm_partner_id"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("news_ad_utm_partner_id", "bad_type", "default_substituted");
                }
            if (json.has("city_select_enabled"))
                try {
                    pulseImpl.setSilent(json.getBoolean("city_select_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("city_select_enabled", "bad_type", "default_substituted");
                }
            if (json.has("city_default"))
                try {
                    pulseImpl.setLocation(json.getString("city_default"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("city_default", "bad_type", "default_substituted");
                }
            if (json.has("rubrics_enabled"))
                try {
                    pulseImpl.setActive(json.getBoolean("rubrics_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("rubrics_enabled", "bad_type", "default_substituted");
                }
            return pulseImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * This has the same body as parseOverflowStringItems, and both report their errors under the
     * key "overflow".
     */
    private List parseOverflowStringList(JSONArray array) {
        ArrayList<String> arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++)
                arrayList.add(array.getString(i));
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.SurveysTriggersList parseSurveysTriggersList(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.SurveysTriggersListImpl surveysTriggersListImpl = new DTOConfigurationImpl.ConfigImpl.SurveysTriggersListImpl();
            // "type" is stored as given, with no allow-list check here.
            if (json.has("type"))
                try {
                    surveysTriggersListImpl.setType(json.getString("type"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
                }
            // "events" and "events_with_parameters" have no catch per field. A non-array value for
            // either ends this trigger list through the outer catch.
            if (json.has("events"))
                surveysTriggersListImpl.setTriggers(parseEvents(json.getJSONArray("events")));
            if (json.has("events_with_parameters"))
                surveysTriggersListImpl.setEvents(parseEventsWithParametersList(json.getJSONArray("events_with_parameters")));
            return surveysTriggersListImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.WelcomeLoginScreen parseWelcomeLoginScreen(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.WelcomeLoginScreenImpl welcomeLoginScreenImpl = new DTOConfigurationImpl.ConfigImpl.WelcomeLoginScreenImpl();
        if (json.has("enabled"))
            try {
                welcomeLoginScreenImpl.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        if (json.has("enabled_with_check_was_login"))
            try {
                welcomeLoginScreenImpl.setShowOnStart(json.getBoolean("enabled_with_check_was_login"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_with_check_was_login", "bad_type", "default_substituted");
            }
        if (json.has("icon_type"))
            try {
                // Six accepted icon types, compared case-insensitively. An unknown one leaves
                // setScreenSize uncalled and is reported as "configuration_not_accepted".
                Set<String> set = new HashSet(Arrays.asList(new String[] { "small_mobile", "big_mobile", "messages_focus", "messages_out_focus", "messages_focus_with_bg", "messages_out_focus_with_bg" }));
                String str = json.getString("icon_type");
                if (set.contains(str.toLowerCase(Locale.ENGLISH))) {
                    welcomeLoginScreenImpl.setScreenSize(str);
                } else {
                    this.analyticsSender.sendParsingConfigError("icon_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("icon_type", "bad_type", "default_substituted");
            }
        return welcomeLoginScreenImpl;
    }

    /**
     * Same partial-list rule, reported under "amp_fallback_log_tags".
     */
    private List parseAmpFallbackLogTags(JSONArray array) {
        ArrayList<String> arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++)
                arrayList.add(array.getString(i));
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("amp_fallback_log_tags", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Each nested object is read with getJSONObject without a per-field catch. A wrong type at any
     * of the four keys, or a throw from its parser, ends the whole notification config.
     */
    private DTOConfiguration.Config.CalendarNotificationConfig parseCalendarNotificationConfig(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl calendarNotificationConfigImpl = new DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl();
            if (json.has("ml_notification"))
                calendarNotificationConfigImpl.setMlNotification(parseMlNotification(json.getJSONObject("ml_notification")));
            if (json.has("reminder_notification"))
                calendarNotificationConfigImpl.setReminderNotification(parseReminderNotification(json.getJSONObject("reminder_notification")));
            if (json.has("reminder_with_call_notification"))
                calendarNotificationConfigImpl.setReminderWithCallNotification(parseReminderWithCallNotification(json.getJSONObject("reminder_with_call_notification")));
            if (json.has("actions"))
                calendarNotificationConfigImpl.setNotifyActions(parseCalendarNotifyActions(json.getJSONObject("actions")));
            return calendarNotificationConfigImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The two string keys fall back to defaults on a type error. A non-array
     * "special_characters_to_remove" ends this letter action through the outer catch.
     */
    private DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateLetter parseCreateLetter(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateLetterImpl createLetterImpl = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateLetterImpl();
            if (json.has("action_id"))
                try {
                    createLetterImpl.setActionId(json.getString("action_id"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("action_id", "bad_type", "default_substituted");
                }
            if (json.has("email_regex"))
                try {
                    createLetterImpl.setBody(json.getString("email_regex"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("email_regex", "bad_type", "default_substituted");
                }
            if (json.has("special_characters_to_remove"))
                createLetterImpl.setAttachments(parseSpecialCharactersToRemove(json.getJSONArray("special_characters_to_remove")));
            return createLetterImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same partial-list rule, reported under "enabled_assertions".
     */
    private List parseEnabledAssertions(JSONArray array) {
        ArrayList<String> arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++)
                arrayList.add(array.getString(i));
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("enabled_assertions", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Same partial-list rule, reported under "image_urls".
     */
    private List parseImageUrls(JSONArray array) {
        ArrayList<String> arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++)
                arrayList.add(array.getString(i));
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("image_urls", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.CloudQuota.Menu parseCloudQuotaMenu(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.CloudQuotaImpl.MenuImpl menuImpl = new DTOConfigurationImpl.ConfigImpl.CloudQuotaImpl.MenuImpl();
        if (json.has("enabled"))
            try {
                menuImpl.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        if (json.has("free_up_url"))
            try {
                menuImpl.setCleanerUrl(json.getString("free_up_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("free_up_url", "bad_type", "default_substituted");
            }
        if (json.has("subscriptions_url"))
            try {
                menuImpl.setHelpUrl(json.getString("subscriptions_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("subscriptions_url", "bad_type", "default_substituted");
            }
        if (json.has("details_url"))
            try {
                menuImpl.setStartUrl(json.getString("details_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("details_url", "bad_type", "default_substituted");
            }
        return menuImpl;
    }

    /**
     * A missing "omicron_promo_list" leaves plates unset. If the list is present, one promo
     * without a valid "id" or "divkit_json" makes this whole method throw.
     */
    private DTOConfiguration.Config.OmicronPromoPlates parseOmicronPromoPlates(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl omicronPromoPlatesImpl = new DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl();
            if (json.has("omicron_promo_list"))
                omicronPromoPlatesImpl.setPlates(parseOmicronPromoList(json.getJSONArray("omicron_promo_list")));
            return omicronPromoPlatesImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
