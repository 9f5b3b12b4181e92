package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns configuration JSON into DTOConfigurationImpl objects under two policies. A required field
 * that is missing or unreadable is reported as "bad_value"/"configuration_not_accepted" and a
 * RequiredFieldException is thrown. An optional field of the wrong type is reported as
 * "bad_type"/"default_substituted" and its setter is not called, so the impl keeps its own
 * default. The nested getJSONObject/getJSONArray calls sit outside any try, so a nested value of
 * the wrong kind throws JSONException out of the whole parse.
 */
public class DTOConfigurationJsonParser {

    /**
     * Every failure path calls this, so it must be set before any parse method runs.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Both "name" and "type" are required. A missing key and a value getString rejects lead to the
     * same report and exception, so analytics cannot tell them apart.
     */
    private DTOConfiguration.Config.AccountManagerAnalytics parseAccountManagerAnalytics(JSONObject object) throws RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AccountManagerAnalyticsImpl accountManagerAnalyticsImpl = new DTOConfigurationImpl.ConfigImpl.AccountManagerAnalyticsImpl();
        // "name" is checked first, so an object lacking both keys is reported and thrown for
        // "name" only.
        if (object.has("name")) {
            try {
                accountManagerAnalyticsImpl.setName(object.getString("name"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("name");
            }
        } else {
            this.analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("name");
        }
        if (object.has("type")) {
            try {
                accountManagerAnalyticsImpl.setType(object.getString("type"));
                // Returning here is the only successful exit, and it happens after both fields are
                // set.
                return accountManagerAnalyticsImpl;
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("type");
            }
        }
        // Reached only when "type" is absent.
        this.analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("type");
    }

    /**
     * Every key here is optional and handled on its own. A bad value only skips its own setter,
     * and the later keys are still read.
     */
    private DTOConfiguration.Config.AppSyncConfig parseAppSyncConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.AppSyncConfigImpl appSyncConfigImpl = new DTOConfigurationImpl.ConfigImpl.AppSyncConfigImpl();
        if (object.has("meta_thread_option")) {
            try {
                // org.json getInt also accepts a numeric string and truncates a fractional number
                // (2.9 gives 2), so only a non-numeric value reaches the catch.
                appSyncConfigImpl.setMaxAccounts(object.getInt("meta_thread_option"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("meta_thread_option", "bad_type", "default_substituted");
            }
        }
        if (object.has("mail_check")) {
            try {
                appSyncConfigImpl.setMaxFolders(object.getInt("mail_check"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("mail_check", "bad_type", "default_substituted");
            }
        }
        if (object.has("helpers")) {
            try {
                appSyncConfigImpl.setMaxMessages(object.getInt("helpers"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("helpers", "bad_type", "default_substituted");
            }
        }
        if (object.has("security")) {
            try {
                appSyncConfigImpl.setMaxAttachments(object.getInt("security"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("security", "bad_type", "default_substituted");
            }
        }
        if (object.has("bound_accs_list")) {
            try {
                appSyncConfigImpl.setBatchSize(object.getInt("bound_accs_list"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("bound_accs_list", "bad_type", "default_substituted");
            }
        }
        if (object.has("filters")) {
            try {
                appSyncConfigImpl.setFilters(object.getInt("filters"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("filters", "bad_type", "default_substituted");
            }
        }
        if (object.has("aliases")) {
            try {
                appSyncConfigImpl.setPollInterval(object.getInt("aliases"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("aliases", "bad_type", "default_substituted");
            }
        }
        if (object.has("collectors")) {
            try {
                appSyncConfigImpl.setRetryCount(object.getInt("collectors"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("collectors", "bad_type", "default_substituted");
            }
        }
        if (object.has("unpaid_bills_counter")) {
            try {
                appSyncConfigImpl.setTimeoutSeconds(object.getInt("unpaid_bills_counter"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("unpaid_bills_counter", "bad_type", "default_substituted");
            }
        }
        if (object.has("xmail_migration")) {
            try {
                appSyncConfigImpl.setBackoffSeconds(object.getInt("xmail_migration"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("xmail_migration", "bad_type", "default_substituted");
            }
        }
        return appSyncConfigImpl;
    }

    /**
     * The two scalar fields are optional. The nested objects are not guarded, so a non-object
     * value under "from_menu_plus", "plate_on_emails" or "actions" throws JSONException. The
     * partly filled impl is then discarded.
     */
    private DTOConfiguration.Config.ClipboardPlates parseClipboardPlates(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl clipboardPlatesImpl = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl();
        if (object.has("contains_content_analytics_enabled")) {
            try {
                clipboardPlatesImpl.setContainsContentAnalyticsEnabled(object.getBoolean("contains_content_analytics_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("contains_content_analytics_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("expiration_seconds")) {
            try {
                clipboardPlatesImpl.setIntervalSeconds(object.getInt("expiration_seconds"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("expiration_seconds", "bad_type", "default_substituted");
            }
        }
        if (object.has("from_menu_plus")) {
            // Called only when the key exists. An absent key leaves the nested value unset rather
            // than parsed from an empty object.
            clipboardPlatesImpl.setFromMenuPlus(parseFromMenuPlus(object.getJSONObject("from_menu_plus")));
        }
        if (object.has("plate_on_emails")) {
            clipboardPlatesImpl.setPlateOnEmails(parsePlateOnEmails(object.getJSONObject("plate_on_emails")));
        }
        if (object.has("actions")) {
            clipboardPlatesImpl.setClipboardActions(parseClipboardActions(object.getJSONObject("actions")));
        }
        return clipboardPlatesImpl;
    }

    /**
     * Both fields are optional, so an entry may come back with neither regex nor format set.
     */
    private DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateEvent.DateRegexToFormat parseDateRegexToFormat(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateEventImpl.DateRegexToFormatImpl dateRegexToFormatImpl = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateEventImpl.DateRegexToFormatImpl();
        if (object.has("date_regex")) {
            try {
                dateRegexToFormatImpl.setRegex(object.getString("date_regex"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("date_regex", "bad_type", "default_substituted");
            }
        }
        if (object.has("date_format")) {
            try {
                dateRegexToFormatImpl.setFormat(object.getString("date_format"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("date_format", "bad_type", "default_substituted");
            }
        }
        return dateRegexToFormatImpl;
    }

    /**
     * Scalar flags follow the optional policy. "bubble_action" adds a check against a fixed set of
     * accepted values.
     */
    private DTOConfiguration.Config.FastReply parseFastReply(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.FastReplyImpl fastReplyImpl = new DTOConfigurationImpl.ConfigImpl.FastReplyImpl();
        if (object.has("enabled_in_mail")) {
            try {
                fastReplyImpl.setFastEditEnabled(object.getBoolean("enabled_in_mail"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_in_mail", "bad_type", "default_substituted");
            }
        }
        if (object.has("enabled_in_thread")) {
            try {
                fastReplyImpl.setQuickSendEnabled(object.getBoolean("enabled_in_thread"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_in_thread", "bad_type", "default_substituted");
            }
        }
        if (object.has("bubble_action")) {
            try {
                // The set holds lowercase entries only and the value is lowercased before lookup.
                // "SEND" therefore matches, but it is stored with its original casing.
                Set hashSet = new HashSet(Arrays.asList("send", "append_fast_edit", "open_fullscreen_reply"));
                String string = object.getString("bubble_action");
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    fastReplyImpl.setReplyTemplate(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("bubble_action", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("bubble_action", "bad_type", "default_substituted");
            }
        }
        if (object.has("clean_btn_enabled")) {
            try {
                fastReplyImpl.setAutoReplyEnabled(object.getBoolean("clean_btn_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("clean_btn_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("max_edit_lines")) {
            try {
                fastReplyImpl.setMaxReplies(object.getInt("max_edit_lines"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("max_edit_lines", "bad_type", "default_substituted");
            }
        }
        return fastReplyImpl;
    }

    /**
     * The first element getString rejects ends the loop. Elements read before it stay in the
     * returned list, so a failure yields a shortened list, not an empty one.
     */
    private List<String> parseKeyboardsWhiteList(JSONArray array) {
        // An empty input array yields an empty list, never null.
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("keyboards_white_list", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * All keys are optional. Each failure is reported under its JSON key, so the same "enabled"
     * name can come from several parsers.
     */
    private DTOConfiguration.Config.NewEmailPopup parseNewEmailPopup(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.NewEmailPopupImpl newEmailPopupImpl = new DTOConfigurationImpl.ConfigImpl.NewEmailPopupImpl();
        if (object.has("enabled")) {
            try {
                newEmailPopupImpl.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("email_to_myself_enabled")) {
            try {
                newEmailPopupImpl.setShowOnLaunch(object.getBoolean("email_to_myself_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("email_to_myself_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("create_new_task_enabled")) {
            try {
                newEmailPopupImpl.setPopupDelay(object.getBoolean("create_new_task_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("create_new_task_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("create_new_event_enabled")) {
            try {
                newEmailPopupImpl.setPopupTimeout(object.getBoolean("create_new_event_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("create_new_event_enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("contacts_count")) {
            try {
                newEmailPopupImpl.setMaxShows(object.getInt("contacts_count"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("contacts_count", "bad_type", "default_substituted");
            }
        }
        return newEmailPopupImpl;
    }

    /**
     * "expression" is optional. A non-array "conditions" value throws JSONException to the caller
     * instead of being reported.
     */
    private DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo.PlateConditions parsePlateConditions(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl.PlateConditionsImpl plateConditionsImpl = new DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl.PlateConditionsImpl();
        if (object.has("expression")) {
            try {
                plateConditionsImpl.setExpression(object.getString("expression"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("expression", "bad_type", "default_substituted");
            }
        }
        if (object.has("conditions")) {
            plateConditionsImpl.setConditions(parsePromoPlateConditions(object.getJSONArray("conditions")));
        }
        return plateConditionsImpl;
    }

    /**
     * All keys are optional. "update_delay" is read with getLong, so values beyond the int range
     * are kept.
     */
    private DTOConfiguration.Config.ReleaseFetcher parseReleaseFetcher(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.ReleaseFetcherImpl releaseFetcherImpl = new DTOConfigurationImpl.ConfigImpl.ReleaseFetcherImpl();
        if (object.has("enabled")) {
            try {
                releaseFetcherImpl.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("releases_info_url")) {
            try {
                releaseFetcherImpl.setUrl(object.getString("releases_info_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("releases_info_url", "bad_type", "default_substituted");
            }
        }
        if (object.has("with_actual")) {
            try {
                releaseFetcherImpl.setWifiOnly(object.getBoolean("with_actual"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("with_actual", "bad_type", "default_substituted");
            }
        }
        if (object.has("update_delay")) {
            try {
                releaseFetcherImpl.setTtl(object.getLong("update_delay"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("update_delay", "bad_type", "default_substituted");
            }
        }
        return releaseFetcherImpl;
    }

    /**
     * Both keys are optional. A failure on "enabled" does not stop "event_duration_in_minutes"
     * from being read.
     */
    private DTOConfiguration.Config.Calendar.ShortCreateEvent parseShortCreateEvent(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.CalendarImpl.ShortCreateEventImpl shortCreateEventImpl = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.ShortCreateEventImpl();
        if (object.has("enabled")) {
            try {
                shortCreateEventImpl.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("event_duration_in_minutes")) {
            try {
                shortCreateEventImpl.setCount(object.getInt("event_duration_in_minutes"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("event_duration_in_minutes", "bad_type", "default_substituted");
            }
        }
        return shortCreateEventImpl;
    }

    /**
     * Keeps only entries found in the allowed category set, compared case-insensitively, in their
     * input order. Duplicates are kept.
     */
    private List<String> parseTransactionCategoriesOrder(JSONArray array) {
        Set hashSet = new HashSet(Arrays.asList("order", "finance", "registration", "travel", "event", "fees"));
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                String string = array.getString(i);
                // Lowercasing uses Locale.ENGLISH so the comparison does not change with the
                // device locale.
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    arrayList.add(string);
                } else {
                    // An unknown entry is skipped with one report per entry, and the loop goes on
                    // to the next element.
                    this.analyticsSender.sendParsingConfigError("transaction_categories_order", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            // A type error ends the loop, and entries accepted before it are still returned.
            this.analyticsSender.sendParsingConfigError("transaction_categories_order", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * All or nothing: one element missing "name" or "type" throws RequiredFieldException, and a
     * non-object element throws JSONException. No partial list is returned.
     */
    private List<DTOConfiguration.Config.AccountManagerAnalytics> parseAccountManagerAnalyticsList(JSONArray array) throws RequiredFieldException, JSONException {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            arrayList.add(parseAccountManagerAnalytics(array.getJSONObject(i)));
        }
        return arrayList;
    }

    /**
     * "enabled" is optional. A non-array "rules" value throws JSONException to the caller.
     */
    private DTOConfiguration.Config.AppUpdate parseAppUpdate(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.AppUpdateImpl appUpdateImpl = new DTOConfigurationImpl.ConfigImpl.AppUpdateImpl();
        if (object.has("enabled")) {
            try {
                appUpdateImpl.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("rules")) {
            appUpdateImpl.setUpdateItems(parseUpdateRuleList(object.getJSONArray("rules")));
        }
        return appUpdateImpl;
    }

    /**
     * With no "payload" key the button is returned with its payload unset.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.CloseButton parseCloseButton(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl closeButtonImpl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl();
        if (object.has("payload")) {
            closeButtonImpl.setPayload(parseClosePayload(object.getJSONObject("payload")));
        }
        return closeButtonImpl;
    }

    /**
     * Each element must be a JSON object, or getJSONObject throws and the whole list is lost.
     * Fields missing inside an element do not fail it.
     */
    private List<DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateEvent.DateRegexToFormat> parseDateRegexToFormatList(JSONArray array) throws JSONException {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            arrayList.add(parseDateRegexToFormat(array.getJSONObject(i)));
        }
        return arrayList;
    }

    /**
     * "merchant_id" and "fee_percentage" are required and are checked in that order. "min_fee_sum"
     * is optional.
     */
    private DTOConfiguration.Config.GooglePay.PaymentPlates.Fee parseFee(JSONObject object) throws RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl.FeeImpl feeImpl = new DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl.FeeImpl();
        if (object.has("merchant_id")) {
            try {
                // All three values are read with getString. org.json turns a JSON number into its
                // text, so a numeric value is accepted as a string.
                feeImpl.setAmount(object.getString("merchant_id"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("merchant_id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("merchant_id");
            }
        } else {
            this.analyticsSender.sendParsingConfigError("merchant_id", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("merchant_id");
        }
        if (object.has("fee_percentage")) {
            try {
                feeImpl.setCurrency(object.getString("fee_percentage"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("fee_percentage", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("fee_percentage");
            }
        } else {
            this.analyticsSender.sendParsingConfigError("fee_percentage", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("fee_percentage");
        }
        // A bad "min_fee_sum" does not fail the fee. It keeps its default and the fee is still
        // returned.
        if (object.has("min_fee_sum")) {
            try {
                feeImpl.setMinimumAmount(object.getString("min_fee_sum"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("min_fee_sum", "bad_type", "default_substituted");
            }
        }
        return feeImpl;
    }

    /**
     * Same filtering as the category order: allowed labels are matched case-insensitively and kept
     * in input order, unknown labels are reported and skipped, and a type error ends the loop
     * early.
     */
    private List<String> parseLabelsForSearch(JSONArray array) {
        Set hashSet = new HashSet(Arrays.asList("tagged_urgent", "tagged_important", "tagged_needs_reply", "tagged_documents", "tagged_personal"));
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                String string = array.getString(i);
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    arrayList.add(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("labels_for_search", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("labels_for_search", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Scalar fields are optional. "keyboards_white_list" must be a JSON array, otherwise
     * getJSONArray throws here before the list parser's own error handling can run.
     */
    private DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests parseNewMailSuggests(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl.NewMailSuggestsImpl newMailSuggestsImpl = new DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl.NewMailSuggestsImpl();
        if (object.has("enabled_for_email")) {
            try {
                newMailSuggestsImpl.setClipboardEnabled(object.getBoolean("enabled_for_email"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_for_email", "bad_type", "default_substituted");
            }
        }
        if (object.has("enabled_for_text")) {
            try {
                newMailSuggestsImpl.setSuggestsAfterCopy(object.getBoolean("enabled_for_text"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled_for_text", "bad_type", "default_substituted");
            }
        }
        if (object.has("email_suggest_ttl_in_seconds")) {
            try {
                newMailSuggestsImpl.setMinLength(object.getInt("email_suggest_ttl_in_seconds"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("email_suggest_ttl_in_seconds", "bad_type", "default_substituted");
            }
        }
        if (object.has("text_suggest_ttl_in_seconds")) {
            try {
                newMailSuggestsImpl.setMaxSuggests(object.getInt("text_suggest_ttl_in_seconds"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("text_suggest_ttl_in_seconds", "bad_type", "default_substituted");
            }
        }
        if (object.has("clipboard_expiry_time")) {
            try {
                newMailSuggestsImpl.setDelayMs(object.getInt("clipboard_expiry_time"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("clipboard_expiry_time", "bad_type", "default_substituted");
            }
        }
        if (object.has("keyboards_white_list")) {
            newMailSuggestsImpl.setExcludedApps(parseKeyboardsWhiteList(object.getJSONArray("keyboards_white_list")));
        }
        return newMailSuggestsImpl;
    }

    /**
     * Scalar fields are optional. A non-array "enabled_actions_in_order" value throws
     * JSONException to the caller.
     */
    private DTOConfiguration.Config.ClipboardPlates.PlateOnEmails parsePlateOnEmails(JSONObject object) throws JSONException {
        DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.PlateOnEmailsImpl plateOnEmailsImpl = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.PlateOnEmailsImpl();
        if (object.has("enabled")) {
            try {
                plateOnEmailsImpl.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (object.has("show_seconds")) {
            try {
                plateOnEmailsImpl.setIntervalSeconds(object.getInt("show_seconds"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("show_seconds", "bad_type", "default_substituted");
            }
        }
        if (object.has("show_close_button")) {
            try {
                plateOnEmailsImpl.setExtra(object.getBoolean("show_close_button"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("show_close_button", "bad_type", "default_substituted");
            }
        }
        if (object.has("enabled_actions_in_order")) {
            plateOnEmailsImpl.setItems(parseEnabledActionsInOrder(object.getJSONArray("enabled_actions_in_order")));
        }
        return plateOnEmailsImpl;
    }

    /**
     * Only "agreement_show_date" is required. "name" here is optional, unlike in the account
     * manager analytics entries.
     */
    private DTOConfiguration.Config.RelocationAgreements parseRelocationAgreements(JSONObject object) throws RequiredFieldException, JSONException {
        DTOConfigurationImpl.ConfigImpl.RelocationAgreementsImpl relocationAgreementsImpl = new DTOConfigurationImpl.ConfigImpl.RelocationAgreementsImpl();
        if (object.has("name")) {
            try {
                relocationAgreementsImpl.setTitle(object.getString("name"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }
        if (object.has("privacy_policy_url")) {
            try {
                relocationAgreementsImpl.setPrivacyPolicyUrl(object.getString("privacy_policy_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("privacy_policy_url", "bad_type", "default_substituted");
            }
        }
        if (object.has("terms_of_use_url")) {
            try {
                relocationAgreementsImpl.setTermsOfUseUrl(object.getString("terms_of_use_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("terms_of_use_url", "bad_type", "default_substituted");
            }
        }
        // A missing key or a non-string value throws RequiredFieldException. A string that fails
        // the pattern is left unset and neither reported nor thrown.
        if (object.has("agreement_show_date")) {
            try {
                // expects a date written as dd.MM.yyyy
                Matcher matcher = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d").matcher("");
                String string = object.getString("agreement_show_date");
                // matches() needs the whole string to fit, so leading spaces or a trailing time
                // make the value fail. Only the digit layout is checked.
                if (matcher.reset(string).matches()) {
                    relocationAgreementsImpl.setName(string);
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("agreement_show_date", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("agreement_show_date");
            }
        } else {
            this.analyticsSender.sendParsingConfigError("agreement_show_date", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("agreement_show_date");
        }
        // Read only after the required date has passed. A missing date therefore stops parsing
        // before the links are looked at.
        if (object.has("agreement_strings")) {
            relocationAgreementsImpl.setLinks(parseObjectList(object.getJSONArray("agreement_strings")));
        }
        return relocationAgreementsImpl;
    }
}
