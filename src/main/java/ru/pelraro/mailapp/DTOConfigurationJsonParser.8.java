package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns parsed JSON objects and arrays into the DTOConfigurationImpl value types, one private
 * method per config node. A key that is present but of the wrong type is reported through
 * analyticsSender and that setter is skipped, so the Impl keeps its own initial value. Methods
 * whose body is wrapped in catch (Throwable) hand any failure to rethrow$ and throw its result, so
 * the caller sees it.
 */
public class DTOConfigurationJsonParser {
    /**
     * Used only on error paths, so it must be set before parsing meets a bad or unexpected value.
     * Parsing that hits no errors never touches it.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Only "category_name" is guarded per field. A non-array "ids", or any failure inside
     * parseIds, escapes through the outer catch instead of being reported and skipped.
     */
    private DTOConfiguration.Config.PushCategoryMap parsePushCategoryMap(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.PushCategoryMapImpl pushCategoryMapImpl = new DTOConfigurationImpl.ConfigImpl.PushCategoryMapImpl();
            if (object.has("category_name")) {
                try {
                    pushCategoryMapImpl.setCategory(object.getString("category_name"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("category_name", "bad_type", "default_substituted");
                }
            }
            if (object.has("ids")) {
                pushCategoryMapImpl.setCategories(parseIds(object.getJSONArray("ids")));
            }
            return pushCategoryMapImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Elements are matched case-insensitively against the allowed set, but the original spelling
     * is what gets stored. For example, "Order" is kept as "Order", not as "order".
     */
    private List parseSearchTransactionCategories(JSONArray array) {
        HashSet allowed = new HashSet(Arrays.asList("order", "finance", "registration", "travel", "event", "fees"));
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                String string = array.getString(i);
                // Locale.ENGLISH keeps the lowercasing independent of the device locale. Under a
                // Turkish default locale, "FINANCE" would otherwise lowercase with a dotless i and
                // fail the match.
                if (allowed.contains(string.toLowerCase(Locale.ENGLISH))) {
                    list.add(string);
                } else {
                    // An unknown value drops only that element and reports it. The loop goes on,
                    // so ["order","spam","travel"] gives ["order","travel"] and one bad_value
                    // report.
                    this.analyticsSender.sendParsingConfigError("search_transaction_categories", "bad_value", "configuration_not_accepted");
                }
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("search_transaction_categories", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * Unlike the string-list parsers, one element that is not an object, or that fails inside
     * parseSurveysTriggersList, aborts the whole list instead of truncating it.
     */
    private List parseSurveysTriggersLists(JSONArray array) {
        try {
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseSurveysTriggersList(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The same pattern as the other plain string lists: no value filtering, and the first element
     * of the wrong type stops the loop. The prefix before it is returned, which may be empty, and
     * one bad_type report is sent.
     */
    private List parseWhiteExtensions(JSONArray array) {
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                list.add(array.getString(i));
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("white_extensions", "bad_type", "default_substituted");
        }
        return list;
    }

    private List parseAnalyticsFilters(JSONArray array) {
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                list.add(array.getString(i));
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("analytics_filters", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * A non-object "open_message" is not reported as bad_type. It escapes through the outer catch
     * like any failure in parseOpenMessage.
     */
    private DTOConfiguration.Config.CalendarNotificationConfig.CalendarNotifyActions parseCalendarNotifyActions(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.CalendarNotifyActionsImpl calendarNotifyActionsImpl = new DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.CalendarNotifyActionsImpl();
            if (object.has("open_message")) {
                calendarNotifyActionsImpl.setOpenMessage(parseOpenMessage(object.getJSONObject("open_message")));
            }
            return calendarNotifyActionsImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private List parseSpecialCharactersToRemove(JSONArray array) {
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                list.add(array.getString(i));
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("special_characters_to_remove", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * The allowed set here has three values. parseReadFilters accepts only two of them, yet both
     * report errors under the key "enabled".
     */
    private List parseEnabledFilters(JSONArray array) {
        HashSet allowed = new HashSet(Arrays.asList("mails_list", "mail_read", "inside_thread"));
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                String string = array.getString(i);
                if (allowed.contains(string.toLowerCase(Locale.ENGLISH))) {
                    list.add(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
                }
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
        return list;
    }

    private List parseImageUrlsDark(JSONArray array) {
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                list.add(array.getString(i));
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("image_urls_dark", "bad_type", "default_substituted");
        }
        return list;
    }

    private List parseMerchantsRequiredSubject(JSONArray array) {
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                list.add(array.getString(i));
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("merchants_required_subject", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * Each scalar field is guarded on its own, so one mistyped field does not stop the fields
     * after it. "steps_with_delay" is not guarded, and a failure there escapes through the outer
     * catch.
     */
    private DTOConfiguration.Config.ClipboardPlates.FromMenuPlus.OnboardingAnimation parseOnboardingAnimation(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.FromMenuPlusImpl.OnboardingAnimationImpl onboardingAnimationImpl = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.FromMenuPlusImpl.OnboardingAnimationImpl();
            if (object.has("enabled")) {
                try {
                    onboardingAnimationImpl.setEnabled(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("start_delay")) {
                try {
                    onboardingAnimationImpl.setDurationMs(object.getInt("start_delay"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("start_delay", "bad_type", "default_substituted");
                }
            }
            if (object.has("step_count")) {
                try {
                    onboardingAnimationImpl.setFrameCount(object.getInt("step_count"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("step_count", "bad_type", "default_substituted");
                }
            }
            if (object.has("step_delay")) {
                try {
                    onboardingAnimationImpl.setDelayMs(object.getInt("step_delay"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("step_delay", "bad_type", "default_substituted");
                }
            }
            // This runs last, so every scalar setter above has already been applied to this
            // instance even if this step throws.
            if (object.has("steps_with_delay")) {
                onboardingAnimationImpl.setSteps(parseStepsWithDelay(object.getJSONArray("steps_with_delay")));
            }
            return onboardingAnimationImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private List parsePushCategoryMaps(JSONArray array) {
        try {
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(parsePushCategoryMap(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private List parseStringMaps(JSONArray array) {
        try {
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseStringMap(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Unlike the methods wrapped in catch (Throwable), every field here is guarded on its own, so
     * this method reports problems and never propagates them from the JSON getters.
     */
    private DTOConfiguration.Config.SwipeSort parseSwipeSort(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.SwipeSortImpl swipeSortImpl = new DTOConfigurationImpl.ConfigImpl.SwipeSortImpl();
        if (object.has("enabled")) {
            try {
                swipeSortImpl.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("left_action")) {
            try {
                // The action must be one of "delete" or "read", matched ignoring case. Any other
                // string leaves the left action unset and is reported as bad_value.
                HashSet allowed = new HashSet(Arrays.asList("delete", "read"));
                String string = object.getString("left_action");
                if (allowed.contains(string.toLowerCase(Locale.ENGLISH))) {
                    swipeSortImpl.setLeftAction(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("left_action", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("left_action", "bad_type", "default_substituted");
            }
        }
        if (object.has("right_action")) {
            try {
                // The same rule as left_action, checked separately, so one side can be accepted
                // while the other is rejected.
                HashSet allowed = new HashSet(Arrays.asList("delete", "read"));
                String string = object.getString("right_action");
                if (allowed.contains(string.toLowerCase(Locale.ENGLISH))) {
                    swipeSortImpl.setRightAction(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("right_action", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("right_action", "bad_type", "default_substituted");
            }
        }
        if (object.has("visible_cards_amount")) {
            try {
                swipeSortImpl.setSnoozeDays(object.getInt("visible_cards_amount"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("visible_cards_amount", "bad_type", "default_substituted");
            }
        }
        if (object.has("preload_interval")) {
            try {
                swipeSortImpl.setUndoSeconds(object.getInt("preload_interval"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("preload_interval", "bad_type", "default_substituted");
            }
        }
        if (object.has("operations_batch_interval")) {
            try {
                swipeSortImpl.setUndoLimit(object.getInt("operations_batch_interval"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("operations_batch_interval", "bad_type", "default_substituted");
            }
        }
        if (object.has("swipe_threshold_percent")) {
            try {
                swipeSortImpl.setThresholdPercent(object.getInt("swipe_threshold_percent"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("swipe_threshold_percent", "bad_type", "default_substituted");
            }
        }
        if (object.has("max_card_degree")) {
            try {
                swipeSortImpl.setPageSize(object.getInt("max_card_degree"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("max_card_degree", "bad_type", "default_substituted");
            }
        }
        if (object.has("scale_interval_percent")) {
            try {
                swipeSortImpl.setListLimit(object.getInt("scale_interval_percent"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("scale_interval_percent", "bad_type", "default_substituted");
            }
        }
        if (object.has("vertical_interval")) {
            try {
                swipeSortImpl.setAnimationMs(object.getInt("vertical_interval"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("vertical_interval", "bad_type", "default_substituted");
            }
        }
        return swipeSortImpl;
    }

    /**
     * Each element is read with getInt and boxed, so the list holds Integer objects. The first
     * element that getInt cannot read stops the loop, and the codes parsed before it are kept.
     */
    private List parseWhiteSpaceCodes(JSONArray array) {
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                list.add(Integer.valueOf(array.getInt(i)));
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("white_space_codes", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * The whole vendors array is handed to parseNotSupportAddWidgetDialogVendors. A wrong type for
     * the key itself is thrown on, not reported.
     */
    private DTOConfiguration.Config.AndroidOsSystemFeatureConfig parseAndroidOsSystemFeatureConfig(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.AndroidOsSystemFeatureConfigImpl androidOsSystemFeatureConfigImpl = new DTOConfigurationImpl.ConfigImpl.AndroidOsSystemFeatureConfigImpl();
            if (object.has("not_support_add_widget_dialog_vendors")) {
                androidOsSystemFeatureConfigImpl.setVendors(parseNotSupportAddWidgetDialogVendors(object.getJSONArray("not_support_add_widget_dialog_vendors")));
            }
            return androidOsSystemFeatureConfigImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode parseCalendarOfflineMode(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl.CalendarOfflineModeImpl calendarOfflineModeImpl = new DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl.CalendarOfflineModeImpl();
            if (object.has("intercept_request_urls")) {
                calendarOfflineModeImpl.setOfflineUrls(parseInterceptRequestUrls(object.getJSONArray("intercept_request_urls")));
            }
            if (object.has("offline_critical_urls")) {
                calendarOfflineModeImpl.setOfflineUrlRegexes(parseOfflineCriticalUrls(object.getJSONArray("offline_critical_urls")));
            }
            return calendarOfflineModeImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Both fields are guarded on their own, so an empty object gives a CreateNoteImpl with nothing
     * set and sends no reports.
     */
    private DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateNote parseCreateNote(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateNoteImpl createNoteImpl = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateNoteImpl();
        if (object.has("action_id")) {
            try {
                createNoteImpl.setActionId(object.getString("action_id"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("action_id", "bad_type", "default_substituted");
            }
        }
        // This is read as a long, not an int, so millisecond values above the int range are
        // accepted here.
        if (object.has("await_timeout_ms_for_show_new_note")) {
            try {
                createNoteImpl.setReminderMs(object.getLong("await_timeout_ms_for_show_new_note"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("await_timeout_ms_for_show_new_note", "bad_type", "default_substituted");
            }
        }
        return createNoteImpl;
    }

    /**
     * The allowed set has two values, so "mails_list" is rejected here with bad_value, unlike in
     * parseEnabledFilters.
     */
    private List parseReadFilters(JSONArray array) {
        HashSet allowed = new HashSet(Arrays.asList("mail_read", "inside_thread"));
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                String string = array.getString(i);
                if (allowed.contains(string.toLowerCase(Locale.ENGLISH))) {
                    list.add(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
                }
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * The five string keys are each guarded on their own. Any subset may be present, and a missing
     * key produces no report.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark parseImagesDark(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl.ImagesDarkImpl imagesDarkImpl = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl.ImagesDarkImpl();
        if (object.has("name")) {
            try {
                imagesDarkImpl.setBackground(object.getString("name"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }
        if (object.has("small")) {
            try {
                imagesDarkImpl.setIcon(object.getString("small"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("small", "bad_type", "default_substituted");
            }
        }
        if (object.has("normal")) {
            try {
                imagesDarkImpl.setPreview(object.getString("normal"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("normal", "bad_type", "default_substituted");
            }
        }
        if (object.has("large")) {
            try {
                imagesDarkImpl.setHeader(object.getString("large"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("large", "bad_type", "default_substituted");
            }
        }
        if (object.has("xlarge")) {
            try {
                imagesDarkImpl.setLogo(object.getString("xlarge"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("xlarge", "bad_type", "default_substituted");
            }
        }
        return imagesDarkImpl;
    }

    private List parseMerchantsWithVisaSupport(JSONArray array) {
        ArrayList list = new ArrayList();
        int i = 0;
        try {
            while (i < array.length()) {
                list.add(array.getString(i));
                i++;
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("merchants_with_visa_support", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * A mistyped "enabled" or "check_cert" is reported and skipped. A non-array "urls", or a
     * failure in parseUrls, is thrown on.
     */
    private DTOConfiguration.Config.OpenInWebview parseOpenInWebview(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.OpenInWebviewImpl openInWebviewImpl = new DTOConfigurationImpl.ConfigImpl.OpenInWebviewImpl();
            if (object.has("enabled")) {
                try {
                    openInWebviewImpl.setWebviewEnabled(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("check_cert")) {
                try {
                    openInWebviewImpl.setCheckCert(object.getBoolean("check_cert"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("check_cert", "bad_type", "default_substituted");
                }
            }
            if (object.has("urls")) {
                openInWebviewImpl.setWebviewUrls(parseUrls(object.getJSONArray("urls")));
            }
            return openInWebviewImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Has no outer catch: both fields are guarded, so nothing from the JSON getters escapes.
     */
    private DTOConfiguration.Config.PushPromoConfig parsePushPromoConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.PushPromoConfigImpl pushPromoConfigImpl = new DTOConfigurationImpl.ConfigImpl.PushPromoConfigImpl();
        if (object.has("plate_enabled")) {
            try {
                pushPromoConfigImpl.setPlateEnabled(object.getBoolean("plate_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("days_delay_if_not_enabled_push")) {
            try {
                pushPromoConfigImpl.setInterval(object.getInt("days_delay_if_not_enabled_push"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("days_delay_if_not_enabled_push", "bad_type", "default_substituted");
            }
        }
        return pushPromoConfigImpl;
    }

    /**
     * Builds a flat key-to-string map from every key of the object. Order is not kept, since a
     * HashMap is used. An empty object gives an empty map.
     */
    private Map parseStringMap(JSONObject object) {
        try {
            HashMap map = new HashMap();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // Any failure from getString is not reported per key. It aborts the whole map
                // through the outer catch.
                map.put(next, object.getString(next));
            }
            return map;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Both keys are optional and guarded separately. A missing key leaves the Impl's initial value
     * and sends no report.
     */
    private DTOConfiguration.Config.SyncMessagesConnectionCheck parseSyncMessagesConnectionCheck(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.SyncMessagesConnectionCheckImpl syncMessagesConnectionCheckImpl = new DTOConfigurationImpl.ConfigImpl.SyncMessagesConnectionCheckImpl();
        if (object.has("skip_connection_check")) {
            try {
                syncMessagesConnectionCheckImpl.setSkipConnectionCheck(object.getBoolean("skip_connection_check"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("skip_connection_check", "bad_type", "default_substituted");
            }
        }
        if (object.has("backoff_criteria")) {
            try {
                syncMessagesConnectionCheckImpl.setIntervalMs(object.getInt("backoff_criteria"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("backoff_criteria", "bad_type", "default_substituted");
            }
        }
        return syncMessagesConnectionCheckImpl;
    }

    /**
     * Every field is guarded on its own, so a bad value for one key is reported and skipped while
     * the remaining keys are still applied.
     */
    private DTOConfiguration.Config.XmailPromoConfig parseXmailPromoConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.XmailPromoConfigImpl xmailPromoConfigImpl = new DTOConfigurationImpl.ConfigImpl.XmailPromoConfigImpl();
        if (object.has("enabled")) {
            try {
                xmailPromoConfigImpl.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("show_interval")) {
            try {
                xmailPromoConfigImpl.setDisplayCount(object.getInt("show_interval"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("show_interval", "bad_type", "default_substituted");
            }
        }
        if (object.has("help_url")) {
            try {
                xmailPromoConfigImpl.setUrl(object.getString("help_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("help_url", "bad_type", "default_substituted");
            }
        }
        if (object.has("open_help_in_tab")) {
            try {
                xmailPromoConfigImpl.setClosable(object.getBoolean("open_help_in_tab"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("open_help_in_tab", "bad_type", "default_substituted");
            }
        }
        if (object.has("ignore_promo_sheet_timeout")) {
            try {
                xmailPromoConfigImpl.setRepeatable(object.getBoolean("ignore_promo_sheet_timeout"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("ignore_promo_sheet_timeout", "bad_type", "default_substituted");
            }
        }
        if (object.has("show_count")) {
            try {
                xmailPromoConfigImpl.setCooldownDays(object.getInt("show_count"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("show_count", "bad_type", "default_substituted");
            }
        }
        if (object.has("enabled_migrate_button")) {
            try {
                xmailPromoConfigImpl.setShowBanner(object.getBoolean("enabled_migrate_button"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_migrate_button", "bad_type", "default_substituted");
            }
        }
        if (object.has("enabled_info_button")) {
            try {
                xmailPromoConfigImpl.setShowOnHome(object.getBoolean("enabled_info_button"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_info_button", "bad_type", "default_substituted");
            }
        }
        return xmailPromoConfigImpl;
    }

    /**
     * Both nested objects are optional. Either one being of the wrong type, or failing inside its
     * own parser, propagates to the caller.
     */
    private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions parseAnyFolderActions(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl anyFolderActionsImpl = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl();
            if (object.has("has_unread_mail")) {
                anyFolderActionsImpl.setHasUnreadMail(parseAnyFolderHasUnreadMail(object.getJSONObject("has_unread_mail")));
            }
            if (object.has("no_unread_mail")) {
                anyFolderActionsImpl.setNoUnreadMail(parseAnyFolderNoUnreadMail(object.getJSONObject("no_unread_mail")));
            }
            return anyFolderActionsImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Both nested objects are optional. A failure in either nested object is thrown through
     * rethrow$, and any setter already applied stays on an instance the caller never receives.
     */
    private DTOConfiguration.Config.CalendarPlatesConfig parseCalendarPlatesConfig(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarPlatesConfigImpl calendarPlatesConfigImpl = new DTOConfigurationImpl.ConfigImpl.CalendarPlatesConfigImpl();
            if (object.has("ics_in_mail_view")) {
                calendarPlatesConfigImpl.setIcsInMailView(parseIcsInMailView(object.getJSONObject("ics_in_mail_view")));
            }
            if (object.has("ml_in_mail_view")) {
                calendarPlatesConfigImpl.setMlInMailView(parseMlInMailView(object.getJSONObject("ml_in_mail_view")));
            }
            return calendarPlatesConfigImpl;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
