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
 * Maps configuration JSON onto the DTOConfigurationImpl classes. Scalar fields are optional: when
 * one is absent its setter is skipped, and when it has the wrong type it is reported and skipped,
 * so the Impl default stands. Nested blocks and required fields fail the enclosing parse instead.
 */
public class DTOConfigurationJsonParser {
    /**
     * Every field error is reported here, so this must be set before any parse that can meet a
     * malformed field.
     */
    private AnalyticsSender analyticsSender;

    private DTOConfiguration.Config.CalendarTodo parseCalendarTodo(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl config = new DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl();
            if (object.has("calendar_enabled")) {
                try {
                    // Each field has its own try, so one bad field does not stop the ones after it
                    // from being read.
                    config.setTodoEnabled(object.getBoolean("calendar_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("calendar_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("portal_calendar_url")) {
                try {
                    config.setCalendarUrl(object.getString("portal_calendar_url"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("portal_calendar_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("calendar_new_event_url")) {
                try {
                    config.setCalendarNewEventUrl(object.getString("calendar_new_event_url"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("calendar_new_event_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("tasks_enabled")) {
                try {
                    config.setTodoSyncEnabled(object.getBoolean("tasks_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("tasks_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("portal_tasks_url")) {
                try {
                    config.setTodoUrl(object.getString("portal_tasks_url"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("portal_tasks_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("critical_urls")) {
                // Nested arrays and objects are read outside any inner try, so a wrong-typed
                // "critical_urls" or other nested block is not defaulted; its JSONException
                // reaches the outer catch and rethrow, and the whole calendar block fails instead
                // of falling back.
                config.setCalendarUrlPatterns(parseStringList2(object.getJSONArray("critical_urls")));
            }
            if (object.has("portal_critical_urls")) {
                config.setTodoUrlPatterns(parsePortalCriticalUrls(object.getJSONArray("portal_critical_urls")));
            }
            if (object.has("calendar_offline_mode")) {
                config.setOfflineMode(parseCalendarOfflineMode(object.getJSONObject("calendar_offline_mode")));
            }
            if (object.has("portal_auth_failed_urls")) {
                config.setOfflineUrlPatterns(parsePortalAuthFailedUrls(object.getJSONArray("portal_auth_failed_urls")));
            }
            if (object.has("calendar_urls")) {
                config.setAllowedUrls(parseCalendarUrls(object.getJSONArray("calendar_urls")));
            }
            if (object.has("open_message_deeplink_enabled")) {
                try {
                    config.setReminderEnabled(object.getBoolean("open_message_deeplink_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("open_message_deeplink_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("open_attach_deeplink_enabled")) {
                try {
                    config.setOpenAttachDeeplinkEnabled(object.getBoolean("open_attach_deeplink_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("open_attach_deeplink_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("create_event_from_message_enabled")) {
                try {
                    config.setSyncEnabled(object.getBoolean("create_event_from_message_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("create_event_from_message_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("create_event_from_third_party_apps_enabled")) {
                try {
                    config.setWidgetEnabled(object.getBoolean("create_event_from_third_party_apps_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("create_event_from_third_party_apps_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("graph_ql_api_url")) {
                try {
                    config.setGraphqlUrl(object.getString("graph_ql_api_url"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("graph_ql_api_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("graph_ql_timeout_in_millis")) {
                try {
                    // The timeout is read as a long in milliseconds, so 5000 means five seconds.
                    config.setRequestTimeoutMillis(object.getLong("graph_ql_timeout_in_millis"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("graph_ql_timeout_in_millis", "bad_type", "default_substituted");
                }
            }
            if (object.has("auth_type")) {
                try {
                    // Only the listed values are accepted, compared case-insensitively
                    Set hashSet = new HashSet(Arrays.asList(new String[]{"token", "cookie"}));
                    String string = object.getString("auth_type");
                    if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                        // The value is stored with its original casing, so "Cookie" is accepted
                        // and kept as "Cookie", not "cookie".
                        config.setCookieName(string);
                    } else {
                        // An unknown value is only reported, with no exception. The setter is not
                        // called, parsing goes on, and the default auth type stays.
                        this.analyticsSender.sendParsingConfigError("auth_type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("auth_type", "bad_type", "default_substituted");
                }
            }
            if (object.has("calendar_for_specific_day_url")) {
                try {
                    config.setDayViewUrl(object.getString("calendar_for_specific_day_url"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("calendar_for_specific_day_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("calendar_invitations_url")) {
                try {
                    config.setInboxUrl(object.getString("calendar_invitations_url"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("calendar_invitations_url", "bad_type", "default_substituted");
                }
            }
            return config;
        } catch (Throwable thrown) {
            // Anything not caught per field, such as a wrong-typed nested block or an error thrown
            // by a nested parser, is handed to rethrow and thrown. It is never turned into a
            // default.
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a string list and keeps the entries read before the first bad one. That failure is
     * reported under "critical_urls_regexps".
     */
    private List parseCriticalUrlsRegexps(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            // The try wraps the whole loop, so the first element getString rejects ends it:
            // earlier entries are kept and later ones dropped. Three elements with a bad second
            // one give a one-element list, not an empty one. An empty array gives an empty list,
            // and null is never returned.
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("critical_urls_regexps", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.EsiaConfig parseEsiaConfig(JSONObject object) {
        // No outer try is needed because only scalar getters are called and each failure is caught
        // per field. Every field has a default, and a bad field never throws out of this method.
        DTOConfigurationImpl.ConfigImpl.EsiaConfigImpl esiaConfig = new DTOConfigurationImpl.ConfigImpl.EsiaConfigImpl();
        if (object.has("enabled_login")) {
            try {
                esiaConfig.setEnabledLogin(object.getBoolean("enabled_login"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_login", "bad_type", "default_substituted");
            }
        }
        if (object.has("enabled_registration")) {
            try {
                esiaConfig.setEnabledRegistration(object.getBoolean("enabled_registration"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_registration", "bad_type", "default_substituted");
            }
        }
        if (object.has("webViewFlow")) {
            try {
                esiaConfig.setWebViewFlow(object.getBoolean("webViewFlow"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("webViewFlow", "bad_type", "default_substituted");
            }
        }
        if (object.has("help_2fa_error_url")) {
            try {
                esiaConfig.setHelp2faErrorUrl(object.getString("help_2fa_error_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("help_2fa_error_url", "bad_type", "default_substituted");
            }
        }
        return esiaConfig;
    }

    private List parseImagesLightList(JSONArray array) {
        try {
            List arrayList = new ArrayList();
            // Unlike the string lists, one bad element here is not skipped or truncated; its
            // exception goes to rethrow and the whole list is lost.
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(parseImagesLight(array.getJSONObject(i)));
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * All three fields are optional scalars, so this never throws for a bad type and returns
     * defaults for whatever is missing or wrong.
     */
    private DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig parseMetaThreadsPromoConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.MetaThreadsPromoConfigImpl metaThreadsPromoConfig = new DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.MetaThreadsPromoConfigImpl();
        if (object.has("enabled")) {
            try {
                metaThreadsPromoConfig.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                // The error report carries only the bare key, so "enabled" here cannot be told
                // apart from the same key in the reminder and storage-migration parsers.
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("start_counter")) {
            try {
                metaThreadsPromoConfig.setStartCounter(object.getInt("start_counter"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("start_counter", "bad_type", "default_substituted");
            }
        }
        if (object.has("version")) {
            try {
                metaThreadsPromoConfig.setVersion(object.getInt("version"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("version", "bad_type", "default_substituted");
            }
        }
        return metaThreadsPromoConfig;
    }

    private List parseOverflowList(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Three list parsers report under the same "overflow" key, so their failures cannot be
            // told apart in analytics.
            this.analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Only "type" falls back to a default; the three nested arrays must have the right type or the
     * push type is rejected.
     */
    private DTOConfiguration.Config.PushTypes parsePushTypes(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.PushTypesImpl pushTypes = new DTOConfigurationImpl.ConfigImpl.PushTypesImpl();
            if (object.has("type")) {
                try {
                    pushTypes.setType(object.getString("type"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
                }
            }
            if (object.has("categories")) {
                // A nested array of the wrong type is not defaulted and fails the whole push type
                // through rethrow.
                pushTypes.setMessages(parseCategories(object.getJSONArray("categories")));
            }
            if (object.has("buttons")) {
                pushTypes.setAlerts(parseButtons(object.getJSONArray("buttons")));
            }
            if (object.has("buttons_for_wear")) {
                pushTypes.setSilent(parseButtonsForWear(object.getJSONArray("buttons_for_wear")));
            }
            return pushTypes;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * "action" is the only required field here. Missing or malformed, it rejects the intent, and
     * the other fields fall back to defaults.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonIntent parseSecondaryPlateButtonIntent(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonIntentImpl secondaryPlateButtonIntent = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonIntentImpl();
            // "action" is required: missing or malformed rejects the configuration
            if (!object.has("action")) {
                this.analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
                // This is thrown inside the outer try, so it also passes through the catch of
                // Throwable and rethrow before it leaves the method.
                throw new RequiredFieldException("action");
            }
            try {
                secondaryPlateButtonIntent.setAction(object.getString("action"));
            } catch (JSONException e) {
                // A mistyped "action" is reported the same way as a missing one, "bad_value" and
                // "configuration_not_accepted", not as "bad_type".
                this.analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("action");
            }
            if (object.has("uri")) {
                try {
                    secondaryPlateButtonIntent.setUri(object.getString("uri"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("uri", "bad_type", "default_substituted");
                }
            }
            if (object.has("category")) {
                try {
                    secondaryPlateButtonIntent.setLabel(object.getString("category"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("category", "bad_type", "default_substituted");
                }
            }
            if (object.has("mime-type")) {
                try {
                    secondaryPlateButtonIntent.setMimeType(object.getString("mime-type"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("mime-type", "bad_type", "default_substituted");
                }
            }
            if (object.has("class-name")) {
                try {
                    secondaryPlateButtonIntent.setText(object.getString("class-name"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("class-name", "bad_type", "default_substituted");
                }
            }
            if (object.has("package")) {
                try {
                    secondaryPlateButtonIntent.setPackageName(object.getString("package"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("package", "bad_type", "default_substituted");
                }
            }
            if (object.has("extras")) {
                // Unlike the string fields, a wrong-typed "extras" is not defaulted; it fails the
                // whole intent.
                secondaryPlateButtonIntent.setExtras(parseStringMaps(object.getJSONArray("extras")));
            }
            return secondaryPlateButtonIntent;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Each element must be an object that parseTaxiV2 accepts, or the whole list is rejected.
     */
    private List parseTaxiV2List(JSONArray array) {
        try {
            List arrayList = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(parseTaxiV2(array.getJSONObject(i)));
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private List parseOverflowStrings(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private List parseCalendarUrls(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("calendar_urls", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Every field is an optional scalar, so a bad font entry only loses that attribute.
     */
    private DTOConfiguration.Config.AdConfig.Design.CtaFont parseCtaFont(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl.CtaFontImpl ctaFont = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl.CtaFontImpl();
        if (object.has("size")) {
            try {
                ctaFont.setSize(object.getInt("size"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("size", "bad_type", "default_substituted");
            }
        }
        if (object.has("bold")) {
            try {
                ctaFont.setBold(object.getBoolean("bold"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("bold", "bad_type", "default_substituted");
            }
        }
        if (object.has("italic")) {
            try {
                ctaFont.setItalic(object.getBoolean("italic"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("italic", "bad_type", "default_substituted");
            }
        }
        if (object.has("underlined")) {
            try {
                ctaFont.setUnderline(object.getBoolean("underlined"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("underlined", "bad_type", "default_substituted");
            }
        }
        return ctaFont;
    }

    private List parseEvents(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("events", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Reads the reminder settings. Each value is independent, so a bad "morning" still lets
     * "afternoon" and "evening" be set.
     */
    private DTOConfiguration.Config.ImportantLetterReminder parseImportantLetterReminder(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.ImportantLetterReminderImpl importantLetterReminder = new DTOConfigurationImpl.ConfigImpl.ImportantLetterReminderImpl();
        if (object.has("enabled")) {
            try {
                importantLetterReminder.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("morning")) {
            try {
                // The ints are stored as given, with no range check, so an hour of 25 or a
                // negative minute count passes through unchanged.
                importantLetterReminder.setFirstHour(object.getInt("morning"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("morning", "bad_type", "default_substituted");
            }
        }
        if (object.has("afternoon")) {
            try {
                importantLetterReminder.setSecondHour(object.getInt("afternoon"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("afternoon", "bad_type", "default_substituted");
            }
        }
        if (object.has("evening")) {
            try {
                importantLetterReminder.setThirdHour(object.getInt("evening"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("evening", "bad_type", "default_substituted");
            }
        }
        if (object.has("diff_in_minutes")) {
            try {
                importantLetterReminder.setIntervalMinutes(object.getInt("diff_in_minutes"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("diff_in_minutes", "bad_type", "default_substituted");
            }
        }
        if (object.has("min_time_in_minutes")) {
            try {
                importantLetterReminder.setSnoozeMinutes(object.getInt("min_time_in_minutes"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("min_time_in_minutes", "bad_type", "default_substituted");
            }
        }
        if (object.has("default_custom_offset")) {
            try {
                importantLetterReminder.setRepeatMinutes(object.getInt("default_custom_offset"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("default_custom_offset", "bad_type", "default_substituted");
            }
        }
        return importantLetterReminder;
    }

    /**
     * Both flags are optional booleans, and a bad one keeps its default.
     */
    private DTOConfiguration.Config.MigrateToInternalStorage parseMigrateToInternalStorage(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.MigrateToInternalStorageImpl migrateToInternalStorage = new DTOConfigurationImpl.ConfigImpl.MigrateToInternalStorageImpl();
        if (object.has("enabled")) {
            try {
                migrateToInternalStorage.setMigrateEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("analytics_enabled")) {
            try {
                migrateToInternalStorage.setMigrateFlag(object.getBoolean("analytics_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("analytics_enabled", "bad_type", "default_substituted");
            }
        }
        return migrateToInternalStorage;
    }

    private List parseP2pOutgoingDomains(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("p2p_outgoing_domains", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private List parsePushTypesList(JSONArray array) {
        try {
            List arrayList = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(parsePushTypes(array.getJSONObject(i)));
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * "url" and "appendGet" are independent, so a bad one does not clear the other.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonLink parseSecondaryPlateButtonLink(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonLinkImpl secondaryPlateButtonLink = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonLinkImpl();
        if (object.has("url")) {
            try {
                secondaryPlateButtonLink.setUrl(object.getString("url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        }
        if (object.has("appendGet")) {
            try {
                secondaryPlateButtonLink.setExternal(object.getBoolean("appendGet"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("appendGet", "bad_type", "default_substituted");
            }
        }
        return secondaryPlateButtonLink;
    }

    /**
     * The two size fields fall back to defaults, but a wrong-typed "forbidden_bundle_keys" rejects
     * the whole block.
     */
    private DTOConfiguration.Config.TechStats parseTechStats(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.TechStatsImpl techStats = new DTOConfigurationImpl.ConfigImpl.TechStatsImpl();
            if (object.has("activity_bundle_considerable_size")) {
                try {
                    techStats.setMaxVersion(object.getInt("activity_bundle_considerable_size"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("activity_bundle_considerable_size", "bad_type", "default_substituted");
                }
            }
            if (object.has("fragment_bundle_considerable_size")) {
                try {
                    techStats.setMinVersion(object.getInt("fragment_bundle_considerable_size"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("fragment_bundle_considerable_size", "bad_type", "default_substituted");
                }
            }
            if (object.has("forbidden_bundle_keys")) {
                // A wrong-typed "forbidden_bundle_keys" fails the whole tech-stats block instead
                // of being defaulted.
                techStats.setIgnoredPatterns(parseForbiddenBundleKeys(object.getJSONArray("forbidden_bundle_keys")));
            }
            return techStats;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private List parseOverflowArray(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Reads only nested objects, so any type error here fails the whole widget config.
     */
    private DTOConfiguration.Config.CalendarWidgetConfig parseCalendarWidgetConfig(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl calendarWidgetConfig = new DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl();
            if (object.has("agenda")) {
                // A wrong-typed "agenda" or "current_day" fails the whole widget config rather
                // than leaving that part at its default.
                calendarWidgetConfig.setAgenda(parseCalendarWidgetAgenda(object.getJSONObject("agenda")));
            }
            if (object.has("current_day")) {
                calendarWidgetConfig.setCurrentDay(parseCurrentDay(object.getJSONObject("current_day")));
            }
            return calendarWidgetConfig;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
