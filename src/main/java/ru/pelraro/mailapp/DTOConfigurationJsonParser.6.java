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
 * Turns the remote configuration JSON into DTOConfiguration objects. A key that is absent leaves
 * the field at its Impl default and is not reported. A scalar of the wrong type is reported as
 * bad_type/default_substituted and skipped, so the default stays. A nested object or array of the
 * wrong type is not caught per field and fails the enclosing parse.
 */
public class DTOConfigurationJsonParser {
    private AnalyticsSender analyticsSender;

    /**
     * The "folders" array and the "actions" object are parsed in full by their own parsers. A
     * wrong container type under either key fails this meta thread and every list that contains
     * it.
     */
    private DTOConfiguration.Config.MassOperationsMetaThread parseMassOperationsMetaThread(JSONObject object) {
        // Errors of nested objects and arrays are rethrown unchecked.
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl metaThread = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl();
            if (object.has("folders")) {
                metaThread.setFolders(parseMetaThreadFolders(object.getJSONArray("folders")));
            }
            if (object.has("actions")) {
                metaThread.setActions(parseMetaThreadActions(object.getJSONObject("actions")));
            }
            return metaThread;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * A non-array "critical_urls_regexps" fails the offline-mode block. When the key is absent,
     * the items keep their default.
     */
    private DTOConfiguration.Config.Notes.OfflineMode parseNotesOfflineMode(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.NotesImpl.OfflineModeImpl offlineMode = new DTOConfigurationImpl.ConfigImpl.NotesImpl.OfflineModeImpl();
            if (object.has("critical_urls_regexps")) {
                offlineMode.setItems(parseCriticalUrlsRegexps(object.getJSONArray("critical_urls_regexps")));
            }
            return offlineMode;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Builds one condition of the form variable, clause, value. "value" is stored as text,
     * whatever the clause is.
     */
    private DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo.PlateConditions.PromoPlateCondition parsePromoPlateCondition(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl.PlateConditionsImpl.PromoPlateConditionImpl condition = new DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl.PlateConditionsImpl.PromoPlateConditionImpl();
            // "variable" is the only required field in this parser. Both a missing key and a value
            // getString rejects are reported as configuration_not_accepted and then abort with
            // RequiredFieldException. The outer catch passes that exception on through rethrow$,
            // so the whole condition list fails with it.
            if (!object.has("variable")) {
                analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("variable");
            }
            try {
                condition.setVariable(object.getString("variable"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("variable");
            }
            if (object.has("clause")) {
                try {
                    // Matching is case-insensitive, but the original text is stored. For example,
                    // "MATCH" passes because its lowercase form is in the set, and setClause
                    // receives "MATCH". Locale.ENGLISH keeps the lowercasing independent of the
                    // device locale.
                    Set hashSet = new HashSet(Arrays.asList(new String[]{">", "<", "==", "!=", "<=", ">=", "match"}));
                    String string = object.getString("clause");
                    if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                        condition.setClause(string);
                    } else {
                        analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("clause", "bad_type", "default_substituted");
                }
            }
            if (object.has("value")) {
                try {
                    condition.setValue(object.getString("value"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
                }
            }
            return condition;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * "main" falls back on its own when it is not a string. A non-array "overflow" fails this
     * block and the enclosing search actions.
     */
    private DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail parseSearchHasUnreadMail(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl.SearchHasUnreadMailImpl searchHasUnreadMail = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl.SearchHasUnreadMailImpl();
            if (object.has("main")) {
                try {
                    searchHasUnreadMail.setAction(object.getString("main"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
                }
            }
            if (object.has("overflow")) {
                searchHasUnreadMail.setFilters(parseOverflowStringList(object.getJSONArray("overflow")));
            }
            return searchHasUnreadMail;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * The two quarantine values are read with getInt and fall back independently of each other.
     * "quarantine_ids" and "surveys_list" must be arrays, or the whole surveys block fails.
     */
    private DTOConfiguration.Config.Surveys parseSurveys(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.SurveysImpl surveys = new DTOConfigurationImpl.ConfigImpl.SurveysImpl();
            if (object.has("quarantine_ids")) {
                surveys.setSurveys(parseQuarantineIds(object.getJSONArray("quarantine_ids")));
            }
            if (object.has("quarantine_by_show_days")) {
                try {
                    surveys.setLimit(object.getInt("quarantine_by_show_days"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("quarantine_by_show_days", "bad_type", "default_substituted");
                }
            }
            if (object.has("quarantine_by_answer_days")) {
                try {
                    surveys.setDelay(object.getInt("quarantine_by_answer_days"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("quarantine_by_answer_days", "bad_type", "default_substituted");
                }
            }
            if (object.has("surveys_list")) {
                surveys.setConditions(parseSurveysLists(object.getJSONArray("surveys_list")));
            }
            return surveys;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Every field here is a scalar read inside its own try, so a badly typed value never escapes
     * and no outer rethrow is needed.
     */
    private DTOConfiguration.Config.WebAuthNConfig parseWebAuthNConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.WebAuthNConfigImpl webAuthNConfig = new DTOConfigurationImpl.ConfigImpl.WebAuthNConfigImpl();
        if (object.has("web_auth_n_login_enabled")) {
            try {
                webAuthNConfig.setWebAuthNLoginEnabled(object.getBoolean("web_auth_n_login_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("web_auth_n_login_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("enabled_add_keys_settings")) {
            try {
                webAuthNConfig.setAttestationEnabled(object.getBoolean("enabled_add_keys_settings"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_add_keys_settings", "bad_type", "default_substituted");
            }
        }
        if (object.has("promo_backdrop_enabled")) {
            try {
                webAuthNConfig.setTimeoutEnabled(object.getBoolean("promo_backdrop_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("promo_backdrop_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("promo_in_settings_enabled")) {
            try {
                webAuthNConfig.setUserVerification(object.getBoolean("promo_in_settings_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("promo_in_settings_enabled", "bad_type", "default_substituted");
            }
        }
        // In this parser the JSON keys and the setters they feed are not named alike; for example,
        // "period" goes to setTimeout. When adding or moving a field, keep each has/get/set/report
        // group together.
        if (object.has("period")) {
            try {
                webAuthNConfig.setTimeout(object.getInt("period"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
            }
        }
        return webAuthNConfig;
    }

    /**
     * The try surrounds the whole loop, so an element that getString rejects ends parsing there.
     * Entries accepted before it stay in the returned list, and entries after it are lost. An
     * empty array yields an empty list. This method never throws for a JSONArray it is given.
     */
    private List parseAlwaysHidden(JSONArray array) {
        // The set is rebuilt on each call. Any change to it must be mirrored in parseAlwaysShown,
        // which holds its own copy.
        Set hashSet = new HashSet(Arrays.asList(new String[]{"move", "spam", "archive", "delete", "flag"}));
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                String string = array.getString(i);
                // Unknown entries are dropped one by one and the rest are kept. For example,
                // ["move", "pin", "spam"] yields ["move", "spam"] and one bad_value report.
                // Duplicates are not removed.
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    arrayList.add(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("alwaysHidden", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
          this.analyticsSender.sendParsingConfigError("alwaysHidden", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * When "action" is not an object, the center button fails, and the exception is rethrown.
     */
    private DTOConfiguration.Config.Calendar.CalendarBottomBarConfig.CalendarCenterButton parseCalendarCenterButton(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBottomBarConfigImpl.CalendarCenterButtonImpl calendarCenterButton = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBottomBarConfigImpl.CalendarCenterButtonImpl();
            if (object.has("action")) {
                calendarCenterButton.setAction(parseCalendarAction(object.getJSONObject("action")));
            }
            return calendarCenterButton;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * The length limits are read with getInt and keep their defaults when badly typed. The three
     * regex and character lists must be arrays, or the whole create-event block fails.
     */
    private DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateEvent parseClipboardCreateEvent(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateEventImpl createEvent = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateEventImpl();
            if (object.has("action_id")) {
                try {
                    createEvent.setActionId(object.getString("action_id"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("action_id", "bad_type", "default_substituted");
                }
            }
            if (object.has("title_max_length")) {
                try {
                    createEvent.setTitleMaxLength(object.getInt("title_max_length"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("title_max_length", "bad_type", "default_substituted");
                }
            }
            if (object.has("description_max_length")) {
                try {
                    createEvent.setDescriptionMaxLength(object.getInt("description_max_length"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("description_max_length", "bad_type", "default_substituted");
                }
            }
            if (object.has("date_regex_to_format")) {
                createEvent.setDateRegexToFormat(parseDateRegexToFormat(object.getJSONArray("date_regex_to_format")));
            }
            if (object.has("time_regex_to_format")) {
                createEvent.setTimeRegexToFormat(parseTimeRegexToFormat(object.getJSONArray("time_regex_to_format")));
            }
            if (object.has("special_characters_to_remove")) {
                createEvent.setSpecialCharactersToRemove(parseSpecialCharactersToRemove(object.getJSONArray("special_characters_to_remove")));
            }
            return createEvent;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Array order is preserved, and duplicates are kept. A failing element stops the loop and
     * keeps the earlier entries.
     */
    private List parseEnabledActionsInOrder(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("enabled_actions_in_order", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * The three flags are independent; one that is badly typed does not affect the others.
     */
    private DTOConfiguration.Config.CalendarPlatesConfig.IcsInMailView parseIcsInMailView(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.CalendarPlatesConfigImpl.IcsInMailViewImpl icsInMailView = new DTOConfigurationImpl.ConfigImpl.CalendarPlatesConfigImpl.IcsInMailViewImpl();
        if (object.has("enabled")) {
            try {
                icsInMailView.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("need_hide_ics_attach")) {
            try {
                icsInMailView.setReminderEnabled(object.getBoolean("need_hide_ics_attach"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("need_hide_ics_attach", "bad_type", "default_substituted");
            }
        }
        if (object.has("intersecting_events_enabled")) {
            try {
                icsInMailView.setMlDetected(object.getBoolean("intersecting_events_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("intersecting_events_enabled", "bad_type", "default_substituted");
            }
        }
        return icsInMailView;
    }

    /**
     * One element that is not an object fails the whole list, and the exception is rethrown. No
     * partial list is returned.
     */
    private List parseMassOperationsMetaThreads(JSONArray array) {
        try {
            List arrayList = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(parseMassOperationsMetaThread(array.getJSONObject(i)));
            }
            return arrayList;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * The six boolean flags each fall back on their own. The four profiling and usage sections
     * must be objects, or the whole tracer block fails.
     */
    private DTOConfiguration.Config.OkTracer parseOkTracer(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.OkTracerImpl okTracer = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl();
            if (object.has("debug_upload_enabled")) {
                try {
                    okTracer.setTraceEnabled(object.getBoolean("debug_upload_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("debug_upload_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("crash_reports_enabled")) {
                try {
                    okTracer.setCountersEnabled(object.getBoolean("crash_reports_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("crash_reports_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("crash_free_enabled")) {
                try {
                    okTracer.setAnrEnabled(object.getBoolean("crash_free_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("crash_free_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("native_crash_reports_enabled")) {
                try {
                    okTracer.setMemoryEnabled(object.getBoolean("native_crash_reports_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("native_crash_reports_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("asserter_enabled")) {
                try {
                    okTracer.setGcEnabled(object.getBoolean("asserter_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("asserter_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("send_logs_enabled")) {
                try {
                    okTracer.setStartupEnabled(object.getBoolean("send_logs_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("send_logs_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("disk_usage")) {
                okTracer.setDiskUsage(parseDiskUsage(object.getJSONObject("disk_usage")));
            }
            if (object.has("heap_dump")) {
                okTracer.setHeapDump(parseHeapDump(object.getJSONObject("heap_dump")));
            }
            if (object.has("systrace_profiling")) {
                okTracer.setSystraceProfiling(parseSystraceProfiling(object.getJSONObject("systrace_profiling")));
            }
            if (object.has("sampling_profiling")) {
                okTracer.setSamplingProfiling(parseSamplingProfiling(object.getJSONObject("sampling_profiling")));
            }
            return okTracer;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Unlike the string lists, one element that is not an object, or that fails its own parse,
     * fails the whole list. The exception is rethrown and no partial list is returned.
     */
    private List parsePromoPlateConditions(JSONArray array) {
        try {
            List arrayList = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(parsePromoPlateCondition(array.getJSONObject(i)));
            }
            return arrayList;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Has the same shape as parseSearchHasUnreadMail, but "overflow" goes through
     * parseNoUnreadMailOverflow.
     */
    private DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail parseSearchNoUnreadMail(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl.SearchNoUnreadMailImpl searchNoUnreadMail = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl.SearchNoUnreadMailImpl();
            if (object.has("main")) {
                try {
                    searchNoUnreadMail.setAction(object.getString("main"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
                }
            }
            if (object.has("overflow")) {
                searchNoUnreadMail.setFilters(parseNoUnreadMailOverflow(object.getJSONArray("overflow")));
            }
            return searchNoUnreadMail;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * "survey_id" is read as a long, while the day counts are read as ints. A badly typed scalar
     * leaves only that field at its default, but a non-array "trigger_events" or "conditions"
     * aborts this entry and the list it belongs to.
     */
    private DTOConfiguration.Config.Surveys.SurveysList parseSurveysList(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.SurveysImpl.SurveysListImpl surveysList = new DTOConfigurationImpl.ConfigImpl.SurveysImpl.SurveysListImpl();
            if (object.has("survey_id")) {
                try {
                    surveysList.setTimeout(object.getLong("survey_id"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("survey_id", "bad_type", "default_substituted");
                }
            }
            if (object.has("show_after_days")) {
                try {
                    surveysList.setPriority(object.getInt("show_after_days"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("show_after_days", "bad_type", "default_substituted");
                }
            }
            if (object.has("repeat_after_days")) {
                try {
                    surveysList.setMaxShows(object.getInt("repeat_after_days"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("repeat_after_days", "bad_type", "default_substituted");
                }
            }
            if (object.has("webview_url")) {
                try {
                    surveysList.setTitle(object.getString("webview_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("webview_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("trigger_events")) {
                surveysList.setTriggerEvents(parseTriggerEventsList(object.getJSONArray("trigger_events")));
            }
            if (object.has("conditions")) {
                surveysList.setSurveyConditions(parseSurveyConditionsList(object.getJSONArray("conditions")));
            }
            return surveysList;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Scalars fall back one by one. "webview_event", "inner_domains" and "darkosha" must be
     * objects, and "url_schemes_for_webview" and "compose_mail_urls" must be arrays; any other
     * type fails the whole webview block.
     */
    private DTOConfiguration.Config.WebviewConfig parseWebviewConfig(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl webviewConfig = new DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl();
            if (object.has("webview_event")) {
                webviewConfig.setWebviewEvent(parseWebviewEvent(object.getJSONObject("webview_event")));
            }
            if (object.has("trusted_urls_loading_view_enabled")) {
                try {
                    webviewConfig.setTrustedUrlsLoadingViewEnabled(object.getBoolean("trusted_urls_loading_view_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("trusted_urls_loading_view_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("third_party_cookies_enabled")) {
                try {
                    webviewConfig.setThirdPartyCookiesEnabled(object.getBoolean("third_party_cookies_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("third_party_cookies_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("webview_dom_storage_enabled")) {
                try {
                    webviewConfig.setWebviewDomStorageEnabled(object.getBoolean("webview_dom_storage_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("webview_dom_storage_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("disable_service_worker")) {
                try {
                    webviewConfig.setServiceWorkerDisabled(object.getBoolean("disable_service_worker"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("disable_service_worker", "bad_type", "default_substituted");
                }
            }
            if (object.has("url_schemes_for_webview")) {
                webviewConfig.setUrlSchemesForWebview(parseUrlSchemesForWebview(object.getJSONArray("url_schemes_for_webview")));
            }
            if (object.has("send_track_on_not_app_loaded_timeout")) {
                try {
                    // getLong is used here, so values beyond the int range are kept intact.
                    webviewConfig.setSendTrackOnNotAppLoadedTimeout(object.getLong("send_track_on_not_app_loaded_timeout"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("send_track_on_not_app_loaded_timeout", "bad_type", "default_substituted");
                }
            }
            if (object.has("inner_domains")) {
                webviewConfig.setInnerDomains(parseInnerDomains(object.getJSONObject("inner_domains")));
            }
            if (object.has("compose_mail_urls")) {
                webviewConfig.setComposeMailUrls(parseComposeMailUrls(object.getJSONArray("compose_mail_urls")));
            }
            if (object.has("darkosha")) {
                webviewConfig.setDarkosha(parseDarkosha(object.getJSONObject("darkosha")));
            }
            if (object.has("dark_theme_enabled")) {
                try {
                    webviewConfig.setDarkThemeEnabled(object.getBoolean("dark_theme_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("dark_theme_enabled", "bad_type", "default_substituted");
                }
            }
            return webviewConfig;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Uses the same accepted set, partial-result rule and error handling as parseAlwaysHidden,
     * reported under "alwaysShown".
     */
    private List parseAlwaysShown(JSONArray array) {
        Set hashSet = new HashSet(Arrays.asList(new String[]{"move", "spam", "archive", "delete", "flag"}));
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                String string = array.getString(i);
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    arrayList.add(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("alwaysShown", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("alwaysShown", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Both flags are read as booleans with a per-field fallback, so this parser returns a result
     * for any object it is given.
     */
    private DTOConfiguration.Config.Calendar.CalendarFullScreenWebViewConfig parseCalendarFullScreenWebViewConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarFullScreenWebViewConfigImpl calendarFullScreenWebView = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarFullScreenWebViewConfigImpl();
        if (object.has("transparent_background_enabled")) {
            try {
                calendarFullScreenWebView.setCloseButtonEnabled(object.getBoolean("transparent_background_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("transparent_background_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("storage_enabled")) {
            try {
                calendarFullScreenWebView.setReloadEnabled(object.getBoolean("storage_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("storage_enabled", "bad_type", "default_substituted");
            }
        }
        return calendarFullScreenWebView;
    }

    /**
     * Only "enabled" is read; any other key in the object is ignored.
     */
    private DTOConfiguration.Config.CreateEventFromEmailConfig parseCreateEventFromEmailConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.CreateEventFromEmailConfigImpl createEventFromEmailConfig = new DTOConfigurationImpl.ConfigImpl.CreateEventFromEmailConfigImpl();
        if (object.has("enabled")) {
            try {
                createEventFromEmailConfig.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        return createEventFromEmailConfig;
    }

    /**
     * Same partial-list rule as parseEnabledActionsInOrder. Values are not checked against any
     * allowed set.
     */
    private List parseEnabledAppIds(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("enabled_app_ids", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Elements are read with getInt. The first one that fails stops the loop, and the ints read
     * before it are kept, so a partial list is returned after a single "ids" report.
     */
    private List parseIds(JSONArray array) {
        List arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getInt(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("ids", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * The "enabled" error is reported under the bare key, so it reads the same as the "enabled"
     * reports from parseIcsInMailView and parseCreateEventFromEmailConfig.
     */
    private DTOConfiguration.Config.MassOperationsSearch parseMassOperationsSearch(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl massOperationsSearch = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl();
            if (object.has("enabled")) {
                try {
                    massOperationsSearch.setEnabled(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("actions")) {
                massOperationsSearch.setActions(parseSearchActions(object.getJSONObject("actions")));
            }
            return massOperationsSearch;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

}
