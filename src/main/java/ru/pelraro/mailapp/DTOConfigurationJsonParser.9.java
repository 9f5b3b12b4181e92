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
 * Parsers in this class share one rule for scalar keys: a missing key keeps the Impl's default and
 * reports nothing, and a key of the wrong type keeps the default and reports "bad_type".
 * analyticsSender is used only on those error paths, so it must be set before any parse that may
 * meet a bad value.
 */
public class DTOConfigurationJsonParser {
    private AnalyticsSender analyticsSender;

    /**
     * A key that is present but holds JSON null still passes has(); getBoolean then throws, so
     * null is reported as "bad_type" rather than treated as absent.
     */
    private DTOConfiguration.Config.CreateNoteFromMail parseCreateNoteFromMail(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.CreateNoteFromMailImpl createNoteFromMailImpl = new DTOConfigurationImpl.ConfigImpl.CreateNoteFromMailImpl();
            if (object.has("enabled_in_fast_reply")) {
                try {
                    createNoteFromMailImpl.setEnabledInFastReply(object.getBoolean("enabled_in_fast_reply"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enabled_in_fast_reply", "bad_type", "default_substituted");
                }
            }
            if (object.has("fast_reply_personal_enabled")) {
                try {
                    createNoteFromMailImpl.setFastReplyPersonalEnabled(object.getBoolean("fast_reply_personal_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("fast_reply_personal_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("fast_reply_self_and_news_enabled")) {
                try {
                    createNoteFromMailImpl.setFastReplySelfAndNewsEnabled(object.getBoolean("fast_reply_self_and_news_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("fast_reply_self_and_news_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("enabled_in_main_action")) {
                try {
                    createNoteFromMailImpl.setEnabledInMainAction(object.getBoolean("enabled_in_main_action"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enabled_in_main_action", "bad_type", "default_substituted");
                }
            }
            if (object.has("clear_body_enabled")) {
                try {
                    createNoteFromMailImpl.setClearBodyEnabled(object.getBoolean("clear_body_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("clear_body_enabled", "bad_type", "default_substituted");
                }
            }
            // Unlike the boolean keys above, a non-array "white_space_codes" is not caught here.
            // The JSONException reaches the outer catch, so the whole section fails instead of
            // falling back to defaults.
            if (object.has("white_space_codes")) {
                createNoteFromMailImpl.setWhiteSpaceCodes(parseWhiteSpaceCodes(object.getJSONArray("white_space_codes")));
            }
            return createNoteFromMailImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The loop stops at the first element that is not an int and returns what was read so far. For
     * example, [1, 2, true, 4] gives [1, 2]. The report always names "enabled_plate_types",
     * whichever key the array came from.
     */
    private List parseIntegerList(JSONArray array) {
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(Integer.valueOf(array.getInt(i)));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("enabled_plate_types", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * There is no per-element catch. A non-object element, or a failure inside parseImagesDark,
     * ends the whole list through the outer catch.
     */
    private List parseImagesDarkList(JSONArray array) {
        try {
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseImagesDark(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private DTOConfiguration.Config.BarActions.MessagesInThread parseMessagesInThread(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.BarActionsImpl.MessagesInThreadImpl messagesInThreadImpl = new DTOConfigurationImpl.ConfigImpl.BarActionsImpl.MessagesInThreadImpl();
            // These keys are camelCase, unlike most keys in this parser. They must match the
            // server spelling exactly, because has() is case-sensitive.
            if (object.has("alwaysShown")) {
                messagesInThreadImpl.setAlwaysShown(parseAlwaysShown(object.getJSONArray("alwaysShown")));
            }
            if (object.has("ifRoom")) {
                messagesInThreadImpl.setIfRoom(parseMailActionList(object.getJSONArray("ifRoom")));
            }
            if (object.has("alwaysHidden")) {
                messagesInThreadImpl.setAlwaysHidden(parseAlwaysHidden(object.getJSONArray("alwaysHidden")));
            }
            return messagesInThreadImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Every lookup here sits inside its own catch, and no nested parser is called, so this method
     * needs no outer catch and does not throw JSONException.
     */
    private DTOConfiguration.Config.CalendarNotificationConfig.CalendarNotifyActions.OpenMessage parseOpenMessage(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.CalendarNotifyActionsImpl.OpenMessageImpl openMessageImpl = new DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.CalendarNotifyActionsImpl.OpenMessageImpl();
        if (object.has("enabled")) {
            try {
                openMessageImpl.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                // The report carries only the bare key, so a bad "enabled" here is reported the
                // same as "enabled" in any other section.
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        return openMessageImpl;
    }

    /**
     * This behaves like parseIntegerList for longs: it stops at the first bad element and keeps
     * the earlier ones. Every failure is reported as "push_promo_exclude_folders".
     */
    private List parseLongList(JSONArray array) {
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(Long.valueOf(array.getLong(i)));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("push_promo_exclude_folders", "bad_type", "default_substituted");
        }
        return list;
    }

    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload parseSecondaryPayload(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl secondaryPayloadImpl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl();
            if (object.has("action")) {
                try {
                    // The set is rebuilt on every call. A new action value is accepted only once
                    // it is added here. Matching is against the lower-cased input, so every entry
                    // must be written in lower case.
                    Set allowedActions = new HashSet(Arrays.asList("mark_all_as_read", "postpone", "enable_metathreads", "unsubscribe_worst_karma", "keep_newsletter", "enable_dark_theme", "enable_leeloo", "enable_to_myself_metathread", "pin_app_widget", "enable_contacts_upload", "theme_picker", "activate_portal", "update_onpremise", "add_ssl_certificates", "set_childbox_password"));
                    String value = object.getString("action");
                    // Locale.ENGLISH keeps lower-casing independent of the device locale. Under a
                    // Turkish locale, "I" would lower to dotless "ı", so an upper-case
                    // "MARK_ALL_AS_READ" would fail the match. The value is stored as received,
                    // not lower-cased.
                    if (allowedActions.contains(value.toLowerCase(Locale.ENGLISH))) {
                        secondaryPayloadImpl.setAction(value);
                    } else {
                        // An unknown action leaves the action unset and reports
                        // "configuration_not_accepted". The link and intent below are still
                        // parsed.
                        this.analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("action", "bad_type", "default_substituted");
                }
            }
            // A "link" or "intent" that is not an object is not caught per field. It fails the
            // whole payload, and so the enclosing secondary button as well.
            if (object.has("link")) {
                secondaryPayloadImpl.setLink(parseSecondaryPlateButtonLink(object.getJSONObject("link")));
            }
            if (object.has("intent")) {
                secondaryPayloadImpl.setIntent(parseSecondaryPlateButtonIntent(object.getJSONObject("intent")));
            }
            return secondaryPayloadImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private DTOConfiguration.Config.OkTracer.SystraceProfiling parseSystraceProfiling(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl systraceProfilingImpl = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl();
            if (object.has("enabled")) {
                try {
                    systraceProfilingImpl.setEnabled(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            // A wrong-typed duration is reported on its own and keeps the default. Each nested
            // profiling section below, by contrast, fails the whole object if it is not a JSON
            // object.
            if (object.has("duration")) {
                try {
                    systraceProfilingImpl.setDuration(object.getInt("duration"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("duration", "bad_type", "default_substituted");
                }
            }
            if (object.has("app_start_systrace_profiling")) {
                systraceProfilingImpl.setAppStartSystraceProfiling(parseAppStartSystraceProfiling(object.getJSONObject("app_start_systrace_profiling")));
            }
            if (object.has("app_start_ui_systrace_profiling")) {
                systraceProfilingImpl.setAppStartUiSystraceProfiling(parseAppStartUiSystraceProfiling(object.getJSONObject("app_start_ui_systrace_profiling")));
            }
            if (object.has("ui_start_anr_systrace_profiling")) {
                systraceProfilingImpl.setUiStartAnrSystraceProfiling(parseUiStartAnrSystraceProfiling(object.getJSONObject("ui_start_anr_systrace_profiling")));
            }
            if (object.has("ui_start_freeze_systrace_profiling")) {
                systraceProfilingImpl.setUiStartFreezeSystraceProfiling(parseUiStartFreezeSystraceProfiling(object.getJSONObject("ui_start_freeze_systrace_profiling")));
            }
            return systraceProfilingImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail parseAnyFolderHasUnreadMail(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderHasUnreadMailImpl anyFolderHasUnreadMailImpl = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderHasUnreadMailImpl();
            if (object.has("main")) {
                try {
                    anyFolderHasUnreadMailImpl.setMain(object.getString("main"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
                }
            }
            if (object.has("overflow")) {
                // The overflow here goes through parseOverflowActions. The no-unread variant below
                // uses parseOverflowStrings for the same key name, so the two sections do not
                // share an element parser.
                anyFolderHasUnreadMailImpl.setOverflow(parseOverflowActions(object.getJSONArray("overflow")));
            }
            return anyFolderHasUnreadMailImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * No nested parser is called here, so each flag fails independently and this method needs no
     * outer catch.
     */
    private DTOConfiguration.Config.Calendar.CalendarRestoreUrl parseCalendarRestoreUrl(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarRestoreUrlImpl calendarRestoreUrlImpl = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarRestoreUrlImpl();
        if (object.has("enabled_for_fullscreen")) {
            try {
                calendarRestoreUrlImpl.setEnabledForFullscreen(object.getBoolean("enabled_for_fullscreen"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_for_fullscreen", "bad_type", "default_substituted");
            }
        }
        if (object.has("enabled_for_app")) {
            try {
                calendarRestoreUrlImpl.setEnabledForApp(object.getBoolean("enabled_for_app"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_for_app", "bad_type", "default_substituted");
            }
        }
        return calendarRestoreUrlImpl;
    }

    /**
     * Reading stops at the first element getString rejects. Earlier URLs are kept and later ones
     * are dropped.
     */
    private List parseCriticalUrls(JSONArray array) {
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("critical_urls", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * Unknown names are skipped one by one and the loop continues. A type error, however, ends the
     * loop. For example, ["Send", "beep", "spam"] gives ["Send", "spam"] with one "bad_value"
     * report. The original casing is kept.
     */
    private List parseEnabledSounds(JSONArray array) {
        HashSet allowedSounds = new HashSet(Arrays.asList("error", "send", "spam", "remove", "select"));
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                String value = array.getString(i);
                if (allowedSounds.contains(value.toLowerCase(Locale.ENGLISH))) {
                    list.add(value);
                } else {
                    this.analyticsSender.sendParsingConfigError("enabled_sounds", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("enabled_sounds", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * Each image size is independent. A bad "small" does not prevent "normal", "large" or "xlarge"
     * from being set.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Light.ImagesLight parseImagesLight(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl.ImagesLightImpl imagesLightImpl = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl.ImagesLightImpl();
        if (object.has("name")) {
            try {
                imagesLightImpl.setName(object.getString("name"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }
        if (object.has("small")) {
            try {
                imagesLightImpl.setSmall(object.getString("small"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("small", "bad_type", "default_substituted");
            }
        }
        if (object.has("normal")) {
            try {
                imagesLightImpl.setNormal(object.getString("normal"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("normal", "bad_type", "default_substituted");
            }
        }
        if (object.has("large")) {
            try {
                imagesLightImpl.setLarge(object.getString("large"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("large", "bad_type", "default_substituted");
            }
        }
        if (object.has("xlarge")) {
            try {
                imagesLightImpl.setXlarge(object.getString("xlarge"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("xlarge", "bad_type", "default_substituted");
            }
        }
        return imagesLightImpl;
    }

    private DTOConfiguration.Config.MetaThreadConfig parseMetaThreadConfig(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl metaThreadConfigImpl = new DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl();
            if (object.has("show_subject")) {
                try {
                    metaThreadConfigImpl.setShowSubject(object.getBoolean("show_subject"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("show_subject", "bad_type", "default_substituted");
                }
            }
            // Any failure in "folders", "status" or "metathreads_promo" discards the flags already
            // read above as well, because the partly filled Impl is never returned.
            if (object.has("folders")) {
                metaThreadConfigImpl.setFolders(parseMetaThreadFolders(object.getJSONArray("folders")));
            }
            if (object.has("status")) {
                metaThreadConfigImpl.setStatus(parseMetaThreadStatus(object.getJSONObject("status")));
            }
            if (object.has("show_new_counter")) {
                try {
                    metaThreadConfigImpl.setShowNewCounter(object.getBoolean("show_new_counter"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("show_new_counter", "bad_type", "default_substituted");
                }
            }
            if (object.has("bold_domains_enabled")) {
                try {
                    metaThreadConfigImpl.setBoldDomainsEnabled(object.getBoolean("bold_domains_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("bold_domains_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("undo_enabled")) {
                try {
                    metaThreadConfigImpl.setUndoEnabled(object.getBoolean("undo_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("undo_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("new_settings_enabled")) {
                try {
                    metaThreadConfigImpl.setNewSettingsEnabled(object.getBoolean("new_settings_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("new_settings_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("metathreads_promo")) {
                metaThreadConfigImpl.setMetathreadsPromo(parseMetaThreadsPromoConfig(object.getJSONObject("metathreads_promo")));
            }
            return metaThreadConfigImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private DTOConfiguration.Config.OrderStatus parseOrderStatus(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.OrderStatusImpl orderStatusImpl = new DTOConfigurationImpl.ConfigImpl.OrderStatusImpl();
        if (object.has("enabled")) {
            try {
                orderStatusImpl.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        return orderStatusImpl;
    }

    private DTOConfiguration.Config.PushPromoV2Config parsePushPromoV2Config(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.PushPromoV2ConfigImpl pushPromoV2ConfigImpl = new DTOConfigurationImpl.ConfigImpl.PushPromoV2ConfigImpl();
            if (object.has("is_plate_in_read_mail_enabled")) {
                try {
                    pushPromoV2ConfigImpl.setPlateInReadMailEnabled(object.getBoolean("is_plate_in_read_mail_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("is_plate_in_read_mail_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("is_plate_on_mail_send_enabled")) {
                try {
                    pushPromoV2ConfigImpl.setPlateOnMailSendEnabled(object.getBoolean("is_plate_on_mail_send_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("is_plate_on_mail_send_enabled", "bad_type", "default_substituted");
                }
            }
            // The day and hour counts are taken as ints with no range check. Zero and negative
            // values are stored unchanged.
            if (object.has("quarantined_days")) {
                try {
                    pushPromoV2ConfigImpl.setQuarantinedDays(object.getInt("quarantined_days"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("quarantined_days", "bad_type", "default_substituted");
                }
            }
            // A non-array value here fails the whole section. A bad element inside the array only
            // shortens the list; see parseLongList.
            if (object.has("push_promo_exclude_folders")) {
                pushPromoV2ConfigImpl.setPushPromoExcludeFolders(parseLongList(object.getJSONArray("push_promo_exclude_folders")));
            }
            if (object.has("delay_between_shows_in_read_mail_hours")) {
                try {
                    pushPromoV2ConfigImpl.setDelayBetweenShowsInReadMailHours(object.getInt("delay_between_shows_in_read_mail_hours"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("delay_between_shows_in_read_mail_hours", "bad_type", "default_substituted");
                }
            }
            if (object.has("delay_between_shows_on_send_mail_hours")) {
                try {
                    pushPromoV2ConfigImpl.setDelayBetweenShowsOnSendMailHours(object.getInt("delay_between_shows_on_send_mail_hours"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("delay_between_shows_on_send_mail_hours", "bad_type", "default_substituted");
                }
            }
            return pushPromoV2ConfigImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Title and color are free strings with no validation. Only the payload's action is checked
     * against an allowed set.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton parseSecondaryPlateButton(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl secondaryPlateButtonImpl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl();
            if (object.has("title")) {
                try {
                    secondaryPlateButtonImpl.setTitle(object.getString("title"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("title", "bad_type", "default_substituted");
                }
            }
            if (object.has("color")) {
                try {
                    secondaryPlateButtonImpl.setColor(object.getString("color"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("color", "bad_type", "default_substituted");
                }
            }
            if (object.has("payload")) {
                secondaryPlateButtonImpl.setPayload(parseSecondaryPayload(object.getJSONObject("payload")));
            }
            return secondaryPlateButtonImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private DTOConfiguration.Config.TaxiV2 parseTaxiV2(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.TaxiV2Impl taxiV2Impl = new DTOConfigurationImpl.ConfigImpl.TaxiV2Impl();
            // The three array sections ("active_cities", "template_params_order" and
            // "template_params_open") each fail the whole taxi config if they are not arrays. The
            // string keys fall back one by one.
            if (object.has("active_cities")) {
                taxiV2Impl.setActiveCities(parseActiveCities(object.getJSONArray("active_cities")));
            }
            if (object.has("template_url_order_taxi")) {
                try {
                    taxiV2Impl.setTemplateUrlOrderTaxi(object.getString("template_url_order_taxi"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("template_url_order_taxi", "bad_type", "default_substituted");
                }
            }
            if (object.has("template_params_order")) {
                taxiV2Impl.setTemplateParamsOrder(parseTemplateParamsOrder(object.getJSONArray("template_params_order")));
            }
            if (object.has("template_url_open_play_market")) {
                try {
                    taxiV2Impl.setTemplateUrlOpenPlayMarket(object.getString("template_url_open_play_market"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("template_url_open_play_market", "bad_type", "default_substituted");
                }
            }
            if (object.has("template_params_open")) {
                taxiV2Impl.setTemplateParamsOpen(parseTemplateParamsOpen(object.getJSONArray("template_params_open")));
            }
            if (object.has("app_package_name")) {
                try {
                    taxiV2Impl.setAppPackageName(object.getString("app_package_name"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("app_package_name", "bad_type", "default_substituted");
                }
            }
            return taxiV2Impl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail parseAnyFolderNoUnreadMail(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderNoUnreadMailImpl anyFolderNoUnreadMailImpl = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderNoUnreadMailImpl();
            if (object.has("main")) {
                try {
                    anyFolderNoUnreadMailImpl.setMain(object.getString("main"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
                }
            }
            if (object.has("overflow")) {
                anyFolderNoUnreadMailImpl.setOverflow(parseOverflowStrings(object.getJSONArray("overflow")));
            }
            return anyFolderNoUnreadMailImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
