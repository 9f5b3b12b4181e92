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
import lombok.SneakyThrows;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the remote configuration JSON into DTOConfiguration objects. Every rejected or mistyped
 * field is reported through analyticsSender under its JSON key. The error pairs are
 * bad_type/default_substituted, where the default is kept, and
 * bad_value/configuration_not_accepted, where the value is rejected.
 */
public class DTOConfigurationJsonParser {
    /**
     * Receives one report for each rejected value: the key, "bad_type" or "bad_value", and
     * "default_substituted" or "configuration_not_accepted". Every catch block and every bad_value
     * branch calls it, so it must be assigned before parseConfig runs, or the first rejected value
     * throws NullPointerException instead of being reported.
     */
    private AnalyticsSender analyticsSender;

    /**
     * The sender is used by every parse method, including inside catch blocks, so it must be set
     * before any parsing.
     */
    public DTOConfigurationJsonParser(AnalyticsSender analyticsSender) {
        this.analyticsSender = analyticsSender;
    }

    private List parseObjectList(JSONArray array) {
        try {
            List list = new ArrayList<>();
            // Unlike the string lists, an element that is not an object is not caught here. It
            // leaves through rethrowUnchecked, so the caller gets no list at all.
            for (int i = 0; i < array.length(); i++) {
                list.add(parseAgreementStrings(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private List parseStringList(JSONArray array) {
        List stringList = new ArrayList<>();
        try {
            // The first element that getString rejects ends the loop. The list returned holds the
            // elements read before it, and the error is reported once, not per element.
            for (int i = 0; i < array.length(); i++) {
                stringList.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("caches", "bad_type", "default_substituted");
        }
        return stringList;
    }

    private DTOConfiguration.Config.DeeplinkSmartReply.Conditions parseDeeplinkSmartReplyConditions(JSONObject json) {
        DTOConfiguration.Config.DeeplinkSmartReply.Conditions conditionsImpl = new DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl.ConditionsImpl();
        // This method has no outer catch. Only the JSONException from getString is handled, and
        // both fields are optional, so an empty object gives conditions with all defaults.
        if (json.has("from_regexp")) {
            try {
                String value;
                value = json.getString("from_regexp");
                ((DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl.ConditionsImpl)conditionsImpl).setFromRegexp(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("from_regexp", "bad_type", "default_substituted");
            }
        }
        if (json.has("from_domain")) {
            try {
                String value;
                value = json.getString("from_domain");
                ((DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl.ConditionsImpl)conditionsImpl).setFromDomain(value);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("from_domain", "bad_type", "default_substituted");
            }
        }
        return conditionsImpl;
    }

    private DTOConfiguration.Config.EditModeTutorial parseEditModeTutorial(JSONObject json) {
        try {
            DTOConfiguration.Config.EditModeTutorial editModeTutorialImpl = new DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl();
            // For every optional scalar, an absent key sends nothing and keeps the default. A key
            // with the wrong type is reported as bad_type/default_substituted, and the default is
            // kept too.
            if (json.has("enabled")) {
                try {
                    boolean value;
                    value = json.getBoolean("enabled");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setEnabled(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("min_launches_before_first_showing")) {
                try {
                    int value;
                    // getInt is used, so the JSON value must be readable as an int by org.json.
                    // Otherwise the launch threshold stays at its default.
                    value = json.getInt("min_launches_before_first_showing");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setMinLaunchesBeforeFirstShowing(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_launches_before_first_showing", "bad_type", "default_substituted");
                }
            }
            if (json.has("min_launches_before_second_showing")) {
                try {
                    int value;
                    value = json.getInt("min_launches_before_second_showing");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setMinLaunchesBeforeSecondShowing(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_launches_before_second_showing", "bad_type", "default_substituted");
                }
            }
            if (json.has("min_launches_without_user_interaction_before_first_showing")) {
                try {
                    int value;
                    value = json.getInt("min_launches_without_user_interaction_before_first_showing");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setMinLaunchesWithoutUserInteractionBeforeFirstShowing(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_launches_without_user_interaction_before_first_showing", "bad_type", "default_substituted");
                }
            }
            if (json.has("min_launches_without_user_interaction_before_second_showing")) {
                try {
                    int value;
                    value = json.getInt("min_launches_without_user_interaction_before_second_showing");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setMinLaunchesWithoutUserInteractionBeforeSecondShowing(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_launches_without_user_interaction_before_second_showing", "bad_type", "default_substituted");
                }
            }
            if (json.has("edit_mode_tutorial_type")) {
                try {
                    String value;
                    value = json.getString("edit_mode_tutorial_type");
                    Set<String> allowedValues = new HashSet<String>(Arrays.asList(new String[] {"slide", "list"}));
                    // The check lowercases with Locale.ENGLISH so the result does not depend on
                    // the device locale, but the setter receives the original string. For example,
                    // "Slide" passes the check and is stored as "Slide", not "slide".
                    if(allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                        ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setEditModeTutorialType(value);
                    } else {
                        analyticsSender.sendParsingConfigError("edit_mode_tutorial_type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("edit_mode_tutorial_type", "bad_type", "default_substituted");
                }
            }
            // Nested sections are not wrapped in their own JSONException handler. If the value is
            // not an object, getJSONObject throws, and the whole tutorial section fails through
            // the outer catch instead of falling back to a default.
            if (json.has("edit_mode_tutorial_slide")) {
                ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setEditModeTutorialSlide(parseEditModeTutorialSlide(json.getJSONObject("edit_mode_tutorial_slide")));
            }
            if (json.has("edit_mode_tutorial_list")) {
                ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setEditModeTutorialList(parseEditModeTutorialList(json.getJSONObject("edit_mode_tutorial_list")));
            }
            return editModeTutorialImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.MassOperationsMetaThread.Actions.HasUnreadMail parseMassOperationsHasUnreadMail(JSONObject json) {
        try {
            DTOConfiguration.Config.MassOperationsMetaThread.Actions.HasUnreadMail hasUnreadMailImpl = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.HasUnreadMailImpl();
            if (json.has("main")) {
                try {
                    String value;
                    value = json.getString("main");
                    ((DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.HasUnreadMailImpl)hasUnreadMailImpl).setMain(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
                }
            }
            // A non-array "overflow" aborts the whole HasUnreadMail object, unlike a bad "main",
            // which is only reported.
            if (json.has("overflow")) {
                ((DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.HasUnreadMailImpl)hasUnreadMailImpl).setOverflow(parseOverflowList(json.getJSONArray("overflow")));
            }
            return hasUnreadMailImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.MailsListPrefetcherDelay parseMailsListPrefetcherDelay(JSONObject json) {
        try {
            DTOConfiguration.Config.MailsListPrefetcherDelay mailsListPrefetcherDelayImpl = new DTOConfigurationImpl.ConfigImpl.MailsListPrefetcherDelayImpl();
            if (json.has("default_delay")) {
                try {
                    int value;
                    value = json.getInt("default_delay");
                    ((DTOConfigurationImpl.ConfigImpl.MailsListPrefetcherDelayImpl)mailsListPrefetcherDelayImpl).setDefaultDelay(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("default_delay", "bad_type", "default_substituted");
                }
            }
            // If "custom_folders" is not an object, the whole prefetcher delay section fails. A
            // bad "default_delay" only falls back to the default.
            if (json.has("custom_folders")) {
                ((DTOConfigurationImpl.ConfigImpl.MailsListPrefetcherDelayImpl)mailsListPrefetcherDelayImpl).setCustomFolders(parseCustomFolders(json.getJSONObject("custom_folders")));
            }
            return mailsListPrefetcherDelayImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.NpcPromo parseNpcPromo(JSONObject json) {
        try {
            DTOConfiguration.Config.NpcPromo npcPromoImpl = new DTOConfigurationImpl.ConfigImpl.NpcPromoImpl();
            if (json.has("enabled")) {
                try {
                    boolean value;
                    value = json.getBoolean("enabled");
                    ((DTOConfigurationImpl.ConfigImpl.NpcPromoImpl)npcPromoImpl).setEnabled(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("npc_type_groups")) {
                ((DTOConfigurationImpl.ConfigImpl.NpcPromoImpl)npcPromoImpl).setNpcTypeGroups(parseNpcTypeGroupsList(json.getJSONArray("npc_type_groups")));
            }
            return npcPromoImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.PromoFeatureConfig.PromoFeatureConditions parsePromoFeatureConditions(JSONObject json) {
        try {
            DTOConfiguration.Config.PromoFeatureConfig.PromoFeatureConditions promoFeatureConditionsImpl = new DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl.PromoFeatureConditionsImpl();
            // "variable" is the only required field here. It is checked before clause and value,
            // so a missing variable aborts the whole conditions object before any other field is
            // read or reported.
            if (!json.has("variable")) {
                // This is reported before throwing so that analytics records the rejection even
                // though the caller only sees the exception.
                analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("variable");
            }
            try {
                String value;
                value = json.getString("variable");
                ((DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl.PromoFeatureConditionsImpl)promoFeatureConditionsImpl).setVariable(value);
            } catch (JSONException e) {
                // A wrong type is treated like a missing value: it is reported as
                // bad_value/configuration_not_accepted rather than default_substituted, and then
                // thrown. The outer catch passes the exception on through rethrowUnchecked, so no
                // partial conditions object is returned.
                analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("variable");
            }
            if (json.has("clause")) {
                try {
                    String value;
                    value = json.getString("clause");
                    Set<String> allowedValues = new HashSet<String>(Arrays.asList(new String[] {">", "<", "==", "!=", "<=", ">=", "match"}));
                    // Only "match" has letters, so lowercasing matters only for it. "MATCH" is
                    // accepted and stored as "MATCH". An unknown operator is reported and the
                    // clause keeps its default, while the rest of the conditions still parse.
                    if(allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                        ((DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl.PromoFeatureConditionsImpl)promoFeatureConditionsImpl).setClause(value);
                    } else {
                        analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("clause", "bad_type", "default_substituted");
                }
            }
            if (json.has("value")) {
                try {
                    String value;
                    value = json.getString("value");
                    ((DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl.PromoFeatureConditionsImpl)promoFeatureConditionsImpl).setValue(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
                }
            }
            return promoFeatureConditionsImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.AdConfig.SavedBannerQueue parseSavedBannerQueue(JSONObject json) {
        try {
            DTOConfiguration.Config.AdConfig.SavedBannerQueue savedBannerQueueImpl = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl();
            if (json.has("enabled")) {
                try {
                    boolean value;
                    value = json.getBoolean("enabled");
                    ((DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl)savedBannerQueueImpl).setEnabled(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("banner_ttl")) {
                try {
                    int value;
                    value = json.getInt("banner_ttl");
                    ((DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl)savedBannerQueueImpl).setBannerTtl(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("banner_ttl", "bad_type", "default_substituted");
                }
            }
            // If this is not an array, parsing of the queue stops here, so max_size_for_type and
            // use_after_ads_shown_times are never read.
            if (json.has("supported_banner_types")) {
                ((DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl)savedBannerQueueImpl).setSupportedBannerTypes(parseSupportedBannerTypes(json.getJSONArray("supported_banner_types")));
            }
            if (json.has("max_size_for_type")) {
                try {
                    int value;
                    value = json.getInt("max_size_for_type");
                    ((DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl)savedBannerQueueImpl).setMaxSizeForType(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("max_size_for_type", "bad_type", "default_substituted");
                }
            }
            if (json.has("use_after_ads_shown_times")) {
                try {
                    int value;
                    value = json.getInt("use_after_ads_shown_times");
                    ((DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl)savedBannerQueueImpl).setUseAfterAdsShownTimes(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("use_after_ads_shown_times", "bad_type", "default_substituted");
                }
            }
            return savedBannerQueueImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.SuggestsFromClipboard parseSuggestsFromClipboard(JSONObject json) {
        try {
            DTOConfiguration.Config.SuggestsFromClipboard suggestsFromClipboardImpl = new DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl();
            // An absent "new_mail_suggests" returns an object with all defaults. A non-object
            // value makes the whole section fail.
            if (json.has("new_mail_suggests")) {
                ((DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl)suggestsFromClipboardImpl).setNewMailSuggests(parseNewMailSuggests(json.getJSONObject("new_mail_suggests")));
            }
            return suggestsFromClipboardImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private List parseVkBindLoginSuggestedDomains(JSONArray array) {
        List vkBindLoginSuggestedDomainsList = new ArrayList<>();
        try {
            // Same rule as the other string lists: the first element that getString rejects stops
            // reading, and the domains read so far are returned.
            for (int i = 0; i < array.length(); i++) {
                vkBindLoginSuggestedDomainsList.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("vk_bind_login_suggested_domains", "bad_type", "default_substituted");
        }
        return vkBindLoginSuggestedDomainsList;
    }

    private List parseLocales(JSONArray array) {
        // accepts "xx" or "xx_YY" locale codes
        final Matcher matcher = Pattern.compile("^[a-z]{2}$|^[a-z]{2}_[A-Z]{2}$").matcher("");
        List localesList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                // getString runs before the pattern check, so a non-string element is reported as
                // bad_type, not bad_value, and it ends the loop.
                String value = array.getString(i);
                // A value that does not match is reported and skipped, and the loop goes on, so
                // one bad code drops only that entry. A non-string element instead throws, which
                // ends the loop.
                if(matcher.reset(value).matches()) {
                    localesList.add(value);
                } else {
                    analyticsSender.sendParsingConfigError("locales", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            // Entries matched before the failing element stay in the returned list. For example,
            // ["en", 5, "ru"] yields at most ["en"], depending on how getString treats the number.
            analyticsSender.sendParsingConfigError("locales", "bad_type", "default_substituted");
        }
        return localesList;
    }

    private DTOConfiguration.Config.Calendar parseCalendar(JSONObject json) {
        try {
            DTOConfiguration.Config.Calendar calendarImpl = new DTOConfigurationImpl.ConfigImpl.CalendarImpl();
            // Each nested Calendar field read with getJSONObject or getJSONArray can abort the
            // whole Calendar section. Scalar fields only report an error and keep their defaults.
            if (json.has("short_create_event")) {
                ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setShortCreateEvent(parseShortCreateEvent(json.getJSONObject("short_create_event")));
            }
            if (json.has("prefetch_network_content")) {
                ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setPrefetchNetworkContent(parsePrefetchNetworkContent(json.getJSONObject("prefetch_network_content")));
            }
            if (json.has("min_chrome_console_log_level")) {
                try {
                    String value;
                    value = json.getString("min_chrome_console_log_level");
                    // The accepted levels are compared lowercased. A value outside this set is
                    // reported and not stored, and Calendar parsing continues with the next field.
                    Set<String> allowedValues = new HashSet<String>(Arrays.asList(new String[] {"error", "warning", "tip", "log", "debug"}));
                    if(allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                        ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setErrorMessage(value);
                    } else {
                        analyticsSender.sendParsingConfigError("min_chrome_console_log_level", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_chrome_console_log_level", "bad_type", "default_substituted");
                }
            }
            if (json.has("snackbar_event_created_enabled")) {
                try {
                    boolean value;
                    value = json.getBoolean("snackbar_event_created_enabled");
                    ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setSnackbarEventCreatedEnabled(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("snackbar_event_created_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("bottom_bar")) {
                ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setBottomBarConfig(parseCalendarBottomBarConfig(json.getJSONObject("bottom_bar")));
            }
            if (json.has("bundle_update")) {
                ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setBundleUpdate(parseCalendarBundleUpdate(json.getJSONObject("bundle_update")));
            }
            if (json.has("old_url_handler_enabled")) {
                try {
                    boolean value;
                    value = json.getBoolean("old_url_handler_enabled");
                    ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setPreloadEnabled(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("old_url_handler_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("on_ml_not_found_request_enabled")) {
                try {
                    boolean value;
                    value = json.getBoolean("on_ml_not_found_request_enabled");
                    ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setDisplayEnabled(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("on_ml_not_found_request_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("full_screen_web_view_config")) {
                ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setFullScreenWebViewConfig(parseCalendarFullScreenWebViewConfig(json.getJSONObject("full_screen_web_view_config")));
            }
            // This must be a JSON array. Any other type ends Calendar parsing at this point, and
            // later fields are not read.
            if (json.has("fullscreen_url_action_param_regexp")) {
                ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setCreateEventPatterns(parseFullscreenUrlActionParamRegexps(json.getJSONArray("fullscreen_url_action_param_regexp")));
            }
            if (json.has("fullscreen_url_path_regexp")) {
                ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setExcludedEvents(parseFullscreenUrlPathRegexps(json.getJSONArray("fullscreen_url_path_regexp")));
            }
            if (json.has("universal_link_routing_config")) {
                try {
                    String value;
                    value = json.getString("universal_link_routing_config");
                    // Only these two routing modes are accepted, compared case-insensitively. Any
                    // other string keeps the default and is reported as bad_value.
                    Set<String> allowedValues = new HashSet<String>(Arrays.asList(new String[] {"web_view_component", "deep_link"}));
                    if(allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                        ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setDeepLinkType(value);
                    } else {
                        analyticsSender.sendParsingConfigError("universal_link_routing_config", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("universal_link_routing_config", "bad_type", "default_substituted");
                }
            }
            if (json.has("restore_url")) {
                ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setRestoreUrl(parseCalendarRestoreUrl(json.getJSONObject("restore_url")));
            }
            if (json.has("unread_indicator")) {
                ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setUnreadIndicator(parseUnreadIndicator(json.getJSONObject("unread_indicator")));
            }
            if (json.has("network_checking_enabled")) {
                try {
                    boolean value;
                    value = json.getBoolean("network_checking_enabled");
                    ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setOptionalFlag(value);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("network_checking_enabled", "bad_type", "default_substituted");
                }
            }
            return calendarImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Each known key is read when present; a value of the wrong type is reported and the default is kept.
    @SneakyThrows
    private DTOConfiguration.Config parseConfig(JSONObject jConfig) {
        // The result starts with whatever values ConfigImpl is constructed with. Each block below
        // writes at most one field, so an absent or rejected key keeps that starting value.
        DTOConfigurationImpl.ConfigImpl resultConfig = new DTOConfigurationImpl.ConfigImpl();
        // has() is true for a key whose value is JSON null, so null is not skipped here. It
        // reaches getBoolean, which throws, and it is then reported as bad_type.
        if (jConfig.has("privacy_policy_permission_plate_enabled")) {
            try {
                // getBoolean accepts a JSON boolean or the strings "true" and "false" in any
                // letter case. A number, object, array or null throws JSONException. That
                // exception is caught below, so one bad flag never stops the remaining keys.
                resultConfig.setPrivacyPolicyPermissionPlateEnabled(jConfig.getBoolean("privacy_policy_permission_plate_enabled"));
            } catch (JSONException e) {
                // The catch swallows the exception after reporting it, so the field keeps its
                // starting value and parsing continues. Only JSONException is caught: an exception
                // thrown by the setter itself would leave parseConfig.
                analyticsSender.sendParsingConfigError("privacy_policy_permission_plate_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("account_settings")) {
            // Nested values get no try/catch, unlike the scalar keys. If "account_settings" is not
            // an array, getJSONArray throws JSONException and @SneakyThrows lets it leave
            // parseConfig undeclared. The same happens for any exception thrown inside the helper.
            // No config is returned in that case, and reports already sent for earlier keys stay
            // sent.
            resultConfig.setAccountSettings(parseAccountSettingsList(jConfig.getJSONArray("account_settings")));
        }
        if (jConfig.has("login_suggested_domains")) {
            resultConfig.setLoginSuggestedDomains(parseLoginSuggestedDomains(jConfig.getJSONArray("login_suggested_domains")));
        }
        if (jConfig.has("ok_http_ping_interval")) {
            try {
                // getLong truncates a fraction and accepts a numeric string, so 1500.9 and "1500"
                // both give 1500. A boolean or object is reported as bad_type.
                resultConfig.setOkHttpPingInterval(jConfig.getLong("ok_http_ping_interval"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ok_http_ping_interval", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("request_duration_analytics_enabled")) {
            try {
                resultConfig.setRequestDurationAnalyticsEnabled(jConfig.getBoolean("request_duration_analytics_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("request_duration_analytics_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("crashlytics_enabled")) {
            try {
                resultConfig.setCrashlyticsEnabled(jConfig.getBoolean("crashlytics_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("crashlytics_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("batch_prefetch_enabled")) {
            try {
                resultConfig.setBatchPrefetchEnabled(jConfig.getBoolean("batch_prefetch_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("batch_prefetch_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("enable_system_useragent_update")) {
            try {
                resultConfig.setEnableSystemUseragentUpdate(jConfig.getBoolean("enable_system_useragent_update"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enable_system_useragent_update", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("move_push_processing_enabled")) {
            try {
                resultConfig.setMovePushProcessingEnabled(jConfig.getBoolean("move_push_processing_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("move_push_processing_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("clicker")) {
            resultConfig.setClickerConfig(parseClickerConfig(jConfig.getJSONObject("clicker")));
        }
        if (jConfig.has("dark_theme")) {
            resultConfig.setDarkTheme(parseDarkTheme(jConfig.getJSONObject("dark_theme")));
        }
        if (jConfig.has("order_status")) {
            resultConfig.setOrderStatus(parseOrderStatus(jConfig.getJSONObject("order_status")));
        }
        if (jConfig.has("message_style_notification")) {
            try {
                resultConfig.setMessageStyleNotification(jConfig.getBoolean("message_style_notification"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("message_style_notification", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("use_system_splash")) {
            try {
                resultConfig.setUseSystemSplash(jConfig.getBoolean("use_system_splash"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_system_splash", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("use_attach_upload_persist_params")) {
            try {
                resultConfig.setUseAttachUploadPersistParams(jConfig.getBoolean("use_attach_upload_persist_params"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_attach_upload_persist_params", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("restore_auth_flow")) {
            resultConfig.setRestoreAuthFlow(parseRestoreAuthFlowConfig(jConfig.getJSONObject("restore_auth_flow")));
        }
        if (jConfig.has("router_notification_enabled")) {
            try {
                resultConfig.setRouterNotificationEnabled(jConfig.getBoolean("router_notification_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("router_notification_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("beta_channel_enabled")) {
            try {
                resultConfig.setBetaChannelEnabled(jConfig.getBoolean("beta_channel_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("beta_channel_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("pay_from_letter_plates")) {
            // This key and the next are read by separate helpers, and each must be an array. One
            // can be present without the other.
            resultConfig.setPayFromLetterPlates(parsePayFromLetterPlates(jConfig.getJSONArray("pay_from_letter_plates")));
        }
        if (jConfig.has("pay_from_letter_plates_in_thread")) {
            resultConfig.setPayFromLetterPlatesInThread(parsePayFromLetterPlatesInThread(jConfig.getJSONArray("pay_from_letter_plates_in_thread")));
        }
        // Stored as given. No URL format check happens in this method, so any string value is
        // accepted.
        if (jConfig.has("delete_account_url")) {
            try {
                resultConfig.setDeleteAccountUrl(jConfig.getString("delete_account_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("delete_account_url", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("gibdd_plate_skin")) {
            try {
                // The allowed set is built fresh each time this key is present. Adding a value
                // means adding it in lowercase, because the comparison uses the lowercased input.
                Set<String> settingValue = new HashSet<>(Arrays.asList(new String[]{"compact", "extended"}));
                String value = jConfig.getString("gibdd_plate_skin");
                // The case-insensitive test lowercases with Locale.ENGLISH so that the default
                // locale cannot change the mapping. Under a Turkish default locale, "I" lowercases
                // to a dotless "ı", so a value such as "FUNCTIONS" or "ORM_LITE" would stop
                // matching the set. Only the test is case-insensitive: the setter gets the
                // original text, so "EXTENDED" passes and is stored as "EXTENDED", not "extended".
                if (settingValue.contains(value.toLowerCase(Locale.ENGLISH))) {
                    resultConfig.setGibddPlateSkin(value);
                } else {
                    // A string outside the set is reported as "bad_value" with
                    // "configuration_not_accepted", not as a type error. Like a wrong type, it
                    // leaves the field at its starting value and parsing goes on with the next
                    // key.
                    analyticsSender.sendParsingConfigError("gibdd_plate_skin", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                // Only getString can raise JSONException in this try. Lowercasing and the set
                // lookup never throw it. So "bad_type" here means the value could not be read as a
                // string, and "bad_value" above means it was read but not allowed.
                analyticsSender.sendParsingConfigError("gibdd_plate_skin", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("gibdd_plate_check_fines_url")) {
            try {
                resultConfig.setGibddPlateCheckFinesUrl(jConfig.getString("gibdd_plate_check_fines_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("gibdd_plate_check_fines_url", "bad_type", "default_substituted");
            }
        }
        // An int with no range check: 0 or a negative number is stored as given.
        if (jConfig.has("moneta_plate_max_lines")) {
            try {
                resultConfig.setMonetaPlateMaxLines(jConfig.getInt("moneta_plate_max_lines"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("moneta_plate_max_lines", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("redesign_payment_plates")) {
            resultConfig.setRedesignPaymentPlates(parseRedesignPaymentPlates(jConfig.getJSONObject("redesign_payment_plates")));
        }
        if (jConfig.has("mails_list_payment_plates")) {
            resultConfig.setMailsListPaymentPlates(parseMailsListPaymentPlates(jConfig.getJSONObject("mails_list_payment_plates")));
        }
        // The key is one lowercase word with no underscore, unlike the setter's camel case. It
        // must be matched exactly.
        if (jConfig.has("jsonname")) {
            try {
                resultConfig.setJsonName(jConfig.getString("jsonname"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("jsonname", "bad_type", "default_substituted");
            }
        }
        // Read as an object of entries, not as an array. A JSON array here makes getJSONObject
        // throw and ends the parse.
        if (jConfig.has("trusted_urls")) {
            resultConfig.setTrustedUrls(parseStringMapOptional(jConfig.getJSONObject("trusted_urls")));
        }
        if (jConfig.has("universal_to_portal_paths_map")) {
            resultConfig.setUniversalToPortalPathsMap(parseUniversalToPortalPathsMap(jConfig.getJSONObject("universal_to_portal_paths_map")));
        }
        // Like trusted_urls, this key must be an object. It is handed to a different helper, and
        // neither helper is chosen by the content.
        if (jConfig.has("filtered_email_urls")) {
            resultConfig.setFilteredEmailUrls(parseStringMapFallback(jConfig.getJSONObject("filtered_email_urls")));
        }
        if (jConfig.has("internal_api_urls_handlers")) {
            resultConfig.setInternalApiUrlsHandlers(parseInternalApiUrlsHandlers(jConfig.getJSONObject("internal_api_urls_handlers")));
        }
        // Read as an array, even though the key name ends in "map". An object here throws and
        // aborts the parse.
        if (jConfig.has("push_category_map")) {
            resultConfig.setPushCategoryMap(parsePushCategoryMaps(jConfig.getJSONArray("push_category_map")));
        }
        if (jConfig.has("push_types")) {
            resultConfig.setPushTypes(parsePushTypesList(jConfig.getJSONArray("push_types")));
        }
        if (jConfig.has("reminder_push_enabled")) {
            try {
                resultConfig.setReminderPushEnabled(jConfig.getBoolean("reminder_push_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("reminder_push_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("reminder_push_only_for_inactive_users")) {
            try {
                resultConfig.setReminderPushOnlyForInactiveUsers(jConfig.getBoolean("reminder_push_only_for_inactive_users"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("reminder_push_only_for_inactive_users", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("notification_smart_replies")) {
            resultConfig.setNotificationSmartReplies(parseNotificationSmartReplies(jConfig.getJSONObject("notification_smart_replies")));
        }
        if (jConfig.has("tech_stats")) {
            resultConfig.setTechStats(parseTechStats(jConfig.getJSONObject("tech_stats")));
        }
        if (jConfig.has("qr_auth")) {
            resultConfig.setQrAuth(parseQrAuth(jConfig.getJSONObject("qr_auth")));
        }
        if (jConfig.has("social_login")) {
            resultConfig.setSocialLogin(parseSocialLogin(jConfig.getJSONObject("social_login")));
        }
        if (jConfig.has("esia_config")) {
            resultConfig.setEsiaConfig(parseEsiaConfig(jConfig.getJSONObject("esia_config")));
        }
        if (jConfig.has("registration_experiments")) {
            resultConfig.setRegistrationExperiments(parseRegistrationExperiments(jConfig.getJSONObject("registration_experiments")));
        }
        if (jConfig.has("phishing_config")) {
            resultConfig.setPhishingConfig(parsePhishingConfig(jConfig.getJSONObject("phishing_config")));
        }
        if (jConfig.has("secure_viewer_config")) {
            resultConfig.setSecureViewerConfig(parseSecureViewerConfig(jConfig.getJSONObject("secure_viewer_config")));
        }
        if (jConfig.has("trusted_mail_config")) {
            resultConfig.setTrustedMailConfig(parseTrustedMailConfig(jConfig.getJSONObject("trusted_mail_config")));
        }
        if (jConfig.has("category_feedback_config")) {
            resultConfig.setCategoryFeedbackConfig(parseCategoryFeedbackConfig(jConfig.getJSONObject("category_feedback_config")));
        }
        if (jConfig.has("push_promo_config")) {
            resultConfig.setPushPromoConfig(parsePushPromoConfig(jConfig.getJSONObject("push_promo_config")));
        }
        if (jConfig.has("push_promo_v2_config")) {
            resultConfig.setPushPromoV2Config(parsePushPromoV2Config(jConfig.getJSONObject("push_promo_v2_config")));
        }
        if (jConfig.has("new_external_auth")) {
            try {
                resultConfig.setNewExternalAuth(jConfig.getBoolean("new_external_auth"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("new_external_auth", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("new_ext_auth_force_collectors_screen")) {
            try {
                resultConfig.setNewExtAuthForceCollectorsScreen(jConfig.getBoolean("new_ext_auth_force_collectors_screen"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("new_ext_auth_force_collectors_screen", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mails_pin")) {
            resultConfig.setMailsPin(parseMailsPin(jConfig.getJSONObject("mails_pin")));
        }
        if (jConfig.has("swipe_sort")) {
            resultConfig.setSwipeSort(parseSwipeSort(jConfig.getJSONObject("swipe_sort")));
        }
        if (jConfig.has("hide_login_services")) {
            resultConfig.setHideLoginServices(parseHideLoginServices(jConfig.getJSONObject("hide_login_services")));
        }
        if (jConfig.has("auth_flow")) {
            resultConfig.setAuthFlow(parseAuthFlow(jConfig.getJSONObject("auth_flow")));
        }
        if (jConfig.has("reg_flow")) {
            resultConfig.setRegFlow(parseRegFlow(jConfig.getJSONObject("reg_flow")));
        }
        if (jConfig.has("share_mail")) {
            resultConfig.setShareMail(parseShareMail(jConfig.getJSONObject("share_mail")));
        }
        if (jConfig.has("omicron_promo_plates")) {
            resultConfig.setOmicronPromoPlates(parseOmicronPromoPlates(jConfig.getJSONObject("omicron_promo_plates")));
        }
        if (jConfig.has("dark_theme_activity_recreate_fix")) {
            try {
                resultConfig.setDarkThemeActivityRecreateFix(jConfig.getBoolean("dark_theme_activity_recreate_fix"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("dark_theme_activity_recreate_fix", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("reg_server_validation_password")) {
            try {
                resultConfig.setRegServerValidationPassword(jConfig.getBoolean("reg_server_validation_password"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("reg_server_validation_password", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("promo")) {
            resultConfig.setPromo(parsePromo(jConfig.getJSONObject("promo")));
        }
        if (jConfig.has("mail_view_inline_images_to_load_immediate")) {
            try {
                // Read as int. A boolean here, which would suit the neighbouring keys, is reported
                // as bad_type and the field keeps its starting value.
                resultConfig.setMailViewInlineImagesToLoadImmediate(jConfig.getInt("mail_view_inline_images_to_load_immediate"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_view_inline_images_to_load_immediate", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mail_view_inline_images_prefetch")) {
            try {
                resultConfig.setMailViewInlineImagesPrefetch(jConfig.getBoolean("mail_view_inline_images_prefetch"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_view_inline_images_prefetch", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mail_view_inline_images_lazy_loading")) {
            try {
                resultConfig.setMailViewInlineImagesLazyLoading(jConfig.getBoolean("mail_view_inline_images_lazy_loading"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_view_inline_images_lazy_loading", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mail_view_inline_images_direct_download")) {
            try {
                resultConfig.setMailViewInlineImagesDirectDownload(jConfig.getBoolean("mail_view_inline_images_direct_download"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_view_inline_images_direct_download", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mail_view_inline_images_use_cache")) {
            try {
                resultConfig.setMailViewInlineImagesUseCache(jConfig.getBoolean("mail_view_inline_images_use_cache"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_view_inline_images_use_cache", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mail_view_inline_images_async_loading")) {
            try {
                resultConfig.setMailViewInlineImagesAsyncLoading(jConfig.getBoolean("mail_view_inline_images_async_loading"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_view_inline_images_async_loading", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mail_view_inline_images_sequential_loading")) {
            try {
                resultConfig.setMailViewInlineImagesSequentialLoading(jConfig.getBoolean("mail_view_inline_images_sequential_loading"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_view_inline_images_sequential_loading", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mail_view_inline_images_resize_config")) {
            resultConfig.setMailViewInlineImagesResizeConfig(parseMailViewInlineImagesResizeConfig(jConfig.getJSONObject("mail_view_inline_images_resize_config")));
        }
        if (jConfig.has("mail_view_inline_images_domains")) {
            resultConfig.setMailViewInlineImagesDomains(parseMailViewInlineImagesDomains(jConfig.getJSONArray("mail_view_inline_images_domains")));
        }
        if (jConfig.has("mail_webview_images_direct_download")) {
            try {
                resultConfig.setMailWebviewImagesDirectDownload(jConfig.getBoolean("mail_webview_images_direct_download"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_webview_images_direct_download", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("resources")) {
            resultConfig.setResources(parseResources(jConfig.getJSONObject("resources")));
        }
        if (jConfig.has("dynamic_strings")) {
            resultConfig.setDynamicStrings(parseDynamicStringsList(jConfig.getJSONArray("dynamic_strings")));
        }
        if (jConfig.has("stickers")) {
            resultConfig.setStickers(parseStickerPacks(jConfig.getJSONArray("stickers")));
        }
        if (jConfig.has("use_common_mail_list")) {
            try {
                resultConfig.setUseCommonMailList(jConfig.getBoolean("use_common_mail_list"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_common_mail_list", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("use_reference_table")) {
            try {
                resultConfig.setUseReferenceTable(jConfig.getBoolean("use_reference_table"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_reference_table", "bad_type", "default_substituted");
            }
        }
        // The key carries an "is_" prefix that the setter lacks. Searching for the setter name
        // will not find this key.
        if (jConfig.has("is_using_js_calculated_height")) {
            try {
                resultConfig.setUsingJsCalculatedHeight(jConfig.getBoolean("is_using_js_calculated_height"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("is_using_js_calculated_height", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("restore_access_url")) {
            try {
                resultConfig.setRestoreAccessUrl(jConfig.getString("restore_access_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("restore_access_url", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("cleanmaster_url")) {
            try {
                resultConfig.setCleanmasterUrl(jConfig.getString("cleanmaster_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("cleanmaster_url", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("folders_drawer_config")) {
            resultConfig.setFoldersDrawerConfig(parseFoldersDrawerConfig(jConfig.getJSONObject("folders_drawer_config")));
        }
        if (jConfig.has("covid_url")) {
            try {
                resultConfig.setCovidUrl(jConfig.getString("covid_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("covid_url", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("theme_picker_url")) {
            try {
                resultConfig.setThemePickerUrl(jConfig.getString("theme_picker_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("theme_picker_url", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("payment_center")) {
            resultConfig.setPaymentCenterSettings(parsePaymentCenterSettings(jConfig.getJSONObject("payment_center")));
        }
        if (jConfig.has("eula_url")) {
            try {
                resultConfig.setEulaUrl(jConfig.getString("eula_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("eula_url", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("skip_worker_connection_check")) {
            try {
                resultConfig.setSkipWorkerConnectionCheck(jConfig.getBoolean("skip_worker_connection_check"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("skip_worker_connection_check", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("sync_messages_connection_check")) {
            resultConfig.setSyncMessagesConnectionCheck(parseSyncMessagesConnectionCheck(jConfig.getJSONObject("sync_messages_connection_check")));
        }
        if (jConfig.has("use_expedited_settings_for_force_sync")) {
            try {
                resultConfig.setUseExpeditedSettingsForForceSync(jConfig.getBoolean("use_expedited_settings_for_force_sync"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_expedited_settings_for_force_sync", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("use_new_eula_strings")) {
            try {
                resultConfig.setUseNewEulaStrings(jConfig.getBoolean("use_new_eula_strings"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_new_eula_strings", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("allow_registrations_without_phone")) {
            try {
                resultConfig.setAllowRegistrationsWithoutPhone(jConfig.getBoolean("allow_registrations_without_phone"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("allow_registrations_without_phone", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("internetru_registration_enabled")) {
            try {
                resultConfig.setInternetruRegistrationEnabled(jConfig.getBoolean("internetru_registration_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("internetru_registration_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("internetru_security_enabled")) {
            try {
                resultConfig.setInternetruSecurityEnabled(jConfig.getBoolean("internetru_security_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("internetru_security_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mini_mail")) {
            try {
                resultConfig.setMiniMail(jConfig.getBoolean("mini_mail"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mini_mail", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("light_mode")) {
            try {
                resultConfig.setLightMode(jConfig.getBoolean("light_mode"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("light_mode", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("collectors_enabled")) {
            try {
                resultConfig.setCollectorsEnabled(jConfig.getBoolean("collectors_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("collectors_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("collectors_hint_enabled")) {
            try {
                resultConfig.setCollectorsHintEnabled(jConfig.getBoolean("collectors_hint_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("collectors_hint_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("unsubscribe_enabled")) {
            try {
                resultConfig.setUnsubscribeEnabled(jConfig.getBoolean("unsubscribe_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("unsubscribe_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("security_settings_url")) {
            try {
                resultConfig.setSecuritySettingsUrl(jConfig.getString("security_settings_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("security_settings_url", "bad_type", "default_substituted");
            }
        }
        // Read as one string despite the plural key. Any splitting into several domains is not
        // done in this method.
        if (jConfig.has("security_settings_domains")) {
            try {
                resultConfig.setSecuritySettingsDomains(jConfig.getString("security_settings_domains"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("security_settings_domains", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("show_remove_dialog_in_mail_view")) {
            try {
                resultConfig.setShowRemoveDialogInMailView(jConfig.getBoolean("show_remove_dialog_in_mail_view"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_remove_dialog_in_mail_view", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("sanitize_html_enabled")) {
            try {
                resultConfig.setSanitizeHtmlEnabled(jConfig.getBoolean("sanitize_html_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("sanitize_html_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("check_facebook_installed")) {
            try {
                resultConfig.setCheckFacebookInstalled(jConfig.getBoolean("check_facebook_installed"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("check_facebook_installed", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("enable_report_last_exit_reason_id")) {
            try {
                resultConfig.setEnableReportLastExitReasonId(jConfig.getBoolean("enable_report_last_exit_reason_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enable_report_last_exit_reason_id", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("enable_force_auth_by_vkid")) {
            try {
                resultConfig.setEnableForceAuthByVkid(jConfig.getBoolean("enable_force_auth_by_vkid"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enable_force_auth_by_vkid", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("xmail_migration_entry_point_exp")) {
            try {
                // Nine values are allowed, compared case-insensitively. "EXP2V3" passes and is
                // stored in upper case, while an unknown value such as "exp5" is reported as
                // bad_value and not stored.
                Set<String> settingValue = new HashSet<>(Arrays.asList(new String[]{"none", "exp1v1", "exp1v2", "exp1v3", "exp2v1", "exp2v2", "exp2v3", "exp3", "exp4"}));
                String value = jConfig.getString("xmail_migration_entry_point_exp");
                if (settingValue.contains(value.toLowerCase(Locale.ENGLISH))) {
                    resultConfig.setXmailMigrationEntryPointExp(value);
                } else {
                    analyticsSender.sendParsingConfigError("xmail_migration_entry_point_exp", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("xmail_migration_entry_point_exp", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("xmail_promo_config")) {
            resultConfig.setXmailPromoConfig(parseXmailPromoConfig(jConfig.getJSONObject("xmail_promo_config")));
        }
        if (jConfig.has("vkid_bind_email_promo")) {
            resultConfig.setVkidBindEmailPromo(parseVkidBindEmailPromo(jConfig.getJSONObject("vkid_bind_email_promo")));
        }
        if (jConfig.has("user_registered_by_vkid_promo_enabled")) {
            try {
                resultConfig.setUserRegisteredByVkidPromoEnabled(jConfig.getBoolean("user_registered_by_vkid_promo_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("user_registered_by_vkid_promo_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("vk_bind_in_settings")) {
            resultConfig.setVkBindInSettings(parseVkBindInSettings(jConfig.getJSONObject("vk_bind_in_settings")));
        }
        if (jConfig.has("npc_promo")) {
            resultConfig.setNpcPromo(parseNpcPromo(jConfig.getJSONObject("npc_promo")));
        }
        if (jConfig.has("multiacc_promo")) {
            resultConfig.setMultiaccPromo(parseMultiaccPromo(jConfig.getJSONObject("multiacc_promo")));
        }
        if (jConfig.has("security_checkup")) {
            resultConfig.setSecurityCheckup(parseSecurityCheckup(jConfig.getJSONObject("security_checkup")));
        }
        if (jConfig.has("data_attributes_extraction_enabled")) {
            try {
                resultConfig.setDataAttributesExtractionEnabled(jConfig.getBoolean("data_attributes_extraction_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("data_attributes_extraction_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("links_replacement_rules")) {
            resultConfig.setLinksReplacementRules(parseLinksReplacementRules(jConfig.getJSONArray("links_replacement_rules")));
        }
        if (jConfig.has("appending_query_params_to_links")) {
            resultConfig.setAppendingQueryParamsToLinks(parseAppendingQueryParamsRules(jConfig.getJSONArray("appending_query_params_to_links")));
        }
        if (jConfig.has("mail_app_deep_links")) {
            resultConfig.setMailAppDeepLinks(parseMailAppDeepLinks(jConfig.getJSONArray("mail_app_deep_links")));
        }
        if (jConfig.has("add_contact_footer_enabled")) {
            try {
                resultConfig.setAddContactFooterEnabled(jConfig.getBoolean("add_contact_footer_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("add_contact_footer_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("read_push_button_show")) {
            try {
                resultConfig.setReadPushButtonShow(jConfig.getBoolean("read_push_button_show"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("read_push_button_show", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("push_action_icon_allowed")) {
            try {
                resultConfig.setPushActionIconAllowed(jConfig.getBoolean("push_action_icon_allowed"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("push_action_icon_allowed", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("libverify_enabled")) {
            try {
                resultConfig.setLibverifyEnabled(jConfig.getBoolean("libverify_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("libverify_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("account_manager_fallback_enabled")) {
            try {
                resultConfig.setAccountManagerFallbackEnabled(jConfig.getBoolean("account_manager_fallback_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("account_manager_fallback_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("account_manager_adding_fallback_enabled")) {
            try {
                resultConfig.setAccountManagerAddingFallbackEnabled(jConfig.getBoolean("account_manager_adding_fallback_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("account_manager_adding_fallback_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("recaptcha_enabled")) {
            try {
                resultConfig.setRecaptchaEnabled(jConfig.getBoolean("recaptcha_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("recaptcha_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("msg_body_ad_block_enabled")) {
            try {
                resultConfig.setMsgBodyAdBlockEnabled(jConfig.getBoolean("msg_body_ad_block_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("msg_body_ad_block_enabled", "bad_type", "default_substituted");
            }
        }
        // getInt truncates, so 3.5 is stored as 3. A negative number is stored as given, because
        // no range is checked here.
        if (jConfig.has("connection_sampling_period_seconds")) {
            try {
                resultConfig.setConnectionSamplingPeriodSeconds(jConfig.getInt("connection_sampling_period_seconds"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("connection_sampling_period_seconds", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("search_transaction_categories")) {
            resultConfig.setSearchTransactionCategories(parseSearchTransactionCategories(jConfig.getJSONArray("search_transaction_categories")));
        }
        if (jConfig.has("use_not_only_transaction_categories_for_search")) {
            try {
                resultConfig.setUseNotOnlyTransactionCategoriesForSearch(jConfig.getBoolean("use_not_only_transaction_categories_for_search"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_not_only_transaction_categories_for_search", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("search_categories")) {
            resultConfig.setSearchCategories(parseSearchCategories(jConfig.getJSONArray("search_categories")));
        }
        if (jConfig.has("search_by_labels_enabled")) {
            try {
                resultConfig.setSearchByLabelsEnabled(jConfig.getBoolean("search_by_labels_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("search_by_labels_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("labels_for_search")) {
            resultConfig.setLabelsForSearch(parseLabelsForSearch(jConfig.getJSONArray("labels_for_search")));
        }
        if (jConfig.has("enabled_sounds")) {
            resultConfig.setEnabledSounds(parseEnabledSounds(jConfig.getJSONArray("enabled_sounds")));
        }
        if (jConfig.has("logs_in_crash_report_enabled")) {
            try {
                resultConfig.setLogsInCrashReportEnabled(jConfig.getBoolean("logs_in_crash_report_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("logs_in_crash_report_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("user_data_refresh_enabled")) {
            try {
                resultConfig.setUserDataRefreshEnabled(jConfig.getBoolean("user_data_refresh_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("user_data_refresh_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("submit_form_enabled")) {
            try {
                resultConfig.setSubmitFormEnabled(jConfig.getBoolean("submit_form_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("submit_form_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("safety_verification_enabled")) {
            try {
                resultConfig.setSafetyVerificationEnabled(jConfig.getBoolean("safety_verification_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("safety_verification_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("change_category")) {
            resultConfig.setChangeCategoryConfig(parseChangeCategoryConfig(jConfig.getJSONObject("change_category")));
        }
        if (jConfig.has("schedule")) {
            resultConfig.setScheduleSendConfig(parseScheduleSendConfig(jConfig.getJSONObject("schedule")));
        }
        if (jConfig.has("app_sync")) {
            resultConfig.setAppSyncConfig(parseAppSyncConfig(jConfig.getJSONObject("app_sync")));
        }
        // An array. If it is absent, the field keeps its starting value rather than becoming an
        // empty list.
        if (jConfig.has("enabled_assertions")) {
            resultConfig.setEnabledAssertions(parseEnabledAssertions(jConfig.getJSONArray("enabled_assertions")));
        }
        if (jConfig.has("fix_endless_adapter")) {
            try {
                resultConfig.setFixEndlessAdapter(jConfig.getBoolean("fix_endless_adapter"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("fix_endless_adapter", "bad_type", "default_substituted");
            }
        }
        // Read as an array despite the singular-looking key. An object or boolean here ends the
        // parse.
        if (jConfig.has("notifications_settings_backport")) {
            resultConfig.setNotificationsSettingsBackport(parseNotificationsSettingsBackport(jConfig.getJSONArray("notifications_settings_backport")));
        }
        if (jConfig.has("shrink_config")) {
            resultConfig.setShrinkConfig(parseShrinkConfig(jConfig.getJSONObject("shrink_config")));
        }
        if (jConfig.has("uri_decode_in_attachments_enabled")) {
            try {
                resultConfig.setUriDecodeInAttachmentsEnabled(jConfig.getBoolean("uri_decode_in_attachments_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("uri_decode_in_attachments_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("real_select_all_enabled")) {
            try {
                resultConfig.setRealSelectAllEnabled(jConfig.getBoolean("real_select_all_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("real_select_all_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("real_select_all_enabled_in_trash")) {
            try {
                resultConfig.setRealSelectAllEnabledInTrash(jConfig.getBoolean("real_select_all_enabled_in_trash"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("real_select_all_enabled_in_trash", "bad_type", "default_substituted");
            }
        }
        // Stored as text, so a dotted value keeps its exact form. It is not converted to a number
        // here.
        if (jConfig.has("min_supported_sbrowser_version")) {
            try {
                resultConfig.setMinSupportedSbrowserVersion(jConfig.getString("min_supported_sbrowser_version"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("min_supported_sbrowser_version", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("unified_attach_download_enabled")) {
            try {
                resultConfig.setUnifiedAttachDownloadEnabled(jConfig.getBoolean("unified_attach_download_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("unified_attach_download_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("personal_data_processing_denial_visible")) {
            try {
                resultConfig.setPersonalDataProcessingDenialVisible(jConfig.getBoolean("personal_data_processing_denial_visible"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("personal_data_processing_denial_visible", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("cloud_upload_enabled")) {
            try {
                resultConfig.setCloudUploadEnabled(jConfig.getBoolean("cloud_upload_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("cloud_upload_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("dkim_warning")) {
            try {
                // Allowed values are "off", "fail_only" and "not_pass". "Fail_Only" passes and is
                // stored with its original capitals.
                Set<String> settingValue = new HashSet<>(Arrays.asList(new String[]{"off", "fail_only", "not_pass"}));
                String value = jConfig.getString("dkim_warning");
                if (settingValue.contains(value.toLowerCase(Locale.ENGLISH))) {
                    resultConfig.setDkimWarning(value);
                } else {
                    analyticsSender.sendParsingConfigError("dkim_warning", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("dkim_warning", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("contacts_orm")) {
            try {
                // Allowed values are "orm_lite" and "room". Because of the fixed locale above,
                // "ORM_LITE" matches on any device rather than becoming "orm_lıte".
                Set<String> settingValue = new HashSet<>(Arrays.asList(new String[]{"orm_lite", "room"}));
                String value = jConfig.getString("contacts_orm");
                if (settingValue.contains(value.toLowerCase(Locale.ENGLISH))) {
                    resultConfig.setContactsOrm(value);
                } else {
                    analyticsSender.sendParsingConfigError("contacts_orm", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("contacts_orm", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("default_dkim_more_url")) {
            try {
                resultConfig.setDefaultDkimMoreUrl(jConfig.getString("default_dkim_more_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_dkim_more_url", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("smart_reply_enabled")) {
            try {
                resultConfig.setSmartReplyEnabled(jConfig.getBoolean("smart_reply_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("smart_reply_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("fast_reply")) {
            resultConfig.setFastReply(parseFastReply(jConfig.getJSONObject("fast_reply")));
        }
        if (jConfig.has("backend_quote_enabled")) {
            try {
                resultConfig.setBackendQuoteEnabled(jConfig.getBoolean("backend_quote_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("backend_quote_enabled", "bad_type", "default_substituted");
            }
        }
        // The key keeps this spelling while the setter spells "Threshold". Input that uses the
        // setter's spelling is simply ignored, with no report.
        if (jConfig.has("server_quotation_trashold")) {
            try {
                // getInt truncates a fraction, so 3.9 is stored as 3. A numeric string such as "3"
                // is also accepted.
                resultConfig.setServerQuotationThreshold(jConfig.getInt("server_quotation_trashold"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("server_quotation_trashold", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("drawer_scroll_angle")) {
            try {
                resultConfig.setDrawerScrollAngle(jConfig.getInt("drawer_scroll_angle"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("drawer_scroll_angle", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("firebase_performance_enabled")) {
            try {
                resultConfig.setFirebasePerformanceEnabled(jConfig.getBoolean("firebase_performance_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("firebase_performance_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("auth_type_preference_enabled")) {
            try {
                resultConfig.setAuthTypePreferenceEnabled(jConfig.getBoolean("auth_type_preference_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("auth_type_preference_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("sanitize_cookie_redirect_enabled")) {
            try {
                resultConfig.setSanitizeCookieRedirectEnabled(jConfig.getBoolean("sanitize_cookie_redirect_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("sanitize_cookie_redirect_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("app_wall_sections")) {
            resultConfig.setAppWallSections(parseAppWallSectionInfoList(jConfig.getJSONArray("app_wall_sections")));
        }
        if (jConfig.has("address_book")) {
            resultConfig.setAddressBook(parseAddressBook(jConfig.getJSONObject("address_book")));
        }
        if (jConfig.has("clnd_web")) {
            try {
                resultConfig.setClndWeb(jConfig.getString("clnd_web"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("clnd_web", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("notes_web")) {
            try {
                resultConfig.setNotesWeb(jConfig.getString("notes_web"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("notes_web", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("calendar_todo")) {
            resultConfig.setCalendarTodo(parseCalendarTodo(jConfig.getJSONObject("calendar_todo")));
        }
        if (jConfig.has("calendar")) {
            resultConfig.setCalendar(parseCalendar(jConfig.getJSONObject("calendar")));
        }
        if (jConfig.has("calendar_plates_config")) {
            resultConfig.setCalendarPlatesConfig(parseCalendarPlatesConfig(jConfig.getJSONObject("calendar_plates_config")));
        }
        if (jConfig.has("calendar_widget_config")) {
            resultConfig.setCalendarWidgetConfig(parseCalendarWidgetConfig(jConfig.getJSONObject("calendar_widget_config")));
        }
        if (jConfig.has("calendar_notification_config")) {
            resultConfig.setCalendarNotificationConfig(parseCalendarNotificationConfig(jConfig.getJSONObject("calendar_notification_config")));
        }
        if (jConfig.has("notes")) {
            resultConfig.setNotes(parseNotes(jConfig.getJSONObject("notes")));
        }
        if (jConfig.has("clipboard_plates")) {
            resultConfig.setClipboardPlates(parseClipboardPlates(jConfig.getJSONObject("clipboard_plates")));
        }
        if (jConfig.has("gamification")) {
            resultConfig.setGamification(parseGamification(jConfig.getJSONObject("gamification")));
        }
        if (jConfig.has("wallet")) {
            resultConfig.setWallet(parseWallet(jConfig.getJSONObject("wallet")));
        }
        // The key is spelled without a "t" while the setter has "Contacts". Only the key spelling
        // is looked up.
        if (jConfig.has("contacs_request_agreement_usage")) {
            try {
                resultConfig.setContactsRequestAgreementUsage(jConfig.getBoolean("contacs_request_agreement_usage"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("contacs_request_agreement_usage", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("license_agreement")) {
            resultConfig.setLicenseAgreement(parseLicenseAgreement(jConfig.getJSONObject("license_agreement")));
        }
        if (jConfig.has("relocation_agreements")) {
            resultConfig.setRelocationAgreements(parseRelocationAgreementsList(jConfig.getJSONArray("relocation_agreements")));
        }
        // Read as int, unlike the long-valued sending period below. A value of 7.5 is stored as 7.
        if (jConfig.has("out_date_period")) {
            try {
                resultConfig.setOutDatePeriod(jConfig.getInt("out_date_period"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("out_date_period", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("glide_cache_size_kb")) {
            try {
                resultConfig.setGlideCacheSizeKb(jConfig.getInt("glide_cache_size_kb"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("glide_cache_size_kb", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("glide_async_init_enabled")) {
            try {
                resultConfig.setGlideAsyncInitEnabled(jConfig.getBoolean("glide_async_init_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("glide_async_init_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("gpt_project")) {
            resultConfig.setGptProject(parseGptProject(jConfig.getJSONObject("gpt_project")));
        }
        // Read as long, while the other periods nearby use getInt. If the setter's parameter type
        // changes, this getter must change with it, or the value may be narrowed.
        if (jConfig.has("sending_outdate_period_s")) {
            try {
                resultConfig.setSendingOutdatePeriodSeconds(jConfig.getLong("sending_outdate_period_s"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("sending_outdate_period_s", "bad_type", "default_substituted");
            }
        }
        // Each of the three bandwidth defaults is read and reported on its own, so a wrong type in
        // one leaves the other two unaffected. Nothing here compares the three values with each
        // other.
        if (jConfig.has("default_poor_bandwidth")) {
            try {
                resultConfig.setDefaultPoorBandwidth(jConfig.getInt("default_poor_bandwidth"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_poor_bandwidth", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("default_moderate_bandwidth")) {
            try {
                resultConfig.setDefaultModerateBandwidth(jConfig.getInt("default_moderate_bandwidth"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_moderate_bandwidth", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("default_good_bandwidth")) {
            try {
                resultConfig.setDefaultGoodBandwidth(jConfig.getInt("default_good_bandwidth"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_good_bandwidth", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("local_push_polling_period")) {
            try {
                resultConfig.setLocalPushPollingPeriod(jConfig.getInt("local_push_polling_period"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("local_push_polling_period", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("allowed_ads_management")) {
            try {
                // Allowed values are "none", "can_disable" and "can_buy_subscription". Anything
                // else keeps the starting value and is reported as bad_value.
                Set<String> settingValue = new HashSet<>(Arrays.asList(new String[]{"none", "can_disable", "can_buy_subscription"}));
                String value = jConfig.getString("allowed_ads_management");
                if (settingValue.contains(value.toLowerCase(Locale.ENGLISH))) {
                    resultConfig.setAllowedAdsManagement(value);
                } else {
                    analyticsSender.sendParsingConfigError("allowed_ads_management", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("allowed_ads_management", "bad_type", "default_substituted");
            }
        }
        // Read as an array, separate from the "allowed_ads_management" choice above. Neither value
        // is checked against the other.
        if (jConfig.has("ads_subscriptions")) {
            resultConfig.setAdsSubscriptions(parseAdsSubscriptions(jConfig.getJSONArray("ads_subscriptions")));
        }
        // A plain flag that is stored independently of ad_config and ad_domains, which come later.
        if (jConfig.has("ads_enabled")) {
            try {
                resultConfig.setAdsEnabled(jConfig.getBoolean("ads_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ads_enabled", "bad_type", "default_substituted");
            }
        }
        // This key ends in "_settings" but feeds setAmpConfig. Renaming either side alone does not
        // change what is read.
        if (jConfig.has("amp_settings")) {
            resultConfig.setAmpConfig(parseAmpConfig(jConfig.getJSONObject("amp_settings")));
        }
        if (jConfig.has("webview_mixed_sources_enabled")) {
            try {
                resultConfig.setWebviewMixedSourcesEnabled(jConfig.getBoolean("webview_mixed_sources_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("webview_mixed_sources_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("money_transfer_enabled")) {
            try {
                resultConfig.setMoneyTransferEnabled(jConfig.getBoolean("money_transfer_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("money_transfer_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("radars_enabled")) {
            try {
                resultConfig.setRadarsEnabled(jConfig.getBoolean("radars_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("radars_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mail_webview_theme_fix_enabled")) {
            try {
                resultConfig.setMailWebviewThemeFixEnabled(jConfig.getBoolean("mail_webview_theme_fix_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_webview_theme_fix_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("ad_domains")) {
            resultConfig.setAdDomains(parseAdDomains(jConfig.getJSONArray("ad_domains")));
        }
        // Like the ad and other domain keys nearby, this is an array. A single string naming one
        // domain throws rather than being treated as a one-item list.
        if (jConfig.has("domains_for_virgilio_api")) {
            resultConfig.setDomainsForVirgilioApi(parseVirgilioApiDomains(jConfig.getJSONArray("domains_for_virgilio_api")));
        }
        if (jConfig.has("domains_for_libero_api")) {
            resultConfig.setDomainsForLiberoApi(parseDomainsForLiberoApi(jConfig.getJSONArray("domains_for_libero_api")));
        }
        // The key spelling differs from the setter's "Anchors". Input using the setter's spelling
        // is ignored, because only this exact key is checked.
        if (jConfig.has("distributor_anchores")) {
            resultConfig.setDistributorAnchors(parseDistributorAnchoresList(jConfig.getJSONArray("distributor_anchores")));
        }
        if (jConfig.has("oauth_button")) {
            resultConfig.setOAuthButtonConfig(parseOAuthButtonConfig(jConfig.getJSONObject("oauth_button")));
        }
        if (jConfig.has("fab")) {
            resultConfig.setFab(parseFab(jConfig.getJSONObject("fab")));
        }
        if (jConfig.has("metathreads")) {
            resultConfig.setMetaThreadConfig(parseMetaThreadConfig(jConfig.getJSONObject("metathreads")));
        }
        // The words appear in a different order in the key and in the setter. The key string here
        // is the one that matters.
        if (jConfig.has("metathread_to_myself")) {
            resultConfig.setToMyselfMetaThreadConfig(parseToMyselfMetaThreadConfig(jConfig.getJSONObject("metathread_to_myself")));
        }
        if (jConfig.has("mass_operations_meta_thread")) {
            // Read as an array, while the two mass_operations keys after it are read as objects.
            // Swapping the shapes in the input makes the getter throw and ends the parse.
            resultConfig.setMassOperationsMetaThreads(parseMassOperationsMetaThreads(jConfig.getJSONArray("mass_operations_meta_thread")));
        }
        if (jConfig.has("mass_operations_any_folder")) {
            resultConfig.setMassOperationsAnyFolder(parseMassOperationsAnyFolder(jConfig.getJSONObject("mass_operations_any_folder")));
        }
        if (jConfig.has("mass_operations_search")) {
            resultConfig.setMassOperationsSearch(parseMassOperationsSearch(jConfig.getJSONObject("mass_operations_search")));
        }
        if (jConfig.has("remove_after_spam_enabled")) {
            try {
                resultConfig.setRemoveAfterSpamEnabled(jConfig.getBoolean("remove_after_spam_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("remove_after_spam_enabled", "bad_type", "default_substituted");
            }
        }
        // Read independently of remove_after_spam_enabled above. This method does not check that
        // the two flags agree.
        if (jConfig.has("remove_after_spam_granted_by_default")) {
            try {
                resultConfig.setRemoveAfterSpamGrantedByDefault(jConfig.getBoolean("remove_after_spam_granted_by_default"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("remove_after_spam_granted_by_default", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("remove_after_spam_newsletters_only")) {
            try {
                resultConfig.setRemoveAfterSpamNewslettersOnly(jConfig.getBoolean("remove_after_spam_newsletters_only"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("remove_after_spam_newsletters_only", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("edit_mode_tutorial")) {
            resultConfig.setEditModeTutorial(parseEditModeTutorial(jConfig.getJSONObject("edit_mode_tutorial")));
        }
        if (jConfig.has("imap_redirect")) {
            try {
                resultConfig.setImapRedirect(jConfig.getString("imap_redirect"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("imap_redirect", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("imap_auth_access_workaround_enabled")) {
            try {
                resultConfig.setImapAuthAccessWorkaroundEnabled(jConfig.getBoolean("imap_auth_access_workaround_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("imap_auth_access_workaround_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("imap_required")) {
            try {
                resultConfig.setImapRequired(jConfig.getBoolean("imap_required"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("imap_required", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("imap_skip_mailru_oauth_steps")) {
            try {
                resultConfig.setImapSkipMailruOauthSteps(jConfig.getBoolean("imap_skip_mailru_oauth_steps"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("imap_skip_mailru_oauth_steps", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("imap_push_subscription_enabled")) {
            try {
                resultConfig.setImapPushSubscriptionEnabled(jConfig.getBoolean("imap_push_subscription_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("imap_push_subscription_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("show_calendar_thumbnail_html")) {
            try {
                resultConfig.setShowCalendarThumbnailHtml(jConfig.getBoolean("show_calendar_thumbnail_html"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_calendar_thumbnail_html", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("request_phone_permissions")) {
            try {
                resultConfig.setRequestPhonePermissions(jConfig.getBoolean("request_phone_permissions"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("request_phone_permissions", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("location_permission_dialog")) {
            resultConfig.setLocationPermissionDialog(parseLocationPermissionDialog(jConfig.getJSONObject("location_permission_dialog")));
        }
        if (jConfig.has("thread_view_actions_mode")) {
            try {
                // Allowed values are "nothing", "functions" and "all". "ALL" is accepted and
                // stored as "ALL".
                Set<String> settingValue = new HashSet<>(Arrays.asList(new String[]{"nothing", "functions", "all"}));
                String value = jConfig.getString("thread_view_actions_mode");
                if (settingValue.contains(value.toLowerCase(Locale.ENGLISH))) {
                    resultConfig.setThreadViewActionsMode(value);
                } else {
                    analyticsSender.sendParsingConfigError("thread_view_actions_mode", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("thread_view_actions_mode", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("highlights")) {
            resultConfig.setHighlights(parseHighlights(jConfig.getJSONObject("highlights")));
        }
        if (jConfig.has("bar_actions")) {
            resultConfig.setBarActions(parseBarActions(jConfig.getJSONObject("bar_actions")));
        }
        if (jConfig.has("quick_actions_tutorial")) {
            resultConfig.setQuickActionsTutorial(parseQuickActionsTutorial(jConfig.getJSONObject("quick_actions_tutorial")));
        }
        if (jConfig.has("send_http_request_filters")) {
            resultConfig.setSendHttpRequestFilters(parseHttpRequestFilters(jConfig.getJSONArray("send_http_request_filters")));
        }
        if (jConfig.has("app_metrics_tracker_enabled")) {
            try {
                resultConfig.setAppMetricsTrackerEnabled(jConfig.getBoolean("app_metrics_tracker_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_metrics_tracker_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("app_metrics_tracker_anr_detect_enabled")) {
            try {
                resultConfig.setAppMetricsTrackerAnrDetectEnabled(jConfig.getBoolean("app_metrics_tracker_anr_detect_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_metrics_tracker_anr_detect_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("app_metrics_tracker_anr_sending_in_tracer_enabled")) {
            try {
                resultConfig.setAppMetricsTrackerAnrSendingInTracerEnabled(jConfig.getBoolean("app_metrics_tracker_anr_sending_in_tracer_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_metrics_tracker_anr_sending_in_tracer_enabled", "bad_type", "default_substituted");
            }
        }
        // Read as long, like the ping interval near the top. A fractional timeout such as 2500.5
        // is stored as 2500.
        if (jConfig.has("app_metrics_tracker_anr_timeout")) {
            try {
                resultConfig.setAppMetricsTrackerAnrTimeout(jConfig.getLong("app_metrics_tracker_anr_timeout"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_metrics_tracker_anr_timeout", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("notification_filter_enabled")) {
            try {
                resultConfig.setNotificationFilterEnabled(jConfig.getBoolean("notification_filter_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("notification_filter_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("prefetch_attachments_limit_size_mb")) {
            try {
                resultConfig.setPrefetchAttachmentsLimitSizeMb(jConfig.getInt("prefetch_attachments_limit_size_mb"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("prefetch_attachments_limit_size_mb", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mail_cloud_section_enabled")) {
            try {
                resultConfig.setMailCloudSectionEnabled(jConfig.getBoolean("mail_cloud_section_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_cloud_section_enabled", "bad_type", "default_substituted");
            }
        }
        // Same int handling as the other periods: "3600" and 3600.0 both give 3600.
        if (jConfig.has("cloud_space_sync_period_in_seconds")) {
            try {
                resultConfig.setCloudSpaceSyncPeriodInSeconds(jConfig.getInt("cloud_space_sync_period_in_seconds"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("cloud_space_sync_period_in_seconds", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("notification_filter_promo")) {
            resultConfig.setNotificationFilterPromo(parseNotificationFilterPromo(jConfig.getJSONObject("notification_filter_promo")));
        }
        if (jConfig.has("libverify_pushes_pass_enabled")) {
            try {
                resultConfig.setLibverifyPushesPassEnabled(jConfig.getBoolean("libverify_pushes_pass_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("libverify_pushes_pass_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("important_letter_reminder")) {
            resultConfig.setImportantLetterReminder(parseImportantLetterReminder(jConfig.getJSONObject("important_letter_reminder")));
        }
        if (jConfig.has("fullscreen_menu_item_promos")) {
            // The next three keys are all arrays. A single object in place of a list is not
            // wrapped and instead ends the parse.
            resultConfig.setFullscreenMenuItemPromos(parseFullscreenMenuItemPromoList(jConfig.getJSONArray("fullscreen_menu_item_promos")));
        }
        if (jConfig.has("promo_features")) {
            resultConfig.setPromoFeatures(parsePromoFeatureConfigList(jConfig.getJSONArray("promo_features")));
        }
        if (jConfig.has("installed_packages")) {
            resultConfig.setInstalledPackages(parseInstalledPackagesList(jConfig.getJSONArray("installed_packages")));
        }
        if (jConfig.has("sender_karma_settings")) {
            resultConfig.setSenderKarmaSettings(parseSenderKarmaSettings(jConfig.getJSONObject("sender_karma_settings")));
        }
        if (jConfig.has("app_update")) {
            resultConfig.setAppUpdate(parseAppUpdate(jConfig.getJSONObject("app_update")));
        }
        if (jConfig.has("map_plate_enabled")) {
            try {
                resultConfig.setMapPlateEnabled(jConfig.getBoolean("map_plate_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_plate_enabled", "bad_type", "default_substituted");
            }
        }
        // Read as an array even though the key looks like a single setting. An object here ends
        // the parse.
        if (jConfig.has("taxi_v2")) {
            resultConfig.setTaxiV2(parseTaxiV2List(jConfig.getJSONArray("taxi_v2")));
        }
        if (jConfig.has("total_clean")) {
            resultConfig.setTotalClean(parseTotalClean(jConfig.getJSONObject("total_clean")));
        }
        if (jConfig.has("logging_archivation")) {
            resultConfig.setLoggingArchivation(parseLoggingArchivation(jConfig.getJSONObject("logging_archivation")));
        }
        if (jConfig.has("use_json_ld")) {
            try {
                resultConfig.setUseJsonLd(jConfig.getBoolean("use_json_ld"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_json_ld", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("welcome_login_screen")) {
            resultConfig.setWelcomeLoginScreen(parseWelcomeLoginScreen(jConfig.getJSONObject("welcome_login_screen")));
        }
        if (jConfig.has("leeloo_design")) {
            resultConfig.setLeelooDesign(parseLeelooDesign(jConfig.getJSONObject("leeloo_design")));
        }
        if (jConfig.has("user_themes")) {
            resultConfig.setUserThemes(parseUserThemes(jConfig.getJSONObject("user_themes")));
        }
        if (jConfig.has("app_center_enabled")) {
            try {
                resultConfig.setAppCenterEnabled(jConfig.getBoolean("app_center_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_center_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("app_center_crashes_enabled")) {
            try {
                resultConfig.setAppCenterCrashesEnabled(jConfig.getBoolean("app_center_crashes_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_center_crashes_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("app_center_send_native_crash")) {
            try {
                resultConfig.setAppCenterSendNativeCrash(jConfig.getBoolean("app_center_send_native_crash"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_center_send_native_crash", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("email_to_myself_suggestions")) {
            resultConfig.setEmailToMyselfSuggestions(parseEmailToMyselfSuggestions(jConfig.getJSONObject("email_to_myself_suggestions")));
        }
        if (jConfig.has("new_email_popup")) {
            resultConfig.setNewEmailPopup(parseNewEmailPopup(jConfig.getJSONObject("new_email_popup")));
        }
        // The key, the helper and the setter all use different names. Only the "new_actions"
        // string decides what is read.
        if (jConfig.has("new_actions")) {
            resultConfig.setNewActions(parseNewActionsDrawer(jConfig.getJSONObject("new_actions")));
        }
        if (jConfig.has("accounts_popup")) {
            resultConfig.setAccountsPopup(parseAccountsPopup(jConfig.getJSONObject("accounts_popup")));
        }
        if (jConfig.has("qr_login")) {
            resultConfig.setQrLogin(parseQrLogin(jConfig.getJSONObject("qr_login")));
        }
        if (jConfig.has("suggests_from_clipboard")) {
            resultConfig.setSuggestsFromClipboard(parseSuggestsFromClipboard(jConfig.getJSONObject("suggests_from_clipboard")));
        }
        if (jConfig.has("mails_list_attaches_preview")) {
            resultConfig.setMailsListAttachesPreview(parseMailsListAttachesPreview(jConfig.getJSONObject("mails_list_attaches_preview")));
        }
        if (jConfig.has("mails_list_prefetcher_delay")) {
            resultConfig.setMailsListPrefetcherDelay(parseMailsListPrefetcherDelay(jConfig.getJSONObject("mails_list_prefetcher_delay")));
        }
        if (jConfig.has("metathread_refs_fix_enabled")) {
            try {
                resultConfig.setMetathreadRefsFixEnabled(jConfig.getBoolean("metathread_refs_fix_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("metathread_refs_fix_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("contacts_export")) {
            resultConfig.setContactsExport(parseContactsExport(jConfig.getJSONObject("contacts_export")));
        }
        if (jConfig.has("marusia")) {
            resultConfig.setMarusia(parseMarusia(jConfig.getJSONObject("marusia")));
        }
        if (jConfig.has("stories")) {
            resultConfig.setStories(parseStories(jConfig.getJSONObject("stories")));
        }
        if (jConfig.has("summarize")) {
            resultConfig.setSummarize(parseSummarize(jConfig.getJSONObject("summarize")));
        }
        if (jConfig.has("create_note_from_mail")) {
            resultConfig.setCreateNoteFromMail(parseCreateNoteFromMail(jConfig.getJSONObject("create_note_from_mail")));
        }
        if (jConfig.has("ad_config")) {
            resultConfig.setAdConfig(parseAdConfig(jConfig.getJSONObject("ad_config")));
        }
        if (jConfig.has("calls")) {
            resultConfig.setCalls(parseCalls(jConfig.getJSONObject("calls")));
        }
        if (jConfig.has("caller_identification")) {
            resultConfig.setCallerIdentification(parseCallerIdentification(jConfig.getJSONObject("caller_identification")));
        }
        // An int stored as given. Nothing here bounds it, so 0 or a negative level passes through
        // unchanged.
        if (jConfig.has("max_nesting_folders_level")) {
            try {
                resultConfig.setMaxNestingFoldersLevel(jConfig.getInt("max_nesting_folders_level"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_nesting_folders_level", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("contact_card")) {
            resultConfig.setContactCard(parseContactCard(jConfig.getJSONObject("contact_card")));
        }
        if (jConfig.has("google_pay")) {
            resultConfig.setGooglePay(parseGooglePay(jConfig.getJSONObject("google_pay")));
        }
        if (jConfig.has("archive_action_enabled")) {
            try {
                resultConfig.setArchiveActionEnabled(jConfig.getBoolean("archive_action_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("archive_action_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("quick_action_swipe_right")) {
            resultConfig.setQuickActionSwipeRight(parseQuickActionSwipeRight(jConfig.getJSONObject("quick_action_swipe_right")));
        }
        if (jConfig.has("miniapps")) {
            resultConfig.setMiniapps(parseMiniapps(jConfig.getJSONObject("miniapps")));
        }
        if (jConfig.has("use_supervisor_job_in_workers")) {
            try {
                resultConfig.setUseSupervisorJobInWorkers(jConfig.getBoolean("use_supervisor_job_in_workers"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_supervisor_job_in_workers", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("refresh_notifications_on_start_enabled")) {
            try {
                resultConfig.setRefreshNotificationsOnStartEnabled(jConfig.getBoolean("refresh_notifications_on_start_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("refresh_notifications_on_start_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("analytic_of_sending_open_and_ack_enabled")) {
            try {
                resultConfig.setAnalyticOfSendingOpenAndAckEnabled(jConfig.getBoolean("analytic_of_sending_open_and_ack_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("analytic_of_sending_open_and_ack_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("remove_switch_to_mpop")) {
            try {
                resultConfig.setRemoveSwitchToMpop(jConfig.getBoolean("remove_switch_to_mpop"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("remove_switch_to_mpop", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migration_from_mpop_to_oauth_enabled")) {
            try {
                resultConfig.setMigrationFromMpopToOauthEnabled(jConfig.getBoolean("migration_from_mpop_to_oauth_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migration_from_mpop_to_oauth_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("child_registration_fix_enabled")) {
            try {
                resultConfig.setChildRegistrationFixEnabled(jConfig.getBoolean("child_registration_fix_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("child_registration_fix_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("debug_analytics_of_migration_from_mpop_enabled")) {
            try {
                resultConfig.setDebugAnalyticsOfMigrationFromMpopEnabled(jConfig.getBoolean("debug_analytics_of_migration_from_mpop_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("debug_analytics_of_migration_from_mpop_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("fix_vk_account_break_refresh_token_enabled")) {
            try {
                resultConfig.setFixVkAccountBreakRefreshTokenEnabled(jConfig.getBoolean("fix_vk_account_break_refresh_token_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("fix_vk_account_break_refresh_token_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("dogfooding")) {
            resultConfig.setDogfooding(parseDogfooding(jConfig.getJSONObject("dogfooding")));
        }
        if (jConfig.has("release_fetcher")) {
            resultConfig.setReleaseFetcher(parseReleaseFetcher(jConfig.getJSONObject("release_fetcher")));
        }
        if (jConfig.has("mail_postpone_loader_enabled")) {
            try {
                resultConfig.setMailPostponeLoaderEnabled(jConfig.getBoolean("mail_postpone_loader_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_postpone_loader_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("huawei_webview_error")) {
            resultConfig.setHuaweiWebviewError(parseHuaweiWebviewError(jConfig.getJSONObject("huawei_webview_error")));
        }
        if (jConfig.has("analytic_open_url_save_in_local_data_base_enabled")) {
            try {
                resultConfig.setAnalyticOpenUrlSaveInLocalDataBaseEnabled(jConfig.getBoolean("analytic_open_url_save_in_local_data_base_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("analytic_open_url_save_in_local_data_base_enabled", "bad_type", "default_substituted");
            }
        }
        // From here on, each key maps to a setter named only by its numeric suffix. The keys are
        // not in numeric order. Order has no effect, because no block reads a value set by another
        // block.
        if (jConfig.has("migrate_to_post_params_ANDMAIL_11954")) {
            try {
                // The key string and the setter name differ. Only the key string decides what is
                // read, so it must stay exactly as written even if the setter is renamed.
                resultConfig.setMigrateToPostParams11954(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_11954"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_11954", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12146")) {
            try {
                resultConfig.setMigrateToPostParams12146(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12146"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12146", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12147")) {
            try {
                resultConfig.setMigrateToPostParams12147(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12147"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12147", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12148")) {
            try {
                resultConfig.setMigrateToPostParams12148(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12148"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12148", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_11981")) {
            try {
                resultConfig.setMigrateToPostParams11981(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_11981"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_11981", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12127")) {
            try {
                resultConfig.setMigrateToPostParams12127(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12127"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12127", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12130")) {
            try {
                resultConfig.setMigrateToPostParams12130(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12130"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12130", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12154")) {
            try {
                resultConfig.setMigrateToPostParams12154(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12154"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12154", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12155")) {
            try {
                resultConfig.setMigrateToPostParams12155(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12155"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12155", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12150")) {
            try {
                resultConfig.setMigrateToPostParams12150(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12150"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12150", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12152")) {
            try {
                resultConfig.setMigrateToPostParams12152(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12152"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12152", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12153")) {
            try {
                resultConfig.setMigrateToPostParams12153(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12153"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12153", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12156")) {
            try {
                resultConfig.setMigrateToPostParams12156(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12156"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12156", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12158")) {
            try {
                resultConfig.setMigrateToPostParams12158(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12158"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12158", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12159")) {
            try {
                resultConfig.setMigrateToPostParams12159(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12159"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12159", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12161")) {
            try {
                resultConfig.setMigrateToPostParams12161(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12161"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12161", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12168")) {
            try {
                resultConfig.setMigrateToPostParams12168(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12168"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12168", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12170")) {
            try {
                resultConfig.setMigrateToPostParams12170(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12170"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12170", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12172")) {
            try {
                resultConfig.setMigrateToPostParams12172(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12172"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12172", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12167")) {
            try {
                resultConfig.setMigrateToPostParams12167(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12167"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12167", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12165")) {
            try {
                resultConfig.setMigrateToPostParams12165(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12165"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12165", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12163")) {
            try {
                resultConfig.setMigrateToPostParams12163(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12163"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12163", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12162")) {
            try {
                resultConfig.setMigrateToPostParams12162(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12162"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12162", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12166")) {
            try {
                resultConfig.setMigrateToPostParams12166(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12166"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12166", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12169")) {
            try {
                resultConfig.setMigrateToPostParams12169(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12169"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12169", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12142")) {
            try {
                resultConfig.setMigrateToPostParams12142(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12142"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12142", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12132")) {
            try {
                resultConfig.setMigrateToPostParams12132(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12132"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12132", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12176")) {
            try {
                resultConfig.setMigrateToPostParams12176(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12176"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12176", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12179")) {
            try {
                resultConfig.setMigrateToPostParams12179(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12179"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12179", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12144")) {
            try {
                resultConfig.setMigrateToPostParams12144(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12144"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12144", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12143")) {
            try {
                resultConfig.setMigrateToPostParams12143(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12143"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12143", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12181")) {
            try {
                resultConfig.setMigrateToPostParams12181(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12181"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12181", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12171")) {
            try {
                resultConfig.setMigrateToPostParams12171(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12171"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12171", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12131")) {
            try {
                resultConfig.setMigrateToPostParams12131(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12131"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12131", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("migrate_to_post_params_ANDMAIL_12775")) {
            try {
                resultConfig.setMigrateToPostParams12775(jConfig.getBoolean("migrate_to_post_params_ANDMAIL_12775"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("migrate_to_post_params_ANDMAIL_12775", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("need_send_portal_network_analytics")) {
            try {
                resultConfig.setNeedSendPortalNetworkAnalytics(jConfig.getBoolean("need_send_portal_network_analytics"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("need_send_portal_network_analytics", "bad_type", "default_substituted");
            }
        }
        // Despite its flag-like name, this key is read as an array. A true/false value here makes
        // getJSONArray throw, which aborts the whole parse instead of being reported and skipped.
        if (jConfig.has("use_retrofit")) {
            resultConfig.setUseRetrofit(parseUseRetrofit(jConfig.getJSONArray("use_retrofit")));
        }
        if (jConfig.has("need_send_analytics")) {
            try {
                resultConfig.setNeedSendAnalytics(jConfig.getBoolean("need_send_analytics"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("need_send_analytics", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("ok_tracer")) {
            resultConfig.setOkTracer(parseOkTracer(jConfig.getJSONObject("ok_tracer")));
        }
        if (jConfig.has("select_from_other_app_button_in_file_picker_enabled")) {
            try {
                resultConfig.setSelectFromOtherAppButtonInFilePickerEnabled(jConfig.getBoolean("select_from_other_app_button_in_file_picker_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("select_from_other_app_button_in_file_picker_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("portal")) {
            resultConfig.setPortal(parsePortal(jConfig.getJSONObject("portal")));
        }
        if (jConfig.has("time_spent")) {
            resultConfig.setTimeSpent(parseTimeSpent(jConfig.getJSONObject("time_spent")));
        }
        if (jConfig.has("sign_out_section")) {
            resultConfig.setSignOutSection(parseSignOutSection(jConfig.getJSONObject("sign_out_section")));
        }
        if (jConfig.has("send_segment_type")) {
            try {
                // Allowed values are "full", "short" and "none". A JSON number here fails in
                // getString and is reported as bad_type; it never reaches the set test.
                Set<String> settingValue = new HashSet<>(Arrays.asList(new String[]{"full", "short", "none"}));
                String value = jConfig.getString("send_segment_type");
                if (settingValue.contains(value.toLowerCase(Locale.ENGLISH))) {
                    resultConfig.setSendSegmentType(value);
                } else {
                    analyticsSender.sendParsingConfigError("send_segment_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("send_segment_type", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("additional_app_size_tracking")) {
            resultConfig.setAdditionalAppSizeTracking(parseAdditionalAppSizeTracking(jConfig.getJSONObject("additional_app_size_tracking")));
        }
        if (jConfig.has("migrate_to_internal_storage")) {
            resultConfig.setMigrateToInternalStorage(parseMigrateToInternalStorage(jConfig.getJSONObject("migrate_to_internal_storage")));
        }
        if (jConfig.has("last_seen")) {
            resultConfig.setLastSeen(parseLastSeen(jConfig.getJSONObject("last_seen")));
        }
        if (jConfig.has("hms_message_services_enabled")) {
            try {
                resultConfig.setHmsMessageServicesEnabled(jConfig.getBoolean("hms_message_services_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("hms_message_services_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("webview_config")) {
            resultConfig.setWebviewConfig(parseWebviewConfig(jConfig.getJSONObject("webview_config")));
        }
        if (jConfig.has("calls_promo_in_contacts_enabled")) {
            try {
                resultConfig.setCallsPromoInContactsEnabled(jConfig.getBoolean("calls_promo_in_contacts_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("calls_promo_in_contacts_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("pulse")) {
            resultConfig.setPulse(parsePulse(jConfig.getJSONObject("pulse")));
        }
        if (jConfig.has("search")) {
            resultConfig.setSearch(parseSearch(jConfig.getJSONObject("search")));
        }
        if (jConfig.has("in_app_review")) {
            resultConfig.setInAppReview(parseInAppReview(jConfig.getJSONObject("in_app_review")));
        }
        if (jConfig.has("cloud")) {
            resultConfig.setCloud(parseCloud(jConfig.getJSONObject("cloud")));
        }
        if (jConfig.has("ad_banner_reload_enabled")) {
            try {
                resultConfig.setAdBannerReloadEnabled(jConfig.getBoolean("ad_banner_reload_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ad_banner_reload_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("vk")) {
            resultConfig.setVk(parseVk(jConfig.getJSONObject("vk")));
        }
        if (jConfig.has("popular_contact_section")) {
            resultConfig.setPopularContactSection(parsePopularContactSection(jConfig.getJSONObject("popular_contact_section")));
        }
        if (jConfig.has("dark_theme_webview_hotfix_enabled")) {
            try {
                resultConfig.setDarkThemeWebviewHotfixEnabled(jConfig.getBoolean("dark_theme_webview_hotfix_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("dark_theme_webview_hotfix_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("deeplink_smart_reply_enabled")) {
            try {
                resultConfig.setDeeplinkSmartReplyEnabled(jConfig.getBoolean("deeplink_smart_reply_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("deeplink_smart_reply_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("deeplink_smart_replies")) {
            resultConfig.setDeeplinkSmartReplies(parseDeeplinkSmartReplyList(jConfig.getJSONArray("deeplink_smart_replies")));
        }
        if (jConfig.has("permitted_cookies")) {
            resultConfig.setPermittedCookies(parsePermittedCookiesList(jConfig.getJSONArray("permitted_cookies")));
        }
        if (jConfig.has("new_network_request_enabled")) {
            try {
                resultConfig.setNewNetworkRequestEnabled(jConfig.getBoolean("new_network_request_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("new_network_request_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("account_manager_analytics")) {
            resultConfig.setAccountManagerAnalytics(parseAccountManagerAnalyticsList(jConfig.getJSONArray("account_manager_analytics")));
        }
        if (jConfig.has("enable_mail_list_dividers")) {
            try {
                resultConfig.setEnableMailListDividers(jConfig.getBoolean("enable_mail_list_dividers"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enable_mail_list_dividers", "bad_type", "default_substituted");
            }
        }
        // Read as an object. A boolean value in its place throws JSONException from getJSONObject
        // and aborts the remaining keys.
        if (jConfig.has("mails_list_view")) {
            resultConfig.setMailsListView(parseMailsListView(jConfig.getJSONObject("mails_list_view")));
        }
        if (jConfig.has("empty_state")) {
            resultConfig.setEmptyState(parseEmptyState(jConfig.getJSONObject("empty_state")));
        }
        if (jConfig.has("permission_view_design")) {
            resultConfig.setPermissionViewDesign(parsePermissionViewDesign(jConfig.getJSONObject("permission_view_design")));
        }
        if (jConfig.has("ssl_certificates_installation_enabled")) {
            try {
                resultConfig.setSslCertificatesInstallationEnabled(jConfig.getBoolean("ssl_certificates_installation_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ssl_certificates_installation_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("parental_control")) {
            resultConfig.setParentalControl(parseParentalControl(jConfig.getJSONObject("parental_control")));
        }
        if (jConfig.has("enable_translate_letter")) {
            try {
                resultConfig.setEnableTranslateLetter(jConfig.getBoolean("enable_translate_letter"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enable_translate_letter", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("enable_autodetect_translate_letter")) {
            try {
                resultConfig.setEnableAutodetectTranslateLetter(jConfig.getBoolean("enable_autodetect_translate_letter"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enable_autodetect_translate_letter", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("enable_relevant_flag_on_letter")) {
            try {
                resultConfig.setEnableRelevantFlagOnLetter(jConfig.getBoolean("enable_relevant_flag_on_letter"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enable_relevant_flag_on_letter", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("big_bundle_save_config")) {
            resultConfig.setBigBundleSaveConfig(parseBigBundleSaveConfig(jConfig.getJSONObject("big_bundle_save_config")));
        }
        if (jConfig.has("show_definitely_spam")) {
            try {
                resultConfig.setShowDefinitelySpam(jConfig.getBoolean("show_definitely_spam"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_definitely_spam", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("show_spam_or_unsubscribe_dialog")) {
            try {
                resultConfig.setShowSpamOrUnsubscribeDialog(jConfig.getBoolean("show_spam_or_unsubscribe_dialog"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_spam_or_unsubscribe_dialog", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("open_in_webview")) {
            resultConfig.setOpenInWebview(parseOpenInWebview(jConfig.getJSONObject("open_in_webview")));
        }
        if (jConfig.has("my_tracker")) {
            resultConfig.setMyTracker(parseMyTracker(jConfig.getJSONObject("my_tracker")));
        }
        // Read as int, so a string such as "2024" is converted, while a non-numeric string is
        // reported as bad_type.
        if (jConfig.has("copyright_year")) {
            try {
                resultConfig.setCopyrightYear(jConfig.getInt("copyright_year"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("copyright_year", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("show_cloud_quota")) {
            try {
                resultConfig.setShowCloudQuota(jConfig.getBoolean("show_cloud_quota"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_cloud_quota", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("show_cloud_quota_purchase")) {
            try {
                resultConfig.setShowCloudQuotaPurchase(jConfig.getBoolean("show_cloud_quota_purchase"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_cloud_quota_purchase", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("show_cloud_quota_region")) {
            // This key is an array, while the two show_cloud_quota keys just above are booleans. A
            // boolean given here aborts the parse rather than being reported.
            resultConfig.setShowCloudQuotaRegion(parseShowCloudQuotaRegions(jConfig.getJSONArray("show_cloud_quota_region")));
        }
        if (jConfig.has("cloud_quota")) {
            resultConfig.setCloudQuota(parseCloudQuota(jConfig.getJSONObject("cloud_quota")));
        }
        if (jConfig.has("colored_tags_config")) {
            resultConfig.setColoredTagsConfig(parseColoredTagsConfig(jConfig.getJSONObject("colored_tags_config")));
        }
        if (jConfig.has("go_to_action_button_in_mails_list_enabled")) {
            try {
                resultConfig.setGoToActionButtonInMailsListEnabled(jConfig.getBoolean("go_to_action_button_in_mails_list_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("go_to_action_button_in_mails_list_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("safety_formatter_enabled")) {
            try {
                resultConfig.setSafetyFormatterEnabled(jConfig.getBoolean("safety_formatter_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("safety_formatter_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("formatter_hyphen_enabled")) {
            try {
                resultConfig.setFormatterHyphenEnabled(jConfig.getBoolean("formatter_hyphen_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("formatter_hyphen_enabled", "bad_type", "default_substituted");
            }
        }
        // The value is stored as is into a Disabled field. Nothing here inverts it to match the
        // *_enabled keys, so true means disabled.
        if (jConfig.has("formatter_nbsp_disabled")) {
            try {
                resultConfig.setFormatterNbspDisabled(jConfig.getBoolean("formatter_nbsp_disabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("formatter_nbsp_disabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("statement_statuses_plate_config")) {
            resultConfig.setStatementStatusesPlateConfig(parseStatementStatusesPlateConfig(jConfig.getJSONObject("statement_statuses_plate_config")));
        }
        if (jConfig.has("kaspersky_config")) {
            resultConfig.setKasperskyConfig(parseKasperskyConfig(jConfig.getJSONObject("kaspersky_config")));
        }
        if (jConfig.has("rustore_sdk")) {
            resultConfig.setRustoreSdk(parseRustoreSdk(jConfig.getJSONObject("rustore_sdk")));
        }
        if (jConfig.has("vkpns_host_sdk")) {
            resultConfig.setVkpnsHostSdk(parseVkpnsHostSdk(jConfig.getJSONObject("vkpns_host_sdk")));
        }
        if (jConfig.has("pushme_sdk")) {
            resultConfig.setPushmeSdk(parsePushmeSdk(jConfig.getJSONObject("pushme_sdk")));
        }
        if (jConfig.has("use_new_no_auth_info")) {
            try {
                resultConfig.setUseNewNoAuthInfo(jConfig.getBoolean("use_new_no_auth_info"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_new_no_auth_info", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("current_survey")) {
            resultConfig.setCurrentSurvey(parseCurrentSurvey(jConfig.getJSONObject("current_survey")));
        }
        // true here sets the disabled field. The parser does not flip the sense, and the nested
        // "surveys" object below is read regardless of this flag.
        if (jConfig.has("surveys_disabled")) {
            try {
                resultConfig.setSurveysDisabled(jConfig.getBoolean("surveys_disabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("surveys_disabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("surveys")) {
            resultConfig.setSurveys(parseSurveys(jConfig.getJSONObject("surveys")));
        }
        if (jConfig.has("surveys_triggers")) {
            resultConfig.setSurveysTriggers(parseSurveysTriggersLists(jConfig.getJSONArray("surveys_triggers")));
        }
        if (jConfig.has("help_in_account_drawer_enabled")) {
            try {
                resultConfig.setHelpInAccountDrawerEnabled(jConfig.getBoolean("help_in_account_drawer_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("help_in_account_drawer_enabled", "bad_type", "default_substituted");
            }
        }
        // The key ends in "_enabled" but the setter drops that word. Trace this value by the key
        // string, not by the setter name.
        if (jConfig.has("feedback_in_account_drawer_enabled")) {
            try {
                resultConfig.setFeedbackInAccountDrawer(jConfig.getBoolean("feedback_in_account_drawer_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("feedback_in_account_drawer_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("copy_in_account_drawer_enabled")) {
            try {
                resultConfig.setCopyInAccountDrawerEnabled(jConfig.getBoolean("copy_in_account_drawer_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("copy_in_account_drawer_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("request_pin_app_widget_supported")) {
            try {
                resultConfig.setRequestPinAppWidgetSupported(jConfig.getBoolean("request_pin_app_widget_supported"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("request_pin_app_widget_supported", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("android_os_system_feature_config")) {
            resultConfig.setAndroidOsSystemFeatureConfig(parseAndroidOsSystemFeatureConfig(jConfig.getJSONObject("android_os_system_feature_config")));
        }
        if (jConfig.has("create_event_from_email_config")) {
            resultConfig.setCreateEventFromEmailConfig(parseCreateEventFromEmailConfig(jConfig.getJSONObject("create_event_from_email_config")));
        }
        // As above, the key has an "is_" prefix that the setter omits.
        if (jConfig.has("is_email_white_space_prohibition_enabled")) {
            try {
                resultConfig.setEmailWhiteSpaceProhibitionEnabled(jConfig.getBoolean("is_email_white_space_prohibition_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("is_email_white_space_prohibition_enabled", "bad_type", "default_substituted");
            }
        }
        // This key and the next one are separate objects read by separate helpers. Supplying only
        // one leaves the other at its starting value.
        if (jConfig.has("new_auth_sdk_config")) {
            resultConfig.setNewAuthSdkConfig(parseNewAuthSdkConfig(jConfig.getJSONObject("new_auth_sdk_config")));
        }
        if (jConfig.has("new_authorization_sdk_config")) {
            resultConfig.setNewAuthorizationSdkConfig(parseNewAuthorizationSdkConfig(jConfig.getJSONObject("new_authorization_sdk_config")));
        }
        if (jConfig.has("restore_password_webview_enabled")) {
            try {
                resultConfig.setRestorePasswordWebviewEnabled(jConfig.getBoolean("restore_password_webview_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("restore_password_webview_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("web_auth_n_config")) {
            resultConfig.setWebAuthNConfig(parseWebAuthNConfig(jConfig.getJSONObject("web_auth_n_config")));
        }
        if (jConfig.has("remove_sensitive_params_before_pp_consent")) {
            try {
                resultConfig.setRemoveSensitiveParamsBeforePpConsent(jConfig.getBoolean("remove_sensitive_params_before_pp_consent"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("remove_sensitive_params_before_pp_consent", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("mediascope")) {
            resultConfig.setMediascope(parseMediascope(jConfig.getJSONObject("mediascope")));
        }
        // The helper name lacks the "_config" ending that the key has. Both must stay as written
        // for this value to be picked up.
        if (jConfig.has("go_to_spam_dialog_config")) {
            resultConfig.setGoToSpamDialogConfig(parseGoToSpamDialog(jConfig.getJSONObject("go_to_spam_dialog_config")));
        }
        if (jConfig.has("rustore_rate_app_url")) {
            try {
                resultConfig.setRustoreRateAppUrl(jConfig.getString("rustore_rate_app_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("rustore_rate_app_url", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("spam_folder_config")) {
            resultConfig.setSpamFolderConfig(parseSpamFolderConfig(jConfig.getJSONObject("spam_folder_config")));
        }
        if (jConfig.has("subscriptions_promo_config")) {
            resultConfig.setSubscriptionsPromoConfig(parseSubscriptionsPromoConfig(jConfig.getJSONObject("subscriptions_promo_config")));
        }
        if (jConfig.has("mail_from_other_boxes_enabled")) {
            try {
                resultConfig.setMailFromOtherBoxesEnabled(jConfig.getBoolean("mail_from_other_boxes_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_from_other_boxes_enabled", "bad_type", "default_substituted");
            }
        }
        // The helper name reorders the key's words. The key string alone decides lookup.
        if (jConfig.has("domains_without_imap_check_hotfix")) {
            resultConfig.setDomainsWithoutImapCheckHotfix(parseImapCheckHotfixDomains(jConfig.getJSONArray("domains_without_imap_check_hotfix")));
        }
        if (jConfig.has("delete_msg_by_push_enabled")) {
            try {
                resultConfig.setDeleteMsgByPushEnabled(jConfig.getBoolean("delete_msg_by_push_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("delete_msg_by_push_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("webview_workaround_enabled")) {
            try {
                resultConfig.setWebviewWorkaroundEnabled(jConfig.getBoolean("webview_workaround_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("webview_workaround_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("callin_registration_settings")) {
            resultConfig.setCallinRegistrationSettings(parseCallinRegistrationSettings(jConfig.getJSONObject("callin_registration_settings")));
        }
        if (jConfig.has("remove_emoji")) {
            try {
                resultConfig.setRemoveEmoji(jConfig.getBoolean("remove_emoji"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("remove_emoji", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("remove_emoji_checkbox_in_settings_visible")) {
            try {
                resultConfig.setRemoveEmojiCheckboxInSettingsVisible(jConfig.getBoolean("remove_emoji_checkbox_in_settings_visible"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("remove_emoji_checkbox_in_settings_visible", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("folding_support_enabled")) {
            try {
                resultConfig.setFoldingSupportEnabled(jConfig.getBoolean("folding_support_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("folding_support_enabled", "bad_type", "default_substituted");
            }
        }
        if (jConfig.has("callui_registration_settings")) {
            resultConfig.setCalluiRegistrationSettings(parseCalluiRegistrationSettings(jConfig.getJSONObject("callui_registration_settings")));
        }
        if (jConfig.has("hide_keyboard_on_login_screen")) {
            try {
                resultConfig.setHideKeyboardOnLoginScreen(jConfig.getBoolean("hide_keyboard_on_login_screen"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("hide_keyboard_on_login_screen", "bad_type", "default_substituted");
            }
        }
        // This line is reached only when no nested getter or helper threw. The returned config can
        // still hold starting values for any keys that were reported above as bad_type or
        // bad_value.
        return resultConfig;
    }

    /**
     * Every getter here is guarded, so this method sends reports but never throws for bad input.
     * That is why it has no outer catch.
     */
    private DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList parseEditModeTutorialList(JSONObject jsonObj) {
        DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl.EditModeTutorialListImpl result = new DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl.EditModeTutorialListImpl();
        if (jsonObj.has("animation_type")) {
            try {
                String stringObj = jsonObj.getString("animation_type");
                Set<String> set = new HashSet<String>(Arrays.asList("pulsar", "icon"));
                // The match ignores case and uses Locale.ENGLISH, so "ICON" matches "icon"
                // whatever the device locale's casing rules are. The value is stored in its
                // original spelling: "Pulsar" is kept as "Pulsar", not "pulsar". Code reading it
                // must compare case-insensitively too.
                if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                    result.setAnimationType(stringObj);
                } else {
                    // A value outside the allowed set is reported and skipped. The field keeps its
                    // Impl default, and parsing continues with the next key.
                    analyticsSender.sendParsingConfigError("animation_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("animation_type", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * probability is read as a long and enabled as a boolean. Each failure is reported separately,
     * and the other field is still read.
     */
    private DTOConfiguration.Config.OkTracer.HeapDump parseHeapDump(JSONObject jsonObj) {
        DTOConfigurationImpl.ConfigImpl.OkTracerImpl.HeapDumpImpl result = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.HeapDumpImpl();
        if (jsonObj.has("enabled")) {
            try {
                result.setEnabled(jsonObj.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("probability")) {
            try {
                result.setProbability(jsonObj.getLong("probability"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * The outer catch exists for the nested reads. Each scalar field is guarded on its own, so one
     * bad field never stops the others.
     */
    private DTOConfiguration.Config.MailsListView parseMailsListView(JSONObject jsonObj) {
        try {
            DTOConfigurationImpl.ConfigImpl.MailsListViewImpl result = new DTOConfigurationImpl.ConfigImpl.MailsListViewImpl();
            if (jsonObj.has("force_hide_snippet_settings")) {
                try {
                    String stringObj = jsonObj.getString("force_hide_snippet_settings");
                    // The snippet and avatar settings accept the same three values. Keep the two
                    // sets in step if one changes.
                    Set<String> set = new HashSet<String>(Arrays.asList("none", "idle_users", "all"));
                    if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                        result.setForceHideSnippetSettings(stringObj);
                    } else {
                        analyticsSender.sendParsingConfigError("force_hide_snippet_settings", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("force_hide_snippet_settings", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("force_hide_avatar_settings")) {
                try {
                    String stringObj = jsonObj.getString("force_hide_avatar_settings");
                    Set<String> set = new HashSet<String>(Arrays.asList("none", "idle_users", "all"));
                    if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                        result.setForceHideAvatarSettings(stringObj);
                    } else {
                        analyticsSender.sendParsingConfigError("force_hide_avatar_settings", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("force_hide_avatar_settings", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("use_grouping")) {
                try {
                    String stringObj = jsonObj.getString("use_grouping");
                    // Grouping accepts only "none", "weeks" or "months". Any other period is
                    // reported and leaves the default.
                    Set<String> set = new HashSet<String>(Arrays.asList("none", "weeks", "months"));
                    if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                        result.setUseGrouping(stringObj);
                    } else {
                        analyticsSender.sendParsingConfigError("use_grouping", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("use_grouping", "bad_type", "default_substituted");
                }
            }
            // This read has no inner try. If the key holds something other than an object,
            // getJSONObject throws and the whole MailsListView parse fails through the outer
            // catch, not just this field. This method sends no analytics report for that case.
            if (jsonObj.has("grouping_config_for_others")) {
                result.setGroupingConfigForOthers(parseGroupingConfigForOthers(jsonObj.getJSONObject("grouping_config_for_others")));
            }
            if (jsonObj.has("grouping_setting_default_value")) {
                try {
                    result.setGroupingSettingDefaultValue(jsonObj.getBoolean("grouping_setting_default_value"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("grouping_setting_default_value", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("use_shimmer_as_loader")) {
                try {
                    result.setUseShimmerAsLoader(jsonObj.getBoolean("use_shimmer_as_loader"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("use_shimmer_as_loader", "bad_type", "default_substituted");
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Each element must be an object. One bad element fails the whole list through sneakyRethrow,
     * unlike the string-list parsers, which keep what they read. The result keeps array order.
     */
    private List parseNpcTypeGroupsList(JSONArray jsonArray) {
        try {
            List<DTOConfiguration.Config.NpcPromo.NpcTypeGroups> list = new ArrayList<DTOConfiguration.Config.NpcPromo.NpcTypeGroups>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(parseNpcTypeGroups(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * name and custom_period are guarded per field. allowed_types is not, so only it can fail the
     * whole object.
     */
    private DTOConfiguration.Config.NpcPromo.NpcTypeGroups parseNpcTypeGroups(JSONObject jsonObj) {
        try {
            DTOConfigurationImpl.ConfigImpl.NpcPromoImpl.NpcTypeGroupsImpl result = new DTOConfigurationImpl.ConfigImpl.NpcPromoImpl.NpcTypeGroupsImpl();
            if (jsonObj.has("name")) {
                try {
                    result.setName(jsonObj.getString("name"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("allowed_types")) {
                // This read is unguarded. A value that is not an array fails the whole
                // NpcTypeGroups parse.
                result.setAllowedTypes(parseAllowedTypes(jsonObj.getJSONArray("allowed_types")));
            }
            if (jsonObj.has("custom_period")) {
                try {
                    result.setCustomPeriod(jsonObj.getInt("custom_period"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("custom_period", "bad_type", "default_substituted");
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Three fields are required: name, promoted_view_id and promo_text_dynamic_string_key. If one
     * is missing or its getter throws, the method reports bad_value/configuration_not_accepted and
     * throws RequiredFieldException. The partly filled result is then dropped. The checks run in
     * source order, so only the first failing required field is reported. A location or other
     * optional-field report sent earlier in the same call still stands.
     */
    private DTOConfiguration.Config.PromoFeatureConfig parsePromoFeatureConfig(JSONObject jsonObj) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl result = new DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl();
            if (jsonObj.has("name")) {
                try {
                    result.setName(jsonObj.getString("name"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                    // The exception is not swallowed. The outer catch passes it on through
                    // sneakyRethrow, so the caller of this method sees the failure.
                    throw new RequiredFieldException("name");
                }
            } else {
                // A missing required key gets the same code as a wrong-typed one, so the report
                // alone cannot tell the two cases apart.
                analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("name");
            }
            if (jsonObj.has("location")) {
                try {
                    String stringObj = jsonObj.getString("location");
                    Set<String> set = new HashSet<String>(Arrays.asList("mailview_fragment"));
                    if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                        result.setLocation(stringObj);
                    } else {
                        analyticsSender.sendParsingConfigError("location", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("location", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("promoted_view_id")) {
                try {
                    result.setPromotedViewId(jsonObj.getString("promoted_view_id"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("promoted_view_id", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("promoted_view_id");
                }
            } else {
                analyticsSender.sendParsingConfigError("promoted_view_id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("promoted_view_id");
            }
            if (jsonObj.has("promo_text_dynamic_string_key")) {
                try {
                    result.setPromoTextDynamicStringKey(jsonObj.getString("promo_text_dynamic_string_key"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("promo_text_dynamic_string_key", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("promo_text_dynamic_string_key");
                }
            } else {
                analyticsSender.sendParsingConfigError("promo_text_dynamic_string_key", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("promo_text_dynamic_string_key");
            }
            if (jsonObj.has("icon_url")) {
                try {
                    result.setIconUrl(jsonObj.getString("icon_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("icon_url", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("arrow_enabled")) {
                try {
                    result.setArrowEnabled(jsonObj.getBoolean("arrow_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("arrow_enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("promo_conditions")) {
                // One condition that cannot be parsed fails the whole promo config, not just this
                // list.
                result.setPromoConditions(parsePromoConditions(jsonObj.getJSONArray("promo_conditions")));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same all-or-nothing rule as parseNpcTypeGroupsList: every element must be an object, and
     * order is kept.
     */
    private List parsePromoConditions(JSONArray jsonArray) {
        try {
            List<DTOConfiguration.Config.PromoFeatureConfig.PromoFeatureConditions> list = new ArrayList<DTOConfiguration.Config.PromoFeatureConfig.PromoFeatureConditions>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(parsePromoFeatureConditions(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only "read" and "attach" are kept, matched case-insensitively. Each unknown entry is
     * reported and skipped, and the loop goes on. If getString throws, the loop stops: the entries
     * read so far are returned and later ones are lost. An empty array gives an empty list with no
     * report.
     */
    private List parseScreens(JSONArray jsonArray) {
        Set<String> set = new HashSet<String>(Arrays.asList("read", "attach"));
        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String stringObj = jsonArray.getString(i);
                if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                    list.add(stringObj);
                } else {
                    analyticsSender.sendParsingConfigError("screens", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("screens", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * There is no allowed set, so any string element is kept. A getString failure stops at that
     * element and returns the entries read before it.
     */
    private List parseSupportedBannerTypes(JSONArray jsonArray) {
        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String stringObj = jsonArray.getString(i);
                list.add(stringObj);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("supported_banner_types", "bad_type", "default_substituted");
        }
        return list;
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
            throw rethrow(throwable);
        }
    }

    /**
     * getJSONArray is unguarded. If "services" is not an array, the whole HideLoginServices parse
     * fails.
     */
    private DTOConfiguration.Config.HideLoginServices parseHideLoginServices(JSONObject jsonObj) {
        try {
            DTOConfigurationImpl.ConfigImpl.HideLoginServicesImpl result = new DTOConfigurationImpl.ConfigImpl.HideLoginServicesImpl();
            if (jsonObj.has("services")) {
                result.setServices(parseServicesList(jsonObj.getJSONArray("services")));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Both timeouts are read as longs, independently of each other. new_promo is unguarded, so a
     * non-object there fails the whole section.
     */
    private DTOConfiguration.Config.VkidBindEmailPromo parseVkidBindEmailPromo(JSONObject jsonObj) {
        try {
            DTOConfigurationImpl.ConfigImpl.VkidBindEmailPromoImpl result = new DTOConfigurationImpl.ConfigImpl.VkidBindEmailPromoImpl();
            if (jsonObj.has("enabled")) {
                try {
                    result.setEnabled(jsonObj.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("get_social_accounts_request_timeout")) {
                try {
                    result.setGetSocialAccountsRequestTimeout(jsonObj.getLong("get_social_accounts_request_timeout"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("get_social_accounts_request_timeout", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("bind_email_request_timeout")) {
                try {
                    result.setBindEmailRequestTimeout(jsonObj.getLong("bind_email_request_timeout"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("bind_email_request_timeout", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("new_promo")) {
                result.setNewPromo(parseNewPromo(jsonObj.getJSONObject("new_promo")));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only "create_event" and "short_create_event" are accepted. Any other type is reported and
     * leaves the default.
     */
    private DTOConfiguration.Config.Calendar.CalendarBottomBarConfig.CalendarCenterButton.CalendarAction parseCalendarAction(JSONObject jsonObj) {
        DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBottomBarConfigImpl.CalendarCenterButtonImpl.CalendarActionImpl result = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBottomBarConfigImpl.CalendarCenterButtonImpl.CalendarActionImpl();
        if (jsonObj.has("type")) {
            try {
                String stringObj = jsonObj.getString("type");
                Set<String> set = new HashSet<String>(Arrays.asList("create_event", "short_create_event"));
                if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                    result.setType(stringObj);
                } else {
                    analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * sdk_id must read as an int. consents_strings is unguarded: a non-array there fails the whole
     * ConsentManager parse, while bad elements inside it are handled by parseConsentsStrings.
     */
    private DTOConfiguration.Config.AdConfig.ConsentManager parseConsentManager(JSONObject jsonObj) {
        try {
            DTOConfigurationImpl.ConfigImpl.AdConfigImpl.ConsentManagerImpl result = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.ConsentManagerImpl();
            if (jsonObj.has("sdk_id")) {
                try {
                    result.setSdkId(jsonObj.getInt("sdk_id"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("sdk_id", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("server_domain")) {
                try {
                    result.setServerDomain(jsonObj.getString("server_domain"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("server_domain", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("show_strategy")) {
                try {
                    String stringObj = jsonObj.getString("show_strategy");
                    // The allowed show strategies are "undefined", "need_to_show" and
                    // "never_show". A value outside them leaves the Impl default rather than
                    // "undefined".
                    Set<String> set = new HashSet<String>(Arrays.asList("undefined", "need_to_show", "never_show"));
                    if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                        result.setShowStrategy(stringObj);
                    } else {
                        analyticsSender.sendParsingConfigError("show_strategy", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("show_strategy", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("consents_strings")) {
                result.setConsentsStrings(parseConsentsStrings(jsonObj.getJSONArray("consents_strings")));
            }
            if (jsonObj.has("force_load_ad")) {
                try {
                    result.setForceLoadAd(jsonObj.getBoolean("force_load_ad"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("force_load_ad", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("force_cmp_server_update")) {
                try {
                    result.setForceCmpServerUpdate(jsonObj.getBoolean("force_cmp_server_update"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("force_cmp_server_update", "bad_type", "default_substituted");
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The three booleans are independent. A wrong-typed one is reported and skipped without
     * affecting the others.
     */
    private DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide parseEditModeTutorialSlide(JSONObject jsonObj) {
        DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl.EditModeTutorialSlideImpl result = new DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl.EditModeTutorialSlideImpl();
        if (jsonObj.has("add_pulsar_on_edit_mode_tutorial_slide")) {
            try {
                result.setAddPulsarOnEditModeTutorialSlide(jsonObj.getBoolean("add_pulsar_on_edit_mode_tutorial_slide"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("add_pulsar_on_edit_mode_tutorial_slide", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("add_close_on_edit_mode_tutorial_slide")) {
            try {
                result.setAddCloseOnEditModeTutorialSlide(jsonObj.getBoolean("add_close_on_edit_mode_tutorial_slide"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("add_close_on_edit_mode_tutorial_slide", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("close_on_click_everywhere_in_edit_mode_tutorial_slide")) {
            try {
                result.setCloseOnClickEverywhereInEditModeTutorialSlide(jsonObj.getBoolean("close_on_click_everywhere_in_edit_mode_tutorial_slide"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("close_on_click_everywhere_in_edit_mode_tutorial_slide", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * maillist_enabled and readmail_enabled are read separately. Either may be absent and keep its
     * default.
     */
    private DTOConfiguration.Config.MailsPin parseMailsPin(JSONObject jsonObj) {
        DTOConfigurationImpl.ConfigImpl.MailsPinImpl result = new DTOConfigurationImpl.ConfigImpl.MailsPinImpl();
        if (jsonObj.has("maillist_enabled")) {
            try {
                result.setMaillistEnabled(jsonObj.getBoolean("maillist_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("maillist_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("readmail_enabled")) {
            try {
                result.setReadmailEnabled(jsonObj.getBoolean("readmail_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("readmail_enabled", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * retry_count and request_timeout must read as ints. filter is unguarded, so a non-object
     * there fails the whole Summarize parse.
     */
    private DTOConfiguration.Config.Summarize parseSummarize(JSONObject jsonObj) {
        try {
            DTOConfigurationImpl.ConfigImpl.SummarizeImpl result = new DTOConfigurationImpl.ConfigImpl.SummarizeImpl();
            if (jsonObj.has("enabled")) {
                try {
                    result.setEnabled(jsonObj.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("streaming_enabled")) {
                try {
                    result.setStreamingEnabled(jsonObj.getBoolean("streaming_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("streaming_enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("group")) {
                try {
                    result.setGroup(jsonObj.getString("group"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("group", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("retry_count")) {
                try {
                    result.setRetryCount(jsonObj.getInt("retry_count"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("retry_count", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("request_timeout")) {
                try {
                    result.setRequestTimeout(jsonObj.getInt("request_timeout"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("request_timeout", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("filter")) {
                result.setFilter(parseSummarizeFilter(jsonObj.getJSONObject("filter")));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * analytics_filters must be an array and ask_permission_dialog an object. Neither read is
     * guarded, so either mismatch fails the whole section.
     */
    private DTOConfiguration.Config.VkpnsHostSdk parseVkpnsHostSdk(JSONObject jsonObj) {
        try {
            DTOConfigurationImpl.ConfigImpl.VkpnsHostSdkImpl result = new DTOConfigurationImpl.ConfigImpl.VkpnsHostSdkImpl();
            if (jsonObj.has("init_sdk")) {
                try {
                    result.setInitSdk(jsonObj.getBoolean("init_sdk"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("init_sdk", "bad_type", "default_substituted");
                }
            }
            if (jsonObj.has("analytics_filters")) {
                result.setAnalyticsFilters(parseAnalyticsFilters(jsonObj.getJSONArray("analytics_filters")));
            }
            if (jsonObj.has("ask_permission_dialog")) {
                result.setAskPermissionDialog(parseAskPermissionDialog(jsonObj.getJSONObject("ask_permission_dialog")));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only "dots" and "plate" are kept. Unknown entries are reported one by one and skipped. A
     * getString failure keeps the entries read before it.
     */
    private List parseAllowAssignCategoryIn(JSONArray jsonArray) {
        Set<String> set = new HashSet<String>(Arrays.asList("dots", "plate"));
        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String stringObj = jsonArray.getString(i);
                if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                    list.add(stringObj);
                } else {
                    analyticsSender.sendParsingConfigError("allow_assign_category_in", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("allow_assign_category_in", "bad_type", "default_substituted");
        }
        return list;
    }

	private List<String> parseAllowedCdnHosts(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("allowed_cdn_hosts", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

    /**
     * Same partial-list rule as parseSupportedBannerTypes: entries before a failing element are
     * kept.
     */
    private List parseConsentsStrings(JSONArray jsonArray) {
        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String stringObj = jsonArray.getString(i);
                list.add(stringObj);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("consents_strings", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * All reads are guarded, so bad input here is reported but never thrown.
     */
    private DTOConfiguration.Config.ScheduleSendConfig parseScheduleSendConfig(JSONObject jsonObj) {
        DTOConfigurationImpl.ConfigImpl.ScheduleSendConfigImpl result = new DTOConfigurationImpl.ConfigImpl.ScheduleSendConfigImpl();
        if (jsonObj.has("schedule_send")) {
            try {
                result.setScheduleSend(jsonObj.getBoolean("schedule_send"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("schedule_send", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("default_tab")) {
            try {
                String stringObj = jsonObj.getString("default_tab");
                // default_tab accepts "time" or "date", matched case-insensitively and stored as
                // written.
                Set<String> set = new HashSet<String>(Arrays.asList("time", "date"));
                if (set.contains(stringObj.toLowerCase(Locale.ENGLISH))) {
                    result.setDefaultTab(stringObj);
                } else {
                    analyticsSender.sendParsingConfigError("default_tab", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_tab", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("delay")) {
            try {
                result.setDelay(jsonObj.getInt("delay"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("delay", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Keeps only entries whose lowercase form is in knownActions, and reports each rejected entry
     * separately. For ["Dots", "x", "plate"] the result is ["Dots", "plate"] with one bad_value
     * report.
     */
    private List<String> parseAllowChangeExistingCategoryIn(JSONArray jsonArray) {
        Set<String> knownActions = new HashSet<>(Arrays.asList("dots", "plate"));
        List<String> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String actionName = jsonArray.getString(i);
                // Lowercasing with Locale.ENGLISH keeps the check independent of the device
                // locale, where e.g. a Turkish locale would map "I" to a dotless i. Only the check
                // is case-insensitive: the original spelling is what gets stored, so "DOTS" is
                // kept as "DOTS".
                if (knownActions.contains(actionName.toLowerCase(Locale.ENGLISH))) {
                    arrayList.add(actionName);
                } else {
                    analyticsSender.sendParsingConfigError(
                        "allow_change_existing_category_in", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("allow_change_existing_category_in", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Order is preserved and duplicates are kept. On a failing element the list built so far is
     * returned, never null.
     */
    private List<String> parseEnabledActionsInOrder(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("enabled_actions_in_order", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Each key is read in its own try, so one badly typed key does not stop the keys after it. A
     * key present with JSON null counts as present for has(), and getBoolean then throws, giving
     * bad_type.
     */
    private DTOConfiguration.Config.Marusia parseMarusia(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.MarusiaImpl marusia = new DTOConfigurationImpl.ConfigImpl.MarusiaImpl();
        if (jsonObject.has("marusia_enabled")) {
            try {
                // getBoolean also accepts the strings "true" and "false" in any case. Other
                // strings or numbers throw and are reported.
                marusia.setAssistantEnabled(jsonObject.getBoolean("marusia_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("anon_session_enabled")) {
            try {
                marusia.setVoiceInputEnabled(jsonObject.getBoolean("anon_session_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("anon_session_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("mail_ru_skill_enabled")) {
            try {
                marusia.setWakeWordEnabled(jsonObject.getBoolean("mail_ru_skill_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_ru_skill_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("welcome_logo_enabled")) {
            try {
                marusia.setListeningEnabled(jsonObject.getBoolean("welcome_logo_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("welcome_logo_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_read_mail")) {
            try {
                // Allowed values are matched case-insensitively, but autoStartMode keeps its
                // original spelling. "Always" is stored as "Always", so readers must compare the
                // same way.
                Set<String> knownValues = new HashSet<>(Arrays.asList("never", "with_replies", "always"));
                String autoStartMode = jsonObject.getString("marusia_read_mail");
                if (knownValues.contains(autoStartMode.toLowerCase(Locale.ENGLISH))) {
                    marusia.setAutoStartMode(autoStartMode);
                } else {
                    analyticsSender.sendParsingConfigError(
                        "marusia_read_mail", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_read_mail", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_skill_flow_mode_enabled")) {
            try {
                marusia.setTtsEnabled(jsonObject.getBoolean("marusia_skill_flow_mode_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_skill_flow_mode_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("deeplinks_enabled")) {
            try {
                marusia.setHistoryEnabled(jsonObject.getBoolean("deeplinks_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("deeplinks_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("snow_promo_enabled")) {
            try {
                marusia.setNotificationsEnabled(jsonObject.getBoolean("snow_promo_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("snow_promo_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_show_promo_popup")) {
            try {
                marusia.setShowPromoPopup(jsonObject.getBoolean("marusia_show_promo_popup"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_show_promo_popup", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_show_audio_promo_popup")) {
            try {
                marusia.setFeedbackEnabled(jsonObject.getBoolean("marusia_show_audio_promo_popup"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_show_audio_promo_popup", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_promo_popup_title")) {
            try {
                marusia.setGreeting(jsonObject.getString("marusia_promo_popup_title"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_promo_popup_title", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_promo_popup_subtitle")) {
            try {
                marusia.setFallbackText(jsonObject.getString("marusia_promo_popup_subtitle"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_promo_popup_subtitle", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_tab_logo_animation_enabled")) {
            try {
                marusia.setProactiveEnabled(jsonObject.getBoolean("marusia_tab_logo_animation_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_tab_logo_animation_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_important_messages_enabled")) {
            try {
                marusia.setShortcutsEnabled(jsonObject.getBoolean("marusia_important_messages_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_important_messages_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_vk_capabilities_enabled")) {
            try {
                marusia.setOfflineEnabled(jsonObject.getBoolean("marusia_vk_capabilities_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_vk_capabilities_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_email_translation_enabled")) {
            try {
                marusia.setDebugEnabled(jsonObject.getBoolean("marusia_email_translation_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_email_translation_enabled", "bad_type", "default_substituted");
            }
        }
        return marusia;
    }

    /**
     * Same contract as the other string-list parsers: order kept, no validation of entries, and a
     * prefix kept when an element fails.
     */
    private List<String> parseHighNetLoadFormats(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("high_net_load_formats", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Returns a non-null config even when neither key is present; both fields then keep the impl's
     * defaults.
     */
    private DTOConfiguration.Config.OAuthButtonConfig parseOAuthButtonConfig(JSONObject jsonOAuthButton) {
        final DTOConfigurationImpl.ConfigImpl.OAuthButtonConfigImpl oAuthButton = new DTOConfigurationImpl.ConfigImpl.OAuthButtonConfigImpl();

        if (jsonOAuthButton.has("show_email")) {
            try {
                oAuthButton.setShowEmail(jsonOAuthButton.getBoolean("show_email"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_email", "bad_type", "default_substituted");
            }
        }
        if (jsonOAuthButton.has("show_user_info_multiple_accounts")) {
            try {
                oAuthButton.setShowUserInfoMultipleAccounts(jsonOAuthButton.getBoolean("show_user_info_multiple_accounts"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_user_info_multiple_accounts", "bad_type", "default_substituted");
            }
        }
        return oAuthButton;
    }

    /**
     * Unlike the string-list parsers, this method reports nothing itself. Any failure, including
     * one from parsePromoFeatureConfig, leaves through rethrow$.
     */
    private List<DTOConfiguration.Config.PromoFeatureConfig> parsePromoFeatureConfigList(JSONArray jsonArray) {
        try {
            List<DTOConfiguration.Config.PromoFeatureConfig> result = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject(i) throws on the first element that is not an object. That
                // exception reaches the outer catch, so no partial list is returned, unlike the
                // string-list parsers.
                result.add(parsePromoFeatureConfig(jsonArray.getJSONObject(i)));
            }

            return result;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    private DTOConfiguration.Config.Search parseSearch(JSONObject jsonSearch) {
        try {
            DTOConfigurationImpl.ConfigImpl.SearchImpl search = new DTOConfigurationImpl.ConfigImpl.SearchImpl();
            // Scalar keys here follow the per-key pattern: a bad type is reported and skipped, and
            // parsing continues with the next key.
            if (jsonSearch.has("request_analytics_enabled")) {
                try {
                    search.setVoice(jsonSearch.getBoolean("request_analytics_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("request_analytics_enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonSearch.has("single_search_tabs")) {
                // single_search_tabs is read outside any inner try, so a value that is not an
                // array is not reported through analyticsSender. It reaches the outer catch, and
                // the whole search block fails instead of keeping its other fields.
                JSONArray jsonHints = jsonSearch.getJSONArray("single_search_tabs");
                search.setHints(parseSingleSearchTabs(jsonHints));
            }
            if (jsonSearch.has("sites_search_enabled")) {
                try {
                    search.setAutocomplete(jsonSearch.getBoolean("sites_search_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("sites_search_enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonSearch.has("mail_offline_search_enabled")) {
                try {
                    search.setTrending(jsonSearch.getBoolean("mail_offline_search_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mail_offline_search_enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonSearch.has("force_old_mail_search")) {
                try {
                    search.setRecent(jsonSearch.getBoolean("force_old_mail_search"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("force_old_mail_search", "bad_type", "default_substituted");
                }
            }
            if (jsonSearch.has("use_new_search_icon")) {
                try {
                    search.setSafeSearch(jsonSearch.getBoolean("use_new_search_icon"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("use_new_search_icon", "bad_type", "default_substituted");
                }
            }
            if (jsonSearch.has("new_mails_search_enabled")) {
                try {
                    search.setInstant(jsonSearch.getBoolean("new_mails_search_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("new_mails_search_enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonSearch.has("order_by_param_enabled")) {
                try {
                    search.setSpellCheck(jsonSearch.getBoolean("order_by_param_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("order_by_param_enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonSearch.has("analytics_for_api_enabled")) {
                try {
                    search.setImages(jsonSearch.getBoolean("analytics_for_api_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("analytics_for_api_enabled", "bad_type", "default_substituted");
                }
            }
            return search;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * Entries are taken as given, with no host syntax check. A failing element truncates the list
     * at that point.
     */
    private List<String> parseSupportedHosts(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("supported_hosts", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.Wallet parseWallet(JSONObject jsonWallet) {
        try {
            DTOConfigurationImpl.ConfigImpl.WalletImpl wallet = new DTOConfigurationImpl.ConfigImpl.WalletImpl();
            // app_strings, wallet_handling_urls, wallet_critical_urls and auth_failed_urls are
            // read with getJSONArray outside the per-key try. Only app_url and
            // cookie_session_timeout are reported individually.
            if (jsonWallet.has("app_strings")) {
                // Like the other array and object keys in this method, a wrong type here skips the
                // per-key report. It goes to the outer catch and aborts the whole wallet block,
                // discarding fields already set.
                JSONArray jsonCards = jsonWallet.getJSONArray("app_strings");
                wallet.setCards(parseAppStringsList(jsonCards));
            }
            if (jsonWallet.has("app_url")) {
                try {
                    wallet.setCurrency(jsonWallet.getString("app_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("app_url", "bad_type", "default_substituted");
                }
            }
            if (jsonWallet.has("wallet_handling_urls")) {
                JSONArray jsonTransactions = jsonWallet.getJSONArray("wallet_handling_urls");
                wallet.setTransactions(parseWalletHandlingUrls(jsonTransactions));
            }
            if (jsonWallet.has("wallet_critical_urls")) {
                JSONArray jsonAccounts = jsonWallet.getJSONArray("wallet_critical_urls");
                wallet.setAccounts(parseWalletCriticalUrls(jsonAccounts));
            }
            if (jsonWallet.has("auth_failed_urls")) {
                JSONArray jsonAuthFailedUrls = jsonWallet.getJSONArray("auth_failed_urls");
                wallet.setTokens(parseAuthFailedUrls(jsonAuthFailedUrls));
            }
            if (jsonWallet.has("cookie_session_timeout")) {
                try {
                    // getInt takes the integer part of a fractional number, so 30.9 becomes 30. A
                    // numeric string such as "30" is also accepted.
                    wallet.setLimit(jsonWallet.getInt("cookie_session_timeout"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("cookie_session_timeout", "bad_type", "default_substituted");
                }
            }
            return wallet;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    private DTOConfiguration.Config.Calendar.CalendarBottomBarConfig parseCalendarBottomBarConfig(
        JSONObject jsonBottomBarConfig) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBottomBarConfigImpl calendarBottomBarConfig
                = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBottomBarConfigImpl();
            if (jsonBottomBarConfig.has("center_item")) {
                // A center_item that is not an object makes getJSONObject throw into the outer
                // catch. The method then does not return a config at all.
                JSONObject jsonCenterButton = jsonBottomBarConfig.getJSONObject("center_item");
                calendarBottomBarConfig.setCenterButton(parseCalendarCenterButton(jsonCenterButton));
            }
            return calendarBottomBarConfig;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    private DTOConfiguration.Config.ContactCard parseContactCard(JSONObject jsonContactCard) {
        try {
            DTOConfigurationImpl.ConfigImpl.ContactCardImpl contactCard = new DTOConfigurationImpl.ConfigImpl.ContactCardImpl();
            if (jsonContactCard.has("contact_card_actions")) {
                // A contact_card_actions value that is not an object ends this method through the
                // outer catch. It is not reported as bad_type.
                JSONObject jsonActions = jsonContactCard.getJSONObject("contact_card_actions");
                contactCard.setActions(parseContactCardActions(jsonActions));
            }
            return contactCard;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * icon_style and title_text_color share the allowed set default/accent, while title_typeface
     * allows default/bold. A value outside its set leaves that field at its default.
     */
    private DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle parseEmailToMyselfStyle(JSONObject jsonEmailToMyselfStyle) {
        final DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.EmailToMyselfStyleImpl emailToMyselfStyle =
            new DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.EmailToMyselfStyleImpl();

        if (jsonEmailToMyselfStyle.has("icon_style")) {
            try {
                Set<String> knownValues = new HashSet<>(Arrays.asList("default", "accent"));
                String iconStyle = jsonEmailToMyselfStyle.getString("icon_style");
                // The check lowercases, but the stored value keeps its casing: "Accent" is stored
                // as "Accent".
                if (knownValues.contains(iconStyle.toLowerCase(Locale.ENGLISH))) {
                    emailToMyselfStyle.setTitleFont(iconStyle);
                } else {
                    analyticsSender.sendParsingConfigError(
                        "icon_style",
                        "bad_value",
                        "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("icon_style", "bad_type", "default_substituted");
            }
        }

        // Free-form string: it is not checked against any allowed set, so any text is stored.
        if (jsonEmailToMyselfStyle.has("title_dynamic_string_key")) {
            try {
                emailToMyselfStyle.setBodyFont(jsonEmailToMyselfStyle.getString("title_dynamic_string_key"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError(
                    "title_dynamic_string_key",
                    "bad_type",
                    "default_substituted");
            }
        }

        if (jsonEmailToMyselfStyle.has("title_typeface")) {
            try {
                Set<String> knownValues = new HashSet<>(Arrays.asList("default", "bold"));
                String typeface = jsonEmailToMyselfStyle.getString("title_typeface");
                // "bold" is accepted here but not for icon_style or title_text_color, which only
                // accept default/accent.
                if (knownValues.contains(typeface.toLowerCase(Locale.ENGLISH))) {
                    emailToMyselfStyle.setCaptionFont(typeface);
                } else {
                    analyticsSender.sendParsingConfigError(
                        "title_typeface",
                        "bad_value",
                        "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("title_typeface", "bad_type", "default_substituted");
            }
        }

        if (jsonEmailToMyselfStyle.has("title_font_family")) {
            try {
                emailToMyselfStyle.setFontFamily(jsonEmailToMyselfStyle.getString("title_font_family"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("title_font_family", "bad_type", "default_substituted");
            }
        }

        if (jsonEmailToMyselfStyle.has("title_text_color")) {
            try {
                Set<String> knownValues = new HashSet<>(Arrays.asList("default", "accent"));
                String textColor = jsonEmailToMyselfStyle.getString("title_text_color");
                if (knownValues.contains(textColor.toLowerCase(Locale.ENGLISH))) {
                    emailToMyselfStyle.setIconStyle(textColor);
                } else {
                    analyticsSender.sendParsingConfigError(
                        "title_text_color",
                        "bad_value",
                        "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("title_text_color", "bad_type", "default_substituted");
            }
        }
        return emailToMyselfStyle;
    }

    /**
     * Each highlight key is optional and parsed independently. The returned object is never null.
     */
    private DTOConfiguration.Config.Highlights parseHighlights(JSONObject jsonHighlights) {
        final DTOConfigurationImpl.ConfigImpl.HighlightsImpl highlights =
            new DTOConfigurationImpl.ConfigImpl.HighlightsImpl();

        if (jsonHighlights.has("feature_name")) {
            try {
                highlights.setTitle(jsonHighlights.getString("feature_name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("feature_name", "bad_type", "default_substituted");
            }
        }

        if (jsonHighlights.has("highlight_settings_button")) {
            try {
                highlights.setPinned(jsonHighlights.getBoolean("highlight_settings_button"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError(
                    "highlight_settings_button",
                    "bad_type",
                    "default_substituted");
            }
        }

        if (jsonHighlights.has("highlight_toolbar_counter")) {
            try {
                highlights.setVisible(jsonHighlights.getBoolean("highlight_toolbar_counter"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError(
                    "highlight_toolbar_counter",
                    "bad_type",
                    "default_substituted");
            }
        }

        if (jsonHighlights.has("highlight_settings_item")) {
            try {
                highlights.setSubtitle(jsonHighlights.getString("highlight_settings_item"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlight_settings_item", "bad_type", "default_substituted");
            }
        }

        if (jsonHighlights.has("go_straight_to_highlighted_item")) {
            try {
                highlights.setHighlighted(jsonHighlights.getBoolean("go_straight_to_highlighted_item"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError(
                    "go_straight_to_highlighted_item",
                    "bad_type",
                    "default_substituted");
            }
        }
        return highlights;
    }

    /**
     * Ids are read with getLong, so a fractional number loses its fraction and a numeric string is
     * parsed. Parsing stops at the first element that cannot be read: [10, 20, "x", 30] yields
     * [10, 20] plus one bad_type report.
     */
    private List<Long> parseFolders(JSONArray jsonFolders) {
        List<Long> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonFolders.length(); i++) {
                long folderId = jsonFolders.getLong(i);
                arrayList.add(folderId);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("folders", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Six independent boolean flags. Any absent or badly typed flag keeps the impl's default, and
     * the rest are still read.
     */
    private DTOConfiguration.Config.TrustedMailConfig.OfficialConfig parseOfficialConfig(JSONObject jsonOfficialConfig) {
        final DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl.OfficialConfigImpl officialConfig
            = new DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl.OfficialConfigImpl();

        if (jsonOfficialConfig.has("enabled_on_list")) {
            try {
                officialConfig.setEnabledOnList(jsonOfficialConfig.getBoolean("enabled_on_list"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_on_list", "bad_type", "default_substituted");
            }
        }

        if (jsonOfficialConfig.has("enabled_on_read_mail")) {
            try {
                officialConfig.setEnabledOnReadMail(jsonOfficialConfig.getBoolean("enabled_on_read_mail"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError(
                    "enabled_on_read_mail",
                    "bad_type",
                    "default_substituted");
            }
        }

        if (jsonOfficialConfig.has("highlight_official")) {
            try {
                officialConfig.setHighlightOfficial(jsonOfficialConfig.getBoolean("highlight_official"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError(
                    "highlight_official",
                    "bad_type",
                    "default_substituted");
            }
        }

        if (jsonOfficialConfig.has("highlight_official_newsletter")) {
            try {
                officialConfig.setHighlightOfficialNewsletter(jsonOfficialConfig.getBoolean("highlight_official_newsletter"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError(
                    "highlight_official_newsletter",
                    "bad_type",
                    "default_substituted");
            }
        }

        if (jsonOfficialConfig.has("enabled_official_metathread")) {
            try {
                officialConfig.setEnabledOfficialMetathread(jsonOfficialConfig.getBoolean("enabled_official_metathread"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError(
                    "enabled_official_metathread",
                    "bad_type",
                    "default_substituted");
            }
        }

        if (jsonOfficialConfig.has("show_sign_in_metathread")) {
            try {
                officialConfig.setShowSignInMetathread(jsonOfficialConfig.getBoolean("show_sign_in_metathread"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError(
                    "show_sign_in_metathread",
                    "bad_type",
                    "default_substituted");
            }
        }
        return officialConfig;
    }

    /**
     * Builds one survey condition from "type", "clause" and "value". Every field is optional, and
     * no failure here escapes the method.
     */
    private DTOConfiguration.Config.Surveys.SurveysList.SurveyConditions parseSurveyConditions(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.SurveysImpl.SurveysListImpl.SurveyConditionsImpl config = new DTOConfigurationImpl.ConfigImpl.SurveysImpl.SurveysListImpl.SurveyConditionsImpl();
        // This pattern applies to every scalar field in the class. A missing key leaves the setter
        // uncalled. A value of the wrong type is reported and also leaves the field as the new
        // object had it, and parsing moves on to the next key.
        if (json.has("type")) {
            try {
                config.setType(json.getString("type"));
            } catch (JSONException jSONException) {
                // Reports carry only the bare key, so this "type" looks the same in analytics as
                // the promo plate "type". The same is true of "enabled", which several objects
                // report.
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
        }
        if (json.has("clause")) {
            try {
                // The comparison operator gets the same treatment. Case only matters for "match",
                // since the symbol operators lowercase to themselves. An unknown operator leaves
                // the condition unset, and "type" and "value" are still read.
                Set hashSet = new HashSet(Arrays.asList(new String[]{">", "<", "==", "!=", "<=", ">=", "match"}));
                String string = json.getString("clause");
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    config.setCondition(string);
                } else {
                    analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("clause", "bad_type", "default_substituted");
            }
        }
        if (json.has("value")) {
            try {
                config.setValue(json.getString("value"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
            }
        }
        return config;
    }

    private List parseWalletCriticalUrls(JSONArray json) {
        List criticalUrls = new ArrayList();
        try {
            // If an element fails to read as a string, the loop stops there. The list keeps the
            // elements before it and is returned, never null, and an empty array gives an empty
            // list. The other string-list parsers in this class follow the same rule.
            for (int i = 0; i < json.length(); i++) {
                criticalUrls.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("wallet_critical_urls", "bad_type", "default_substituted");
        }
        return criticalUrls;
    }

    private List parseAllowedMerchants(JSONArray json) {
        List allowedMerchants = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                allowedMerchants.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("allowed_merchants", "bad_type", "default_substituted");
        }
        return allowedMerchants;
    }

    private DTOConfiguration.Config.Calendar.CalendarBundleUpdate parseCalendarBundleUpdate(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBundleUpdateImpl config = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.CalendarBundleUpdateImpl();
            if (json.has("enabled")) {
                try {
                    config.setEnabled(json.getBoolean("enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("auto")) {
                try {
                    config.setAutoUpdate(json.getBoolean("auto"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("auto", "bad_type", "default_substituted");
                }
            }
            if (json.has("delay")) {
                try {
                    config.setDelay(json.getLong("delay"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("delay", "bad_type", "default_substituted");
                }
            }
            if (json.has("host_url")) {
                try {
                    config.setHostUrl(json.getString("host_url"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("host_url", "bad_type", "default_substituted");
                }
            }
            if (json.has("manifest_name")) {
                try {
                    config.setManifestName(json.getString("manifest_name"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("manifest_name", "bad_type", "default_substituted");
                }
            }
            if (json.has("versions")) {
                // Nested objects and arrays sit outside the per-field try blocks. If "versions" is
                // not an object, or anything inside it fails, the whole bundle-update object is
                // lost, not just that field.
                config.setVersions(parseVersions(json.getJSONObject("versions")));
            }
            if (json.has("install_test_bundle_by_deeplink")) {
                config.setInstallTestBundleByDeeplink(parseCalendarInstallTestBundleByDeeplink(json.getJSONObject("install_test_bundle_by_deeplink")));
            }
            return config;
        } catch (Throwable throwable) {
            // errors of nested objects and arrays propagate unchecked
            throw rethrow(throwable);
        }
    }

    private DTOConfiguration.Config.ContactCard.ContactCardActions parseContactCardActions(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.ContactCardImpl.ContactCardActionsImpl config = new DTOConfigurationImpl.ConfigImpl.ContactCardImpl.ContactCardActionsImpl();
            if (json.has("main")) {
                try {
                    config.setPrimaryAction(json.getString("main"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
                }
            }
            if (json.has("secondary")) {
                try {
                    config.setSecondaryAction(json.getString("secondary"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("secondary", "bad_type", "default_substituted");
                }
            }
            if (json.has("more")) {
                // Unlike "main" and "secondary", a wrong type for "more" or "additional" discards
                // the whole actions object.
                config.setMoreActions(parseMoreActions(json.getJSONArray("more")));
            }
            if (json.has("additional")) {
                config.setAdditionalActions(parseAdditionalList(json.getJSONArray("additional")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private DTOConfiguration.Config.EmailToMyselfSuggestions parseEmailToMyselfSuggestions(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.EmailToMyselfSuggestionsImpl config = new DTOConfigurationImpl.ConfigImpl.EmailToMyselfSuggestionsImpl();
        if (json.has("drop_down_list_enabled")) {
            try {
                config.setDropDownListEnabled(json.getBoolean("drop_down_list_enabled"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("drop_down_list_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("address_book_enabled")) {
            try {
                config.setAddressBookEnabled(json.getBoolean("address_book_enabled"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("address_book_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("force_showing_email_in_drop_down")) {
            try {
                config.setForceShowingEmailInDropDown(json.getBoolean("force_showing_email_in_drop_down"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("force_showing_email_in_drop_down", "bad_type", "default_substituted");
            }
        }
        if (json.has("showing_email_in_address_book")) {
            try {
                config.setShowingEmailInAddressBook(json.getBoolean("showing_email_in_address_book"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("showing_email_in_address_book", "bad_type", "default_substituted");
            }
        }
        return config;
    }

    private List parseHosts(JSONArray json) {
        List hosts = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                hosts.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("hosts", "bad_type", "default_substituted");
        }
        return hosts;
    }

    private DTOConfiguration.Config.MassOperationsAnyFolder parseMassOperationsAnyFolder(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl config = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl();
            if (json.has("enabled")) {
                try {
                    config.setEnabled(json.getBoolean("enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            // Only "actions" can fail the whole object. A bad "enabled" is reported and skipped.
            if (json.has("actions")) {
                config.setActions(parseAnyFolderActions(json.getJSONObject("actions")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private List parseOfflineCriticalUrls(JSONArray json) {
        List criticalUrls = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                criticalUrls.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("offline_critical_urls", "bad_type", "default_substituted");
        }
        return criticalUrls;
    }

    /**
     * Parses one promo plate. Only "id" is required. A failure in the buttons, rules or statistics
     * propagates and rejects the plate.
     */
    private DTOConfiguration.Config.Promo.PromoPlate parsePromoPlate(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl config = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl();

            // The id is checked before any other key, so a plate without one yields exactly one
            // error report and none for its remaining fields.
            if (json.has("id")) {
                try {
                    config.setId(json.getString("id"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                    // A plate whose id is not a string is rejected outright. The
                    // RequiredFieldException is caught by this method's own catch-all and
                    // rethrown, so the caller never receives a partial plate.
                    throw new RequiredFieldException("id");
                }
            } else {
                analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("id");
            }

            if (json.has("stat_id")) {
                try {
                    config.setStatId(json.getString("stat_id"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("stat_id", "bad_type", "default_substituted");
                }
            }
            if (json.has("type")) {
                try {
                    // Membership is tested on the lowercased value, but the original string is
                    // stored, so "Custom" passes and is kept as "Custom". An unknown type only
                    // skips the setter: the plate is still built and returned despite the
                    // "configuration_not_accepted" report.
                    Set hashSet = new HashSet(Arrays.asList(new String[]{"rate_app", "permission_contacts", "custom", "permission_external_storage", "threads", "add_mailbox", "add_google", "try_beta", "rate_app_rustore"}));
                    String string = json.getString("type");
                    // Locale.ENGLISH keeps this check independent of the device locale. Under a
                    // Turkish default locale, "PERMISSION_CONTACTS" would lowercase with a dotless
                    // i and miss the set.
                    if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                        config.setType(string);
                    } else {
                        analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
                }
            }
            if (json.has("rules")) {
                config.setRules(parseRulesList(json.getJSONArray("rules")));
            }
            if (json.has("theme")) {
                try {
                    Set hashSet = new HashSet(Arrays.asList(new String[]{"light", "dark", "auto"}));
                    String string = json.getString("theme");
                    if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                        config.setTheme(string);
                    } else {
                        analyticsSender.sendParsingConfigError("theme", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("theme", "bad_type", "default_substituted");
                }
            }
            if (json.has("image")) {
                try {
                    config.setImage(json.getString("image"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("image", "bad_type", "default_substituted");
                }
            }
            if (json.has("avatar")) {
                try {
                    config.setAvatar(json.getString("avatar"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("avatar", "bad_type", "default_substituted");
                }
            }
            if (json.has("background_image")) {
                try {
                    config.setBackgroundImage(json.getString("background_image"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("background_image", "bad_type", "default_substituted");
                }
            }
            if (json.has("background_color")) {
                try {
                    config.setBackgroundColor(json.getString("background_color"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("background_color", "bad_type", "default_substituted");
                }
            }
            if (json.has("header")) {
                try {
                    config.setHeader(json.getString("header"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("header", "bad_type", "default_substituted");
                }
            }
            if (json.has("text")) {
                try {
                    config.setText(json.getString("text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("text", "bad_type", "default_substituted");
                }
            }
            if (json.has("text_accent")) {
                try {
                    config.setTextAccent(json.getString("text_accent"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("text_accent", "bad_type", "default_substituted");
                }
            }
            if (json.has("primary_button")) {
                config.setPrimaryButton(parsePrimaryPlateButton(json.getJSONObject("primary_button")));
            }
            if (json.has("secondary_button")) {
                config.setSecondaryButton(parseSecondaryPlateButton(json.getJSONObject("secondary_button")));
            }
            if (json.has("close_button")) {
                config.setCloseButton(parseCloseButton(json.getJSONObject("close_button")));
            }
            if (json.has("statistics")) {
                config.setStatistics(parseStatisticsList(json.getJSONArray("statistics")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The result is either every plate in array order or an exception; no partial list is ever
     * returned.
     */
    private List parsePromoPlates(JSONArray json) {
        try {
            List promoPlates = new ArrayList();
            for (int i = 0; i < json.length(); i++) {
                // A single plate that fails, for example one without an id, aborts the whole loop.
                // The caller then gets no list at all, not the plates read before it.
                promoPlates.add(parsePromoPlate(json.getJSONObject(i)));
            }
            return promoPlates;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private DTOConfiguration.Config.MassOperationsSearch.SearchActions parseSearchActions(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl config = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl();
            // Either branch failing discards both, because neither nested call has its own catch
            // here.
            if (json.has("has_unread_mail")) {
                config.setHasUnreadMail(parseSearchHasUnreadMail(json.getJSONObject("has_unread_mail")));
            }
            if (json.has("no_unread_mail")) {
                config.setNoUnreadMail(parseSearchNoUnreadMail(json.getJSONObject("no_unread_mail")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private List parseSearchCategories(JSONArray json) {
        Set hashSet = new HashSet(Arrays.asList(new String[]{"order", "finance", "registration", "travel", "event", "official"}));
        List categories = new ArrayList();
        // A getString failure, unlike an unknown value, ends the loop. Entries already added are
        // kept and later ones are lost.
        try {
            for (int i = 0; i < json.length(); i++) {
                String string = json.getString(i);
                // An unknown category is reported and dropped while the loop goes on, so
                // ["travel", "news", "event"] yields ["travel", "event"] with one report. Matching
                // ignores case, and each entry keeps its original spelling.
                if (hashSet.contains(string.toLowerCase(Locale.ENGLISH))) {
                    categories.add(string);
                } else {
                    analyticsSender.sendParsingConfigError("search_categories", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("search_categories", "bad_type", "default_substituted");
        }
        return categories;
    }

    private List parseSurveyConditionsList(JSONArray json) {
        try {
            List clauses = new ArrayList();
            for (int i = 0; i < json.length(); i++) {
                // An element that is not an object aborts the whole list. A malformed field inside
                // an object does not, because parseSurveyConditions catches its own errors.
                clauses.add(parseSurveyConditions(json.getJSONObject(i)));
            }
            return clauses;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private List parseWalletHandlingUrls(JSONArray json) {
        List handledUrls = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                handledUrls.add(json.getString(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("wallet_handling_urls", "bad_type", "default_substituted");
        }
        return handledUrls;
    }

    private List parseAllowedTypes(JSONArray json) {
        List allowedTypes = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                // The same partial-list rule applies with ints: [1, 2, "x", 4] gives [1, 2] and
                // one report.
                allowedTypes.add(json.getInt(i));
            }
        } catch (JSONException jSONException) {
            analyticsSender.sendParsingConfigError("allowed_types", "bad_type", "default_substituted");
        }
        return allowedTypes;
    }

    /**
     * Copies every key of the object, so an empty object gives an empty map. Any value that
     * getString cannot read fails the whole map instead of skipping that key.
     */
    private Map<String, String> parseVersions(JSONObject jsonObject) {
        try{
            Map<String, String> hashMap = new HashMap<>();
            // org.json keys are strings, so the raw Iterator cast holds.
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String str = (String) keys.next();
                hashMap.put(str, jsonObject.getString(str));
            }
            return hashMap;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * "enabled" maps to exportEnabled. "upload_period_in_hours" is stored with no range check.
     * None of these fields can make the method throw.
     */
    private DTOConfiguration.Config.ContactsExport parseContactsExport(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.ContactsExportImpl config = new DTOConfigurationImpl.ConfigImpl.ContactsExportImpl();
        if (json.has("enabled")) {
            try {
                config.setExportEnabled(json.getBoolean("enabled"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("upload_period_in_hours")) {
            try {
                config.setUploadPeriodInHours(json.getInt("upload_period_in_hours"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("upload_period_in_hours", "bad_type", "default_substituted");
            }
        }
        if (json.has("force_export")) {
            try {
                config.setForceExport(json.getBoolean("force_export"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("force_export", "bad_type", "default_substituted");
            }
        }
        if (json.has("has_menu_item")) {
            try {
                config.setHasMenuItem(json.getBoolean("has_menu_item"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("has_menu_item", "bad_type", "default_substituted");
            }
        }
        return config;
    }

    private DTOConfiguration.Config.EmptyState parseEmptyState(JSONObject json) {
        DTOConfigurationImpl.ConfigImpl.EmptyStateImpl config = new DTOConfigurationImpl.ConfigImpl.EmptyStateImpl();
        if (json.has("use_animated_empty_states")) {
            try {
                config.setUseAnimatedEmptyStates(json.getBoolean("use_animated_empty_states"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("use_animated_empty_states", "bad_type", "default_substituted");
            }
        }
        if (json.has("pulse_feed_enabled")) {
            try {
                config.setPulseFeedEnabled(json.getBoolean("pulse_feed_enabled"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("pulse_feed_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("pulse_feed_checkbox_in_settings_visible")) {
            try {
                config.setPulseFeedCheckboxInSettingsVisible(json.getBoolean("pulse_feed_checkbox_in_settings_visible"));
            } catch (JSONException jSONException) {
                analyticsSender.sendParsingConfigError("pulse_feed_checkbox_in_settings_visible", "bad_type", "default_substituted");
            }
        }
        return config;
    }

    /**
     * Several JSON keys differ from their setter names here: "dialog_enabled" sets dialogShown,
     * "dialog_text" sets message, and "gecko_loading_delay" sets delayMs. Search by key when
     * renaming. Only "available_installers" can make the whole object fail.
     */
    private DTOConfiguration.Config.HuaweiWebviewError parseHuaweiWebviewError(JSONObject json) {
        try {
            DTOConfigurationImpl.ConfigImpl.HuaweiWebviewErrorImpl config = new DTOConfigurationImpl.ConfigImpl.HuaweiWebviewErrorImpl();
            if (json.has("dialog_enabled")) {
                try {
                    config.setDialogShown(json.getBoolean("dialog_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("dialog_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("dialog_title")) {
                try {
                    config.setTitle(json.getString("dialog_title"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("dialog_title", "bad_type", "default_substituted");
                }
            }
            if (json.has("dialog_text")) {
                try {
                    config.setMessage(json.getString("dialog_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("dialog_text", "bad_type", "default_substituted");
                }
            }
            // Timeouts are stored as given, with no range check, so zero or a negative number
            // passes through unchanged.
            if (json.has("timeout")) {
                try {
                    config.setTimeout(json.getInt("timeout"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("timeout", "bad_type", "default_substituted");
                }
            }
            if (json.has("web_view_init_timeout")) {
                try {
                    config.setWebViewInitTimeout(json.getInt("web_view_init_timeout"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("web_view_init_timeout", "bad_type", "default_substituted");
                }
            }
            if (json.has("web_view_doesnt_work_timeout")) {
                try {
                    config.setWebViewDoesntWorkTimeout(json.getInt("web_view_doesnt_work_timeout"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("web_view_doesnt_work_timeout", "bad_type", "default_substituted");
                }
            }
            if (json.has("new_detect_enabled")) {
                try {
                    config.setNewDetectEnabled(json.getBoolean("new_detect_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("new_detect_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("instruction_url")) {
                try {
                    config.setInstructionUrl(json.getString("instruction_url"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("instruction_url", "bad_type", "default_substituted");
                }
            }
            if (json.has("instruction_button_text")) {
                try {
                    config.setInstructionButtonText(json.getString("instruction_button_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("instruction_button_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("close_button_text")) {
                try {
                    config.setCloseButtonText(json.getString("close_button_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("close_button_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("read_in_tabs_button_enabled")) {
                try {
                    config.setReadInTabsButtonEnabled(json.getBoolean("read_in_tabs_button_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("read_in_tabs_button_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("read_in_tabs_url")) {
                try {
                    config.setReadInTabsUrl(json.getString("read_in_tabs_url"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("read_in_tabs_url", "bad_type", "default_substituted");
                }
            }
            if (json.has("read_in_tabs_button_text")) {
                try {
                    config.setReadInTabsButtonText(json.getString("read_in_tabs_button_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("read_in_tabs_button_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("read_in_tabs_error_text")) {
                try {
                    config.setReadInTabsErrorText(json.getString("read_in_tabs_error_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("read_in_tabs_error_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("gecko_view_feature_enabled")) {
                try {
                    config.setGeckoViewFeatureEnabled(json.getBoolean("gecko_view_feature_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("gecko_view_feature_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("download_gecko_button_enabled")) {
                try {
                    config.setDownloadGeckoButtonEnabled(json.getBoolean("download_gecko_button_enabled"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("download_gecko_button_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("download_gecko_button_text")) {
                try {
                    config.setDownloadGeckoButtonText(json.getString("download_gecko_button_text"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("download_gecko_button_text", "bad_type", "default_substituted");
                }
            }
            if (json.has("gecko_loading_delay")) {
                try {
                    config.setDelayMs(json.getLong("gecko_loading_delay"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("gecko_loading_delay", "bad_type", "default_substituted");
                }
            }
            if (json.has("check_installer")) {
                try {
                    config.setCheckInstaller(json.getBoolean("check_installer"));
                } catch (JSONException jSONException) {
                    analyticsSender.sendParsingConfigError("check_installer", "bad_type", "default_substituted");
                }
            }
            if (json.has("available_installers")) {
                config.setAvailableInstallers(parseAvailableInstallers(json.getJSONArray("available_installers")));
            }
            return config;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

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
            throw rethrow(t);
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
            throw rethrow(t);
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
            throw rethrow(t);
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
            throw rethrow(t);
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
            throw rethrow(t);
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
            throw rethrow(t);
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
                createEvent.setDateRegexToFormat(parseDateRegexToFormatList(object.getJSONArray("date_regex_to_format")));
            }
            if (object.has("time_regex_to_format")) {
                createEvent.setTimeRegexToFormat(parseTimeRegexToFormatList(object.getJSONArray("time_regex_to_format")));
            }
            if (object.has("special_characters_to_remove")) {
                createEvent.setSpecialCharactersToRemove(parseSpecialCharactersToRemove(object.getJSONArray("special_characters_to_remove")));
            }
            return createEvent;
        } catch (Throwable t) {
            throw rethrow(t);
        }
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
            throw rethrow(t);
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
            throw rethrow(t);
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
            throw rethrow(t);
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
            throw rethrow(t);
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
            throw rethrow(t);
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
                webviewConfig.setInnerDomains(parseMapOfLists(object.getJSONObject("inner_domains")));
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
            throw rethrow(t);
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
            throw rethrow(t);
        }
    }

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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
        }
    }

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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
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
            throw rethrow(undeclared$);
        }
    }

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
                config.setCalendarUrlPatterns(parseCalendarCriticalUrls(object.getJSONArray("critical_urls")));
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
            throw rethrow(throwable);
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
            throw rethrow(throwable);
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
            throw rethrow(throwable);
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
            throw rethrow(throwable);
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
            throw rethrow(throwable);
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

	/**
	 * Errors are reported under the bare key only, so an "enabled" failure here looks the same in
	 * analytics as the one from parseParentalControl or parseQrLogin.
	 */
	private DTOConfiguration.Config.CalendarNotificationConfig.MlNotification parseMlNotification(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.MlNotificationImpl mlNotification = new DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.MlNotificationImpl();

		if (jsonObject.has("enabled")) {
			try {
				mlNotification.setEnabled(jsonObject.getBoolean("enabled"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("snooze_delay_minutes")) {
			try {
				mlNotification.setRemindBefore(jsonObject.getInt("snooze_delay_minutes"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("snooze_delay_minutes", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("large_icon_enabled")) {
			try {
				mlNotification.setVibrate(jsonObject.getBoolean("large_icon_enabled"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("large_icon_enabled", "bad_type", "default_substituted");
			}
		}

		return mlNotification;
	}

	/**
	 * Scalar fields are reported and defaulted one by one. The nested promo object is not guarded
	 * that way.
	 */
	private DTOConfiguration.Config.ParentalControl parseParentalControl(JSONObject jsonObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.ParentalControlImpl parentalControl = new DTOConfigurationImpl.ConfigImpl.ParentalControlImpl();

			if (jsonObject.has("child_auth_enabled")) {
				try {
					parentalControl.setChildAuthEnabled(jsonObject.getBoolean("child_auth_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("child_auth_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("enabled")) {
				try {
					parentalControl.setEnabled(jsonObject.getBoolean("enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("child_trash_enabled")) {
				try {
					parentalControl.setChildTrashEnabled(jsonObject.getBoolean("child_trash_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("child_trash_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("parent_moderate_plate_enabled")) {
				try {
					parentalControl.setParentModeratePlateEnabled(jsonObject.getBoolean("parent_moderate_plate_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("parent_moderate_plate_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("parent_account_sync_interval")) {
				try {
					parentalControl.setParentalInterval(jsonObject.getLong("parent_account_sync_interval"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("parent_account_sync_interval", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("reg_child_mail_promo")) {
				// getJSONObject throws when the value is not an object. Nothing catches it
				// locally, so it ends the whole method through the outer handler and no partly
				// filled ParentalControl is returned.
				parentalControl.setRegChildMailPromo(parseRegChildMailPromo(jsonObject.getJSONObject("reg_child_mail_promo")));
			}

			return parentalControl;
		} catch (Throwable throwable) {
			// nested JSON errors are passed on unchecked
			throw rethrow(throwable);
		}
	}

	private DTOConfiguration.Config.QrLogin parseQrLogin(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.QrLoginImpl qrLogin = new DTOConfigurationImpl.ConfigImpl.QrLoginImpl();

		if (jsonObject.has("enabled")) {
			try {
				qrLogin.setEnabled(jsonObject.getBoolean("enabled"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("init_qr_url")) {
			try {
				qrLogin.setSlaveInitUrl(jsonObject.getString("init_qr_url"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("init_qr_url", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("qr_scan_url_path")) {
			try {
				qrLogin.setLoginUrl(jsonObject.getString("qr_scan_url_path"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("qr_scan_url_path", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("help_url")) {
			try {
				qrLogin.setHelpUrl(jsonObject.getString("help_url"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("help_url", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("retry_count")) {
			try {
				qrLogin.setMaxAttempts(jsonObject.getInt("retry_count"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("retry_count", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("retry_wait_ms")) {
			try {
				qrLogin.setRetryCount(jsonObject.getInt("retry_wait_ms"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("retry_wait_ms", "bad_type", "default_substituted");
			}
		}

		return qrLogin;
	}

	/**
	 * The name is reported and defaulted on its own. A light or dark value that is not an object
	 * aborts the whole entry instead.
	 */
	private DTOConfiguration.Config.UserThemes.ThemesData parseThemesData(JSONObject jsonObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl themesData = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl();

			if (jsonObject.has("name")) {
				try {
					themesData.setName(jsonObject.getString("name"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("light")) {
				themesData.setLightTheme(parseThemesDataLight(jsonObject.getJSONObject("light")));
			}
			if (jsonObject.has("dark")) {
				themesData.setDarkTheme(parseUserThemeDark(jsonObject.getJSONObject("dark")));
			}

			return themesData;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Reports use the same keys as the Systrace and UiSampling variants, so analytics cannot tell
	 * these three apart.
	 */
	private DTOConfiguration.Config.OkTracer.SamplingProfiling.AppStartSamplingProfiling parseAppStartSamplingProfiling(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.AppStartSamplingProfilingImpl appStartSamplingProfiling = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.AppStartSamplingProfilingImpl();

		if (jsonObject.has("probability")) {
			try {
				appStartSamplingProfiling.setProbability(jsonObject.getLong("probability"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("interesting_duration")) {
			try {
				appStartSamplingProfiling.setInterestingDuration(jsonObject.getLong("interesting_duration"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
			}
		}

		return appStartSamplingProfiling;
	}

	private DTOConfiguration.Config.Calls parseCalls(JSONObject jsonObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.CallsImpl calls = new DTOConfigurationImpl.ConfigImpl.CallsImpl();

			if (jsonObject.has("link_enabled")) {
				try {
					calls.setRecordCalls(jsonObject.getBoolean("link_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("link_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("popup_enabled")) {
				try {
					calls.setNotifyMissed(jsonObject.getBoolean("popup_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("popup_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("account_menu_enabled")) {
				try {
					calls.setBlockUnknown(jsonObject.getBoolean("account_menu_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("account_menu_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("viewfinder_enabled")) {
				try {
					calls.setShowCallerName(jsonObject.getBoolean("viewfinder_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("viewfinder_enabled", "bad_type", "default_substituted");
				}
			}
			// The allowed values are kept in lowercase because the input is lowercased before the
			// lookup. Any entry added with capitals would never match.
			if (jsonObject.has("video_priority")) {
				try {
					Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"default", "bad_quality", "no_video"}));
					String value = jsonObject.getString("video_priority");
					// Locale.ENGLISH keeps the comparison independent of the device locale, for
					// example the Turkish dotless i. The original spelling is stored, so
					// "BAD_QUALITY" is accepted and saved as "BAD_QUALITY".
					if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
						calls.setQualityReason(value);
					} else {
						// An unlisted value is reported and the field keeps its default. It is not
						// treated as a type error.
						analyticsSender.sendParsingConfigError("video_priority", "bad_value", "configuration_not_accepted");
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("video_priority", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("join_enabled")) {
				try {
					calls.setSpamFilter(jsonObject.getBoolean("join_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("join_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("chat_enabled")) {
				try {
					calls.setCallBack(jsonObject.getBoolean("chat_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("chat_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("quality_survey_enabled")) {
				try {
					calls.setShowInCallUi(jsonObject.getBoolean("quality_survey_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("quality_survey_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("p2p_enabled")) {
				try {
					calls.setHideIncoming(jsonObject.getBoolean("p2p_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("p2p_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("p2p_outgoing_enabled")) {
				try {
					calls.setSpeakerOnMute(jsonObject.getBoolean("p2p_outgoing_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("p2p_outgoing_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("p2p_outgoing_domains")) {
				// getJSONArray throws on a non-array. The error is not reported here and aborts
				// the whole Calls section through the outer handler.
				calls.setTrustedDomains(parseP2pOutgoingDomains(jsonObject.getJSONArray("p2p_outgoing_domains")));
			}
			if (jsonObject.has("p2p_ringing_timeout")) {
				try {
					calls.setTimeoutSeconds(jsonObject.getInt("p2p_ringing_timeout"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("p2p_ringing_timeout", "bad_type", "default_substituted");
				}
			}

			return calls;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private DTOConfiguration.Config.CurrentSurvey parseCurrentSurvey(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.CurrentSurveyImpl currentSurvey = new DTOConfigurationImpl.ConfigImpl.CurrentSurveyImpl();

		if (jsonObject.has("survey_id")) {
			try {
				currentSurvey.setId(jsonObject.getLong("survey_id"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("survey_id", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("repeat_after_days")) {
			try {
				currentSurvey.setCount(jsonObject.getInt("repeat_after_days"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("repeat_after_days", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("webview_url")) {
			try {
				currentSurvey.setTitle(jsonObject.getString("webview_url"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("webview_url", "bad_type", "default_substituted");
			}
		}

		return currentSurvey;
	}

	/**
	 * Reading stops at the first element getLong cannot read, and the values read so far are
	 * returned. For example, [4, "x", 7] gives [4] with one bad_type report. An empty array gives
	 * an empty list; duplicates are kept in order.
	 */
	private List<Long> parseExcludeFolders(JSONArray jsonArray) {
		List<Long> arrayList = new ArrayList<Long>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(Long.valueOf(jsonArray.getLong(i)));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("exclude_folders", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * Every value must be an array. A non-array throws out of getJSONArray and through the outer
	 * handler, so the whole map is lost.
	 */
	private Map<String, List<String>> parseMapOfLists(JSONObject jsonObject) {
		try {
			Map<String, List<String>> map = new HashMap();
			for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
				String nextKey = iterator.next();
				map.put(nextKey, parseInnerDomains(jsonObject.getJSONArray(nextKey)));
			}

			return map;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Same partial-result rule as parseExcludeFolders. Elements before the first unreadable one
	 * are kept.
	 */
	private List<String> parseMoreList(JSONArray jsonArray) {
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("more", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * An unlisted value does not stop the loop. It is skipped and reported on its own, so
	 * ["promo", "foo", "MOS_RU", "bar"] gives ["promo", "MOS_RU"] with two bad_value reports. An
	 * element getString cannot read still stops the loop and keeps the earlier values.
	 */
	private List<String> parsePayFromLetterPlates(JSONArray jsonArray) {
		Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"dataset", "promo", "gibdd", "mobiles_payment", "moneta", "mos_ru"}));
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
					arrayList.add(value);
				} else {
					analyticsSender.sendParsingConfigError("pay_from_letter_plates", "bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("pay_from_letter_plates", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * Same partial-result rule as parseExcludeFolders, reported under "quarantine_ids".
	 */
	private List<Long> parseQuarantineIds(JSONArray jsonArray) {
		List<Long> arrayList = new ArrayList<Long>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(Long.valueOf(jsonArray.getLong(i)));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("quarantine_ids", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	private List<String> parseHttpRequestFilters(JSONArray jsonArray) {
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("send_http_request_filters", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * One element that is not an object, or one whose theme fails, aborts the whole list. No
	 * partial list is returned.
	 */
	private List<DTOConfiguration.Config.UserThemes.ThemesData> parseThemesDataList(JSONArray jsonArray) {
		try {
			List<DTOConfiguration.Config.UserThemes.ThemesData> themesDataArrayList = new ArrayList();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				themesDataArrayList.add(parseThemesData(jsonObject));
			}

			return themesDataArrayList;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private DTOConfiguration.Config.OkTracer.SystraceProfiling.AppStartSystraceProfiling parseAppStartSystraceProfiling(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.AppStartSystraceProfilingImpl appStartSystraceProfiling = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.AppStartSystraceProfilingImpl();

		if (jsonObject.has("probability")) {
			try {
				appStartSystraceProfiling.setProbability(jsonObject.getLong("probability"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("interesting_duration")) {
			try {
				appStartSystraceProfiling.setInterestingDuration(jsonObject.getLong("interesting_duration"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
			}
		}

		return appStartSystraceProfiling;
	}

	private DTOConfiguration.Config.CalluiRegistrationSettings parseCalluiRegistrationSettings(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.CalluiRegistrationSettingsImpl calluiRegistrationSettings = new DTOConfigurationImpl.ConfigImpl.CalluiRegistrationSettingsImpl();

		if (jsonObject.has("second_btn_on_screen_enabled")) {
			try {
				calluiRegistrationSettings.setEnabled(jsonObject.getBoolean("second_btn_on_screen_enabled"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("second_btn_on_screen_enabled", "bad_type", "default_substituted");
			}
		}
		// Same lowercase lookup as "video_priority": "SMS" is accepted and stored as "SMS". An
		// unlisted value leaves the default mode.
		if (jsonObject.has("second_btn_on_screen_flow")) {
			try {
				Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"capture", "sms"}));
				String value = jsonObject.getString("second_btn_on_screen_flow");
				if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
					calluiRegistrationSettings.setMode(value);
				} else {
					analyticsSender.sendParsingConfigError("second_btn_on_screen_flow", "bad_value", "configuration_not_accepted");
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("second_btn_on_screen_flow", "bad_type", "default_substituted");
			}
		}

		return calluiRegistrationSettings;
	}

	/**
	 * Same partial-result rule as parseExcludeFolders, reported under "custom_filter".
	 */
	private List<String> parseCustomFilters(JSONArray jsonArray) {
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("custom_filter", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	private List<String> parseExcludeNewClickerAccountTypes(JSONArray jsonArray) {
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("exclude_new_clicker_account_types", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	private DTOConfiguration.Config.InstalledPackages parseInstalledPackages(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.InstalledPackagesImpl installedPackages = new DTOConfigurationImpl.ConfigImpl.InstalledPackagesImpl();

		if (jsonObject.has("name")) {
			try {
				installedPackages.setName(jsonObject.getString("name"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("package_name")) {
			try {
				installedPackages.setPackageName(jsonObject.getString("package_name"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("package_name", "bad_type", "default_substituted");
			}
		}

		return installedPackages;
	}

	private DTOConfiguration.Config.AdConfig.MtCarousel parseMtCarousel(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.AdConfigImpl.MtCarouselImpl mtCarousel = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.MtCarouselImpl();

		if (jsonObject.has("max_cards")) {
			try {
				mtCarousel.setItemCount(jsonObject.getInt("max_cards"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("max_cards", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("demo_scroll_delay")) {
			try {
				mtCarousel.setDelayMs(jsonObject.getInt("demo_scroll_delay"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("demo_scroll_delay", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("initial_preload_amount")) {
			try {
				mtCarousel.setRows(jsonObject.getInt("initial_preload_amount"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("initial_preload_amount", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("preload_interval")) {
			try {
				mtCarousel.setColumns(jsonObject.getInt("preload_interval"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("preload_interval", "bad_type", "default_substituted");
			}
		}

		return mtCarousel;
	}

	/**
	 * Same allowed set and rules as parsePayFromLetterPlates, but errors are reported under this
	 * method's own key.
	 */
	private List<String> parsePayFromLetterPlatesInThread(JSONArray jsonArray) {
		Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"dataset", "promo", "gibdd", "mobiles_payment", "moneta", "mos_ru"}));
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
					arrayList.add(value);
				} else {
					analyticsSender.sendParsingConfigError("pay_from_letter_plates_in_thread", "bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("pay_from_letter_plates_in_thread", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * Same behaviour as parseStringMap. A single unreadable value loses the whole map.
	 */
	private Map<String, String> parseRawStringMap(JSONObject jsonObject) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
				String nextKey = iterator.next();
				map.put(nextKey, jsonObject.getString(nextKey));
			}

			return map;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Reports use the JSON keys, not the names of the fields they fill.
	 */
	private DTOConfiguration.Config.SenderKarmaSettings parseSenderKarmaSettings(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.SenderKarmaSettingsImpl senderKarmaSettings = new DTOConfigurationImpl.ConfigImpl.SenderKarmaSettingsImpl();

		if (jsonObject.has("period")) {
			try {
				senderKarmaSettings.setWindowDays(jsonObject.getInt("period"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("recognizable_delete_actions_amount")) {
			try {
				senderKarmaSettings.setMinKarma(jsonObject.getInt("recognizable_delete_actions_amount"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("recognizable_delete_actions_amount", "bad_type", "default_substituted");
			}
		}

		return senderKarmaSettings;
	}

	/**
	 * Same partial-result rule as parseExcludeFolders. Elements before the first one getInt cannot
	 * read are kept.
	 */
	private List<Integer> parseTimePoints(JSONArray jsonArray) {
		List<Integer> arrayList = new ArrayList<Integer>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(Integer.valueOf(jsonArray.getInt(i)));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("time_points", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	private DTOConfiguration.Config.OkTracer.SamplingProfiling.AppStartUiSamplingProfiling parseAppStartUiSamplingProfiling(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.AppStartUiSamplingProfilingImpl appStartUiSamplingProfiling = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.AppStartUiSamplingProfilingImpl();

		if (jsonObject.has("probability")) {
			try {
				appStartUiSamplingProfiling.setProbability(jsonObject.getLong("probability"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("interesting_duration")) {
			try {
				appStartUiSamplingProfiling.setInterestingDuration(jsonObject.getLong("interesting_duration"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
			}
		}

		return appStartUiSamplingProfiling;
	}

	/**
	 * "no_categories" is accepted like any other value. Nothing here stops it from appearing
	 * alongside real categories.
	 */
	private List<String> parseCategories(JSONArray jsonArray) {
		Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"order", "finance", "registration", "travel", "event", "fees", "no_categories"}));
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
					arrayList.add(value);
				} else {
					analyticsSender.sendParsingConfigError("categories", "bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("categories", "bad_type", "default_substituted");
		}
		return arrayList;
	}

    /**
     * Any failure here, such as a value getString rejects, goes through rethrow and fails the
     * whole map. Unlike the scalar fields, it is not reported and replaced with a default. Later
     * keys overwrite nothing, because JSON object keys are unique.
     */
    private Map parseCustomFolders(JSONObject jsonObject) {
        try {
            Map result = new HashMap();
            final Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                final String value = jsonObject.getString(key);
                result.put(key, value);
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private List parseExcludePaths(JSONArray array) {
        List result = new ArrayList<>();
        // The index is declared outside the try so the loop stops at the first bad element. The
        // list keeps what came before it. For example, if getString fails at index 2, the result
        // holds elements 0 and 1, and everything from index 2 on is dropped. The failure is
        // reported once under "exclude_path".
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("exclude_path", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Unlike the string lists, a bad element here is not skipped. Any exception, including a
     * non-object entry, goes through rethrow and fails the whole list.
     */
    private List parseInstalledPackagesList(JSONArray array) {
        try {
            List result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(parseInstalledPackages(array.getJSONObject(i)));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Each key is read on its own, so one bad field does not stop the rest. An empty object gives
     * an instance with only its defaults.
     */
    private DTOConfiguration.Config.MultiaccPromo parseMultiaccPromo(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.MultiaccPromoImpl result = new DTOConfigurationImpl.ConfigImpl.MultiaccPromoImpl();
        // has() is also true for a key set to JSON null. getBoolean then throws, so an explicit
        // null is reported as bad_type, not treated as absent.
        if (jsonObject.has("enabled")) {
            try {
                result.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("email_promo_enabled")) {
            try {
                result.setEmailPromoEnabled(jsonObject.getBoolean("email_promo_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("email_promo_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("period")) {
            try {
                result.setPeriod(jsonObject.getInt("period"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("app_runs_before_start")) {
            try {
                result.setAppRunsBeforeStart(jsonObject.getInt("app_runs_before_start"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("app_runs_before_start", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("force_show")) {
            try {
                result.setForceShow(jsonObject.getBoolean("force_show"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("force_show", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * No field here can throw out of this method. Every read is wrapped, and
     * refresh_webview_after_scanner is also limited to the accepted set.
     */
    private DTOConfiguration.Config.PaymentCenterSettings parsePaymentCenterSettings(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.PaymentCenterSettingsImpl result = new DTOConfigurationImpl.ConfigImpl.PaymentCenterSettingsImpl();
        if (jsonObject.has("url")) {
            try {
                result.setUrl(jsonObject.getString("url"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_in_account_menu")) {
            try {
                result.setEnabledInAccountMenu(jsonObject.getBoolean("enabled_in_account_menu"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled_in_account_menu", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("unpaid_bills_counter_enabled")) {
            try {
                result.setUnpaidBillsCounterEnabled(jsonObject.getBoolean("unpaid_bills_counter_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("unpaid_bills_counter_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("fines_limit")) {
            try {
                result.setFinesLimit(jsonObject.getInt("fines_limit"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("fines_limit", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("bills_limit")) {
            try {
                result.setBillsLimit(jsonObject.getInt("bills_limit"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("bills_limit", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("qr_scanner_enabled")) {
            try {
                result.setQrScannerEnabled(jsonObject.getBoolean("qr_scanner_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("qr_scanner_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("refresh_webview_after_scanner")) {
            try {
                // The value is checked case-insensitively but stored exactly as received, so "ALL"
                // passes and is stored as "ALL". Readers must compare without case as well. A
                // value outside the set is reported as bad_value, and the field is left unset.
                Set<String> acceptedValues = new HashSet<String>(Arrays.asList("none", "native_only", "post_message_only", "all"));
                String valueRefresh_webview_after_scanner = jsonObject.getString("refresh_webview_after_scanner");
                // Locale.ENGLISH keeps the lowercasing the same on every device, since a default
                // locale with other case rules would change "I" and break the match.
                if (acceptedValues.contains(valueRefresh_webview_after_scanner.toLowerCase(Locale.ENGLISH))) {
                    result.setRefreshWebviewAfterScanner(valueRefresh_webview_after_scanner);
                } else {
                    analyticsSender.sendParsingConfigError("refresh_webview_after_scanner", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("refresh_webview_after_scanner", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * default_action is stored only when it is one of the four accepted values, ignoring case.
     */
    private DTOConfiguration.Config.QuickActionSwipeRight parseQuickActionSwipeRight(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.QuickActionSwipeRightImpl result = new DTOConfigurationImpl.ConfigImpl.QuickActionSwipeRightImpl();
        if (jsonObject.has("enabled")) {
            try {
                result.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("vibrate")) {
            try {
                result.setVibrate(jsonObject.getBoolean("vibrate"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("vibrate", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("default_action")) {
            try {
                Set<String> acceptedValues = new HashSet<String>(Arrays.asList("none", "delete", "read", "archive"));
                String valueDefault_action = jsonObject.getString("default_action");
                if (acceptedValues.contains(valueDefault_action.toLowerCase(Locale.ENGLISH))) {
                    result.setDefaultAction(valueDefault_action);
                } else {
                    analyticsSender.sendParsingConfigError("default_action", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("default_action", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_for_custom_archive_folders")) {
            try {
                result.setEnabledForCustomArchiveFolders(jsonObject.getBoolean("enabled_for_custom_archive_folders"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled_for_custom_archive_folders", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour as parseExcludePaths: elements before the first failing index
     * are kept, and the error is reported under "services".
     */
    private List parseServicesList(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("services", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Both fields are plain strings with no check. An invalid regex or format is accepted here as
     * is.
     */
    private DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateEvent.TimeRegexToFormat parseTimeRegexToFormat(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateEventImpl.TimeRegexToFormatImpl result = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl.CreateEventImpl.TimeRegexToFormatImpl();
        if (jsonObject.has("time_regex")) {
            try {
                result.setTimeRegex(jsonObject.getString("time_regex"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("time_regex", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("time_format")) {
            try {
                result.setTimeFormat(jsonObject.getString("time_format"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("time_format", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Both values are read with getLong, so they keep the full 64-bit range and are not narrowed
     * to int.
     */
    private DTOConfiguration.Config.OkTracer.SystraceProfiling.AppStartUiSystraceProfiling parseAppStartUiSystraceProfiling(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.AppStartUiSystraceProfilingImpl result = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.AppStartUiSystraceProfilingImpl();
        if (jsonObject.has("probability")) {
            try {
                result.setProbability(jsonObject.getLong("probability"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("interesting_duration")) {
            try {
                result.setInterestingDuration(jsonObject.getLong("interesting_duration"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * The outer try only covers the unguarded enabled_plate_types read. The boolean fields still
     * fall back on their own.
     */
    private DTOConfiguration.Config.CategoryFeedbackConfig parseCategoryFeedbackConfig(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.CategoryFeedbackConfigImpl result = new DTOConfigurationImpl.ConfigImpl.CategoryFeedbackConfigImpl();
            if (jsonObject.has("plate_enabled")) {
                try {
                    result.setPlateEnabled(jsonObject.getBoolean("plate_enabled"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("enabled_plate_types")) {
                // This call sits outside any per-field try. If "enabled_plate_types" is not an
                // array, the JSONException reaches the outer catch, and the whole object fails
                // instead of that one field falling back.
                result.setEnabledPlateTypes(parseIntegerList(jsonObject.getJSONArray("enabled_plate_types")));
            }
            if (jsonObject.has("is_show_one_per_day")) {
                try {
                    result.setIsShowOnePerDay(jsonObject.getBoolean("is_show_one_per_day"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("is_show_one_per_day", "bad_type", "default_substituted");
                }
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same prefix-keeping behaviour: elements read before a failure stay in the list, and the rest
     * are dropped.
     */
    private List parseCustomOrderList(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("custom_order", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour, reported under "exclude_warning_dialog_account_types".
     */
    private List parseExcludeWarningDialogAccountTypes(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("exclude_warning_dialog_account_types", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour, reported under "intercept_app_hosts".
     */
    private List parseInterceptAppHosts(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("intercept_app_hosts", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * force_native_mode is limited to "off", "icon_only" and "icon_or_image", checked without
     * case. The other fields only need the right JSON type.
     */
    private DTOConfiguration.Config.AdConfig.Multiformat parseMultiformat(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.AdConfigImpl.MultiformatImpl result = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.MultiformatImpl();
        if (jsonObject.has("force_native_mode")) {
            try {
                Set<String> acceptedValues = new HashSet<String>(Arrays.asList("off", "icon_only", "icon_or_image"));
                String valueForce_native_mode = jsonObject.getString("force_native_mode");
                if (acceptedValues.contains(valueForce_native_mode.toLowerCase(Locale.ENGLISH))) {
                    result.setForceNativeMode(valueForce_native_mode);
                } else {
                    analyticsSender.sendParsingConfigError("force_native_mode", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("force_native_mode", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("compute_description_lines_amount")) {
            try {
                result.setComputeDescriptionLinesAmount(jsonObject.getBoolean("compute_description_lines_amount"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("compute_description_lines_amount", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("image_max_width_proportion")) {
            try {
                result.setImageMaxWidthProportion(jsonObject.getInt("image_max_width_proportion"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("image_max_width_proportion", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("use_fallback_for_multi_fallback")) {
            try {
                result.setUseFallbackForMultiFallback(jsonObject.getBoolean("use_fallback_for_multi_fallback"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("use_fallback_for_multi_fallback", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("require_icon_for_native_holder")) {
            try {
                result.setRequireIconForNativeHolder(jsonObject.getBoolean("require_icon_for_native_holder"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("require_icon_for_native_holder", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * The scalar fields fall back one by one. The five nested arrays (enabled, custom_filter, both
     * merchant lists and fee) are all or nothing for the whole object.
     */
    private DTOConfiguration.Config.GooglePay.PaymentPlates parseGooglePayPaymentPlates(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl result = new DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl();
            if (jsonObject.has("enabled")) {
                // Like the nested reads below, this uses getJSONArray outside a per-field try. A
                // non-array here aborts the whole PaymentPlates parse through rethrow, and nothing
                // is reported to analytics.
                result.setEnabled(parseEnabledFilters(jsonObject.getJSONArray("enabled")));
            }
            if (jsonObject.has("force_google_pay_button_on_plate")) {
                try {
                    result.setForceGooglePayButtonOnPlate(jsonObject.getBoolean("force_google_pay_button_on_plate"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("force_google_pay_button_on_plate", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("allow_credit_card_fallback")) {
                try {
                    result.setAllowCreditCardFallback(jsonObject.getBoolean("allow_credit_card_fallback"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("allow_credit_card_fallback", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("gateway_merchant_id")) {
                try {
                    result.setGatewayMerchantId(jsonObject.getString("gateway_merchant_id"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("gateway_merchant_id", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("filter_merchants")) {
                try {
                    // A rejected filter_merchants value leaves the field at its default, even when
                    // custom_filter below is present.
                    Set<String> acceptedValues = new HashSet<String>(Arrays.asList("all", "white_list", "black_list"));
                    String valueFilter_merchants = jsonObject.getString("filter_merchants");
                    if (acceptedValues.contains(valueFilter_merchants.toLowerCase(Locale.ENGLISH))) {
                        result.setFilterMerchants(valueFilter_merchants);
                    } else {
                        analyticsSender.sendParsingConfigError("filter_merchants", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("filter_merchants", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("custom_filter")) {
                result.setCustomFilter(parseCustomFilters(jsonObject.getJSONArray("custom_filter")));
            }
            if (jsonObject.has("merchants_with_visa_support")) {
                result.setMerchantsWithVisaSupport(parseMerchantsWithVisaSupport(jsonObject.getJSONArray("merchants_with_visa_support")));
            }
            if (jsonObject.has("merchants_required_subject")) {
                result.setMerchantsRequiredSubject(parseMerchantsRequiredSubject(jsonObject.getJSONArray("merchants_required_subject")));
            }
            if (jsonObject.has("fee")) {
                result.setFee(parseFeeList(jsonObject.getJSONArray("fee")));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * tutorial_design_name must match one of the three accepted names, ignoring case. Otherwise it
     * is reported and left unset.
     */
    private DTOConfiguration.Config.QuickActionsTutorial parseQuickActionsTutorial(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.QuickActionsTutorialImpl result = new DTOConfigurationImpl.ConfigImpl.QuickActionsTutorialImpl();
        if (jsonObject.has("enabled")) {
            try {
                result.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("start_counter")) {
            try {
                result.setStartCounter(jsonObject.getInt("start_counter"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("start_counter", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("tutorial_design_name")) {
            try {
                Set<String> acceptedValues = new HashSet<String>(Arrays.asList("small_swipe_with_background", "middle_swipe_with_background", "middle_swipe_without_background"));
                String valueTutorial_design_name = jsonObject.getString("tutorial_design_name");
                if (acceptedValues.contains(valueTutorial_design_name.toLowerCase(Locale.ENGLISH))) {
                    result.setTutorialDesignName(valueTutorial_design_name);
                } else {
                    analyticsSender.sendParsingConfigError("tutorial_design_name", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("tutorial_design_name", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour, reported under "share_exclude_categories".
     */
    private List parseShareExcludeCategories(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("share_exclude_categories", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Every element must be an object. One non-object entry fails the whole list through rethrow,
     * with no partial result.
     */
    private List parseTimeRegexToFormatList(JSONArray array) {
        try {
            List result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(parseTimeRegexToFormat(array.getJSONObject(i)));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * locales and values are read outside per-field tries. A wrong type for either fails the whole
     * AppStrings object. orientation, width and height fall back on their own.
     */
    private DTOConfiguration.Config.Wallet.AppStrings parseAppStrings(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.WalletImpl.AppStringsImpl result = new DTOConfigurationImpl.ConfigImpl.WalletImpl.AppStringsImpl();
            if (jsonObject.has("locales")) {
                result.setLocales(parseAppStringsLocales(jsonObject.getJSONArray("locales")));
            }
            if (jsonObject.has("orientation")) {
                try {
                    // Only "landscape" or "portrait", ignoring case. width and height below are
                    // kept as strings and not checked as numbers.
                    Set<String> acceptedValues = new HashSet<String>(Arrays.asList("landscape", "portrait"));
                    String valueOrientation = jsonObject.getString("orientation");
                    if (acceptedValues.contains(valueOrientation.toLowerCase(Locale.ENGLISH))) {
                        result.setOrientation(valueOrientation);
                    } else {
                        analyticsSender.sendParsingConfigError("orientation", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("orientation", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("width")) {
                try {
                    result.setWidth(jsonObject.getString("width"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("width", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("height")) {
                try {
                    result.setHeight(jsonObject.getString("height"));
                } catch (JSONException err) {
                    analyticsSender.sendParsingConfigError("height", "bad_type", "default_substituted");
                }
            }
            if (jsonObject.has("values")) {
                result.setValues(parseAppStringsValues(jsonObject.getJSONObject("values")));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * deadline_datetime is stored as the raw string. No date parsing or checking happens here.
     */
    private DTOConfiguration.Config.Gamification.ChallengeConfig parseChallengeConfig(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.GamificationImpl.ChallengeConfigImpl result = new DTOConfigurationImpl.ConfigImpl.GamificationImpl.ChallengeConfigImpl();
        if (jsonObject.has("enabled")) {
            try {
                result.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("period")) {
            try {
                result.setPeriod(jsonObject.getInt("period"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("deadline_datetime")) {
            try {
                result.setDeadlineDatetime(jsonObject.getString("deadline_datetime"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("deadline_datetime", "bad_type", "default_substituted");
            }
        }
        return result;
    }

    /**
     * The only field is the images array. If it is not an array, the Dark object is not built at
     * all.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Dark parseUserThemeDark(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl result = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl();
            if (jsonObject.has("images")) {
                result.setImages(parseImagesDarkList(jsonObject.getJSONArray("images")));
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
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
     * Same prefix-keeping behaviour, reported under "excluded_merchants".
     */
    private List parseExcludedMerchants(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("excluded_merchants", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Same prefix-keeping behaviour, reported under "intercept_request_urls".
     */
    private List parseInterceptRequestUrls(JSONArray array) {
        List result = new ArrayList<>();
        int i = 0;
        try {
            for (; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("intercept_request_urls", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * buffering_period is read as an int but configure_delay as a long. Keep these getter types if
     * the ranges of the fields change.
     */
    private DTOConfiguration.Config.MyTracker parseMyTracker(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.MyTrackerImpl result = new DTOConfigurationImpl.ConfigImpl.MyTrackerImpl();
        if (jsonObject.has("flush_on_background_enabled")) {
            try {
                result.setFlushOnBackgroundEnabled(jsonObject.getBoolean("flush_on_background_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("flush_on_background_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("flush_on_account_switch_enabled")) {
            try {
                result.setFlushOnAccountSwitchEnabled(jsonObject.getBoolean("flush_on_account_switch_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("flush_on_account_switch_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("buffering_period")) {
            try {
                result.setBufferingPeriod(jsonObject.getInt("buffering_period"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("buffering_period", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("configure_delay")) {
            try {
                result.setConfigureDelay(jsonObject.getLong("configure_delay"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("configure_delay", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("buffer_on_flush_enabled")) {
            try {
                result.setBufferOnFlushEnabled(jsonObject.getBoolean("buffer_on_flush_enabled"));
            } catch (JSONException err) {
                analyticsSender.sendParsingConfigError("buffer_on_flush_enabled", "bad_type", "default_substituted");
            }
        }
        return result;
    }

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
            throw rethrow(thrown);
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
            throw rethrow(thrown);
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
            throw rethrow(thrown);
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
            throw rethrow(thrown);
        }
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
            throw rethrow(thrown);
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
            throw rethrow(thrown);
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
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a list of element strings. An empty array gives an empty list, never null. Errors
     * are reported under the tag "data".
     */
    private List<String> parseDataList(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.getString(i));
            }
        } catch (JSONException e) {
            // The catch is outside the loop, so one bad element stops the loop without clearing
            // the list. Elements read before it are kept. For ["a", {}, "b"] the result is ["a"],
            // not the default and not an empty list.
            this.analyticsSender.sendParsingConfigError("data", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Reads folder ids as longs. An empty array gives an empty list.
     */
    private List<Long> parseExcludeFolderIds(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(Long.valueOf(jSONArray.getLong(i)));
            }
        } catch (JSONException e) {
            // The error is tagged with the parent key, share_exclude_folders, because elements
            // have no key of their own. As in parseDataList, ids read before a bad element stay in
            // the list.
            this.analyticsSender.sendParsingConfigError("share_exclude_folders", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Each of the three fields is read on its own. A bad "icon" does not stop "show_label" from
     * being read.
     */
    private DTOConfiguration.Config.Fab parseFab(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.FabImpl fabImpl = new DTOConfigurationImpl.ConfigImpl.FabImpl();
        if (jSONObject.has("background")) {
            try {
                fabImpl.setBackground(jSONObject.getInt("background"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("background", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("icon")) {
            try {
                fabImpl.setIcon(jSONObject.getInt("icon"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("icon", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("show_label")) {
            try {
                fabImpl.setShowLabel(jSONObject.getBoolean("show_label"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("show_label", "bad_type", "default_substituted");
            }
        }
        return fabImpl;
    }

    private List<DTOConfiguration.Config.PermittedCookies> parsePermittedCookiesList(JSONArray jSONArray) {
        try {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(parsePermittedCookies(jSONArray.getJSONObject(i)));
            }
            return arrayList;
        } catch (Throwable thrown) {
            // Unlike parseDataList, a single element that is not an object discards the whole
            // list. The failure propagates instead of being reported to analytics.
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.AuthFlow.AccountManager parseAccountManager(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.AccountManagerImpl accountManagerImpl = new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.AccountManagerImpl();
            if (jSONObject.has("enable")) {
                try {
                    accountManagerImpl.setEnabled(jSONObject.getBoolean("enable"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enable", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("domains")) {
                // getJSONArray throws if "domains" is present but is not an array. That exception
                // skips the enable reporting path and reaches the outer catch. A bad "enable"
                // value is only reported; a bad "domains" value aborts.
                accountManagerImpl.setDomains(parseDomains(jSONObject.getJSONArray("domains")));
            }
            if (jSONObject.has("account_types")) {
                accountManagerImpl.setAccountTypes(parseAccountTypes(jSONObject.getJSONArray("account_types")));
            }
            return accountManagerImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same partial-list behaviour as parseDataList. Errors are reported under
     * "keep_until_used_types".
     */
    private List<String> parseKeepUntilUsedTypes(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.getString(i));
            }
        } catch (JSONException e) {
            this.analyticsSender.sendParsingConfigError("keep_until_used_types", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * All three values are read as int. They are passed on without range checks, so a zero or
     * negative duration or percent is stored as given.
     */
    private DTOConfiguration.Config.AdConfig.TrackingConfig parseTrackingConfig(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.AdConfigImpl.TrackingConfigImpl trackingConfigImpl = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.TrackingConfigImpl();
        if (jSONObject.has("banner_min_height_percent")) {
            try {
                trackingConfigImpl.setBannerMinHeightPercent(jSONObject.getInt("banner_min_height_percent"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("banner_min_height_percent", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("banner_shown_milliseconds")) {
            try {
                trackingConfigImpl.setBannerShownMilliseconds(jSONObject.getInt("banner_shown_milliseconds"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("banner_shown_milliseconds", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("extra_banner_shown_milliseconds")) {
            try {
                trackingConfigImpl.setExtraBannerShownMilliseconds(jSONObject.getInt("extra_banner_shown_milliseconds"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("extra_banner_shown_milliseconds", "bad_type", "default_substituted");
            }
        }
        return trackingConfigImpl;
    }

    private DTOConfiguration.Config.ShareMail parseShareMail(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.ShareMailImpl shareMailImpl = new DTOConfigurationImpl.ConfigImpl.ShareMailImpl();
            if (jSONObject.has("enabled")) {
                try {
                    shareMailImpl.setEnabled(jSONObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    // The tag is the bare key, so an "enabled" report from here looks the same as
                    // one from parseNewAuthSdkConfig.
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("share_exclude_categories")) {
                shareMailImpl.setShareExcludeCategories(parseShareExcludeCategories(jSONObject.getJSONArray("share_exclude_categories")));
            }
            if (jSONObject.has("share_exclude_folders")) {
                // An empty array still calls the setter, replacing the default with an empty list.
                // This differs from leaving the key out.
                shareMailImpl.setShareExcludeFolders(parseExcludeFolderIds(jSONObject.getJSONArray("share_exclude_folders")));
            }
            if (jSONObject.has("share_exclude_conditions")) {
                shareMailImpl.setShareExcludeConditions(parseShareExcludeConditionsList(jSONObject.getJSONArray("share_exclude_conditions")));
            }
            if (jSONObject.has("need_send_copy_analytics")) {
                try {
                    shareMailImpl.setNeedSendCopyAnalytics(jSONObject.getBoolean("need_send_copy_analytics"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("need_send_copy_analytics", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("screenshot_promo_enabled")) {
                try {
                    shareMailImpl.setScreenshotPromoEnabled(jSONObject.getBoolean("screenshot_promo_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("screenshot_promo_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("promo_popup")) {
                // promo_popup must be an object. Any other type aborts parseShareMail through the
                // outer catch.
                shareMailImpl.setPromoPopup(parsePromoPopup(jSONObject.getJSONObject("promo_popup")));
            }
            return shareMailImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.TotalClean parseTotalClean(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.TotalCleanImpl totalCleanImpl = new DTOConfigurationImpl.ConfigImpl.TotalCleanImpl();
            if (jSONObject.has("available_folder_ids")) {
                // The only field, and it is structural. A non-array value aborts instead of
                // falling back to a default.
                totalCleanImpl.setAvailableFolderIds(parseAvailableFolderIds(jSONObject.getJSONArray("available_folder_ids")));
            }
            return totalCleanImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * No outer try. Every field here is a scalar, so each failure is caught and reported per
     * field.
     */
    private DTOConfiguration.Config.PhishingConfig parsePhishingConfig(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.PhishingConfigImpl phishingConfigImpl = new DTOConfigurationImpl.ConfigImpl.PhishingConfigImpl();
        if (jSONObject.has("plate_enabled")) {
            try {
                phishingConfigImpl.setPlateEnabled(jSONObject.getBoolean("plate_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
            }
        }
        // The allowed set is rebuilt on every call. It holds only the lower-case spellings,
        // because the input is lower-cased before the lookup.
        if (jSONObject.has("plate_text_variant")) {
            try {
                Set allowedValues = new HashSet(Arrays.asList("dangerous", "fraudulent"));
                String string = jSONObject.getString("plate_text_variant");
                // The value is lower-cased only for the check; the original string is what gets
                // stored. "Dangerous" passes and is stored as "Dangerous", not "dangerous".
                // Locale.ENGLISH keeps the check from depending on the device locale; under a
                // Turkish locale, "I" would lower-case to a dotless i and fail.
                if (allowedValues.contains(string.toLowerCase(Locale.ENGLISH))) {
                    phishingConfigImpl.setPlateTextVariant(string);
                } else {
                    // A string outside the allowed set is reported as
                    // "configuration_not_accepted", and the setter is not called, so the default
                    // stays. A value of the wrong type gets "default_substituted" instead. The
                    // outcome is the same; only the reported reason differs.
                    this.analyticsSender.sendParsingConfigError("plate_text_variant", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("plate_text_variant", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("highlight_email_enabled")) {
            try {
                phishingConfigImpl.setHighlightEmailEnabled(jSONObject.getBoolean("highlight_email_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("highlight_email_enabled", "bad_type", "default_substituted");
            }
        }
        return phishingConfigImpl;
    }

    private DTOConfiguration.Config.WebviewConfig.Darkosha parseDarkosha(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.DarkoshaImpl darkoshaImpl = new DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.DarkoshaImpl();
        if (jSONObject.has("dark_mode_async")) {
            try {
                Set allowedValues = new HashSet(Arrays.asList("auto", "true", "false"));
                String string = jSONObject.getString("dark_mode_async");
                // Same rule as plate_text_variant: the check is case-insensitive, but the stored
                // mode keeps its case. "AUTO" passes and is stored as "AUTO". Anything else, such
                // as "on", keeps the default.
                if (allowedValues.contains(string.toLowerCase(Locale.ENGLISH))) {
                    darkoshaImpl.setMode(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("dark_mode_async", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dark_mode_async", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("dark_mode_sneaky")) {
            try {
                darkoshaImpl.setSneakyDarkMode(jSONObject.getBoolean("dark_mode_sneaky"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dark_mode_sneaky", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("dark_mode_media_query")) {
            try {
                darkoshaImpl.setMediaQueryDarkMode(jSONObject.getBoolean("dark_mode_media_query"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dark_mode_media_query", "bad_type", "default_substituted");
            }
        }
        return darkoshaImpl;
    }

    /**
     * All six fields are independent. A rejected importance does not affect sound or vibration.
     */
    private DTOConfiguration.Config.Portal.Notifications.Experiment parseExperiment(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.ExperimentImpl experimentImpl = new DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.ExperimentImpl();
        if (jSONObject.has("app_id")) {
            try {
                experimentImpl.setAppId(jSONObject.getString("app_id"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("app_id", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("experiment_id")) {
            try {
                experimentImpl.setExperimentId(jSONObject.getString("experiment_id"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("experiment_id", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("experiment_channel_name")) {
            try {
                experimentImpl.setExperimentChannelName(jSONObject.getString("experiment_channel_name"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("experiment_channel_name", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("importance")) {
            try {
                Set allowedValues = new HashSet(Arrays.asList("importance_min", "importance_low", "importance_default", "importance_high"));
                String string = jSONObject.getString("importance");
                // Only the four importance_* names are accepted, in any case. Numeric importance
                // levels sent as strings are rejected and reported as
                // "configuration_not_accepted".
                if (allowedValues.contains(string.toLowerCase(Locale.ENGLISH))) {
                    experimentImpl.setImportance(string);
                } else {
                    this.analyticsSender.sendParsingConfigError("importance", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("importance", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("sound_enabled")) {
            try {
                experimentImpl.setSoundEnabled(jSONObject.getBoolean("sound_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("sound_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("vibration_enabled")) {
            try {
                experimentImpl.setVibrationEnabled(jSONObject.getBoolean("vibration_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("vibration_enabled", "bad_type", "default_substituted");
            }
        }
        return experimentImpl;
    }

    private DTOConfiguration.Config.ClipboardPlates.ClipboardActions parseClipboardActions(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl clipboardActionsImpl = new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.ClipboardActionsImpl();
            if (jSONObject.has("create_event")) {
                // Each action must be a JSON object. A wrong type in any of the three aborts the
                // whole ClipboardActions parse, including actions already set.
                clipboardActionsImpl.setCreateEvent(parseCreateEvent(jSONObject.getJSONObject("create_event")));
            }
            if (jSONObject.has("create_letter")) {
                clipboardActionsImpl.setCreateLetter(parseCreateLetter(jSONObject.getJSONObject("create_letter")));
            }
            if (jSONObject.has("create_note")) {
                clipboardActionsImpl.setCreateNote(parseCreateNote(jSONObject.getJSONObject("create_note")));
            }
            return clipboardActionsImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.NewAuthorizationSdkConfig parseNewAuthorizationSdkConfig(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.NewAuthorizationSdkConfigImpl newAuthorizationSdkConfigImpl = new DTOConfigurationImpl.ConfigImpl.NewAuthorizationSdkConfigImpl();
            if (jSONObject.has("lud_captcha")) {
                // lud_captcha must be an object. The boolean flags below are only reported on
                // error, but this one aborts the parse through the outer catch.
                newAuthorizationSdkConfigImpl.setLudCaptcha(parseLudCaptcha(jSONObject.getJSONObject("lud_captcha")));
            }
            if (jSONObject.has("one_time_code_enabled")) {
                try {
                    newAuthorizationSdkConfigImpl.setOneTimeCodeEnabled(jSONObject.getBoolean("one_time_code_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("one_time_code_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("native_google_auth_enabled")) {
                try {
                    newAuthorizationSdkConfigImpl.setNativeGoogleAuthEnabled(jSONObject.getBoolean("native_google_auth_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("native_google_auth_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("external_acc_migration_enabled")) {
                try {
                    newAuthorizationSdkConfigImpl.setExternalAccMigrationEnabled(jSONObject.getBoolean("external_acc_migration_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("external_acc_migration_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("second_step_enabled")) {
                try {
                    newAuthorizationSdkConfigImpl.setSecondStepEnabled(jSONObject.getBoolean("second_step_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("second_step_enabled", "bad_type", "default_substituted");
                }
            }
            return newAuthorizationSdkConfigImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * All fields are independent scalars, and none is validated beyond its JSON type.
     * dob_default_decrement_value is taken as any int, including zero or negative.
     */
    private DTOConfiguration.Config.RegistrationExperiments parseRegistrationExperiments(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.RegistrationExperimentsImpl registrationExperimentsImpl = new DTOConfigurationImpl.ConfigImpl.RegistrationExperimentsImpl();
        if (jSONObject.has("gender_hidden")) {
            try {
                registrationExperimentsImpl.setGenderHidden(jSONObject.getBoolean("gender_hidden"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("gender_hidden", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("dob_hidden")) {
            try {
                registrationExperimentsImpl.setDobHidden(jSONObject.getBoolean("dob_hidden"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dob_hidden", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("eula_checkbox_enabled")) {
            try {
                registrationExperimentsImpl.setEulaCheckboxEnabled(jSONObject.getBoolean("eula_checkbox_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("eula_checkbox_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("login_forgot_password_hidden")) {
            try {
                registrationExperimentsImpl.setLoginForgotPasswordHidden(jSONObject.getBoolean("login_forgot_password_hidden"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("login_forgot_password_hidden", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("dob_default_decrement_value")) {
            try {
                // The int is stored as given, with no range check.
                registrationExperimentsImpl.setDobDefaultDecrementValue(jSONObject.getInt("dob_default_decrement_value"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("dob_default_decrement_value", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("autofill_reg_email")) {
            try {
                registrationExperimentsImpl.setAutofillRegEmail(jSONObject.getBoolean("autofill_reg_email"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("autofill_reg_email", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("login_forgot_password_hidden_with_new_create_button")) {
            try {
                registrationExperimentsImpl.setLoginForgotPasswordHiddenWithNewCreateButton(jSONObject.getBoolean("login_forgot_password_hidden_with_new_create_button"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("login_forgot_password_hidden_with_new_create_button", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("generate_password_enabled")) {
            try {
                registrationExperimentsImpl.setGeneratePasswordEnabled(jSONObject.getBoolean("generate_password_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("generate_password_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("pass_login_email_to_signup_enabled")) {
            try {
                registrationExperimentsImpl.setPassLoginEmailToSignupEnabled(jSONObject.getBoolean("pass_login_email_to_signup_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("pass_login_email_to_signup_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("vk_auth_button_place_bottom_enabled")) {
            try {
                registrationExperimentsImpl.setVkAuthButtonPlaceBottomEnabled(jSONObject.getBoolean("vk_auth_button_place_bottom_enabled"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("vk_auth_button_place_bottom_enabled", "bad_type", "default_substituted");
            }
        }
        return registrationExperimentsImpl;
    }

    /**
     * Both fields are scalars with per-field reporting, so this method never aborts on bad input.
     */
    private DTOConfiguration.Config.RegFlow parseRegFlow(JSONObject jSONObject) {
        DTOConfigurationImpl.ConfigImpl.RegFlowImpl regFlowImpl = new DTOConfigurationImpl.ConfigImpl.RegFlowImpl();
        if (jSONObject.has("use_tabs")) {
            try {
                regFlowImpl.setUseTabs(jSONObject.getBoolean("use_tabs"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("use_tabs", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("child_eula_url")) {
            try {
                // The URL string is stored without any format check.
                regFlowImpl.setChildEulaUrl(jSONObject.getString("child_eula_url"));
            } catch (JSONException e) {
                this.analyticsSender.sendParsingConfigError("child_eula_url", "bad_type", "default_substituted");
            }
        }
        return regFlowImpl;
    }

    private DTOConfiguration.Config.KasperskyConfig parseKasperskyConfig(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl kasperskyConfigImpl = new DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl();
            if (jSONObject.has("promo_type")) {
                try {
                    Set allowedValues = new HashSet(Arrays.asList("none", "in_account_drawer", "in_account_drawer_with_later", "backdrop", "backdrop_with_later"));
                    String string = jSONObject.getString("promo_type");
                    // Values are accepted in any letter case and stored as received. Adding a
                    // promo type here needs the lower-case spelling, since the input is
                    // lower-cased before the lookup.
                    if (allowedValues.contains(string.toLowerCase(Locale.ENGLISH))) {
                        kasperskyConfigImpl.setPromoType(string);
                    } else {
                        this.analyticsSender.sendParsingConfigError("promo_type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("promo_type", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("antivirus_item_enabled")) {
                try {
                    kasperskyConfigImpl.setAntivirusItemEnabled(jSONObject.getBoolean("antivirus_item_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("antivirus_item_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("show_logo_enabled")) {
                try {
                    kasperskyConfigImpl.setShowLogoEnabled(jSONObject.getBoolean("show_logo_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("show_logo_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("show_info_enabled")) {
                try {
                    kasperskyConfigImpl.setShowInfoEnabled(jSONObject.getBoolean("show_info_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("show_info_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("info_btn_link")) {
                try {
                    // The link is stored as any string, with no format check.
                    kasperskyConfigImpl.setInfoBtnLink(jSONObject.getString("info_btn_link"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("info_btn_link", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("safe_attach")) {
                // safe_attach must be an object. Otherwise the whole Kaspersky config fails,
                // including the fields already read above.
                kasperskyConfigImpl.setSafeAttach(parseSafeAttach(jSONObject.getJSONObject("safe_attach")));
            }
            return kasperskyConfigImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.NewAuthSdkConfig parseNewAuthSdkConfig(JSONObject jSONObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.NewAuthSdkConfigImpl newAuthSdkConfigImpl = new DTOConfigurationImpl.ConfigImpl.NewAuthSdkConfigImpl();
            if (jSONObject.has("enabled")) {
                try {
                    newAuthSdkConfigImpl.setEnabled(jSONObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("native_google_sign_in_enabled")) {
                try {
                    newAuthSdkConfigImpl.setNativeGoogleSignInEnabled(jSONObject.getBoolean("native_google_sign_in_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("native_google_sign_in_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("service_chooser_fragment_is_enabled")) {
                try {
                    newAuthSdkConfigImpl.setServiceChooserFragmentEnabled(jSONObject.getBoolean("service_chooser_fragment_is_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("service_chooser_fragment_is_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("vk_main_login_screen_fragment_enabled")) {
                try {
                    newAuthSdkConfigImpl.setVkMainLoginScreenFragmentEnabled(jSONObject.getBoolean("vk_main_login_screen_fragment_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("vk_main_login_screen_fragment_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("super_app_kit_init_in_social_auth_module")) {
                try {
                    newAuthSdkConfigImpl.setSuperAppKitInitInSocialAuthModule(jSONObject.getBoolean("super_app_kit_init_in_social_auth_module"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("super_app_kit_init_in_social_auth_module", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("social_auth_view_model_enabled")) {
                try {
                    newAuthSdkConfigImpl.setSocialAuthViewModelEnabled(jSONObject.getBoolean("social_auth_view_model_enabled"));
                } catch (JSONException e) {
                    this.analyticsSender.sendParsingConfigError("social_auth_view_model_enabled", "bad_type", "default_substituted");
                }
            }
            if (jSONObject.has("ludwig_captcha")) {
                // ludwig_captcha must be an object. A wrong type aborts parseNewAuthSdkConfig
                // instead of keeping the default.
                newAuthSdkConfigImpl.setLudwigCaptcha(parseLudwigCaptcha(jSONObject.getJSONObject("ludwig_captcha")));
            }
            return newAuthSdkConfigImpl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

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

  /**
   * One element that getString rejects stops the loop, but the list is still returned with the
   * elements read before it. For example, [a, b, {}, c] yields [a, b] plus one report. It is never
   * null.
   */
  private List<String> parseShowCloudQuotaRegions(JSONArray providingArray) {
    List<String> list = new ArrayList<>();
    try {
      for (int i = 0; i < providingArray.length(); i++) {
        list.add(providingArray.getString(i));
      }
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("show_cloud_quota_region", "bad_type", "default_substituted");
    }
    return list;
  }

  /**
   * Optional-field policy used throughout: an absent key is skipped silently and the builder keeps
   * its own default. A present key whose value the getter rejects is reported as
   * "bad_type"/"default_substituted" and also keeps the default. Neither case throws.
   */
  private DTOConfiguration.Config.Surveys.SurveysList.TriggerEvents parseTriggerEvents(JSONObject providingObject) {
    DTOConfigurationImpl.ConfigImpl.SurveysImpl.SurveysListImpl.TriggerEventsImpl builder = new DTOConfigurationImpl.ConfigImpl.SurveysImpl.SurveysListImpl.TriggerEventsImpl();
    if (providingObject.has("type")) {
      try {
        builder.setType(providingObject.getString("type"));
      } catch (JSONException e) {
        // The report carries only the key, not its parent object, so a bad "type" here looks the
        // same in analytics as one in DeeplinkSmartReply.
        analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("min_delay")) {
      try {
        builder.setMinDelay(providingObject.getLong("min_delay"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("min_delay", "bad_type", "default_substituted");
      }
    }
    return builder;
  }

  private List<String> parseDomains(JSONArray providingArray) {
    // The regex is compiled once per call and reused through reset(). matches() needs the whole
    // string to be non-dot characters, one dot, then 2 to 11 ASCII letters. So "example.com"
    // passes, while "sub.example.com" (two dots) and "host.c" (one letter) fail.
    Matcher matcherDomains = Pattern.compile("([^.]+?)\\.[a-zA-Z]{2,11}").matcher("");
    List<String> list = new ArrayList<>();
    try {
      for (int i = 0; i < providingArray.length(); i++) {
        String domain = providingArray.getString(i);
        if (matcherDomains.reset(domain).matches()) {
          list.add(domain);
        } else {
          analyticsSender.sendParsingConfigError("domains", "bad_value", "configuration_not_accepted");
        }
      }
    } catch (JSONException e) {
      // A non-string element ends the loop instead. Matching domains read before it are kept.
      analyticsSender.sendParsingConfigError("domains", "bad_type", "default_substituted");
    }
    return list;
  }

  /**
   * Unlike the optional fields, "slot" is required. Leaving it out or giving a non-int value
   * rejects this entry, and through parseAppWallSectionInfoList it rejects the whole list.
   */
  private DTOConfiguration.Config.AppWallSectionInfo parseAppWallSectionInfo(JSONObject providingObject) {
    try {
      DTOConfigurationImpl.ConfigImpl.AppWallSectionInfoImpl builder = new DTOConfigurationImpl.ConfigImpl.AppWallSectionInfoImpl();
      if (providingObject.has("name")) {
        try {
          builder.setName(providingObject.getString("name"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
        }
      }
      if (providingObject.has("name_res_id")) {
        try {
          builder.setNameResId(providingObject.getString("name_res_id"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("name_res_id", "bad_type", "default_substituted");
        }
      }
      // A missing slot and an unreadable slot get the same
      // "bad_value"/"configuration_not_accepted" report, so analytics can't tell them apart.
      if (!providingObject.has("slot")) {
        analyticsSender.sendParsingConfigError("slot", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("slot");
      }
      try {
        builder.setSlot(providingObject.getInt("slot"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("slot", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("slot");
      }
      return builder;
    } catch (Throwable thrown) {
      // Every failure in the try leaves through rethrow: the RequiredFieldException above and any
      // other Throwable. Writing "throw" in front lets the compiler treat this as the end of the
      // method.
      throw rethrow(thrown);
    }
  }

  private DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo.CloseButtonDefinition parseCloseButtonDefinition(JSONObject providingObject) {
    DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl.CloseButtonDefinitionImpl builder = new DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl.CloseButtonDefinitionImpl();
    if (providingObject.has("enabled")) {
      try {
        builder.setEnabled(providingObject.getBoolean("enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("color")) {
      try {
        builder.setColor(providingObject.getString("color"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("color", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("color_dark")) {
      try {
        builder.setColorDark(providingObject.getString("color_dark"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("color_dark", "bad_type", "default_substituted");
      }
    }
    return builder;
  }

  /**
   * Methods wrapped in try/rethrow can fail as a whole. Methods without the wrapper, like
   * parseCloseButtonDefinition, only ever substitute defaults.
   */
  private DTOConfiguration.Config.DeeplinkSmartReply parseDeeplinkSmartReply(JSONObject providingObject) {
    try {
      DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl builder = new DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl();
      if (providingObject.has("type")) {
        try {
          builder.setType(providingObject.getString("type"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
        }
      }
      if (providingObject.has("name")) {
        try {
          builder.setName(providingObject.getString("name"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
        }
      }
      if (providingObject.has("brand_name")) {
        try {
          builder.setBrandName(providingObject.getString("brand_name"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("brand_name", "bad_type", "default_substituted");
        }
      }
      if (providingObject.has("deeplink")) {
        try {
          builder.setDeeplink(providingObject.getString("deeplink"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("deeplink", "bad_type", "default_substituted");
        }
      }
      // Nested objects get no has-then-report treatment. If "conditions" is not an object,
      // getJSONObject throws JSONException, nothing is sent to analytics here, and the exception
      // leaves via rethrow.
      if (providingObject.has("conditions")) {
        builder.setConditions(parseDeeplinkSmartReplyConditions(providingObject.getJSONObject("conditions")));
      }
      return builder;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Element list parsers share one rule. A non-object element, or any exception from the element
   * parser, aborts the whole list, and no partial list is returned.
   */
  private List<DTOConfiguration.Config.GooglePay.PaymentPlates.Fee> parseFeeList(JSONArray providingArray) {
    try {
      List<DTOConfiguration.Config.GooglePay.PaymentPlates.Fee> list = new ArrayList<>();
      for (int i = 0; i < providingArray.length(); i++) {
        list.add(parseFee(providingArray.getJSONObject(i)));
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private DTOConfiguration.Config.LastSeen parseLastSeen(JSONObject providingObject) {
    DTOConfigurationImpl.ConfigImpl.LastSeenImpl builder = new DTOConfigurationImpl.ConfigImpl.LastSeenImpl();
    if (providingObject.has("enabled")) {
      try {
        builder.setEnabled(providingObject.getBoolean("enabled"));
      } catch (JSONException e) {
        // Several objects share this key, so reports from LastSeen, ShrinkConfig,
        // PopularContactSection and others all arrive as "enabled".
        analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("in_address_book_enabled")) {
      try {
        builder.setInAddressBookEnabled(providingObject.getBoolean("in_address_book_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("in_address_book_enabled", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("in_contact_info_enabled")) {
      try {
        builder.setInContactInfoEnabled(providingObject.getBoolean("in_contact_info_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("in_contact_info_enabled", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("last_seen_update_ttl")) {
      try {
        builder.setLastSeenUpdateTtl(providingObject.getLong("last_seen_update_ttl"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("last_seen_update_ttl", "bad_type", "default_substituted");
      }
    }
    return builder;
  }

  private DTOConfiguration.Config.VkidBindEmailPromo.NewPromo parseNewPromo(JSONObject providingObject) {
    DTOConfigurationImpl.ConfigImpl.VkidBindEmailPromoImpl.NewPromoImpl builder = new DTOConfigurationImpl.ConfigImpl.VkidBindEmailPromoImpl.NewPromoImpl();
    if (providingObject.has("enabled")) {
      try {
        builder.setEnabled(providingObject.getBoolean("enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("close_visible")) {
      try {
        builder.setCloseVisible(providingObject.getBoolean("close_visible"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("close_visible", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("handle_view_visible")) {
      try {
        builder.setHandleViewVisible(providingObject.getBoolean("handle_view_visible"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("handle_view_visible", "bad_type", "default_substituted");
      }
    }
    return builder;
  }

  private DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo.PlateRule parsePlateRule(JSONObject providingObject) {
    DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl.PlateRuleImpl builder = new DTOConfigurationImpl.ConfigImpl.OmicronPromoPlatesImpl.OmicronPromoImpl.PlateRuleImpl();
    if (providingObject.has("period")) {
      try {
        builder.setPeriod(providingObject.getInt("period"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("shows_limit")) {
      try {
        builder.setShowsLimit(providingObject.getInt("shows_limit"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("shows_limit", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("priority")) {
      try {
        builder.setPriority(providingObject.getInt("priority"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("priority", "bad_type", "default_substituted");
      }
    }
    return builder;
  }

  private List<DTOConfiguration.Config.RelocationAgreements> parseRelocationAgreementsList(JSONArray providingArray) {
    try {
      List<DTOConfiguration.Config.RelocationAgreements> list = new ArrayList<>();
      for (int i = 0; i < providingArray.length(); i++) {
        list.add(parseRelocationAgreements(providingArray.getJSONObject(i)));
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private DTOConfiguration.Config.RustoreSdk.ShowPushConfig parseShowPushConfig(JSONObject providingObject) {
    DTOConfigurationImpl.ConfigImpl.RustoreSdkImpl.ShowPushConfigImpl builder = new DTOConfigurationImpl.ConfigImpl.RustoreSdkImpl.ShowPushConfigImpl();
    if (providingObject.has("enabled")) {
      try {
        builder.setEnabled(providingObject.getBoolean("enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("rustore_min_version")) {
      try {
        builder.setRustoreMinVersion(providingObject.getLong("rustore_min_version"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("rustore_min_version", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("host_bg_permission_required")) {
      try {
        builder.setHostBgPermissionRequired(providingObject.getBoolean("host_bg_permission_required"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("host_bg_permission_required", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("keep_received_pushes_till_the_last")) {
      try {
        builder.setKeepReceivedPushesTillTheLast(providingObject.getBoolean("keep_received_pushes_till_the_last"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("keep_received_pushes_till_the_last", "bad_type", "default_substituted");
      }
    }
    return builder;
  }

  private List<DTOConfiguration.Config.Surveys.SurveysList.TriggerEvents> parseTriggerEventsList(JSONArray providingArray) {
    try {
      List<DTOConfiguration.Config.Surveys.SurveysList.TriggerEvents> list = new ArrayList<>();
      for (int i = 0; i < providingArray.length(); i++) {
        list.add(parseTriggerEvents(providingArray.getJSONObject(i)));
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * "id" is required and must be one of a fixed set of account kinds. Any other value, a
   * non-string, or no id at all rejects this entry and, through parseAccountSettingsList, every
   * entry in the list.
   */
  private DTOConfiguration.Config.AccountSettings parseAccountSettings(JSONObject providingObject) {
    try {
      DTOConfigurationImpl.ConfigImpl.AccountSettingsImpl builder = new DTOConfigurationImpl.ConfigImpl.AccountSettingsImpl();
      if (!providingObject.has("id")) {
        analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("id");
      }
      try {
        // The set is built again on every call. The check runs against these lowercase spellings.
        Set<String> accountKinds = new HashSet<>(Arrays.asList("oauth", "password", "garage", "actions", "recovery"));
        String idString = providingObject.getString("id");
        // Lowercasing with Locale.ENGLISH keeps the comparison independent of the device locale.
        // Under a Turkish locale, "OAUTH" would otherwise lowercase with a dotless i and fail to
        // match.
        if (accountKinds.contains(idString.toLowerCase(Locale.ENGLISH))) {
          // The original spelling is stored, not the lowercased one. "OAuth" passes the check and
          // is kept as "OAuth".
          builder.setId(idString);
        } else {
          analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
          throw new RequiredFieldException("id");
        }
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("id");
      }
      if (providingObject.has("url")) {
        try {
          builder.setUrl(providingObject.getString("url"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
        }
      }
      // Here "domains" is read as a single string. It is not validated against the domain pattern
      // the way the array in parseDomains is.
      if (providingObject.has("domains")) {
        try {
          builder.setDomains(providingObject.getString("domains"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("domains", "bad_type", "default_substituted");
        }
      }
      return builder;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * All entries are kept in array order. If one entry lacks "slot", the call throws and none are
   * returned.
   */
  private List<DTOConfiguration.Config.AppWallSectionInfo> parseAppWallSectionInfoList(JSONArray providingArray) {
    try {
      List<DTOConfiguration.Config.AppWallSectionInfo> list = new ArrayList<>();
      for (int i = 0; i < providingArray.length(); i++) {
        list.add(parseAppWallSectionInfo(providingArray.getJSONObject(i)));
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private List<Map<String, String>> parseMapList(JSONArray providingArray) {
    try {
      List<Map<String, String>> list = new ArrayList<>();
      for (int i = 0; i < providingArray.length(); i++) {
        list.add(parseStringMap(providingArray.getJSONObject(i)));
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private List<DTOConfiguration.Config.DeeplinkSmartReply> parseDeeplinkSmartReplyList(JSONArray providingArray) {
    try {
      List<DTOConfiguration.Config.DeeplinkSmartReply> list = new ArrayList<>();
      for (int i = 0; i < providingArray.length(); i++) {
        list.add(parseDeeplinkSmartReply(providingArray.getJSONObject(i)));
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private DTOConfiguration.Config.Cloud.FileViewerConfig parseFileViewerConfig(JSONObject providingObject) {
    try {
      DTOConfigurationImpl.ConfigImpl.CloudImpl.FileViewerConfigImpl builder = new DTOConfigurationImpl.ConfigImpl.CloudImpl.FileViewerConfigImpl();
      // A "viewer_rules" value that is not an array throws rather than falling back to a default.
      if (providingObject.has("viewer_rules")) {
        builder.setViewerRules(parseViewerRulesList(providingObject.getJSONArray("viewer_rules")));
      }
      return builder;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private DTOConfiguration.Config.AdConfig.LeadForm parseLeadForm(JSONObject providingObject) {
    try {
      DTOConfigurationImpl.ConfigImpl.AdConfigImpl.LeadFormImpl builder = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.LeadFormImpl();
      if (providingObject.has("autofill_enabled")) {
        try {
          builder.setAutofillEnabled(providingObject.getBoolean("autofill_enabled"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("autofill_enabled", "bad_type", "default_substituted");
        }
      }
      if (providingObject.has("force_old_android_support")) {
        try {
          builder.setForceOldAndroidSupport(providingObject.getBoolean("force_old_android_support"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("force_old_android_support", "bad_type", "default_substituted");
        }
      }
      if (providingObject.has("supported_hosts")) {
        // As with other nested values, a non-array "supported_hosts" aborts the whole LeadForm
        // instead of being reported and replaced.
        builder.setSupportedHosts(parseSupportedHosts(providingObject.getJSONArray("supported_hosts")));
      }
      return builder;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same partial-list rule as parseShowCloudQuotaRegions. Strings are stored as given, and nothing
   * here checks that they are valid regexps.
   */
  private List<String> parseNewWindowUrlsRegexps(JSONArray providingArray) {
    List<String> list = new ArrayList<>();
    try {
      for (int i = 0; i < providingArray.length(); i++) {
        list.add(providingArray.getString(i));
      }
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("new_window_urls_regexps", "bad_type", "default_substituted");
    }
    return list;
  }

  private DTOConfiguration.Config.PopularContactSection parsePopularContactSection(JSONObject providingObject) {
    DTOConfigurationImpl.ConfigImpl.PopularContactSectionImpl builder = new DTOConfigurationImpl.ConfigImpl.PopularContactSectionImpl();
    if (providingObject.has("enabled")) {
      try {
        builder.setEnabled(providingObject.getBoolean("enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("contacts_amount")) {
      try {
        builder.setContactsAmount(providingObject.getInt("contacts_amount"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("contacts_amount", "bad_type", "default_substituted");
      }
    }
    return builder;
  }

  private DTOConfiguration.Config.CalendarNotificationConfig.ReminderNotification parseReminderNotification(JSONObject providingObject) {
    DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.ReminderNotificationImpl builder = new DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.ReminderNotificationImpl();
    if (providingObject.has("enabled")) {
      try {
        builder.setEnabled(providingObject.getBoolean("enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("snooze_delay_minutes")) {
      try {
        builder.setSnoozeDelayMinutes(providingObject.getInt("snooze_delay_minutes"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("snooze_delay_minutes", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("large_icon_enabled")) {
      try {
        builder.setLargeIconEnabled(providingObject.getBoolean("large_icon_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("large_icon_enabled", "bad_type", "default_substituted");
      }
    }
    return builder;
  }

  private DTOConfiguration.Config.ShrinkConfig parseShrinkConfig(JSONObject providingObject) {
    DTOConfigurationImpl.ConfigImpl.ShrinkConfigImpl builder = new DTOConfigurationImpl.ConfigImpl.ShrinkConfigImpl();
    if (providingObject.has("enabled")) {
      try {
        builder.setEnabled(providingObject.getBoolean("enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("max_missed_starts")) {
      try {
        builder.setMaxMissedStarts(providingObject.getInt("max_missed_starts"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("max_missed_starts", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("time_period")) {
      try {
        builder.setTimePeriod(providingObject.getInt("time_period"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("time_period", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("time_flex")) {
      try {
        builder.setTimeFlex(providingObject.getInt("time_flex"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("time_flex", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("start_hour")) {
      try {
        builder.setStartHour(providingObject.getInt("start_hour"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("start_hour", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("end_hour")) {
      try {
        builder.setEndHour(providingObject.getInt("end_hour"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("end_hour", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("shrink_attachments_limit_size_mb")) {
      try {
        builder.setShrinkAttachmentsLimitSizeMb(providingObject.getInt("shrink_attachments_limit_size_mb"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("shrink_attachments_limit_size_mb", "bad_type", "default_substituted");
      }
    }
    if (providingObject.has("shrink_soft_mode_period_in_days")) {
      try {
        builder.setShrinkSoftModePeriodInDays(providingObject.getInt("shrink_soft_mode_period_in_days"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("shrink_soft_mode_period_in_days", "bad_type", "default_substituted");
      }
    }
    return builder;
  }

  private DTOConfiguration.Config.TrustedMailConfig parseTrustedMailConfig(JSONObject providingObject) {
    try {
      DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl builder = new DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl();
      if (providingObject.has("enabled")) {
        try {
          builder.setEnabled(providingObject.getBoolean("enabled"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
      }
      if (providingObject.has("bimi")) {
        builder.setBimi(parseBimiConfig(providingObject.getJSONObject("bimi")));
      }
      if (providingObject.has("official")) {
        builder.setOfficial(parseOfficialConfig(providingObject.getJSONObject("official")));
      }
      return builder;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private List<DTOConfiguration.Config.AccountSettings> parseAccountSettingsList(JSONArray providingArray) {
    try {
      List<DTOConfiguration.Config.AccountSettings> list = new ArrayList<>();
      for (int i = 0; i < providingArray.length(); i++) {
        list.add(parseAccountSettings(providingArray.getJSONObject(i)));
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The order matters for what gets reported. Optional "name" and "required_attributes" are parsed
   * first, then the two required fields. Only the first missing required field is reported,
   * because the throw ends parsing.
   */
  private DTOConfiguration.Config.AppendingQueryParamsRule parseAppendingQueryParamsRule(JSONObject providingObject) {
    try {
      DTOConfigurationImpl.ConfigImpl.AppendingQueryParamsRuleImpl builder = new DTOConfigurationImpl.ConfigImpl.AppendingQueryParamsRuleImpl();
      if (providingObject.has("name")) {
        try {
          builder.setName(providingObject.getString("name"));
        } catch (JSONException e) {
          analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
        }
      }
      if (providingObject.has("required_attributes")) {
        // A non-array "required_attributes" throws before the required fields are even checked. In
        // that case no "configuration_not_accepted" report is sent for them.
        builder.setRequiredAttributes(parseRequiredAttributes(providingObject.getJSONArray("required_attributes")));
      }
      // Both "url_validation_pattern" and "target_url_location" must be present strings. Otherwise
      // the whole rule is rejected.
      if (!providingObject.has("url_validation_pattern")) {
        analyticsSender.sendParsingConfigError("url_validation_pattern", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("url_validation_pattern");
      }
      try {
        builder.setUrlValidationPattern(providingObject.getString("url_validation_pattern"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("url_validation_pattern", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("url_validation_pattern");
      }
      if (!providingObject.has("target_url_location")) {
        analyticsSender.sendParsingConfigError("target_url_location", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("target_url_location");
      }
      try {
        builder.setTargetUrlLocation(providingObject.getString("target_url_location"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("target_url_location", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("target_url_location");
      }
      if (providingObject.has("query_params")) {
        // "query_params" is optional, but a non-object value still aborts the rule through
        // rethrow.
        builder.setQueryParams(parseRawStringMap(providingObject.getJSONObject("query_params")));
      }
      return builder;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

	/**
	 * An absent key leaves that list at the filter's default. A present key holding a non-array
	 * fails the entire filter, not just that list.
	 */
	private DTOConfiguration.Config.Summarize.Filter parseSummarizeFilter(JSONObject json) {
		try {
			DTOConfigurationImpl.ConfigImpl.SummarizeImpl.FilterImpl filter = new DTOConfigurationImpl.ConfigImpl.SummarizeImpl.FilterImpl();

			if (json.has("include_categories")) {
				JSONArray categories = json.getJSONArray("include_categories");
				List<String> includedFolders = parseIncludeCategories(categories);
				filter.setIncludedFolders(includedFolders);
			}

			if (json.has("exclude_categories")) {
				JSONArray categories = json.getJSONArray("exclude_categories");
				List<String> excludedFolders = parseExcludeCategories(categories);
				filter.setExcludedFolders(excludedFolders);
			}

			return filter;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Key absent means no report and the default is kept. Key present with the wrong type means
	 * one report and the default is still kept.
	 */
	private DTOConfiguration.Config.LeelooDesign parseLeelooDesign(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.LeelooDesignImpl design = new DTOConfigurationImpl.ConfigImpl.LeelooDesignImpl();

		if (json.has("accounts_chooser_cycle_enabled")) {
			try {
				boolean value = json.getBoolean("accounts_chooser_cycle_enabled");
				design.setAccountsChooserCycleEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("accounts_chooser_cycle_enabled",
						"bad_type", "default_substituted");
			}
		}

		return design;
	}

	/**
	 * Partial-list rule, shared by the other string-list parsers: the loop stops at the first
	 * entry getString rejects, and earlier entries are kept. For example, 5 entries with index 3
	 * failing give a 3-entry list and one report. An empty array gives an empty list with no
	 * report.
	 */
	private List<String> parseNoAdsFolders(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("no_ads_folders",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private DTOConfiguration.Config.KasperskyConfig.SafeAttach.Popup parseSafeAttachPopup(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl.SafeAttachImpl.PopupImpl safeattach = new DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl.SafeAttachImpl.PopupImpl();

		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				safeattach.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		return safeattach;
	}

	/**
	 * The three fields are independent. A bad one is reported and skipped without affecting the
	 * others, so their order does not matter.
	 */
	private DTOConfiguration.Config.CalendarNotificationConfig.ReminderWithCallNotification parseReminderWithCallNotification(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.ReminderWithCallNotificationImpl notification = new DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.ReminderWithCallNotificationImpl();
		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				notification.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("snooze_delay_minutes")) {
			try {
				int value = json.getInt("snooze_delay_minutes");
				notification.setRemindBefore(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("snooze_delay_minutes",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("large_icon_enabled")) {
			try {
				boolean value = json.getBoolean("large_icon_enabled");
				notification.setVibrate(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("large_icon_enabled",
						"bad_type", "default_substituted");
			}
		}

		return notification;
	}

	private DTOConfiguration.Config.SignOutSection parseSignOutSection(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.SignOutSectionImpl result = new DTOConfigurationImpl.ConfigImpl.SignOutSectionImpl();

		if (json.has("add_account_button_enabled")) {
			try {
				boolean value = json.getBoolean("add_account_button_enabled");
				result.setSignOutEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("add_account_button_enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("number_of_exit_or_add_account_pop_up_impressions")) {
			try {
				int value = json.getInt("number_of_exit_or_add_account_pop_up_impressions");
				result.setSignOutOrder(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("number_of_exit_or_add_account_pop_up_impressions",
						"bad_type", "default_substituted");
			}
		}

		return result;
	}

	/**
	 * Same all-or-nothing contract as parseStringMap.
	 */
	private Map<String, String> parseKeyValueMap(JSONObject params) {
		try {
			Map<String, String> mapResult = new HashMap<>();
			for (Iterator<String> iter = params.keys(); iter.hasNext(); ) {
				String key = iter.next();
				mapResult.put(key, params.getString(key));
			}
			return mapResult;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private List<String> parseAccountTypes(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("account_types",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private List<String> parseDescriptions(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("descriptions",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private DTOConfiguration.Config.LicenseAgreement parseLicenseAgreement(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.LicenseAgreementImpl agreement = new DTOConfigurationImpl.ConfigImpl.LicenseAgreementImpl();

		if (json.has("agreement_date")) {
			try {
				String value = json.getString("agreement_date");
				agreement.setAgreementDate(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("agreement_date",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("privacy_policy_url")) {
			try {
				String value = json.getString("privacy_policy_url");
				agreement.setPrivacyPolicyUrl(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("privacy_policy_url",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("terms_of_use_url")) {
			try {
				String value = json.getString("terms_of_use_url");
				agreement.setTermsOfUseUrl(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("terms_of_use_url",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("changes_high_level_summary_url")) {
			try {
				String value = json.getString("changes_high_level_summary_url");
				agreement.setPrivacyPolicyText(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("changes_high_level_summary_url",
						"bad_type", "default_substituted");
			}
		}

		// The check runs on a lower-cased copy, but the original text is stored. "Always" passes
		// and is stored as "Always", so readers of the show mode must compare without case.
		// Locale.ENGLISH keeps lower-casing independent of the device locale, for example the
		// Turkish dotted/dotless i.
		if (json.has("newsletters_checkbox_initial_dialog")) {
			Set<String> enableValues = new HashSet<>
					(Arrays.asList("disabled", "only_first_time", "always"));
			try {
				String value = json.getString("newsletters_checkbox_initial_dialog");
				if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
					agreement.setShowMode(value);
				} else {
					analyticsSender.sendParsingConfigError("newsletters_checkbox_initial_dialog",
							"bad_value", "configuration_not_accepted");
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("newsletters_checkbox_initial_dialog",
						"bad_type", "default_substituted");
			}
		}

		// Accepts the same three modes as newsletters_checkbox_initial_dialog, with the same case
		// rule.
		if (json.has("newsletters_checkbox_agreement_updated_dialog")) {
			Set<String> enableValues = new HashSet<>
					(Arrays.asList("disabled", "only_first_time", "always"));
			try {
				String value = json.getString("newsletters_checkbox_agreement_updated_dialog");
				if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
					agreement.setRepeatMode(value);
				} else {
					analyticsSender.sendParsingConfigError("newsletters_checkbox_agreement_updated_dialog",
							"bad_value", "configuration_not_accepted");
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("newsletters_checkbox_agreement_updated_dialog",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("accept_checkbox_initial_dialog")) {
			try {
				boolean value = json.getBoolean("accept_checkbox_initial_dialog");
				agreement.setAccepted(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("accept_checkbox_initial_dialog",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("accept_checkbox_agreement_updated_dialog")) {
			try {
				boolean value = json.getBoolean("accept_checkbox_agreement_updated_dialog");
				agreement.setShown(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("accept_checkbox_agreement_updated_dialog",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("show_relocation_message")) {
			try {
				boolean value = json.getBoolean("show_relocation_message");
				agreement.setDeclined(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("show_relocation_message",
						"bad_type", "default_substituted");
			}
		}

		return agreement;
	}

	private List<String> parseNoBlacklistAdsFolders(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("no_blacklist_ads_folders",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private Map<String, String> parseStringValueMap(JSONObject inputJson) {
		try {
			Map<String, String> mapResult = new HashMap<>();
			for (Iterator<String> iter = inputJson.keys(); iter.hasNext(); ) {
				String key = iter.next();
				mapResult.put(key, inputJson.getString(key));
			}
			return mapResult;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private DTOConfiguration.Config.AdConfig.Design.PopupDisclaimer parsePopupDisclaimer(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl.PopupDisclaimerImpl disclaimer = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl.PopupDisclaimerImpl();

		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				disclaimer.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("text")) {
			try {
				String value = json.getString("text");
				disclaimer.setText(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("text",
						"bad_type", "default_substituted");
			}
		}

		return disclaimer;
	}

	private List<String> parseRequiredAttributes(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("required_attributes",
					"bad_type", "default_substituted");
		}
		return result;
	}

	/**
	 * Unknown tabs are dropped one at a time and the loop continues. ["mail", "docs", "Cloud"]
	 * gives ["mail", "Cloud"] with one bad_value report. A type error still ends the loop, keeping
	 * earlier entries as in the other lists.
	 */
	private List<String> parseSingleSearchTabs(JSONArray jsonArray) {
		Set<String> accepted = new HashSet<>(Arrays.asList("mail", "cloud"));
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				if (accepted.contains(value.toLowerCase(Locale.ENGLISH))) {
					result.add(value);
				} else {
					analyticsSender.sendParsingConfigError("single_search_tabs",
							"bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("single_search_tabs",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private DTOConfiguration.Config.AuthFlow.TwoStepAuth parseTwoStepAuth(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.TwoStepAuthImpl auth = new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.TwoStepAuthImpl();

		if (json.has("skip_domain_chooser")) {
			try {
				boolean value = json.getBoolean("skip_domain_chooser");
				auth.setVerified(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("skip_domain_chooser",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				auth.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		// Same case rule as the dialog modes: "Top" passes and is stored unchanged.
		if (json.has("enter_btn_position")) {
			Set<String> enableValues = new HashSet<>(Arrays.asList("top", "bottom"));
			try {
				String value = json.getString("enter_btn_position");
				if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
					auth.setPosition(value);
				} else {
					analyticsSender.sendParsingConfigError("enter_btn_position",
							"bad_value", "configuration_not_accepted");
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enter_btn_position",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("immediate_code_auth_enabled")) {
			try {
				boolean value = json.getBoolean("immediate_code_auth_enabled");
				auth.setFallbackEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("immediate_code_auth_enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("code_auth_enabled")) {
			try {
				boolean value = json.getBoolean("code_auth_enabled");
				auth.setCodeAuthEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("code_auth_enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("immediate_code_auth_url")) {
			try {
				String value = json.getString("immediate_code_auth_url");
				auth.setCodeAuthUrl(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("immediate_code_auth_url",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("use_provider_info")) {
			try {
				boolean value = json.getBoolean("use_provider_info");
				auth.setRecoveryEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("use_provider_info",
						"bad_type", "default_substituted");
			}
		}

		return auth;
	}

	private DTOConfiguration.Config.AccountsPopup parseAccountsPopup(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.AccountsPopupImpl popup = new DTOConfigurationImpl.ConfigImpl.AccountsPopupImpl();

		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				popup.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("accounts_count")) {
			try {
				int value = json.getInt("accounts_count");
				popup.setMaxAccounts(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("accounts_count",
						"bad_type", "default_substituted");
			}
		}

		return popup;
	}

	private List<String> parseCustomFilter(JSONArray jsonArray) {
		List<String> filter = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				filter.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("custom_filter",
					"bad_type", "default_substituted");
		}
		return filter;
	}

	/**
	 * "action" is mandatory here. When it is absent or unreadable, the problem is reported and
	 * RequiredFieldException is thrown. That exception is caught by the outer handler and
	 * rethrown, so the intent, and any payload holding it, fails. Both cases report
	 * bad_value/configuration_not_accepted, even for a type error.
	 */
	private DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonIntent parseClosePlateButtonIntent(JSONObject json) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonIntentImpl payloadIntent = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonIntentImpl();

			if (!json.has("action")) {
				analyticsSender.sendParsingConfigError("action",
						"bad_value", "configuration_not_accepted");
				throw new RequiredFieldException("action");
			}
			try {
				payloadIntent.setAction(json.getString("action"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("action",
						"bad_value", "configuration_not_accepted");
				throw new RequiredFieldException("action");
			}

			// The remaining intent fields are optional and follow the per-field default rule.
			if (json.has("uri")) {
				try {
					payloadIntent.setUri(json.getString("uri"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("uri",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("category")) {
				try {
					payloadIntent.setLabel(json.getString("category"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("category",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("mime-type")) {
				try {
					payloadIntent.setMimeType(json.getString("mime-type"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("mime-type",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("class-name")) {
				try {
					payloadIntent.setText(json.getString("class-name"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("class-name",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("package")) {
				try {
					payloadIntent.setPackageName(json.getString("package"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("package",
							"bad_type", "default_substituted");
				}
			}

			// Not checked per field: a non-array here, or any failure inside parseMapList, aborts
			// the whole intent.
			if (json.has("extras")) {
				JSONArray extras = json.getJSONArray("extras");
				payloadIntent.setExtras(parseMapList(extras));
			}

			return payloadIntent;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Scalar design fields are each checked on their own. The nested objects at the end are not,
	 * so a malformed cta_font, popup_disclaimer or expandable_description fails the entire design.
	 */
	private DTOConfiguration.Config.AdConfig.Design parseAdDesign(JSONObject designJson) {
		try {
			DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl design = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl();

			if (designJson.has("show_close")) {
				try {
					boolean value = designJson.getBoolean("show_close");
					design.setAutoClose(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("show_close",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("square_icon")) {
				try {
					boolean value = designJson.getBoolean("square_icon");
					design.setSkipEnabled(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("square_icon",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("colored_background")) {
				try {
					boolean value = designJson.getBoolean("colored_background");
					design.setAnimated(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("colored_background",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("ads_icon_background_enabled")) {
				try {
					boolean value = designJson.getBoolean("ads_icon_background_enabled");
					design.setShadow(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("ads_icon_background_enabled",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("button_for_mt_multiformat_enabled")) {
				try {
					boolean value = designJson.getBoolean("button_for_mt_multiformat_enabled");
					design.setBorder(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("button_for_mt_multiformat_enabled",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("show_disclaimer_duration")) {
				try {
					int value = designJson.getInt("show_disclaimer_duration");
					design.setColumns(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("show_disclaimer_duration",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("label_visible")) {
				try {
					boolean value = designJson.getBoolean("label_visible");
					design.setBanner(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("label_visible",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("scalable_image")) {
				try {
					boolean value = designJson.getBoolean("scalable_image");
					design.setRounded(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("scalable_image",
							"bad_type", "default_substituted");
				}
			}

			// Only these three sizes are accepted. The match ignores case, and the stored text
			// keeps the original case.
			if (designJson.has("banners_size")) {
				Set<String> enableValues = new HashSet<>(Arrays.asList("small", "medium", "big"));
				try {
					String value = designJson.getString("banners_size");
					if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
						design.setSize(value);
					} else {
						analyticsSender.sendParsingConfigError("banners_size",
								"bad_value", "configuration_not_accepted");
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("banners_size",
							"bad_type", "default_substituted");
				}
			}

			// getJSONObject throws when the value is not an object, which aborts the whole design
			// through rethrow.
			if (designJson.has("cta_font")){
				JSONObject ctaFont = designJson.getJSONObject("cta_font");
				DTOConfiguration.Config.AdConfig.Design.CtaFont font = parseCtaFont(ctaFont);
				design.setCtaFont(font);
			}

			if (designJson.has("popup_disclaimer"))
			{
				JSONObject disclaimerJson = designJson.getJSONObject("popup_disclaimer");
				DTOConfiguration.Config.AdConfig.Design.PopupDisclaimer model = parsePopupDisclaimer(disclaimerJson);
				design.setPopupDisclaimer(model);
			}

			if (designJson.has("expandable_description")) {
				JSONObject descriptionJson = designJson.getJSONObject("expandable_description");
				DTOConfiguration.Config.AdConfig.Design.ExpandableDescription description = parseExpandableDescription(descriptionJson);
				design.setExpandableDescription(description);
			}

			return design;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * All-or-nothing, unlike the string lists: an element that is not an object, or a rule that
	 * fails to parse, aborts the whole list. An empty array gives an empty list.
	 */
	private List<DTOConfiguration.Config.AppendingQueryParamsRule> parseAppendingQueryParamsRules(JSONArray jsonArray) {
		try {
			List<DTOConfiguration.Config.AppendingQueryParamsRule> rules = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				DTOConfiguration.Config.AppendingQueryParamsRule rule = parseAppendingQueryParamsRule(json);
				rules.add(rule);
			}
			return rules;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * An unknown "action" is only reported and left unset, and the payload is still returned. This
	 * differs from the intent, where a missing action is fatal.
	 */
	private DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload parseClosePayload(JSONObject json) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl payload = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl();

			// An action missing from this set is refused. A new action must be added here in lower
			// case, since the check compares against the lower-cased value.
			if (json.has("action")) {
				Set<String> enableValues = new HashSet<> (Arrays.asList
	                    ("mark_all_as_read", "postpone", "enable_metathreads",
	                            "unsubscribe_worst_karma", "keep_newsletter",
	                            "enable_dark_theme", "enable_leeloo",
	                            "enable_to_myself_metathread", "pin_app_widget",
	                            "enable_contacts_upload", "theme_picker",
	                            "activate_portal", "update_onpremise",
	                            "add_ssl_certificates", "set_childbox_password"));
				try {
					String value = json.getString("action");
					if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
						payload.setAction(value);
					}else {
						analyticsSender.sendParsingConfigError("action",
								"bad_value", "configuration_not_accepted");
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("action",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("link")) {
				JSONObject link = json.getJSONObject("link");
				DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonLink closeLink = parseClosePlateButtonLink(link);
				payload.setLink(closeLink);
			}

			// Any intent failure, including a missing "action", propagates and fails this payload
			// as well.
			if (json.has("intent"))
			{
				JSONObject intent = json.getJSONObject("intent");
				DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonIntent closeIntent = parseClosePlateButtonIntent(intent);
				payload.setIntent(closeIntent);
			}

			return payload;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

    private DTOConfiguration.Config.AdConfig.DialogOnClose parseDialogOnClose(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DialogOnCloseImpl adConfigImpl = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DialogOnCloseImpl();
            if (jsonObject.has("enabled")) {
                try {
                    adConfigImpl.setEnabled(jsonObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    // The report carries only the key, not the section. The same "enabled"
                    // bad_type event can come from the dialog, disk usage or restore auth flow
                    // sections.
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("title")) {
                try {
                    adConfigImpl.setTitle(jsonObject.getString("title"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("title", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("message")) {
                try {
                    adConfigImpl.setMessage(jsonObject.getString("message"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("message", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("action_url")) {
                try {
                    // The action_url value is stored through setHint. Key and setter names differ
                    // here and in other fields, so trace a value by its JSON key.
                    adConfigImpl.setHint(jsonObject.getString("action_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("action_url", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("action_button")) {
                try {
                    adConfigImpl.setActionText(jsonObject.getString("action_button"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("action_button", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("close_button")) {
                try {
                    adConfigImpl.setCloseButton(jsonObject.getString("close_button"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("close_button", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("timeout")) {
                try {
                    // getInt truncates toward zero, so a timeout of 2.5 is stored as 2.
                    adConfigImpl.setDelaySeconds(jsonObject.getInt("timeout"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("timeout", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("locales")) {
                // Unlike the scalar fields, locales has no catch of its own. If it is not an
                // array, getJSONArray throws and the whole dialog section is lost instead of one
                // field keeping its default.
                adConfigImpl.setItems(parseLocales(jsonObject.getJSONArray("locales")));
            }

            return adConfigImpl;
        } catch (Throwable undeclared$) {
            // Every exception not caught per field, such as RequiredFieldException or a
            // JSONException from a nested section, is passed to rethrow$ and its result thrown.
            // This method therefore never returns a partly read object after such a failure.
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.ShareMail.ShareExcludeConditions.Flags parseShareExcludeFlags(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.ShareMailImpl.ShareExcludeConditionsImpl.FlagsImpl flags = new DTOConfigurationImpl.ConfigImpl.ShareMailImpl.ShareExcludeConditionsImpl.FlagsImpl();

            // For a required field, a missing key and a value of the wrong type are treated alike:
            // both are reported as bad_value with configuration_not_accepted and then thrown. The
            // report is sent first because the throw ends parsing of the section.
            if (!jsonObject.has("name")) {
                analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("name");
            } else {
                try {
                    flags.setName(jsonObject.getString("name"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("name");
                }
            }

            // Required fields are checked in order. If name is missing or bad, value is never
            // examined or reported.
            if (!jsonObject.has("value")) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            } else {
                try {
                    // getBoolean also accepts the strings "true" and "false" in any case. Any
                    // other value lands in the catch, including JSON null, which has() still
                    // counts as present.
                    flags.setValue(jsonObject.getBoolean("value"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("value");
                }
            }

            return flags;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.UserThemes.ThemesData.Light parseThemesDataLight(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl dataLight = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl();

            if (jsonObject.has("images")) {
                // images has no catch of its own. If it is not an array, the JSONException leaves
                // through rethrow$ and no Light object is returned.
                dataLight.setImages(parseImagesLightList(jsonObject.getJSONArray("images")));
            }

            return dataLight;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.MassOperationsMetaThread.Actions.NoUnreadMail parseNoUnreadMail(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.NoUnreadMailImpl mail = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.NoUnreadMailImpl();

            if (jsonObject.has("main")) {
                try {
                    mail.setMain(jsonObject.getString("main"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("overflow")) {
                // If overflow is not an array, getJSONArray throws here and the whole section
                // fails. Bad entries inside an array only shorten the list.
                mail.setOverflow(parseOverflowActions(jsonObject.getJSONArray("overflow")));
            }

            return mail;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.Portal parsePortal(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.PortalImpl portal = new DTOConfigurationImpl.ConfigImpl.PortalImpl();

            if (jsonObject.has("portal_mode_enabled")) {
                try {
                    portal.setOfflineEnabled(jsonObject.getBoolean("portal_mode_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("portal_mode_enabled", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("enabled_for_new")) {
                try {
                    portal.setStorageEnabled(jsonObject.getBoolean("enabled_for_new"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled_for_new", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("max_fragments_count")) {
                try {
                    portal.setPollInterval(jsonObject.getInt("max_fragments_count"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("max_fragments_count", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("with_promo_dialog")) {
                try {
                    portal.setGroupEnabled(jsonObject.getBoolean("with_promo_dialog"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("with_promo_dialog", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("leave_button_enabled")) {
                try {
                    portal.setIconEnabled(jsonObject.getBoolean("leave_button_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("leave_button_enabled", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("enter_button_enabled")) {
                try {
                    portal.setSyncEnabled(jsonObject.getBoolean("enter_button_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enter_button_enabled", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("portal_launch_activity_by_links_enabled")) {
                try {
                    portal.setLoginEnabled(jsonObject.getBoolean("portal_launch_activity_by_links_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("portal_launch_activity_by_links_enabled", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("switcher_mode")) {
                try {
                    // Only manual, soft and force pass. The match ignores case but the original
                    // spelling is stored, so "Soft" is accepted and kept as "Soft".
                    Set<String> allowedValues = new HashSet<>(Arrays.asList("manual", "soft", "force"));
                    String switcherMode = jsonObject.getString("switcher_mode");
                    // A fixed locale keeps the lowercasing the same whatever the device locale is.
                    if (allowedValues.contains(switcherMode.toLowerCase(Locale.ENGLISH))) {
                        portal.setPortalName(switcherMode);
                    } else {
                        // An unknown mode is reported as configuration_not_accepted, yet nothing
                        // is thrown. Only this field keeps its default, and the rest of the portal
                        // section is still read.
                        analyticsSender.sendParsingConfigError("switcher_mode", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    // Reached only when getString throws. That case is reported as bad_type, while
                    // an unknown but readable value is reported as bad_value.
                    analyticsSender.sendParsingConfigError("switcher_mode", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("apps_chooser_in_settings_enabled")) {

                try {
                    portal.setMarusiaEnabled(jsonObject.getBoolean("apps_chooser_in_settings_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("apps_chooser_in_settings_enabled", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("secret_phrase")) {
                try {
                    portal.setTitle(jsonObject.getString("secret_phrase"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("secret_phrase", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("enabled_app_ids")) {
                // enabled_app_ids, prefetch_app_ids, cloud_domains, auth, notifications,
                // app_forced_positions and app_ids_for_children have no catch of their own. A
                // value of the wrong container type, or a required field failing inside one of
                // them, aborts the whole portal section.
                portal.setAllowedApps(parseEnabledAppIds(jsonObject.getJSONArray("enabled_app_ids")));
            }

            if (jsonObject.has("home_page_app_id")) {
                try {
                    portal.setWebhook(jsonObject.getString("home_page_app_id"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("home_page_app_id", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("prefetch_app_ids")) {
                portal.setAllowedDomains(parsePrefetchAppIds(jsonObject.getJSONArray("prefetch_app_ids")));
            }

            if (jsonObject.has("prefetch_apps_timeout")) {
                try {
                    // getLong truncates a fractional number and accepts a numeric string, so
                    // 1500.9 and "1500" are both stored as 1500.
                    portal.setTimeout(jsonObject.getLong("prefetch_apps_timeout"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("prefetch_apps_timeout", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("use_layer_type_refresh")) {
                try {
                    portal.setCacheEnabled(jsonObject.getBoolean("use_layer_type_refresh"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("use_layer_type_refresh", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("cloud_domains_filtering_enabled")) {
                try {
                    portal.setFeatureFlag(jsonObject.getBoolean("cloud_domains_filtering_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("cloud_domains_filtering_enabled", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("cloud_domains")) {
                portal.setTagList(parseCloudDomains(jsonObject.getJSONArray("cloud_domains")));
            }

            if (jsonObject.has("show_disabled_service_in_menu")) {
                try {
                    portal.setPushEnabled(jsonObject.getBoolean("show_disabled_service_in_menu"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("show_disabled_service_in_menu", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("auth")) {
                // auth, notifications and app_forced_positions must be objects when present. A
                // nested required field failing inside them rejects this portal section too.
                portal.setAuthConfig(parsePortalAuthConfig(jsonObject.getJSONObject("auth")));
            }

            if (jsonObject.has("notifications")) {
                portal.setNotifications(parseNotifications(jsonObject.getJSONObject("notifications")));
            }

            if (jsonObject.has("app_forced_positions")) {
                portal.setExtraParams(parseAppForcedPositions(jsonObject.getJSONObject("app_forced_positions")));
            }

            if (jsonObject.has("app_ids_for_children")) {
                portal.setPermissionViews(parseAppIdsForChildren(jsonObject.getJSONArray("app_ids_for_children")));
            }

            if (jsonObject.has("last_tab_app_id")) {
                try {
                    portal.setSubtitle(jsonObject.getString("last_tab_app_id"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("last_tab_app_id", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("hide_marusia_in_tabs")) {
                try {
                    portal.setPortalFlag(jsonObject.getBoolean("hide_marusia_in_tabs"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("hide_marusia_in_tabs", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("show_title_for_marusia_in_drawer")) {
                try {
                    portal.setAdsFlag(jsonObject.getBoolean("show_title_for_marusia_in_drawer"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("show_title_for_marusia_in_drawer", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("hide_app_bar")) {
                try {
                    portal.setImportantLetter(jsonObject.getBoolean("hide_app_bar"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("hide_app_bar", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("base_service_id")) {
                try {
                    portal.setAppVersion(jsonObject.getString("base_service_id"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("base_service_id", "bad_type", "default_substituted");
                }
            }

            return portal;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.Resources parseResources(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.ResourcesImpl resources = new DTOConfigurationImpl.ConfigImpl.ResourcesImpl();

            if (jsonObject.has("overridden")) {
                try {
                    resources.setOverridden(jsonObject.getBoolean("overridden"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("overridden", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("drawable")) {
                resources.setDrawables(parseDrawables(jsonObject.getJSONArray("drawable")));
            }

            if (jsonObject.has("strings")) {
                resources.setStrings(parseStringsList(jsonObject.getJSONArray("strings")));
            }

            return resources;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.AuthFlow.Smartlock parseSmartlock(JSONObject jsonObject) {
        // There is no rethrow wrapper here. The only field is a scalar with its own catch, so a
        // bad enable value never aborts this method.
        DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.SmartlockImpl smartlock = new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.SmartlockImpl();

        if (jsonObject.has("enable")) {
            try {
                smartlock.setEnabled(jsonObject.getBoolean("enable"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enable", "bad_type", "default_substituted");
            }
        }

        return smartlock;
    }

    /**
     * Both fields are scalars with their own catch, so a bad value only leaves that field at its
     * default and the object is still returned.
     */
    private DTOConfiguration.Config.OkTracer.SamplingProfiling.UiStartAnrSamplingProfiling parseUiStartAnrSamplingProfiling(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.UiStartAnrSamplingProfilingImpl profiling = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.UiStartAnrSamplingProfilingImpl();

        if (jsonObject.has("probability")) {
            try {
                // Read with getLong, so a fractional value is truncated toward zero: 3.9 becomes
                // 3.
                profiling.setProbability(jsonObject.getLong("probability"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
            }
        }

        if (jsonObject.has("interesting_duration")) {
            try {
                profiling.setInterestingDuration(jsonObject.getLong("interesting_duration"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
            }
        }

        return profiling;
    }

    private DTOConfiguration.Config.MassOperationsMetaThread.Actions parseMassOperationsActions(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl actions = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl();

            if (jsonObject.has("has_unread_mail")) {
                // has_unread_mail and no_unread_mail must be objects when present. Any other type,
                // or a failure inside either, aborts the whole actions section.
                actions.setHasUnreadMail(parseMassOperationsHasUnreadMail(jsonObject.getJSONObject("has_unread_mail")));
            }

            if (jsonObject.has("no_unread_mail")) {
                actions.setNoUnreadMail(parseNoUnreadMail(jsonObject.getJSONObject("no_unread_mail")));
            }

            return actions;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.NewActionsDrawer.AppsNameToActions parseAppsNameToActions(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.AppsNameToActionsImpl actions = new DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.AppsNameToActionsImpl();

            if (jsonObject.has("app_name")) {
                try {
                    actions.setActionsName(jsonObject.getString("app_name"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("app_name", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("actions")) {
                actions.setActionNames(parseActions(jsonObject.getJSONArray("actions")));
            }

            if (jsonObject.has("highlighted_position")) {
                try {
                    actions.setVersion(jsonObject.getInt("highlighted_position"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("highlighted_position", "bad_type", "default_substituted");
                }
            }

            return actions;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonLink parseClosePlateButtonLink(JSONObject jsonObject) {
        // Both fields are scalars with their own catch, so this method returns a link object
        // whatever their values are.
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonLinkImpl link = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonLinkImpl();

        if (jsonObject.has("url")) {
            try {
                link.setUrl(jsonObject.getString("url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        }

        if (jsonObject.has("appendGet")) {
            try {
                link.setExternal(jsonObject.getBoolean("appendGet"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("appendGet", "bad_type", "default_substituted");
            }
        }

        return link;
    }

    private DTOConfiguration.Config.OkTracer.DiskUsage parseDiskUsage(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.OkTracerImpl.DiskUsageImpl diskUsage = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.DiskUsageImpl();

            if (jsonObject.has("enabled")) {
                try {
                    diskUsage.setEnabled(jsonObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("probability")) {
                try {
                    // The probability key is stored through setWarningBytes and interesting_size
                    // through setLimitBytes. The report still names the JSON key.
                    diskUsage.setWarningBytes(jsonObject.getLong("probability"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("interesting_size")) {
                try {
                    diskUsage.setLimitBytes(jsonObject.getLong("interesting_size"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("interesting_size", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("exclude_path")) {
                // exclude_path has no catch of its own. A value that is not an array rejects the
                // whole disk usage section.
                diskUsage.setExcludedPaths(parseExcludePaths(jsonObject.getJSONArray("exclude_path")));
            }

            return diskUsage;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private List<DTOConfiguration.Config.ShareMail.ShareExcludeConditions.Flags> parseShareExcludeFlagsList(JSONArray jsonArray) {
        try {
            List<DTOConfiguration.Config.ShareMail.ShareExcludeConditions.Flags> flagss = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // One failing element aborts the loop and the whole list is lost. This happens
                // when an element is not an object or lacks a valid name or value. An empty array
                // gives an empty list.
                flagss.add(parseShareExcludeFlags(jsonArray.getJSONObject(i)));
            }

            return flagss;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.LinksReplacementRule parseLinksReplacementRule(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl rule = new DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl();

            if (jsonObject.has("name")) {
                try {
                    rule.setName(jsonObject.getString("name"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("attributes_mapping")) {
                // attributes_mapping must be an object and conditions an array. Either failing
                // aborts the rule before url is checked.
                rule.setConditions(parseStringMapValues(jsonObject.getJSONObject("attributes_mapping")));
            }

            if (jsonObject.has("conditions")) {
                // conditions is parsed before url is checked. A failure inside conditions
                // therefore surfaces first, and a missing url then goes unreported.
                rule.setRules(parseLinksReplacementRulesList(jsonObject.getJSONArray("conditions")));
            }

            // url is the only required field of a rule. name, attributes_mapping and conditions
            // may all be absent.
            if (!jsonObject.has("url")) {
                analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("url");
            } else {
                try {
                    rule.setUrl(jsonObject.getString("url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("url");
                }
            }

            return rule;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    // Keeps the entries read before the first one of a bad type.
    private List<String> parseOverflowActions(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // The catch sits outside the loop. The first entry getString rejects ends the
                // loop, the rest of the array is skipped, and exactly one report is sent under the
                // key overflow, whatever index failed. Nothing is thrown, and an empty array
                // returns an empty list.
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }

        return list;
    }

    private DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings.PortalAppTags parsePortalAppTags(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.PortalAppsTagSettingsImpl.PortalAppTagsImpl tags = new DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.PortalAppsTagSettingsImpl.PortalAppTagsImpl();

            // tag_pusher_id is checked before title_dynamic_string_key. If both are missing, only
            // tag_pusher_id is reported.
            if (!jsonObject.has("tag_pusher_id")) {
                analyticsSender.sendParsingConfigError("tag_pusher_id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("tag_pusher_id");
            } else {
                try {
                    // getInt truncates a fractional number and accepts a numeric string, so 12.7
                    // and "12" are both stored as 12.
                    tags.setTagCount(jsonObject.getInt("tag_pusher_id"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("tag_pusher_id", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("tag_pusher_id");
                }
            }

            if (!jsonObject.has("title_dynamic_string_key")) {
                analyticsSender.sendParsingConfigError("title_dynamic_string_key", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("title_dynamic_string_key");
            } else {
                try {
                    tags.setTagName(jsonObject.getString("title_dynamic_string_key"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("title_dynamic_string_key", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("title_dynamic_string_key");
                }
            }

            return tags;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private DTOConfiguration.Config.RestoreAuthFlowConfig parseRestoreAuthFlowConfig(JSONObject jsonObject) {
        try {
            DTOConfigurationImpl.ConfigImpl.RestoreAuthFlowConfigImpl config = new DTOConfigurationImpl.ConfigImpl.RestoreAuthFlowConfigImpl();

            if (jsonObject.has("enabled")) {
                try {
                    config.setEnabled(jsonObject.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("minimum_delay")) {
                try {
                    // getInt truncates a fractional delay, so 1.8 is stored as 1.
                    config.setMinimumDelay(jsonObject.getInt("minimum_delay"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("minimum_delay", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("time_points")) {
                // time_points has no catch of its own. A value that is not an array rejects the
                // whole restore auth flow section.
                config.setTimePoints(parseTimePoints(jsonObject.getJSONArray("time_points")));
            }

            if (jsonObject.has("force_service_chooser")) {
                try {
                    config.setForceServiceChooser(jsonObject.getBoolean("force_service_chooser"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("force_service_chooser", "bad_type", "default_substituted");
                }
            }

            if (jsonObject.has("max_show_limit")) {
                try {
                    config.setMaxShowLimit(jsonObject.getInt("max_show_limit"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("max_show_limit", "bad_type", "default_substituted");
                }
            }

            return config;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    @SneakyThrows
    private DTOConfiguration.Config.SocialLogin parseSocialLogin(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.SocialLoginImpl result = new DTOConfigurationImpl.ConfigImpl.SocialLoginImpl();

        // The setter is called only when the key exists and getString accepts it, so a missing key
        // and a rejected value both leave the field as the Impl left it.
        if (jo.has("vkconnect_host")) {
            try {
                result.setVkconnectHost(jo.getString("vkconnect_host"));
            } catch (JSONException e) {
                // Use default value for variable 'vkconnect_host'
                analyticsSender.sendParsingConfigError("vkconnect_host", "bad_type", "default_substituted");
            }
        }

        if (jo.has("vkconnect_signup_enabled")) {
            try {
                result.setVkconnectSignupEnabled(jo.getBoolean("vkconnect_signup_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'vkconnect_signup_enabled'
                analyticsSender.sendParsingConfigError("vkconnect_signup_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("vkconnect_login_enabled")) {
            try {
                result.setVkconnectLoginEnabled(jo.getBoolean("vkconnect_login_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'vkconnect_login_enabled'
                analyticsSender.sendParsingConfigError("vkconnect_login_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("super_app_kit_enabled")) {
            try {
                result.setSuperAppKitEnabled(jo.getBoolean("super_app_kit_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'super_app_kit_enabled'
                analyticsSender.sendParsingConfigError("super_app_kit_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("super_app_kit_libverify_enabled")) {
            try {
                result.setSuperAppKitLibverifyEnabled(jo.getBoolean("super_app_kit_libverify_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'super_app_kit_libverify_enabled'
                analyticsSender.sendParsingConfigError("super_app_kit_libverify_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("vkconnect_scopes")) {
            try {
                result.setVkconnectScopes(jo.getString("vkconnect_scopes"));
            } catch (JSONException e) {
                // Use default value for variable 'vkconnect_scopes'
                analyticsSender.sendParsingConfigError("vkconnect_scopes", "bad_type", "default_substituted");
            }
        }

        if (jo.has("onetap_enabled")) {
            try {
                result.setOnetapEnabled(jo.getBoolean("onetap_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'onetap_enabled'
                analyticsSender.sendParsingConfigError("onetap_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("force_vk_auth_enabled")) {
            try {
                result.setForceVkAuthEnabled(jo.getBoolean("force_vk_auth_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'force_vk_auth_enabled'
                analyticsSender.sendParsingConfigError("force_vk_auth_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("vk_data_autofill_enabled")) {
            try {
                result.setVkDataAutofillEnabled(jo.getBoolean("vk_data_autofill_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'vk_data_autofill_enabled'
                analyticsSender.sendParsingConfigError("vk_data_autofill_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("vk_reg_with_only_email")) {
            try {
                result.setVkRegWithOnlyEmail(jo.getBoolean("vk_reg_with_only_email"));
            } catch (JSONException e) {
                // Use default value for variable 'vk_reg_with_only_email'
                analyticsSender.sendParsingConfigError("vk_reg_with_only_email", "bad_type", "default_substituted");
            }
        }

        if (jo.has("vk_reg_with_full_data")) {
            try {
                result.setVkRegWithFullData(jo.getBoolean("vk_reg_with_full_data"));
            } catch (JSONException e) {
                // Use default value for variable 'vk_reg_with_full_data'
                analyticsSender.sendParsingConfigError("vk_reg_with_full_data", "bad_type", "default_substituted");
            }
        }

        if (jo.has("vk_reg_skipping_enabled")) {
            try {
                result.setVkRegSkippingEnabled(jo.getBoolean("vk_reg_skipping_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'vk_reg_skipping_enabled'
                analyticsSender.sendParsingConfigError("vk_reg_skipping_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("skip_vkid_doregistration")) {
            try {
                result.setSkipVkidDoregistration(jo.getBoolean("skip_vkid_doregistration"));
            } catch (JSONException e) {
                // Use default value for variable 'skip_vkid_doregistration'
                analyticsSender.sendParsingConfigError("skip_vkid_doregistration", "bad_type", "default_substituted");
            }
        }

        if (jo.has("vk_reg_designed_flow_enabled")) {
            try {
                result.setVkRegDesignedFlowEnabled(jo.getBoolean("vk_reg_designed_flow_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'vk_reg_designed_flow_enabled'
                analyticsSender.sendParsingConfigError("vk_reg_designed_flow_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("vk_vkid_autologin_enabled")) {
            try {
                result.setVkVkidAutologinEnabled(jo.getBoolean("vk_vkid_autologin_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'vk_vkid_autologin_enabled'
                analyticsSender.sendParsingConfigError("vk_vkid_autologin_enabled", "bad_type", "default_substituted");
            }
        }

        // There is no try here: if this key holds a non-array, the exception escapes through
        // @SneakyThrows instead of being reported.
        if (jo.has("vk_bind_login_suggested_domains")) {
            JSONArray jsonArr = jo.getJSONArray("vk_bind_login_suggested_domains");
            result.setVkBindLoginSuggestedDomains(parseVkBindLoginSuggestedDomains(jsonArr));
        }

        return result;
    }

    private DTOConfiguration.Config.OkTracer.SystraceProfiling.UiStartAnrSystraceProfiling parseUiStartAnrSystraceProfiling(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.UiStartAnrSystraceProfilingImpl result = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.UiStartAnrSystraceProfilingImpl();

        if (jo.has("probability")) {
            try {
                result.setProbability(jo.getLong("probability"));
            } catch (JSONException e) {
                // Use default value for variable 'probability'
                analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
            }
        }

        if (jo.has("interesting_duration")) {
            try {
                result.setInterestingDuration(jo.getLong("interesting_duration"));
            } catch (JSONException e) {
                // Use default value for variable 'interesting_duration'
                analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
            }
        }

        return result;
    }

    /**
     * Element errors are caught outside the loop, so the first rejected element ends parsing and
     * the earlier elements are kept. If the third element fails, the result holds the first two,
     * and later valid elements are dropped.
     */
    private List parseActions(JSONArray jsonArray) {
        final List result = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final String item = jsonArray.getString(i);
                result.add(item);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("actions", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * Elements are not guarded: a non-object element, or a RequiredFieldException from
     * parseAppsNameToActions, aborts the whole list instead of skipping that element.
     */
    @SneakyThrows
    private List parseAppsNameToActionsList(JSONArray jsonArray) {
        final List result = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject item = jsonArray.getJSONObject(i);
            result.add(parseAppsNameToActions(item));
        }
        return result;
    }

    @SneakyThrows
    private DTOConfiguration.Config.Cloud parseCloud(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.CloudImpl result = new DTOConfigurationImpl.ConfigImpl.CloudImpl();

        if (jo.has("save_folder_chooser_enabled")) {
            try {
                result.setSaveFolderChooserEnabled(jo.getBoolean("save_folder_chooser_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'save_folder_chooser_enabled'
                analyticsSender.sendParsingConfigError("save_folder_chooser_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("enable_stories")) {
            try {
                result.setEnableStories(jo.getBoolean("enable_stories"));
            } catch (JSONException e) {
                // Use default value for variable 'enable_stories'
                analyticsSender.sendParsingConfigError("enable_stories", "bad_type", "default_substituted");
            }
        }

        if (jo.has("enable_opening_pdf_in_cloud")) {
            try {
                result.setEnableOpeningPdfInCloud(jo.getBoolean("enable_opening_pdf_in_cloud"));
            } catch (JSONException e) {
                // Use default value for variable 'enable_opening_pdf_in_cloud'
                analyticsSender.sendParsingConfigError("enable_opening_pdf_in_cloud", "bad_type", "default_substituted");
            }
        }

        if (jo.has("autoupload_enabled")) {
            try {
                result.setAutouploadEnabled(jo.getBoolean("autoupload_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'autoupload_enabled'
                analyticsSender.sendParsingConfigError("autoupload_enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("autoupload_ignore_cloud")) {
            try {
                result.setAutouploadIgnoreCloud(jo.getBoolean("autoupload_ignore_cloud"));
            } catch (JSONException e) {
                // Use default value for variable 'autoupload_ignore_cloud'
                analyticsSender.sendParsingConfigError("autoupload_ignore_cloud", "bad_type", "default_substituted");
            }
        }

        if (jo.has("install_banner_at_top")) {
            try {
                result.setInstallBannerAtTop(jo.getBoolean("install_banner_at_top"));
            } catch (JSONException e) {
                // Use default value for variable 'install_banner_at_top'
                analyticsSender.sendParsingConfigError("install_banner_at_top", "bad_type", "default_substituted");
            }
        }

        if (jo.has("install_banner_market_link")) {
            try {
                result.setInstallBannerMarketLink(jo.getString("install_banner_market_link"));
            } catch (JSONException e) {
                // Use default value for variable 'install_banner_market_link'
                analyticsSender.sendParsingConfigError("install_banner_market_link", "bad_type", "default_substituted");
            }
        }

        if (jo.has("other_market_link")) {
            try {
                result.setOtherMarketLink(jo.getString("other_market_link"));
            } catch (JSONException e) {
                // Use default value for variable 'other_market_link'
                analyticsSender.sendParsingConfigError("other_market_link", "bad_type", "default_substituted");
            }
        }

        if (jo.has("file_viewer_config_enabled")) {
            try {
                result.setFileViewerConfigEnabled(jo.getBoolean("file_viewer_config_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'file_viewer_config_enabled'
                analyticsSender.sendParsingConfigError("file_viewer_config_enabled", "bad_type", "default_substituted");
            }
        }

        // The nested object is read without a try, so a non-object value here throws instead of
        // keeping the default.
        if (jo.has("file_viewer_config")) {
            JSONObject j = jo.getJSONObject("file_viewer_config");
            result.setFileViewerConfig(parseFileViewerConfig(j));
        }

        if (jo.has("subscription_expires_info_block_enabled")) {
            try {
                result.setSubscriptionExpiresInfoBlockEnabled(jo.getBoolean("subscription_expires_info_block_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'subscription_expires_info_block_enabled'
                analyticsSender.sendParsingConfigError("subscription_expires_info_block_enabled", "bad_type", "default_substituted");
            }
        }

        return result;
    }

    /**
     * "name" is required, while "build_info" and "variables" are optional. Those two are still
     * unguarded, so a wrong type in either one throws.
     */
    @SneakyThrows
    private DTOConfiguration.Config.DistributorAnchores parseDistributorAnchores(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl result = new DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl();

        // Both the absent case and the mistyped case below throw before any optional field is
        // read, so a rejected entry never yields a partly filled object.
        if (!jo.has("name")) {
            analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("name");
        }
        try {
            result.setName(jo.getString("name"));
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("name");
        }

        if (jo.has("build_info")) {
            JSONObject j = jo.getJSONObject("build_info");
            result.setBuildInfo(parseBuildInfo(j));
        }

        // A RequiredFieldException raised inside any variable element propagates out and rejects
        // this anchor as well.
        if (jo.has("variables")) {
            JSONArray jsonArr = jo.getJSONArray("variables");
            result.setVariables(parseDistributorVariablesList(jsonArr));
        }

        return result;
    }

    @SneakyThrows
    private DTOConfiguration.Config.AdConfig.FolderFilter parseFolderFilter(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.AdConfigImpl.FolderFilterImpl result = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.FolderFilterImpl();

        if (jo.has("no_ads_folders")) {
            JSONArray jsonArr = jo.getJSONArray("no_ads_folders");
            result.setNoAdsFolders(parseNoAdsFolders(jsonArr));
        }

        if (jo.has("no_blacklist_ads_folders")) {
            JSONArray jsonArr = jo.getJSONArray("no_blacklist_ads_folders");
            result.setNoBlacklistAdsFolders(parseNoBlacklistAdsFolders(jsonArr));
        }

        if (jo.has("blacklisted_types")) {
            JSONArray jsonArr = jo.getJSONArray("blacklisted_types");
            result.setBlacklistedTypes(parseBlacklistedTypes(jsonArr));
        }

        return result;
    }

    @SneakyThrows
    private List parseLinksReplacementRules(JSONArray jsonArray) {
        final List result = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject item = jsonArray.getJSONObject(i);
            result.add(parseLinksReplacementRule(item));
        }
        return result;
    }

    private List parseNotSupportAddWidgetDialogVendors(JSONArray jsonArray) {
        final List result = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final String item = jsonArray.getString(i);
                result.add(item);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("not_support_add_widget_dialog_vendors", "bad_type", "default_substituted");
        }
        return result;
    }

    @SneakyThrows
    private List parsePortalAppTagsList(JSONArray jsonArray) {
        final List result = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject item = jsonArray.getJSONObject(i);
            result.add(parsePortalAppTags(item));
        }
        return result;
    }

    /**
     * Dispatches on "type" to the matching Rules subtype. The comparison is exact and
     * case-sensitive, so "Counter" falls into the rejection branch.
     */
    @SneakyThrows
    private DTOConfiguration.Config.Promo.PromoPlate.RulesBase parseRulesBase(JSONObject jo) {
        // There is no has() check: a missing or non-string "type" throws JSONException through
        // @SneakyThrows and is never reported to analytics.
        final String type = jo.getString("type");

        if ("counter".equals(type)) {
            return parseRulesCounter(jo);
        }
        else if ("calendar_range".equals(type)) {
            return parseRulesCalendarRange(jo);
        }
        else if ("day_sequence".equals(type)) {
            return parseRulesDaySequence(jo);
        }
        else if ("expression".equals(type)) {
            return parseRulesExpression(jo);
        }
        else if ("condition".equals(type)) {
            return parseRulesCondition(jo);
        }
        else if ("helper".equals(type)) {
            return parseRulesHelper(jo);
        }
        else {
            // An unknown type is reported under the key "rules", not "type", and rejects the whole
            // rule.
            analyticsSender.sendParsingConfigError("rules", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("rules");
        }
    }

    /**
     * Every JSONException is caught per field, so this method never throws. A bad field only keeps
     * its default.
     */
    private DTOConfiguration.Config.SpamFolderConfig parseSpamFolderConfig(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.SpamFolderConfigImpl result = new DTOConfigurationImpl.ConfigImpl.SpamFolderConfigImpl();

        if (jo.has("show_clear_plate")) {
            try {
                result.setShowClearPlate(jo.getBoolean("show_clear_plate"));
            } catch (JSONException e) {
                // Use default value for variable 'show_clear_plate'
                analyticsSender.sendParsingConfigError("show_clear_plate", "bad_type", "default_substituted");
            }
        }

        if (jo.has("show_custom_empty_state")) {
            try {
                result.setShowCustomEmptyState(jo.getBoolean("show_custom_empty_state"));
            } catch (JSONException e) {
                // Use default value for variable 'show_custom_empty_state'
                analyticsSender.sendParsingConfigError("show_custom_empty_state", "bad_type", "default_substituted");
            }
        }

        return result;
    }

    private DTOConfiguration.Config.OkTracer.SamplingProfiling.UiStartFreezeSamplingProfiling parseUiStartFreezeSamplingProfiling(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.UiStartFreezeSamplingProfilingImpl result = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.UiStartFreezeSamplingProfilingImpl();

        if (jo.has("probability")) {
            try {
                result.setProbability(jo.getLong("probability"));
            } catch (JSONException e) {
                // Use default value for variable 'probability'
                analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
            }
        }

        if (jo.has("interesting_duration")) {
            try {
                result.setInterestingDuration(jo.getLong("interesting_duration"));
            } catch (JSONException e) {
                // Use default value for variable 'interesting_duration'
                analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
            }
        }

        return result;
    }

    /**
     * Same partial-list behaviour as parseActions: elements after the first rejected one are
     * dropped.
     */
    private List parseActionsWithHaptic(JSONArray jsonArray) {
        final List result = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final String item = jsonArray.getString(i);
                result.add(item);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("actions_with_haptic", "bad_type", "default_substituted");
        }
        return result;
    }

    private DTOConfiguration.Config.VkpnsHostSdk.AskPermissionDialog parseAskPermissionDialog(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.VkpnsHostSdkImpl.AskPermissionDialogImpl result = new DTOConfigurationImpl.ConfigImpl.VkpnsHostSdkImpl.AskPermissionDialogImpl();

        if (jo.has("enabled")) {
            try {
                result.setEnabled(jo.getBoolean("enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'enabled'
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (jo.has("help_url")) {
            try {
                result.setHelpUrl(jo.getString("help_url"));
            } catch (JSONException e) {
                // Use default value for variable 'help_url'
                analyticsSender.sendParsingConfigError("help_url", "bad_type", "default_substituted");
            }
        }

        if (jo.has("callback_url_from_webview")) {
            try {
                result.setCallbackUrlFromWebview(jo.getString("callback_url_from_webview"));
            } catch (JSONException e) {
                // Use default value for variable 'callback_url_from_webview'
                analyticsSender.sendParsingConfigError("callback_url_from_webview", "bad_type", "default_substituted");
            }
        }

        // getInt keeps the int type, and a value that getInt rejects leaves max_show_count at its
        // default.
        if (jo.has("max_show_count")) {
            try {
                result.setMaxShowCount(jo.getInt("max_show_count"));
            } catch (JSONException e) {
                // Use default value for variable 'max_show_count'
                analyticsSender.sendParsingConfigError("max_show_count", "bad_type", "default_substituted");
            }
        }

        if (jo.has("show_interval_in_days")) {
            try {
                result.setShowIntervalInDays(jo.getInt("show_interval_in_days"));
            } catch (JSONException e) {
                // Use default value for variable 'show_interval_in_days'
                analyticsSender.sendParsingConfigError("show_interval_in_days", "bad_type", "default_substituted");
            }
        }

        return result;
    }

    private List parseCloudDomains(JSONArray jsonArray) {
        final List result = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final String item = jsonArray.getString(i);
                result.add(item);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("cloud_domains", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * A missing or mistyped "name" in any element throws RequiredFieldException, which rejects the
     * whole list, not just that anchor.
     */
    @SneakyThrows
    private List parseDistributorAnchoresList(JSONArray jsonArray) {
        final List result = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject item = jsonArray.getJSONObject(i);
            result.add(parseDistributorAnchores(item));
        }
        return result;
    }

    /**
     * "variable" is required. "clause" and "value" are optional.
     */
    @SneakyThrows
    private DTOConfiguration.Config.LinksReplacementRule.LinksReplacementRuleConditions parseLinksReplacementRuleConditions(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl.LinksReplacementRuleConditionsImpl result = new DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl.LinksReplacementRuleConditionsImpl();

        // The absent check comes before the read, so the missing-key case is reported under the
        // same key and outcome as a wrong type.
        if (!jo.has("variable")) {
            analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("variable");
        }
        try {
            result.setVariable(jo.getString("variable"));
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("variable");
        }

        // An unrecognised clause is reported as "configuration_not_accepted" but does not throw.
        // The clause keeps its default and the rest of the conditions are still parsed.
        if (jo.has("clause")) {
            try {
                // The set is rebuilt on every call. Only "match" contains letters, so lowercasing
                // matters only for that operator.
                final Set<String> operators = new HashSet(Arrays.asList(">", "<", "==", "!=", "<=", ">=", "match"));
                final String clause = jo.getString("clause");

                // Locale.ENGLISH keeps the case mapping independent of the device locale.
                if (operators.contains(clause.toLowerCase(Locale.ENGLISH))) {
                    // The original spelling is stored, not the lowercased one, so "MATCH" passes
                    // the check and is kept as "MATCH".
                    result.setClause(clause);
                }
                else {
                    analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
                }

            } catch (JSONException e) {
                // A non-string clause is reported as "bad_type", which is different from the
                // "bad_value" reported for an unknown operator string.
                analyticsSender.sendParsingConfigError("clause", "bad_type", "default_substituted");
            }
        }

        if (jo.has("value")) {
            try {
                result.setValue(jo.getString("value"));
            } catch (JSONException e) {
                // Use default value for variable 'value'
                analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
            }
        }

        return result;
    }

    private List parseNotSupportTypes(JSONArray jsonArray) {
        final List result = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final String item = jsonArray.getString(i);
                result.add(item);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("not_support_types", "bad_type", "default_substituted");
        }
        return result;
    }

    /**
     * "app_id" is required. A missing or mistyped "tags" array throws instead of falling back.
     */
    @SneakyThrows
    private DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings parsePortalAppsTagSettings(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.PortalAppsTagSettingsImpl result = new DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.PortalAppsTagSettingsImpl();

        if (!jo.has("app_id")) {
            analyticsSender.sendParsingConfigError("app_id", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("app_id");
        }
        try {
            result.setAppId(jo.getString("app_id"));
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("app_id", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("app_id");
        }

        if (jo.has("tags")) {
            JSONArray jsonArr = jo.getJSONArray("tags");
            // Each tag element is parsed by parsePortalAppTags, so a malformed tag fails this
            // settings object and the enclosing list.
            result.setTags(parsePortalAppTagsList(jsonArr));
        }

        return result;
    }

    /**
     * There is no per-element recovery: a rule with an unknown or missing "type" rejects the
     * entire rules list.
     */
    @SneakyThrows
    private List parseRulesList(JSONArray jsonArray) {
        final List result = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject item = jsonArray.getJSONObject(i);
            result.add(parseRulesBase(item));
        }
        return result;
    }

    private DTOConfiguration.Config.StatementStatusesPlateConfig parseStatementStatusesPlateConfig(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.StatementStatusesPlateConfigImpl result = new DTOConfigurationImpl.ConfigImpl.StatementStatusesPlateConfigImpl();

        if (jo.has("in_thread_enabled")) {
            try {
                result.setInThreadEnabled(jo.getBoolean("in_thread_enabled"));
            } catch (JSONException e) {
                // Use default value for variable 'in_thread_enabled'
                analyticsSender.sendParsingConfigError("in_thread_enabled", "bad_type", "default_substituted");
            }
        }

        return result;
    }

    /**
     * Same fields and fallback rules as the other profiling parsers, and errors are reported under
     * the same unqualified keys.
     */
    private DTOConfiguration.Config.OkTracer.SystraceProfiling.UiStartFreezeSystraceProfiling parseUiStartFreezeSystraceProfiling(JSONObject jo) {
        final DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.UiStartFreezeSystraceProfilingImpl result = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.UiStartFreezeSystraceProfilingImpl();

        if (jo.has("probability")) {
            try {
                result.setProbability(jo.getLong("probability"));
            } catch (JSONException e) {
                // Use default value for variable 'probability'
                analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
            }
        }

        if (jo.has("interesting_duration")) {
            try {
                result.setInterestingDuration(jo.getLong("interesting_duration"));
            } catch (JSONException e) {
                // Use default value for variable 'interesting_duration'
                analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
            }
        }

        return result;
    }

    private List parseActiveCities(JSONArray array) {
        List list = new ArrayList<>();
        int i = 0;
        try {
            // The catch sits outside the loop, so the first element that cannot be read as a
            // string ends parsing. Elements before it are kept; it and every later element are
            // dropped. For ["a","b",{},"c"] the result is ["a","b"], and only one error event is
            // sent.
            for (; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("active_cities", "bad_type", "default_substituted");
        }
        return list;
    }

    private List parseFolderIds(JSONArray array) {
        List list = new ArrayList<>();
        int i = 0;
        try {
            // This has the same partial-list rule as active cities. For [1,2,{},4] the result is
            // [1,2] and one "folders" event is sent. Values are boxed to Long before being stored.
            for (; i < array.length(); i++) {
                list.add(Long.valueOf(array.getLong(i)));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("folders", "bad_type", "default_substituted");
        }
        return list;
    }

    private DTOConfiguration.Config.CloudQuota parseCloudQuota(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.CloudQuotaImpl impl = new DTOConfigurationImpl.ConfigImpl.CloudQuotaImpl();
            if (object.has("menu")) {
                // A "menu" value that is not an object throws out of this method rather than being
                // skipped.
                impl.setMenu(parseCloudQuotaMenu(object.getJSONObject("menu")));
            }
            return impl;
        } catch (Throwable thrown) {
            // JSON errors are passed on unchecked
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.DistributorAnchores.DistributorVariables parseDistributorVariables(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl.DistributorVariablesImpl impl = new DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl.DistributorVariablesImpl();
            // "name" and "pattern" are both required. A missing key and a value that cannot be
            // read as a string both report "bad_value" and throw RequiredFieldException. "name" is
            // checked first, so an object lacking both reports only "name".
            if (!object.has("name")) {
                analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("name");
            }
            try {
                impl.setName(object.getString("name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("name");
            }
            if (!object.has("pattern")) {
                analyticsSender.sendParsingConfigError("pattern", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("pattern");
            }
            try {
                impl.setPattern(object.getString("pattern"));
                return impl;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("pattern", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("pattern");
            }
        } catch (Throwable thrown) {
            // RequiredFieldException is also a Throwable, so it goes through rethrow along with
            // JSON errors.
            throw rethrow(thrown);
        }
    }

    /**
     * This method has no outer catch. Every JSONException is handled per key, so for any object
     * passed in it returns a config, possibly with no fields set.
     */
    private DTOConfiguration.Config.FoldersDrawerConfig parseFoldersDrawerConfig(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.FoldersDrawerConfigImpl impl = new DTOConfigurationImpl.ConfigImpl.FoldersDrawerConfigImpl();
        if (object.has("create_new_folder_item")) {
            try {
                Set set = new HashSet<>(Arrays.asList(new String[]{"none", "before_virtual_folders",
                        "after_virtual_folders"}));
                String string = object.getString("create_new_folder_item");
                // Only the comparison is lowercased; the string is stored exactly as given, so
                // "NONE" passes and is kept as "NONE". Locale.ENGLISH keeps the lowercasing
                // independent of the device locale, where a locale such as Turkish would turn 'I'
                // into a dotless i and fail the match.
                if (set.contains(string.toLowerCase(Locale.ENGLISH))) {
                    impl.setCreateNewFolderItem(string);
                } else {
                    analyticsSender.sendParsingConfigError("create_new_folder_item", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_new_folder_item", "bad_type", "default_substituted");
            }
        }
        if (object.has("fast_actions")) {
            try {
                Set set = new HashSet<>(Arrays.asList(new String[]{"none", "before_virtual_folders",
                        "after_virtual_folders"}));
                String string = object.getString("fast_actions");
                if (set.contains(string.toLowerCase(Locale.ENGLISH))) {
                    impl.setFastActions(string);
                } else {
                    analyticsSender.sendParsingConfigError("fast_actions", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("fast_actions", "bad_type", "default_substituted");
            }
        }
        return impl;
    }

    private List parseLinksReplacementRuleConditionsList(JSONArray array) {
        try {
            List list = new ArrayList<>();
            // Any element that is not an object, or that fails inside its own parser, aborts the
            // whole list.
            for (int i = 0; i < array.length(); i++) {
                list.add(parseLinksReplacementRuleConditions(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.Notes parseNotes(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.NotesImpl impl = new DTOConfigurationImpl.ConfigImpl.NotesImpl();
            if (object.has("notes_url")) {
                try {
                    impl.setNotesUrl(object.getString("notes_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("notes_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("new_note_url")) {
                try {
                    impl.setNewNoteUrl(object.getString("new_note_url"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("new_note_url", "bad_type", "default_substituted");
                }
            }
            if (object.has("hosts")) {
                // As in the ad config, a nested key of the wrong JSON type, such as "hosts" that
                // is not an array, is not caught locally. It aborts the whole Notes object through
                // the outer catch.
                impl.setHosts(parseHosts(object.getJSONArray("hosts")));
            }
            if (object.has("intercept_app_hosts")) {
                impl.setInterceptAppHosts(parseInterceptAppHosts(object.getJSONArray("intercept_app_hosts")));
            }
            if (object.has("new_window_urls_regexps")) {
                impl.setNewWindowUrlsRegexps(parseNewWindowUrlsRegexps(object.getJSONArray("new_window_urls_regexps")));
            }
            if (object.has("bottom_bar")) {
                impl.setBottomBar(parseNotesBottomBarConfig(object.getJSONObject("bottom_bar")));
            }
            if (object.has("bundle_update")) {
                impl.setBundleUpdate(parseNotesBundleUpdate(object.getJSONObject("bundle_update")));
            }
            if (object.has("offline_mode")) {
                impl.setOfflineMode(parseNotesOfflineMode(object.getJSONObject("offline_mode")));
            }
            if (object.has("universal_link_routing_config")) {
                try {
                    // Only these two routing values pass, compared in lower case. An unlisted
                    // value leaves the field at its default and parsing continues.
                    Set set = new HashSet<>(Arrays.asList(new String[]{"web_view_component", "deep_link"}));
                    String string = object.getString("universal_link_routing_config");
                    if (set.contains(string.toLowerCase(Locale.ENGLISH))) {
                        impl.setUniversalLinkRoutingConfig(string);
                    } else {
                        analyticsSender.sendParsingConfigError("universal_link_routing_config", "bad_value",
                                "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("universal_link_routing_config", "bad_type", "default_substituted");
                }
            }
            if (object.has("min_chrome_console_log_level")) {
                try {
                    // The accepted levels are these five names in any case; the value is stored as
                    // written.
                    Set set = new HashSet<>(Arrays.asList(new String[]{"error", "warning", "tip", "log", "debug"}));
                    String string = object.getString("min_chrome_console_log_level");
                    if (set.contains(string.toLowerCase(Locale.ENGLISH))) {
                        impl.setMinChromeConsoleLogLevel(string);
                    } else {
                        analyticsSender.sendParsingConfigError("min_chrome_console_log_level", "bad_value",
                                "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_chrome_console_log_level", "bad_type", "default_substituted");
                }
            }
            if (object.has("restore_url")) {
                impl.setRestoreUrl(parseNotesRestoreUrl(object.getJSONObject("restore_url")));
            }
            if (object.has("api_config")) {
                impl.setApiConfig(parseNotesApiConfig(object.getJSONObject("api_config")));
            }
            if (object.has("full_screen_web_view_config")) {
                impl.setFullScreenWebView(parseNotesFullScreenWebViewConfig(object.getJSONObject("full_screen_web_view_config")));
            }
            return impl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private List parsePortalAppsTagSettingsList(JSONArray array) {
        try {
            List list = new ArrayList<>();
            // Same all-or-nothing rule: one bad element rejects the entire list.
            for (int i = 0; i < array.length(); i++) {
                list.add(parsePortalAppsTagSettings(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private List parseBeginList(JSONArray array) {
        try {
            List list = new ArrayList<>();
            int i = 0;
            try {
                // Unlike the other scalar lists, a bad element here is fatal. One value that
                // getInt rejects throws RequiredFieldException("begin") instead of returning a
                // partial list. An empty array returns an empty list with no event.
                for (; i < array.length(); i++) {
                    list.add(Integer.valueOf(array.getInt(i)));
                }
                return list;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("begin");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.Promo.PromoPlate.Statistics parsePromoPlateStatistics(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.StatisticsImpl impl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.StatisticsImpl();
            // "url" and "type" are required. A missing key is reported as "bad_value", the same as
            // a value of the wrong type.
            if (!object.has("url")) {
                analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("url");
            }
            try {
                impl.setUrl(object.getString("url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("url");
            }
            if (!object.has("type")) {
                analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("type");
            }
            try {
                Set set = new HashSet<>(Arrays.asList(new String[]{"closedbyuser", "click", "shownonscroll"}));
                String string = object.getString("type");
                // Unlike the optional enum fields elsewhere, an unlisted type here is fatal. The
                // match ignores case, and the original string is what gets stored.
                if (!set.contains(string.toLowerCase(Locale.ENGLISH))) {
                    analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("type");
                }
                impl.setType(string);
                return impl;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("type");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.AdConfig parseAdConfig(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.AdConfigImpl impl = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl();
            // Each scalar key is independent. A bad one reports, keeps its default, and the keys
            // after it are still parsed. Events therefore arrive in the order the keys are checked
            // here.
            if (object.has("stub_config_retries")) {
                try {
                    impl.setStubConfigRetries(object.getInt("stub_config_retries"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("stub_config_retries", "bad_type", "default_substituted");
                }
            }
            if (object.has("save_stub_for_session")) {
                try {
                    impl.setSaveStubForSession(object.getBoolean("save_stub_for_session"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("save_stub_for_session", "bad_type", "default_substituted");
                }
            }
            if (object.has("exp_id")) {
                try {
                    impl.setExpId(object.getString("exp_id"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("exp_id", "bad_type", "default_substituted");
                }
            }
            if (object.has("consent_manager")) {
                // getJSONObject throws when "consent_manager" is present but is not an object.
                // Nothing catches that here, so the exception reaches the outer catch and the
                // whole ad config fails. No default is substituted. Every nested object or array
                // key in this method works this way, unlike the scalar keys, whose type errors are
                // caught one by one.
                impl.setConsentManager(parseConsentManager(object.getJSONObject("consent_manager")));
            }
            if (object.has("multiformat")) {
                impl.setMultiformat(parseMultiformat(object.getJSONObject("multiformat")));
            }
            if (object.has("design")) {
                impl.setDesign(parseAdDesign(object.getJSONObject("design")));
            }
            if (object.has("tracking_config")) {
                impl.setTrackingConfig(parseTrackingConfig(object.getJSONObject("tracking_config")));
            }
            if (object.has("mt_use_banner_while_video_load")) {
                try {
                    impl.setMtUseBannerWhileVideoLoad(object.getBoolean("mt_use_banner_while_video_load"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_use_banner_while_video_load", "bad_type", "default_substituted");
                }
            }
            if (object.has("mt_use_banner_while_carousel_load")) {
                try {
                    impl.setMtUseBannerWhileCarouselLoad(object.getBoolean("mt_use_banner_while_carousel_load"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_use_banner_while_carousel_load", "bad_type", "default_substituted");
                }
            }
            if (object.has("mt_cache_clear_strategy")) {
                try {
                    // The cache strategy must be one of these four names, compared in lower case.
                    // An unlisted value keeps the default without stopping the ad config.
                    Set set = new HashSet<>(Arrays.asList(new String[]{"no_cache", "on_config_load", "on_app_restart",
                            "preload"}));
                    String string = object.getString("mt_cache_clear_strategy");
                    if (set.contains(string.toLowerCase(Locale.ENGLISH))) {
                        impl.setMtCacheClearStrategy(string);
                    } else {
                        analyticsSender.sendParsingConfigError("mt_cache_clear_strategy", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_cache_clear_strategy", "bad_type", "default_substituted");
                }
            }
            if (object.has("mt_cached_banner_ttl")) {
                try {
                    impl.setMtCachedBannerTtl(object.getInt("mt_cached_banner_ttl"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_cached_banner_ttl", "bad_type", "default_substituted");
                }
            }
            if (object.has("mt_remove_image_filed")) {
                try {
                    impl.setMtRemoveImageFiled(object.getBoolean("mt_remove_image_filed"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_remove_image_filed", "bad_type", "default_substituted");
                }
            }
            if (object.has("mt_combined_demand_enabled")) {
                try {
                    impl.setMtCombinedDemandEnabled(object.getBoolean("mt_combined_demand_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_combined_demand_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("mt_disable_sdk_image_load")) {
                try {
                    impl.setMtDisableSdkImageLoad(object.getBoolean("mt_disable_sdk_image_load"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_disable_sdk_image_load", "bad_type", "default_substituted");
                }
            }
            if (object.has("mt_multiformat_sdk_impl")) {
                try {
                    impl.setMtMultiformatSdkImpl(object.getBoolean("mt_multiformat_sdk_impl"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_multiformat_sdk_impl", "bad_type", "default_substituted");
                }
            }
            if (object.has("mt_carousel")) {
                impl.setMtCarousel(parseMtCarousel(object.getJSONObject("mt_carousel")));
            }
            if (object.has("mt_snackbar_ad_enabled")) {
                try {
                    impl.setMtSnackbarAdEnabled(object.getBoolean("mt_snackbar_ad_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_snackbar_ad_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("mt_snackbar_placement")) {
                try {
                    impl.setMtSnackbarPlacement(object.getInt("mt_snackbar_placement"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mt_snackbar_placement", "bad_type", "default_substituted");
                }
            }
            if (object.has("preload_cache_duration")) {
                try {
                    impl.setPreloadCacheDuration(object.getInt("preload_cache_duration"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("preload_cache_duration", "bad_type", "default_substituted");
                }
            }
            if (object.has("ttl_override")) {
                try {
                    impl.setTtlOverride(object.getInt("ttl_override"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("ttl_override", "bad_type", "default_substituted");
                }
            }
            if (object.has("mobile_ads_initialization_enabled")) {
                try {
                    impl.setMobileAdsInitializationEnabled(object.getBoolean("mobile_ads_initialization_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mobile_ads_initialization_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("enabled_in_filtered_folder")) {
                try {
                    impl.setEnabledInFilteredFolder(object.getBoolean("enabled_in_filtered_folder"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled_in_filtered_folder", "bad_type", "default_substituted");
                }
            }
            if (object.has("scheme")) {
                try {
                    impl.setScheme(object.getString("scheme"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("scheme", "bad_type", "default_substituted");
                }
            }
            if (object.has("div_kit_ui")) {
                try {
                    impl.setDivKitUi(object.getString("div_kit_ui"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("div_kit_ui", "bad_type", "default_substituted");
                }
            }
            if (object.has("foreground_not_reloadable")) {
                impl.setForegroundNotReloadable(parseForegroundNotReloadable(object.getJSONArray("foreground_not_reloadable")));
            }
            if (object.has("ad_loading_analytics")) {
                try {
                    impl.setAdLoadingAnalytics(object.getBoolean("ad_loading_analytics"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("ad_loading_analytics", "bad_type", "default_substituted");
                }
            }
            if (object.has("saved_banner_queue")) {
                impl.setSavedBannerQueue(parseSavedBannerQueue(object.getJSONObject("saved_banner_queue")));
            }
            if (object.has("ad_net_config")) {
                impl.setAdNetConfig(parseAdNetConfig(object.getJSONObject("ad_net_config")));
            }
            if (object.has("folder_filter")) {
                impl.setFolderFilter(parseFolderFilter(object.getJSONObject("folder_filter")));
            }
            if (object.has("closed_position_filter_enabled")) {
                try {
                    impl.setClosedPositionFilterEnabled(object.getBoolean("closed_position_filter_enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("closed_position_filter_enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("dialog_on_close")) {
                impl.setDialogOnClose(parseDialogOnClose(object.getJSONObject("dialog_on_close")));
            }
            if (object.has("ad_enabled")) {
                impl.setAdEnabled(parseAdEnabled(object.getJSONObject("ad_enabled")));
            }
            if (object.has("disable_ad_device_propagate")) {
                try {
                    impl.setDisableAdDevicePropagate(object.getBoolean("disable_ad_device_propagate"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("disable_ad_device_propagate", "bad_type", "default_substituted");
                }
            }
            if (object.has("banner_priced_type_to_ttl")) {
                impl.setBannerPricedTypeToTtl(parseKeyValueMap(object.getJSONObject("banner_priced_type_to_ttl")));
            }
            if (object.has("lead_form")) {
                impl.setLeadForm(parseLeadForm(object.getJSONObject("lead_form")));
            }
            if (object.has("fail_config_on_rb_request_fail")) {
                try {
                    impl.setFailConfigOnRbRequestFail(object.getBoolean("fail_config_on_rb_request_fail"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("fail_config_on_rb_request_fail", "bad_type", "default_substituted");
                }
            }
            if (object.has("keep_until_used_types")) {
                impl.setKeepUntilUsedTypes(parseKeepUntilUsedTypes(object.getJSONArray("keep_until_used_types")));
            }
            return impl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private Map parseStringMapValues(JSONObject object) {
        try {
            Map map = new HashMap<>();
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String s = iterator.next();
                // Same rule as parseStringMap: one unreadable value rejects the whole map, and key
                // order is not kept.
                map.put(s, object.getString(s));
            }
            return map;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.ColoredTagsConfig parseColoredTagsConfig(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.ColoredTagsConfigImpl impl = new DTOConfigurationImpl.ConfigImpl.ColoredTagsConfigImpl();
            if (object.has("enabled")) {
                try {
                    // The event names only "enabled", with no enclosing object.
                    impl.setEnabled(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("custom_order")) {
                // A "custom_order" that is not an array throws out of this method, unlike
                // "enabled" above.
                impl.setCustomOrder(parseCustomOrderList(object.getJSONArray("custom_order")));
            }
            return impl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private List parseDistributorVariablesList(JSONArray array) {
        try {
            List list = new ArrayList<>();
            // One element failing its required fields aborts the whole list. Nothing partial is
            // returned, unlike the string and id lists that stop and keep what they have.
            for (int i = 0; i < array.length(); i++) {
                list.add(parseDistributorVariables(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private List parseForbiddenBundleKeys(JSONArray array) {
        List list = new ArrayList<>();
        int i = 0;
        try {
            // Same partial-list rule: the keys read before the first unreadable element are
            // returned, and the rest are lost.
            for (; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("forbidden_bundle_keys", "bad_type", "default_substituted");
        }
        return list;
    }

    private DTOConfiguration.Config.AddressBook.LocalContactsBirthdays parseLocalContactsBirthdays(JSONObject object) {
        try {
            DTOConfigurationImpl.ConfigImpl.AddressBookImpl.LocalContactsBirthdaysImpl impl = new DTOConfigurationImpl.ConfigImpl.AddressBookImpl.LocalContactsBirthdaysImpl();
            if (object.has("enabled")) {
                try {
                    // The JSON key "enabled" fills the birthdays flag. The event carries only the
                    // bare key, the same name that the colored tags "enabled" reports.
                    impl.setBirthdaysEnabled(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (object.has("open_congratulation_screen")) {
                // A non-object "open_congratulation_screen" aborts this object through the outer
                // catch.
                impl.setOpenCongratulationScreen(parseAddressbookOpenCongratulationScreen(object.getJSONObject("open_congratulation_screen")));
            }
            return impl;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.Notes.NotesBottomBarConfig.NotesCenterButton.NotesAction parseNotesAction(JSONObject object) {
        DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl.NotesCenterButtonImpl.NotesActionImpl impl = new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl.NotesCenterButtonImpl.NotesActionImpl();
        if (object.has("type")) {
            try {
                // "create_note" is the only accepted type, matched without regard to case. Any
                // other value leaves the type unset and the action is still returned.
                Set set = new HashSet<>(Arrays.asList(new String[]{"create_note"}));
                String string = object.getString("type");
                if (set.contains(string.toLowerCase(Locale.ENGLISH))) {
                    impl.setType(string);
                } else {
                    analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
        }
        return impl;
    }

	private static final String TYPE_BAD_VALUE = "bad_value";

	private static final String CONFIGURATION_NOT_ACCEPTED = "configuration_not_accepted";

	private static final String TYPE_BAD_TYPE = "bad_type";

	private static final String DEFAULT_SUBSTITUTED = "default_substituted";

	private DTOConfiguration.Config.Portal.PortalAuthConfig parsePortalAuthConfig(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.PortalImpl.PortalAuthConfigImpl item
				= new DTOConfigurationImpl.ConfigImpl.PortalImpl.PortalAuthConfigImpl();
		if (targetObject.has("collect_analytic_auth_errors_enabled")) {
			try {
				item.setCollectAnalyticAuthErrorsEnabled(targetObject.getBoolean("collect_analytic_auth_errors_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("collect_analytic_auth_errors_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.Promo.PromoPlate.RulesCalendarRange parseRulesCalendarRange(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCalendarRangeImpl item
					= new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCalendarRangeImpl();
			if (!targetObject.has("begin")) {
				analyticsSender.sendParsingConfigError("begin", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				throw new RequiredFieldException("begin");
			} else {
				try {
					// The whole string must be two digits, dot, two digits, dot, four digits.
					// "01.02.2024" passes, while "1.2.2024" and "01.02.2024 " do not. Only the
					// layout is checked, so "99.99.0000" passes too.
					Pattern pattern = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d");
					Matcher matcher = pattern.matcher("");
					String content = targetObject.getString("begin");
					// A readable string that fails the pattern is neither reported nor thrown, so
					// begin stays unset even though the key is required.
					if (matcher.reset(content).matches()) {
						item.setBegin(content);
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("begin", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
					throw new RequiredFieldException("begin");
				}
			}
			if (!targetObject.has("end")) {
				analyticsSender.sendParsingConfigError("end", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				throw new RequiredFieldException("end");
			} else {
				try {
					Pattern pattern = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d");
					Matcher matcher = pattern.matcher("");
					String content = targetObject.getString("end");
					// As with begin, a mismatch leaves end unset without a report.
					if (matcher.reset(content).matches()) {
						item.setEnd(content);
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("end", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
					throw new RequiredFieldException("end");
				}
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<DTOConfiguration.Config.Promo.PromoPlate.Statistics> parseStatisticsList(JSONArray participantsArray) {
		// JSON errors are passed on to the caller unchecked
		try {
			List<DTOConfiguration.Config.Promo.PromoPlate.Statistics> items = new ArrayList<>();
			// One element that is not an object, or that fails inside parseStatistics, aborts the
			// whole list, and no partial list is returned.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(parseStatistics(participantsArray.getJSONObject(ii)));
			}
			return items;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private DTOConfiguration.Config.Calendar.UnreadIndicator parseUnreadIndicator(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.CalendarImpl.UnreadIndicatorImpl item
				= new DTOConfigurationImpl.ConfigImpl.CalendarImpl.UnreadIndicatorImpl();
		if (targetObject.has("enabled")) {
			try {
				item.setEnabled(targetObject.getBoolean("enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("days_count_to_monitor")) {
			try {
				item.setDaysCountToMonitor(targetObject.getInt("days_count_to_monitor"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("days_count_to_monitor", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private List<String> parseAdDomains(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// The loop stops at the first element that getString rejects. Earlier elements are
			// kept, later ones are dropped, and the partial list is still returned. An empty array
			// gives an empty list, never null.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("ad_domains", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private List<String> parseAuthFailedUrls(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("auth_failed_urls", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private DTOConfiguration.Config.Promo.CommonRulesBase parseCommonRules(JSONObject targetObject) {
		try {
			// A missing "type" makes getString throw, and that JSONException leaves through
			// rethrow with no analytics report. Only an unknown type value is reported.
			String type = targetObject.getString("type");
			// Type names are compared case-sensitively here, unlike the enumerated fields
			// elsewhere, which are lowercased before lookup.
			if ("counter".equals(type)) {
				return parseCommonRulesCounter(targetObject);
			} else if ("calendar_range".equals(type)) {
				return parseCommonRulesCalendarRange(targetObject);
			} else if ("day_sequence".equals(type)) {
				return parseCommonRulesDaySequence(targetObject);
			} else if ("expression".equals(type)) {
				return parseCommonRulesExpression(targetObject);
			} else if ("condition".equals(type)) {
				return parseCommonRulesCondition(targetObject);
			} else if ("helper".equals(type)) {
				return parseCommonRulesHelper(targetObject);
			} else {
				// An unrecognised type rejects this rule and, through parseCommonRulesList, the
				// whole rule list.
				analyticsSender.sendParsingConfigError("common_rules", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				throw new RequiredFieldException("common_rules");
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private DTOConfiguration.Config.Dogfooding parseDogfooding(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.DogfoodingImpl item
				= new DTOConfigurationImpl.ConfigImpl.DogfoodingImpl();
		// JSON keys and setter names differ here (dogfooding_force feeds setBetaEnabled,
		// dogfooding_url feeds setNote). Renaming one side does not rename the other.
		if (targetObject.has("dogfooding_enabled")) {
			try {
				item.setActive(targetObject.getBoolean("dogfooding_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("dogfooding_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("dogfooding_text")) {
			try {
				item.setMessage(targetObject.getString("dogfooding_text"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("dogfooding_text", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("open_text")) {
			try {
				item.setActionText(targetObject.getString("open_text"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("open_text", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("close_text")) {
			try {
				item.setLaterText(targetObject.getString("close_text"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("close_text", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("dogfooding_force")) {
			try {
				item.setBetaEnabled(targetObject.getBoolean("dogfooding_force"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("dogfooding_force", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("dogfooding_url")) {
			try {
				item.setNote(targetObject.getString("dogfooding_url"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("dogfooding_url", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private List<String> parseForegroundNotReloadable(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("foreground_not_reloadable", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private List<String> parsePortalAuthFailedUrls(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("portal_auth_failed_urls", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private DTOConfiguration.Config.Promo.PromoPlate.RulesCondition parseRulesCondition(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl item
					= new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl();
			// Without "conditions" the item keeps its default. A value that is not an array throws
			// out of this method instead of being reported.
			if (targetObject.has("conditions")) {
				item.setConditions(parseRulesConditionsList(targetObject.getJSONArray("conditions")));
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private DTOConfiguration.Config.MetaThreadConfig.Status parseMetaThreadStatus(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.StatusImpl item
				= new DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.StatusImpl();
		if (targetObject.has("force_enabled")) {
			try {
				// These four fields are read with getString, not getBoolean, so a consumer gets
				// them as text.
				item.setForceEnabled(targetObject.getString("force_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("force_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("force_disabled")) {
			try {
				item.setForceDisabled(targetObject.getString("force_disabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("force_disabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("use_ui_flag")) {
			try {
				item.setUseUiFlag(targetObject.getString("use_ui_flag"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("use_ui_flag", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("default_policy")) {
			try {
				item.setDefaultPolicy(targetObject.getString("default_policy"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("default_policy", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.AppUpdate.UpdateRule parseUpdateRule(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.AppUpdateImpl.UpdateRuleImpl item
				= new DTOConfigurationImpl.ConfigImpl.AppUpdateImpl.UpdateRuleImpl();
		if (targetObject.has("name")) {
			try {
				item.setName(targetObject.getString("name"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("name", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("rule_type")) {
			try {
				// The value is lowercased with Locale.ENGLISH only for the lookup, so "Date" is
				// accepted but stored as "Date", not "date". The fixed locale keeps the lookup
				// independent of the device locale (for example, the Turkish dotted I).
				Set<String> supportedStings = new HashSet<>(Arrays.asList(
						"date",
						"version"));
				String value = targetObject.getString("rule_type");
				if (supportedStings.contains(value.toLowerCase(Locale.ENGLISH))) {
					item.setRuleType(value);
				} else {
					// An unknown value is reported as configuration_not_accepted, but nothing is
					// thrown. Only this field keeps its default, and the rule is still returned.
					analyticsSender.sendParsingConfigError("rule_type", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("rule_type", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("flow_type")) {
			try {
				// Same lookup as rule_type: "IMMEDIATE" is accepted and stored unchanged.
				Set<String> supportedStings = new HashSet<>(Arrays.asList(
						"immediate",
						"flexible_accept",
						"flexible_bg"));
				String value = targetObject.getString("flow_type");
				if (supportedStings.contains(value.toLowerCase(Locale.ENGLISH))) {
					item.setFlowType(value);
				} else {
					analyticsSender.sendParsingConfigError("flow_type", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("flow_type", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("min")) {
			try {
				item.setMin(targetObject.getInt("min"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("min", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("max")) {
			try {
				item.setMax(targetObject.getInt("max"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("max", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("show_update_dialog_ttl")) {
			try {
				item.setShowUpdateDialogTtl(targetObject.getInt("show_update_dialog_ttl"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("show_update_dialog_ttl", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("show_update_dialog_count")) {
			try {
				item.setShowUpdateDialogCount(targetObject.getInt("show_update_dialog_count"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("show_update_dialog_count", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.AdConfig.AdEnabled parseAdEnabled(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.AdConfigImpl.AdEnabledImpl item
				= new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.AdEnabledImpl();
		if (targetObject.has("ad_disabled_after_days")) {
			try {
				item.setAdDisabledAfterDays(targetObject.getInt("ad_disabled_after_days"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("ad_disabled_after_days", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("special_ad_disabled_after_days")) {
			try {
				item.setSpecialAdDisabledAfterDays(targetObject.getInt("special_ad_disabled_after_days"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("special_ad_disabled_after_days", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.AuthFlow parseAuthFlow(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.AuthFlowImpl item
					= new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl();
			if (targetObject.has("two_step_auth")) {
				// Nested objects are not guarded the way scalar fields are. If two_step_auth is
				// not a JSON object, getJSONObject throws, nothing is reported, and the whole
				// AuthFlow fails through rethrow.
				item.setTwoStepAuth(parseTwoStepAuth(targetObject.getJSONObject("two_step_auth")));
			}
			if (targetObject.has("email_services_locale_independent_enabled")) {
				try {
					item.setEmailServicesLocaleIndependentEnabled(targetObject.getBoolean("email_services_locale_independent_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("email_services_locale_independent_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("code_auth_enabled")) {
				try {
					item.setCodeAuthEnabled(targetObject.getBoolean("code_auth_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("code_auth_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("code_auth_url")) {
				try {
					item.setCodeAuthUrl(targetObject.getString("code_auth_url"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("code_auth_url", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("oauth_enabled")) {
				try {
					item.setOauthEnabled(targetObject.getBoolean("oauth_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("oauth_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("oauth_forced_enabled")) {
				try {
					item.setOauthForcedEnabled(targetObject.getBoolean("oauth_forced_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("oauth_forced_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("refresh_token_update_allowed")) {
				try {
					item.setRefreshTokenUpdateAllowed(targetObject.getBoolean("refresh_token_update_allowed"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("refresh_token_update_allowed", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("new_logins_suppress_oauth")) {
				try {
					// Read as a string, unlike the boolean flags around it.
					item.setNewLoginsSuppressOauth(targetObject.getString("new_logins_suppress_oauth"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("new_logins_suppress_oauth", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("existing_logins_suppress_oauth")) {
				try {
					item.setExistingLoginsSuppressOauth(targetObject.getString("existing_logins_suppress_oauth"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("existing_logins_suppress_oauth", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("multi_account_enabled")) {
				try {
					item.setMultiAccountEnabled(targetObject.getBoolean("multi_account_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("multi_account_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("smartlock")) {
				// Same as two_step_auth: a non-object value fails the whole AuthFlow without a
				// report.
				item.setSmartlock(parseSmartlock(targetObject.getJSONObject("smartlock")));
			}
			if (targetObject.has("account_manager")) {
				item.setAccountManager(parseAccountManager(targetObject.getJSONObject("account_manager")));
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<DTOConfiguration.Config.Promo.CommonRulesBase> parseCommonRulesList(JSONArray participantsArray) {
		try {
			List<DTOConfiguration.Config.Promo.CommonRulesBase> items = new ArrayList<>();
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				// A rule that throws, including one with an unknown type, discards the whole list.
				items.add(parseCommonRules(participantsArray.getJSONObject(ii)));
			}
			return items;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<String> parseDomainsForLiberoApi(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("domains_for_libero_api", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private DTOConfiguration.Config.ClipboardPlates.FromMenuPlus parseFromMenuPlus(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.FromMenuPlusImpl item
					= new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.FromMenuPlusImpl();
			if (targetObject.has("enabled")) {
				try {
					item.setEnabled(targetObject.getBoolean("enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("onboarding_animation")) {
				// Wrong JSON types for these two nested values throw out of the method instead of
				// being reported.
				item.setOnboardingAnimation(parseOnboardingAnimation(targetObject.getJSONObject("onboarding_animation")));
			}
			if (targetObject.has("enabled_actions_in_order")) {
				item.setEnabledActionsInOrder(parseEnabledActionsInOrder(targetObject.getJSONArray("enabled_actions_in_order")));
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private DTOConfiguration.Config.LocationPermissionDialog parseLocationPermissionDialog(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.LocationPermissionDialogImpl item
				= new DTOConfigurationImpl.ConfigImpl.LocationPermissionDialogImpl();
		if (targetObject.has("request_location_enabled")) {
			try {
				item.setRequestLocationEnabled(targetObject.getBoolean("request_location_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("request_location_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("min_runs_count")) {
			try {
				item.setMinRunsCount(targetObject.getInt("min_runs_count"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("min_runs_count", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("days_for_next_show")) {
			try {
				item.setDaysForNextShow(targetObject.getInt("days_for_next_show"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("days_for_next_show", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.Notes.NotesBottomBarConfig parseNotesBottomBarConfig(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl item
					= new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl();
			if (targetObject.has("center_item")) {
				// A center_item that is not an object fails the whole bottom bar config without a
				// report.
				item.setCenterItem(parseNotesCenterButton(targetObject.getJSONObject("center_item")));
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<String> parsePortalCriticalUrls(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("portal_critical_urls", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions parseRulesConditions(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl.RulesConditionsImpl item
					= new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl.RulesConditionsImpl();
			// "variable" is required. A missing or unreadable value rejects this condition and,
			// through the list, every condition in it.
			if (!targetObject.has("variable")) {
				analyticsSender.sendParsingConfigError("variable", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				throw new RequiredFieldException("variable");
			} else {
				try {
					item.setField(targetObject.getString("variable"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("variable", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
					throw new RequiredFieldException("variable");
				}
			}
			if (targetObject.has("clause")) {
				try {
					// Lowercasing only affects "match", so "MATCH" is accepted and stored as
					// written. The symbol operators are unchanged by it.
					Set<String> supportedStings = new HashSet<>(Arrays.asList(
							">",
							"<",
							"==",
							"!=",
							"<=",
							">=",
							"match"));
					String value = targetObject.getString("clause");
					if (supportedStings.contains(value.toLowerCase(Locale.ENGLISH))) {
						item.setOperator(value);
					} else {
						// An unknown operator is reported but not thrown, so the condition is
						// returned with its default operator.
						analyticsSender.sendParsingConfigError("clause", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("clause", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("value")) {
				try {
					item.setValue(targetObject.getString("value"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("value", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<Integer> parseStepsWithDelay(JSONArray participantsArray) {
		List<Integer> items = new ArrayList<>();
		try {
			// Stops at the first element that getInt rejects and returns what was read before it.
			// For [1, 2, "x", 4] the result is [1, 2].
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getInt(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("steps_with_delay", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private List<DTOConfiguration.Config.AppUpdate.UpdateRule> parseUpdateRuleList(JSONArray participantsArray) {
		try {
			List<DTOConfiguration.Config.AppUpdate.UpdateRule> items = new ArrayList<>();
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				// One update rule that is not an object discards all of them. Bad fields inside a
				// rule only fall back to defaults.
				items.add(parseUpdateRule(participantsArray.getJSONObject(ii)));
			}
			return items;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

    private DTOConfiguration.Config.AdConfig.AdNetConfig parseAdNetConfig(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.AdConfigImpl.AdNetConfigImpl adNetConfigImpl = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.AdNetConfigImpl();
            // If "high_net_load_formats" is present but not an array, getJSONArray throws. That
            // exception leaves through sneakyThrow instead of being reported as a field error.
            if (jsonObject.has("high_net_load_formats")){
                adNetConfigImpl.setNetworks(parseHighNetLoadFormats(jsonObject.getJSONArray("high_net_load_formats")));
            }
            if (jsonObject.has("load_format_with_net_quality")){
                try{
                    // The accepted values are compared in lower case using Locale.ENGLISH, so
                    // "WiFi" passes and is stored as "WiFi". An unknown value is reported but does
                    // not reject the config. The connection type just keeps its default.
                    Set<String> stringSet = new HashSet<String>(Arrays.asList(new String[]{"wifi", "cellular_good", "cellular_poor"}));
                    String nextField = jsonObject.getString("load_format_with_net_quality");
                    if (stringSet.contains(nextField.toLowerCase(Locale.ENGLISH))){
                        adNetConfigImpl.setConnectionType(nextField);
                    } else {
                        analyticsSender.sendParsingConfigError("load_format_with_net_quality", "bad_value", "configuration_not_accepted");
                    }
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("load_format_with_net_quality", "bad_type", "default_substituted");
                }
            }
            return adNetConfigImpl;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Stops at the first element that is not readable as a long and keeps what was read before it.
     * For example, [1, true, 3] yields [1] and one "default_substituted" report. An empty array
     * yields an empty list.
     */
    private List<Long> parseAvailableFolderIds(JSONArray jsonArray) {
        List<Long> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(Long.valueOf(jsonArray.getLong(i)));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("available_folder_ids", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private List<Integer> parseIntList(JSONArray jsonArray) {
        try{
            List<Integer> arrayList = new ArrayList<>();
            int i = 0;
            try{
                for (; i < jsonArray.length(); i++) {
                    // getInt follows org.json coercion, so numeric strings are accepted and
                    // fractional numbers are truncated, for example 2.9 gives 2.
                    arrayList.add(Integer.valueOf(jsonArray.getInt(i)));
                }
                return arrayList;
            }catch(JSONException e){
                // Unlike the other primitive list parsers, one bad element rejects the whole list
                // and throws. No partial list is returned.
                analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("begin");
            }
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Same partial-list rule as parseAvailableFolderIds. Elements before the first unreadable one
     * are kept, the rest are dropped, and one error is sent.
     */
    private List<String> parseVirgilioApiDomains(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("domains_for_virgilio_api", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.FullscreenMenuItemPromos parseFullscreenMenuItemPromo(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.FullscreenMenuItemPromosImpl fullscreenMenuItemPromosImpl = new DTOConfigurationImpl.ConfigImpl.FullscreenMenuItemPromosImpl();
        // Every promo field is optional. A type error on one field is reported and the remaining
        // fields are still read.
        if (jsonObject.has("promo_id")){
            try{
                fullscreenMenuItemPromosImpl.setName(jsonObject.getString("promo_id"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("promo_id", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("promo_title")){
            try{
                fullscreenMenuItemPromosImpl.setAction(jsonObject.getString("promo_title"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("promo_title", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("promo_description")){
            try{
                fullscreenMenuItemPromosImpl.setTitle(jsonObject.getString("promo_description"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("promo_description", "bad_type", "default_substituted");
            }
            
        }
        // Both counters accept any int. Type errors are reported and the counter keeps its
        // default.
        if (jsonObject.has("max_showing_number")){
            try{
                fullscreenMenuItemPromosImpl.setWidth(jsonObject.getInt("max_showing_number"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("max_showing_number", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("showing_frequency")){
            try{
                fullscreenMenuItemPromosImpl.setHeight(jsonObject.getInt("showing_frequency"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("showing_frequency", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("menu_item_id")){
            try{
                fullscreenMenuItemPromosImpl.setIconUrl(jsonObject.getString("menu_item_id"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("menu_item_id", "bad_type", "default_substituted");
            }
            
        }
        return fullscreenMenuItemPromosImpl;
    }

    private DTOConfiguration.Config.LoggingArchivation parseLoggingArchivation(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.LoggingArchivationImpl loggingArchivationImpl = new DTOConfigurationImpl.ConfigImpl.LoggingArchivationImpl();
        // A non-boolean "enabled" is reported, and archiving keeps its default state.
        if (jsonObject.has("enabled")){
            try{
                loggingArchivationImpl.setEnabled(jsonObject.getBoolean("enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("archives_number")){
            try{
                // Any int accepted by getInt is stored, including zero and negative values.
                loggingArchivationImpl.setRetentionDays(jsonObject.getInt("archives_number"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("archives_number", "bad_type", "default_substituted");
            }
            
        }
        return loggingArchivationImpl;
    }

    private DTOConfiguration.Config.Notes.NotesBundleUpdate parseNotesBundleUpdate(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBundleUpdateImpl notesBundleUpdateImpl = new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBundleUpdateImpl();
            if (jsonObject.has("enabled")){
                try{
                    notesBundleUpdateImpl.setEnabled(jsonObject.getBoolean("enabled"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("auto")){
                try{
                    notesBundleUpdateImpl.setSilentInstall(jsonObject.getBoolean("auto"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("auto", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("delay")){
                try{
                    // getLong accepts numeric strings and truncates fractions, as org.json does.
                    // Any other type is reported and the delay keeps its default.
                    notesBundleUpdateImpl.setDelay(jsonObject.getLong("delay"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("delay", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("host_url")){
                try{
                    notesBundleUpdateImpl.setUrl(jsonObject.getString("host_url"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("host_url", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("manifest_name")){
                try{
                    notesBundleUpdateImpl.setManifestName(jsonObject.getString("manifest_name"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("manifest_name", "bad_type", "default_substituted");
                }
                
            }
            // "versions" and "install_test_bundle_by_deeplink" must be objects when present.
            // Otherwise the whole bundle-update parse fails rather than falling back to defaults.
            if (jsonObject.has("versions")){
                notesBundleUpdateImpl.setExtras(parseVersions(jsonObject.getJSONObject("versions")));
            }
            if (jsonObject.has("install_test_bundle_by_deeplink")){
                notesBundleUpdateImpl.setInstallTestBundleByDeeplink(parseNotesInstallTestBundleByDeeplink(jsonObject.getJSONObject("install_test_bundle_by_deeplink")));
            }
            return notesBundleUpdateImpl;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parsePrefetchAppIds(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("prefetch_app_ids", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * Every element must be a JSON object. A non-object element or a rejected condition aborts the
     * whole list.
     */
    private List<DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions> parseRulesConditionsList(JSONArray jsonArray) {
        try{
            List<DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseRulesConditions(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.StickerPack.StickerEntry parseStickerEntry(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.StickerPackImpl.StickerEntryImpl stickerEntryImpl = new DTOConfigurationImpl.ConfigImpl.StickerPackImpl.StickerEntryImpl();
            // imageUrl is the only field of a sticker entry, and a sticker entry without it is
            // rejected. Through parseStickerEntryList, one rejected entry fails the whole list.
            if (!jsonObject.has("imageUrl")){
                analyticsSender.sendParsingConfigError("imageUrl", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("imageUrl");
            }
            String nextField;
            try{
                nextField = jsonObject.getString("imageUrl");
                stickerEntryImpl.setImageUrl(nextField);
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("imageUrl", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("imageUrl");
            }
            return stickerEntryImpl;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.Pulse.UrlParam parseUrlParam(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.PulseImpl.UrlParamImpl urlParamImpl = new DTOConfigurationImpl.ConfigImpl.PulseImpl.UrlParamImpl();
        // All three parts are optional strings. A missing part leaves the default without any
        // report.
        if (jsonObject.has("key")){
            try{
                urlParamImpl.setKey(jsonObject.getString("key"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("key", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("value")){
            try{
                urlParamImpl.setValue(jsonObject.getString("value"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("type")){
            try{
                urlParamImpl.setType(jsonObject.getString("type"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
            
        }
        return urlParamImpl;
    }

    private DTOConfiguration.Config.AdditionalAppSizeTracking parseAdditionalAppSizeTracking(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.AdditionalAppSizeTrackingImpl additionalAppSizeTrackingImpl = new DTOConfigurationImpl.ConfigImpl.AdditionalAppSizeTrackingImpl();
            // Both keys are optional. If either is present but not an array, the whole tracking
            // object fails rather than keeping a default.
            if (jsonObject.has("data")){
                additionalAppSizeTrackingImpl.setTrackedData(parseDataList(jsonObject.getJSONArray("data")));
            }
            if (jsonObject.has("caches")){
                additionalAppSizeTrackingImpl.setTrackedSizes(parseStringList(jsonObject.getJSONArray("caches")));
            }
            return additionalAppSizeTrackingImpl;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parseAvailableInstallers(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("available_installers", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.Promo.CommonRulesCalendarRange parseCommonRulesCalendarRange(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesCalendarRangeImpl commonRulesCalendarRangeImpl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesCalendarRangeImpl();
            // Both "begin" and "end" must be present and readable as strings, or the whole range
            // is rejected. Their format is only filtered, never reported.
            if (!jsonObject.has("begin")){
                analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("begin");
            }
            Matcher matcher;
            String nextField;
            try{
                matcher = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d").matcher("");
                nextField = jsonObject.getString("begin");
                // matches() needs the whole string to fit two digits, a dot, two digits, a dot and
                // four digits. Only the digit shape is checked, so "99.99.0000" passes. A value in
                // any other format is silently left unset and no error is sent, even though the
                // field is required.
                if (matcher.reset(nextField).matches()){
                    commonRulesCalendarRangeImpl.setStart(nextField);
                }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("begin");
            }
            
            // Checked only after "begin" succeeded, so a range missing both fields reports only
            // "begin".
            if (!jsonObject.has("end")){
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
            try{
                matcher = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d").matcher("");
                nextField = jsonObject.getString("end");
                if (matcher.reset(nextField).matches()){
                    commonRulesCalendarRangeImpl.setEnd(nextField);
                }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
            
            return commonRulesCalendarRangeImpl;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parseImapCheckHotfixDomains(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("domains_without_imap_check_hotfix", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    /**
     * A non-object element aborts the whole list. Field-level problems inside a promo are only
     * reported, and the promo is still added.
     */
    private List<DTOConfiguration.Config.FullscreenMenuItemPromos> parseFullscreenMenuItemPromoList(JSONArray jsonArray) {
        try{
            List<DTOConfiguration.Config.FullscreenMenuItemPromos> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseFullscreenMenuItemPromo(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parseLoginSuggestedDomains(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("login_suggested_domains", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.Calendar.PrefetchNetworkContent parsePrefetchNetworkContent(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.CalendarImpl.PrefetchNetworkContentImpl prefetchNetworkContentImpl = new DTOConfigurationImpl.ConfigImpl.CalendarImpl.PrefetchNetworkContentImpl();
        if (jsonObject.has("enabled")){
            try{
                prefetchNetworkContentImpl.setEnabled(jsonObject.getBoolean("enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("timeout_hours")){
            try{
                // Any int accepted by getInt is stored. Zero and negative values are not filtered.
                prefetchNetworkContentImpl.setHours(jsonObject.getInt("timeout_hours"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("timeout_hours", "bad_type", "default_substituted");
            }
            
        }
        return prefetchNetworkContentImpl;
    }

    private DTOConfiguration.Config.Promo.PromoPlate.RulesCounter parseRulesCounter(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCounterImpl rulesCounterImpl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCounterImpl();
            if (!jsonObject.has("event")){
                analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("event");
            }
            String nextField;
            try{
                // Event is strictly required. A missing, unreadable or unlisted value rejects the
                // whole counter. The check ignores case, but the original casing is what gets
                // stored.
                Set<String> stringSet = new HashSet<String>(Arrays.asList(new String[]{"launch", "calendarday", "usageday", "impression",
                        "abandoned", "postponed", "action"}));
                nextField = jsonObject.getString("event");
                    if (stringSet.contains(nextField.toLowerCase(Locale.ENGLISH))){
                        rulesCounterImpl.setField(nextField);
                    } else {
                        analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                        throw new RequiredFieldException("event");
                    }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("event");
            }
            // Period is required only in the sense of present and string-readable. Its format is
            // enforced by the regex below without an error report.
            if (!jsonObject.has("period")){
                analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("period");
            }
            try{
                // Whole-string match. It accepts "session", "version", "ever", or one or two
                // number-plus-unit groups such as "30d", "2m15d" or "5d5d". A non-matching period
                // is present, so the required check passes, but the unit stays unset and nothing
                // is reported.
                Matcher matcher = Pattern.compile("session|version|ever|((\\d+m)|(\\d+d)){1,2}").matcher("");
                nextField = jsonObject.getString("period");
                if (matcher.reset(nextField).matches()){
                    rulesCounterImpl.setUnit(nextField);
                }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("period");
            }
            // min and max are independent optional ints. No ordering between them is checked here.
            if (jsonObject.has("min")){
                try{
                    rulesCounterImpl.setMin(jsonObject.getInt("min"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("min", "bad_type", "default_substituted");
                }
                
            }
            if (jsonObject.has("max")){
                try{
                    rulesCounterImpl.setMax(jsonObject.getInt("max"));
                }catch(JSONException e){
                    analyticsSender.sendParsingConfigError("max", "bad_type", "default_substituted");
                }
                
            }
            return rulesCounterImpl;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Every element must be an object that parses. Any failure aborts the list, and no partial
     * list is returned.
     */
    private List<DTOConfiguration.Config.StickerPack.StickerEntry> parseStickerEntryList(JSONArray jsonArray) {
        try{
            List<DTOConfiguration.Config.StickerPack.StickerEntry> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseStickerEntry(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * A non-object element aborts the list. Bad fields inside a param are reported, and that param
     * keeps its defaults.
     */
    private List<DTOConfiguration.Config.Pulse.UrlParam> parseUrlParamList(JSONArray jsonArray) {
        try{
            List<DTOConfiguration.Config.Pulse.UrlParam> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseUrlParam(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive.
     */
    private List<String> parseAdditionalList(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("additional", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.Promo.CommonRulesCondition parseCommonRulesCondition(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesConditionImpl commonRulesConditionImpl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesConditionImpl();
            // Absent "conditions" leaves the default. A present but non-array value, or any
            // failing condition, rejects the whole object.
            if (jsonObject.has("conditions")){
                commonRulesConditionImpl.setConditions(parseCommonRulesConditionsList(jsonObject.getJSONArray("conditions")));
            }
            return commonRulesConditionImpl;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.Resources.Drawable parseDrawable(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl drawableImpl = new DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl();
            // "values" is parsed before "size" is checked. A failure inside the values therefore
            // surfaces before a missing size would.
            if (jsonObject.has("values")){
                drawableImpl.setValues(parseDrawableValues(jsonObject.getJSONArray("values")));
            }
            if (!jsonObject.has("size")){
                analyticsSender.sendParsingConfigError("size", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("size");
            }
            String nextField;
            try{
                // Size is strictly required. It must be one of the four buckets, ignoring case, or
                // the drawable is rejected.
                Set<String> stringSet = new HashSet<String>(Arrays.asList(new String[]{"small", "normal", "large", "xlarge"}));
                nextField = jsonObject.getString("size");
                if (stringSet.contains(nextField.toLowerCase(Locale.ENGLISH))){
                    drawableImpl.setSize(nextField);
                } else {
                    analyticsSender.sendParsingConfigError("size", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("size");
                }
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("size", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("size");
            }
            return drawableImpl;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Partial list on failure. Entries up to the first unreadable element survive. Entries are
     * kept as plain strings and are not compiled here.
     */
    private List<String> parseFullscreenUrlActionParamRegexps(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<>();
        int i = 0;
        try{
            for (; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        }catch(JSONException e){
            analyticsSender.sendParsingConfigError("fullscreen_url_action_param_regexp", "bad_type", "default_substituted");
        }
        return arrayList;
    }

    private DTOConfiguration.Config.NewAuthorizationSdkConfig.LudCaptcha parseLudCaptcha(JSONObject jsonObject) {
        DTOConfigurationImpl.ConfigImpl.NewAuthorizationSdkConfigImpl.LudCaptchaImpl ludCaptchaImpl = new DTOConfigurationImpl.ConfigImpl.NewAuthorizationSdkConfigImpl.LudCaptchaImpl();
        // Each flag is independent. A non-boolean value is reported and that flag keeps its
        // default.
        if (jsonObject.has("ludwig_captcha_enabled")){
            try{
                ludCaptchaImpl.setImageEnabled(jsonObject.getBoolean("ludwig_captcha_enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("ludwig_captcha_enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("ludwig_captcha_test_host_enabled")){
            try{
                ludCaptchaImpl.setSoundEnabled(jsonObject.getBoolean("ludwig_captcha_test_host_enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("ludwig_captcha_test_host_enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("ludwig_webview_dom_storage_enabled")){
            try{
                ludCaptchaImpl.setVoiceEnabled(jsonObject.getBoolean("ludwig_webview_dom_storage_enabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("ludwig_webview_dom_storage_enabled", "bad_type", "default_substituted");
            }
            
        }
        if (jsonObject.has("ludwig_webview_text_zoom_disabled")){
            try{
                ludCaptchaImpl.setAutoSubmit(jsonObject.getBoolean("ludwig_webview_text_zoom_disabled"));
            }catch(JSONException e){
                analyticsSender.sendParsingConfigError("ludwig_webview_text_zoom_disabled", "bad_type", "default_substituted");
            }
            
        }
        return ludCaptchaImpl;
    }

    private DTOConfiguration.Config.Notes.NotesBottomBarConfig.NotesCenterButton parseNotesCenterButton(JSONObject jsonObject) {
        try{
            DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl.NotesCenterButtonImpl notesCenterButtonImpl = new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl.NotesCenterButtonImpl();
            // Absent "action" leaves the default. A present but non-object value fails the parse.
            if (jsonObject.has("action")){
                notesCenterButtonImpl.setAction(parseNotesAction(jsonObject.getJSONObject("action")));
            }
            return notesCenterButtonImpl;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Each element must be an object. Any element that fails to parse aborts the whole list.
     */
    private List<Map<String, String>> parseStringMapList(JSONArray jsonArray) {
        try{
            List<Map<String, String>> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(parseStringMap(jsonArray.getJSONObject(i)));
            }
            return arrayList;
        }catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    /**
     * Fields are checked in the order begin, step, end, and the first missing or bad one throws. A
     * config broken in several places therefore reports only one error per parse.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.RulesDaySequence parseRulesDaySequence(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesDaySequenceImpl rules = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesDaySequenceImpl();
            if (input.has("begin")) {
                // A "begin" that is present but not an array throws JSONException here. That
                // exception reaches the outer catch without an analytics event, unlike "step" and
                // "end".
                List days = parseDayList(input.getJSONArray("begin"));
                rules.setDays(days);
            } else {
                analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("begin");
            }
            if (!input.has("step")) {
                analyticsSender.sendParsingConfigError("step", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("step");
            }
            try {
                // getInt accepts any numeric JSON value and truncates it, so 2.9 is stored as 2. A
                // value it cannot read as a number lands in the catch below.
                rules.setStart(input.getInt("step"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("step", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("step");
            }
            if (!input.has("end")) {
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
            try {
                rules.setEnd(input.getInt("end"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
            return rules;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * name, thumbnailUrl and stickers are all required, and the first failure aborts the whole
     * pack. Through parseStickerPacks, one bad pack then aborts the entire list.
     */
    private DTOConfiguration.Config.StickerPack parseStickerPack(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.StickerPackImpl stickerPack = new DTOConfigurationImpl.ConfigImpl.StickerPackImpl();
            if (!input.has("name")) {
                analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("name");
            }
            try {
                stickerPack.setName(input.getString("name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("name");
            }
            if (!input.has("thumbnailUrl")) {
                analyticsSender.sendParsingConfigError("thumbnailUrl", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("thumbnailUrl");
            }
            try {
                stickerPack.setId(input.getString("thumbnailUrl"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("thumbnailUrl", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("thumbnailUrl");
            }
            if (input.has("stickers")) {
                // An empty "stickers" array still passes, because only absence is rejected.
                List validValue = parseStickerEntryList(input.getJSONArray("stickers"));
                stickerPack.setStickers(validValue);
            } else {
                analyticsSender.sendParsingConfigError("stickers", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("stickers");
            }
            return stickerPack;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The catch is outside the loop, so the first item getString rejects ends parsing but keeps
     * what came before. For ["a", "b", x, "c"] with x rejected, the result is ["a", "b"]. An empty
     * array yields an empty list, and no error is reported.
     */
    private List<String> parseUrlSchemesForWebview(JSONArray input) {
        List<String> value = new ArrayList<>();
        try {
            for (int i = 0; i < input.length(); i++) {
                String item = input.getString(i);
                value.add(item);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("url_schemes_for_webview", "bad_type", "default_substituted");
        }
        return value;
    }

    /**
     * An absent "local_contacts_birthdays" leaves the field unset instead of failing, so {}
     * produces an empty AddressBook.
     */
    private DTOConfiguration.Config.AddressBook parseAddressBook(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.AddressBookImpl addressBook = new DTOConfigurationImpl.ConfigImpl.AddressBookImpl();
            if (input.has("local_contacts_birthdays")) {
                DTOConfiguration.Config.AddressBook.LocalContactsBirthdays validValue = parseLocalContactsBirthdays(input.getJSONObject("local_contacts_birthdays"));
                addressBook.setLocalContactsBirthdays(validValue);
            }
            return addressBook;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private DTOConfiguration.Config.BarActions parseBarActions(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.BarActionsImpl barActions = new DTOConfigurationImpl.ConfigImpl.BarActionsImpl();
            if (input.has("messages_in_thread")) {
                DTOConfiguration.Config.BarActions.MessagesInThread validValue = parseMessagesInThread(input.getJSONObject("messages_in_thread"));
                barActions.setMessagesInThread(validValue);
            }
            return barActions;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * "variable" is required, while "clause" and "value" are optional. A condition can therefore
     * come back with no operator or value set, and consumers must handle that.
     */
    private DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions parseCommonRulesConditions(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesConditionImpl.CommonRulesConditionsImpl common = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesConditionImpl.CommonRulesConditionsImpl();
            if (!input.has("variable")) {
                analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("variable");
            }
            try {
                common.setFieldName(input.getString("variable"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("variable");
            }
            if (input.has("clause")) {
                try {
                    // The set is rebuilt on every call. Comparison is against lower case, so
                    // entries added here must themselves be lower case or they can never match.
                    Set<String> acceptedValues = new HashSet<>(Arrays.asList(new String[]{">", "<", "==", "!=", "<=", ">=", "match"}));
                    String enumValue = input.getString("clause");
                    String caseInsensitiveEnumValue = enumValue.toLowerCase(Locale.ENGLISH);
                    if (acceptedValues.contains(caseInsensitiveEnumValue)) {
                        // The original spelling is stored, not the lowercased one. An input of
                        // "MATCH" is accepted and kept as "MATCH", so readers of the operator must
                        // compare case-insensitively.
                        common.setOperator(enumValue);
                    } else {
                        // Even with "configuration_not_accepted", an unknown operator does not
                        // throw. The operator stays unset and the condition is still returned.
                        analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("clause", "bad_type", "default_substituted");
                }
            }
            if (input.has("value")) {
                try {
                    String stringValue = input.getString("value");
                    common.setValue(stringValue);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
                }
            }
            return common;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Unlike the string-list parsers, this keeps nothing partial. Any element that is not an
     * object, or fails parseDrawable, aborts the whole list through the outer catch.
     */
    private List<DTOConfiguration.Config.Resources.Drawable> parseDrawables(JSONArray input) {
        try {
            List<DTOConfiguration.Config.Resources.Drawable> value = new ArrayList<>();
            for (int i = 0; i < input.length(); i++) {
                DTOConfiguration.Config.Resources.Drawable validValue = parseDrawable(input.getJSONObject(i));
                value.add(validValue);
            }
            return value;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same prefix-keeping behavior as parseUrlSchemesForWebview. A rejected item drops it and
     * everything after it.
     */
    private List<String> parseFullscreenUrlPathRegexps(JSONArray input) {
        List<String> value = new ArrayList<>();
        try {
            for (int i = 0; i < input.length(); i++) {
                String item = input.getString(i);
                value.add(item);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("fullscreen_url_path_regexp", "bad_type", "default_substituted");
        }
        return value;
    }

    /**
     * Every read in this method is inside its own try, so no JSONException can escape and no outer
     * rethrow wrapper is used. That holds for the other all-optional boolean parsers too.
     */
    private DTOConfiguration.Config.NewAuthSdkConfig.LudwigCaptcha parseLudwigCaptcha(JSONObject input) {
        DTOConfigurationImpl.ConfigImpl.NewAuthSdkConfigImpl.LudwigCaptchaImpl ludwigCaptcha = new DTOConfigurationImpl.ConfigImpl.NewAuthSdkConfigImpl.LudwigCaptchaImpl();
        if (input.has("ludwig_captcha_enabled")) {
            try {
                // getBoolean also accepts the strings "true" and "false" in any case. Other
                // values, such as the number 1, fall into the catch.
                Boolean boolVal = input.getBoolean("ludwig_captcha_enabled");
                ludwigCaptcha.setImageEnabled(boolVal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ludwig_captcha_enabled", "bad_type", "default_substituted");
            }
        }
        if (input.has("ludwig_captcha_test_host_enabled")) {
            try {
                Boolean boolVal = input.getBoolean("ludwig_captcha_test_host_enabled");
                ludwigCaptcha.setSoundEnabled(boolVal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ludwig_captcha_test_host_enabled", "bad_type", "default_substituted");
            }
        }
        if (input.has("ludwig_webview_dom_storage_enabled")) {
            try {
                Boolean boolVal = input.getBoolean("ludwig_webview_dom_storage_enabled");
                ludwigCaptcha.setVoiceEnabled(boolVal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ludwig_webview_dom_storage_enabled", "bad_type", "default_substituted");
            }
        }
        if (input.has("ludwig_webview_text_zoom_disabled")) {
            try {
                Boolean boolVal = input.getBoolean("ludwig_webview_text_zoom_disabled");
                ludwigCaptcha.setAutoSubmit(boolVal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ludwig_webview_text_zoom_disabled", "bad_type", "default_substituted");
            }
        }
        return ludwigCaptcha;
    }

    private DTOConfiguration.Config.Notes.NotesFullScreenWebViewConfig parseNotesFullScreenWebViewConfig(JSONObject input) {
        DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesFullScreenWebViewConfigImpl notesFullScreenWebViewConfig = new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesFullScreenWebViewConfigImpl();
        if (input.has("storage_enabled")) {
            try {
                Boolean boolVal = input.getBoolean("storage_enabled");
                notesFullScreenWebViewConfig.setStorageEnabled(boolVal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("storage_enabled", "bad_type", "default_substituted");
            }
        }
        return notesFullScreenWebViewConfig;
    }

    /**
     * The only field is required, so a missing or mistyped "value" rejects the whole expression.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.RulesExpression parseRulesExpression(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesExpressionImpl rules = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesExpressionImpl();
            if (!input.has("value")) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
            try {
                rules.setValue(input.getString("value"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
            return rules;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * One failing pack aborts the whole list, because parseStickerPack throws on any missing
     * required field.
     */
    private List<DTOConfiguration.Config.StickerPack> parseStickerPacks(JSONArray input) {
        try {
            List<DTOConfiguration.Config.StickerPack> value = new ArrayList<>();
            for (int i = 0; i < input.length(); i++) {
                DTOConfiguration.Config.StickerPack validValue = parseStickerPack(input.getJSONObject(i));
                value.add(validValue);
            }
            return value;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The first rejected item stops parsing, and earlier items are kept. The error is reported
     * under the key "urls" whichever array called this.
     */
    private List<String> parseUrls(JSONArray input) {
        List<String> value = new ArrayList<>();
        try {
            for (int i = 0; i < input.length(); i++) {
                String item = input.getString(i);
                value.add(item);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("urls", "bad_type", "default_substituted");
        }
        return value;
    }

    /**
     * The key "enabled" is reported with the same name as in other parsers, so analytics alone
     * cannot tell which node failed.
     */
    private DTOConfiguration.Config.AddressBook.LocalContactsBirthdays.AddressbookOpenCongratulationScreen parseAddressbookOpenCongratulationScreen(JSONObject input) {
        DTOConfigurationImpl.ConfigImpl.AddressBookImpl.LocalContactsBirthdaysImpl.AddressbookOpenCongratulationScreenImpl addressbookOpenCongratulationScreen = new DTOConfigurationImpl.ConfigImpl.AddressBookImpl.LocalContactsBirthdaysImpl.AddressbookOpenCongratulationScreenImpl();
        if (input.has("enabled")) {
            try {
                Boolean boolVal = input.getBoolean("enabled");
                addressbookOpenCongratulationScreen.setCongratulationScreenEnabled(boolVal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        return addressbookOpenCongratulationScreen;
    }

    private DTOConfiguration.Config.BigBundleSaveConfig parseBigBundleSaveConfig(JSONObject input) {
        DTOConfigurationImpl.ConfigImpl.BigBundleSaveConfigImpl bigBundleSaveConfig = new DTOConfigurationImpl.ConfigImpl.BigBundleSaveConfigImpl();
        if (input.has("enabled")) {
            try {
                Boolean boolVal = input.getBoolean("enabled");
                bigBundleSaveConfig.setSaveEnabled(boolVal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (input.has("bundle_size_threshold")) {
            try {
                // Read as int. A number beyond int range or a fractional value is subject to
                // getInt's conversion, so 1.5 is stored as 1.
                Integer integerVal = input.getInt("bundle_size_threshold");
                bigBundleSaveConfig.setSaveIntervalMs(integerVal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("bundle_size_threshold", "bad_type", "default_substituted");
            }
        }
        return bigBundleSaveConfig;
    }

    /**
     * An empty array gives an empty list. A single invalid condition fails the whole list, because
     * parseCommonRulesConditions throws when "variable" is missing.
     */
    private List<DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions> parseCommonRulesConditionsList(JSONArray input) {
        try {
            List<DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions> value = new ArrayList<>();
            for (int i = 0; i < input.length(); i++) {
                DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions validValue = parseCommonRulesConditions(input.getJSONObject(i));
                value.add(validValue);
            }
            return value;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * "key" is read before "value", so when both are missing only "key" is reported.
     */
    private DTOConfiguration.Config.Resources.Drawable.DrawableValue parseDrawableValue(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl.DrawableValueImpl value = new DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl.DrawableValueImpl();
            if (!input.has("key")) {
                analyticsSender.sendParsingConfigError("key", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("key");
            }
            try {
                value.setKey(input.getString("key"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("key", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("key");
            }
            if (!input.has("value")) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
            try {
                value.setValue(input.getString("value"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
            return value;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private DTOConfiguration.Config.Gamification parseGamification(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.GamificationImpl gamification = new DTOConfigurationImpl.ConfigImpl.GamificationImpl();
            if (input.has("app_name")) {
                try {
                    String stringValue = input.getString("app_name");
                    gamification.setTitle(stringValue);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("app_name", "bad_type", "default_substituted");
                }
            }
            if (input.has("image_urls")) {
                // A non-array "image_urls" is not caught per field. It fails the whole
                // Gamification parse instead of substituting a default.
                List validValue = parseImageUrls(input.getJSONArray("image_urls"));
                gamification.setChallenges(validValue);
            }
            if (input.has("image_urls_dark")) {
                List validValue = parseImageUrlsDark(input.getJSONArray("image_urls_dark"));
                gamification.setRewards(validValue);
            }
            if (input.has("descriptions")) {
                List validValue = parseDescriptions(input.getJSONArray("descriptions"));
                gamification.setLevels(validValue);
            }
            if (input.has("use_res_image_as_first_image")) {
                try {
                    Boolean boolVal = input.getBoolean("use_res_image_as_first_image");
                    gamification.setUseResImageAsFirstImage(boolVal);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("use_res_image_as_first_image", "bad_type", "default_substituted");
                }
            }
            if (input.has("notification_timeout")) {
                try {
                    // getLong keeps the full 64-bit range, unlike the getInt reads elsewhere.
                    // Fractional values are truncated.
                    Long longVal = input.getLong("notification_timeout");
                    gamification.setDurationMinutes(longVal);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("notification_timeout", "bad_type", "default_substituted");
                }
            }
            if (input.has("challenge_config")) {
                // A present but invalid "challenge_config" propagates and rejects the whole
                // Gamification object.
                DTOConfiguration.Config.Gamification.ChallengeConfig validValue = parseChallengeConfig(input.getJSONObject("challenge_config"));
                gamification.setChallengeConfig(validValue);
            }
            return gamification;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Only "pattern" is required. A deep link with just a pattern is valid, with every other field
     * unset.
     */
    private DTOConfiguration.Config.MailAppDeepLink parseMailAppDeepLink(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.MailAppDeepLinkImpl mailAppDeepLink = new DTOConfigurationImpl.ConfigImpl.MailAppDeepLinkImpl();
            if (!input.has("pattern")) {
                analyticsSender.sendParsingConfigError("pattern", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("pattern");
            }
            try {
                mailAppDeepLink.setPattern(input.getString("pattern"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("pattern", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("pattern");
            }
            if (input.has("intent_action")) {
                try {
                    String stringValue = input.getString("intent_action");
                    mailAppDeepLink.setIntentAction(stringValue);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("intent_action", "bad_type", "default_substituted");
                }
            }
            if (input.has("component")) {
                try {
                    String stringValue = input.getString("component");
                    mailAppDeepLink.setUrlPattern(stringValue);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("component", "bad_type", "default_substituted");
                }
            }
            if (input.has("params_mapping")) {
                // "params_mapping" must be a JSON object. Anything else throws here and fails the
                // whole deep link.
                Map validValue = this.parseStringValues(input.getJSONObject("params_mapping"));
                mailAppDeepLink.setParamsMapping(validValue);
            }
            if (input.has("rules_name")) {
                try {
                    String stringValue = input.getString("rules_name");
                    mailAppDeepLink.setRulesName(stringValue);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("rules_name", "bad_type", "default_substituted");
                }
            }
            return mailAppDeepLink;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private DTOConfiguration.Config.Notes.NotesBundleUpdate.NotesInstallTestBundleByDeeplink parseNotesInstallTestBundleByDeeplink(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBundleUpdateImpl.NotesInstallTestBundleByDeeplinkImpl notesInstallTestBundleByDeeplink = new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBundleUpdateImpl.NotesInstallTestBundleByDeeplinkImpl();
            if (input.has("enabled")) {
                try {
                    Boolean boolVal = input.getBoolean("enabled");
                    notesInstallTestBundleByDeeplink.setEnabled(boolVal);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (input.has("allowed_cdn_hosts")) {
                // A non-array "allowed_cdn_hosts" aborts this object instead of leaving the host
                // list unset.
                List validValue = parseAllowedCdnHosts(input.getJSONArray("allowed_cdn_hosts"));
                notesInstallTestBundleByDeeplink.setAllowedHosts(validValue);
            }
            if (input.has("auto_restart")) {
                try {
                    Boolean boolVal = input.getBoolean("auto_restart");
                    notesInstallTestBundleByDeeplink.setConfirmOnOpen(boolVal);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("auto_restart", "bad_type", "default_substituted");
                }
            }
            return notesInstallTestBundleByDeeplink;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload parsePrimaryPayload(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl primaryPayload = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl();
            if (input.has("action")) {
                try {
                    // Comparison is against lower case, so any new action must be added here in
                    // lower case. The set is rebuilt on every call.
                    Set<String> acceptedValues = new HashSet<>(Arrays.asList(new String[]{"mark_all_as_read", "postpone",
                            "enable_metathreads", "unsubscribe_worst_karma", "keep_newsletter", "enable_dark_theme",
                            "enable_leeloo", "enable_to_myself_metathread", "pin_app_widget", "enable_contacts_upload",
                            "theme_picker", "activate_portal", "update_onpremise", "add_ssl_certificates",
                            "set_childbox_password"}));
                    String enumValue = input.getString("action");
                    String caseInsensitiveEnumValue = enumValue.toLowerCase(Locale.ENGLISH);
                    // The raw string is stored. "POSTPONE" matches "postpone" but is kept as
                    // "POSTPONE".
                    if (acceptedValues.contains(caseInsensitiveEnumValue)) {
                        primaryPayload.setAction(enumValue);
                    } else {
                        // An unknown action is reported but does not throw. The payload is still
                        // returned with no action, and possibly only a link or intent.
                        analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("action", "bad_type", "default_substituted");
                }
            }
            if (input.has("link")) {
                DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonLink validValue = parsePrimaryPlateButtonLink(input.getJSONObject("link"));
                primaryPayload.setLink(validValue);
            }
            if (input.has("intent")) {
                DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonIntent validValue = parsePrimaryPlateButtonIntent(input.getJSONObject("intent"));
                primaryPayload.setIntent(validValue);
            }
            return primaryPayload;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * All three fields are required and checked in order, so the first one missing or not readable
     * as an int is the only error reported.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.RulesHelper parseRulesHelper(JSONObject input) {
        try {
            DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesHelperImpl rules = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesHelperImpl();
            if (!input.has("index")) {
                analyticsSender.sendParsingConfigError("index", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("index");
            }
            try {
                // getInt truncates fractional values, so an index of 1.9 becomes 1.
                rules.setIndex(input.getInt("index"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("index", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("index");
            }
            if (!input.has("show_interval_seconds")) {
                analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("show_interval_seconds");
            }
            try {
                rules.setStart(input.getInt("show_interval_seconds"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("show_interval_seconds");
            }
            if (!input.has("max_show_count_inclusive")) {
                analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("max_show_count_inclusive");
            }
            try {
                rules.setEnd(input.getInt("max_show_count_inclusive"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("max_show_count_inclusive");
            }
            return rules;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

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

    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonIntent parsePrimaryPlateButtonIntent(final JSONObject object) {
        try {
            final DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl.PrimaryPlateButtonIntentImpl entity = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl.PrimaryPlateButtonIntentImpl();
            // "action" is required. If it is absent or cannot be read as a string, the whole
            // intent fails after the error is reported.
            if (!object.has("action")) {
                analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("action");
            }
            try {
                entity.setAction(object.getString("action"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("action");
            }

            // The optional string fields below are independent of each other. A bad one is
            // reported and skipped, and the rest are still read.
            if (object.has("uri")) {
                try {
                    entity.setUri(object.getString("uri"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("uri", "bad_type", "default_substituted");
                }
            }

            if (object.has("category")) {
                try {
                    entity.setCategory(object.getString("category"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("category", "bad_type", "default_substituted");
                }
            }

            if (object.has("mime-type")) {
                try {
                    entity.setMimeType(object.getString("mime-type"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mime-type", "bad_type", "default_substituted");
                }
            }

            if (object.has("class-name")) {
                try {
                    entity.setClassName(object.getString("class-name"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("class-name", "bad_type", "default_substituted");
                }
            }

            if (object.has("package")) {
                try {
                    entity.setPackage(object.getString("package"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("package", "bad_type", "default_substituted");
                }
            }

            // Unlike the scalar fields, a non-array "extras" is not caught here. The JSONException
            // from getJSONArray, or any failure inside parsePrimaryIntentExtras, reaches the outer catch and
            // fails the whole intent.
            if (object.has("extras")) {
                entity.setExtras(parsePrimaryIntentExtras(object.getJSONArray("extras")));
            }
            return entity;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.KasperskyConfig.SafeAttach parseSafeAttach(final JSONObject object) {
        try {
            final DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl.SafeAttachImpl entity = new DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl.SafeAttachImpl();
            if (object.has("plate_type")) {
                try {
                    // The check is case-insensitive because only the lowercased copy is compared,
                    // but the value is stored as written: "Outline" passes and is saved as
                    // "Outline". Locale.ENGLISH keeps the lowercasing independent of the device
                    // locale; under a Turkish locale, "I" would not lower to "i".
                    final Set<String> enums = new HashSet<>(Arrays.asList("normal", "outline"));
                    String value = object.getString("plate_type");
                    if (enums.contains(value.toLowerCase(Locale.ENGLISH))) {
                        entity.setPlateType(value);
                    } else {
                        // An unknown value is only reported. plate_type stays unset and the other
                        // fields are still parsed, despite the "configuration_not_accepted" label.
                        analyticsSender.sendParsingConfigError("plate_type", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("plate_type", "bad_type", "default_substituted");
                }
            }

            // Nested arrays and objects get no local type check. A wrong JSON type makes
            // getJSONArray/getJSONObject throw, and the outer catch fails the whole SafeAttach
            // instead of substituting a default.
            if (object.has("exclude_folders")) {
                entity.setExcludeFolders(parseSafeAttachExcludeFolders(object.getJSONArray("exclude_folders")));
            }

            if (object.has("screens")) {
                entity.setScreens(parseScreens(object.getJSONArray("screens")));
            }

            if (object.has("popup")) {
                entity.setPopup(parseSafeAttachPopup(object.getJSONObject("popup")));
            }

            if (object.has("white_extensions")) {
                entity.setWhiteExtensions(parseWhiteExtensions(object.getJSONArray("white_extensions")));
            }
            return entity;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * An element that is not an object, or that fails inside parseResourcesStrings, fails the
     * whole list; elements are never skipped one by one. An empty array gives an empty list.
     */
    private List parseStringsList(final JSONArray array) {
        try {
            final List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseResourcesStrings(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * There is no outer catch, and every failure here is reported and absorbed. This method
     * therefore always returns an entity, possibly with no fields set.
     */
    private DTOConfiguration.Config.Cloud.FileViewerConfig.ViewerRules parseViewerRules(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.CloudImpl.FileViewerConfigImpl.ViewerRulesImpl entity = new DTOConfigurationImpl.ConfigImpl.CloudImpl.FileViewerConfigImpl.ViewerRulesImpl();
        if (object.has("viewer_type")) {
            try {
                final Set<String> enums = new HashSet<>(Arrays.asList("mail_viewer", "cloud_viewer", "unsupported"));
                String value = object.getString("viewer_type");
                if (enums.contains(value.toLowerCase(Locale.ENGLISH))) {
                    entity.setViewerType(value);
                } else {
                    analyticsSender.sendParsingConfigError("viewer_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("viewer_type", "bad_type", "default_substituted");
            }
        }

        if (object.has("extension")) {
            try {
                entity.setExtension(object.getString("extension"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("extension", "bad_type", "default_substituted");
            }
        }

        if (object.has("content_type")) {
            try {
                // Only "image" or "text" (in any case) is stored. Any other value leaves
                // content_type unset while viewer_type and the other fields are kept.
                final Set<String> enums = new HashSet<>(Arrays.asList("image", "text"));
                String value = object.getString("content_type");
                if (enums.contains(value.toLowerCase(Locale.ENGLISH))) {
                    entity.setContentType(value);
                } else {
                    analyticsSender.sendParsingConfigError("content_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("content_type", "bad_type", "default_substituted");
            }
        }

        // max_size is read as a long, so values beyond int range are representable.
        if (object.has("max_size")) {
            try {
                entity.setMaxSize(object.getLong("max_size"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_size", "bad_type", "default_substituted");
            }
        }
        return entity;
    }

    private DTOConfiguration.Config.CalendarWidgetConfig.Agenda.AgendaSystemContactsBirthdays.AgendaOpenCongratulationScreen parseAgendaOpenCongratulationScreen(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.AgendaImpl.AgendaSystemContactsBirthdaysImpl.AgendaOpenCongratulationScreenImpl entity = new DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.AgendaImpl.AgendaSystemContactsBirthdaysImpl.AgendaOpenCongratulationScreenImpl();
        if (object.has("enabled")) {
            try {
                entity.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        return entity;
    }

    /**
     * Every field is optional and absorbs its own error, so an empty object yields an entity
     * holding only defaults.
     */
    private DTOConfiguration.Config.DistributorAnchores.BuildInfo parseBuildInfo(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl.BuildInfoImpl entity = new DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl.BuildInfoImpl();
        if (object.has("board")) {
            try {
                entity.setBoard(object.getString("board"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("board", "bad_type", "default_substituted");
            }
        }

        if (object.has("bootloader")) {
            try {
                entity.setBootloader(object.getString("bootloader"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("bootloader", "bad_type", "default_substituted");
            }
        }

        if (object.has("brand")) {
            try {
                entity.setBrand(object.getString("brand"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("brand", "bad_type", "default_substituted");
            }
        }

        if (object.has("device")) {
            try {
                entity.setDevice(object.getString("device"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("device", "bad_type", "default_substituted");
            }
        }

        if (object.has("fingerprint")) {
            try {
                entity.setFingerprint(object.getString("fingerprint"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("fingerprint", "bad_type", "default_substituted");
            }
        }

        if (object.has("hardware")) {
            try {
                entity.setHardware(object.getString("hardware"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("hardware", "bad_type", "default_substituted");
            }
        }

        if (object.has("manufacturer")) {
            try {
                entity.setManufacturer(object.getString("manufacturer"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("manufacturer", "bad_type", "default_substituted");
            }
        }

        if (object.has("model")) {
            try {
                entity.setModel(object.getString("model"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("model", "bad_type", "default_substituted");
            }
        }

        if (object.has("product")) {
            try {
                entity.setProduct(object.getString("product"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("product", "bad_type", "default_substituted");
            }
        }

        if (object.has("tags")) {
            try {
                entity.setTags(object.getString("tags"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("tags", "bad_type", "default_substituted");
            }
        }

        if (object.has("time")) {
            try {
                entity.setTime(object.getString("time"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("time", "bad_type", "default_substituted");
            }
        }
        return entity;
    }

    private DTOConfiguration.Config.Promo.CommonRulesExpression parseCommonRulesExpression(final JSONObject object) {
        try {
            final DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesExpressionImpl entity = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesExpressionImpl();
            // "value" is the only field and it is required, so a failure here means no expression
            // at all.
            if (!object.has("value")) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
            try {
                entity.setValue(object.getString("value"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
            return entity;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private List parseDynamicStringsList(final JSONArray array) {
        try {
            final List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseDynamicStrings(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.GptProject parseGptProject(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.GptProjectImpl entity = new DTOConfigurationImpl.ConfigImpl.GptProjectImpl();
        if (object.has("enabled")) {
            try {
                entity.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (object.has("open_url")) {
            try {
                entity.setOpenUrl(object.getString("open_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("open_url", "bad_type", "default_substituted");
            }
        }
        return entity;
    }

    private DTOConfiguration.Config.MailViewInlineImagesResizeConfig parseMailViewInlineImagesResizeConfig(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.MailViewInlineImagesResizeConfigImpl entity = new DTOConfigurationImpl.ConfigImpl.MailViewInlineImagesResizeConfigImpl();
        if (object.has("use_resize")) {
            try {
                entity.setUseResize(object.getBoolean("use_resize"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_resize", "bad_type", "default_substituted");
            }
        }

        if (object.has("scale_factor")) {
            try {
                entity.setScaleFactor(object.getString("scale_factor"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("scale_factor", "bad_type", "default_substituted");
            }
        }
        return entity;
    }

    /**
     * The loop stops at the first element getString rejects, keeps the elements read before it,
     * and reports once. For ["a","b",x,"c"] with x rejected, the result is ["a","b"]. An empty
     * array gives an empty list.
     */
    private List parseNotificationsSettingsBackport(final JSONArray array) {
        final List list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("notifications_settings_backport", "bad_type", "default_substituted");
        }
        return list;
    }

    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonLink parsePrimaryPlateButtonLink(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl.PrimaryPlateButtonLinkImpl entity = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl.PrimaryPlateButtonLinkImpl();
        if (object.has("url")) {
            try {
                entity.setUrl(object.getString("url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        }

        if (object.has("appendGet")) {
            try {
                entity.setAppendGet(object.getBoolean("appendGet"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("appendGet", "bad_type", "default_substituted");
            }
        }
        return entity;
    }

    /**
     * Same partial-list rule as parseNotificationsSettingsBackport, reported under "safe_senders".
     */
    private List parseSafeSenders(final JSONArray array) {
        final List list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("safe_senders", "bad_type", "default_substituted");
        }
        return list;
    }

    private List parseLocales4(final JSONArray array) {
        // Accepts a bare two-letter lowercase code, or that code followed by an underscore and a
        // two-letter uppercase code. "en" and "en_US" pass; "EN", "en-US", "en_us" and "eng" fail.
        // One Matcher is reset for each element, so the pattern is compiled once per call rather
        // than once per value.
        final Matcher pattern = Pattern.compile("^[a-z]{2}$|^[a-z]{2}_[A-Z]{2}$").matcher("");
        final List list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                String value = array.getString(i);
                if (pattern.reset(value).matches()) {
                    list.add(value);
                } else {
                    analyticsSender.sendParsingConfigError("locales", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("locales", "bad_type", "default_substituted");
        }
        return list;
    }

    private List parseViewerRulesList(final JSONArray array) {
        try {
            final List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseViewerRules(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The scalar fields here absorb their errors. A non-object "open_congratulation_screen",
     * however, throws from getJSONObject and fails the whole birthdays entity.
     */
    private DTOConfiguration.Config.CalendarWidgetConfig.Agenda.AgendaSystemContactsBirthdays parseAgendaSystemContactsBirthdays(final JSONObject object) {
        try {
            final DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.AgendaImpl.AgendaSystemContactsBirthdaysImpl entity = new DTOConfigurationImpl.ConfigImpl.CalendarWidgetConfigImpl.AgendaImpl.AgendaSystemContactsBirthdaysImpl();
            if (object.has("enabled")) {
                try {
                    entity.setEnabled(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }

            if (object.has("max_count")) {
                try {
                    entity.setMaxCount(object.getInt("max_count"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("max_count", "bad_type", "default_substituted");
                }
            }

            if (object.has("open_congratulation_screen")) {
                entity.setOpenCongratulationScreen(parseAgendaOpenCongratulationScreen(object.getJSONObject("open_congratulation_screen")));
            }
            return entity;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same partial-list rule as parseNotificationsSettingsBackport, reported under "buttons".
     */
    private List parseButtons(final JSONArray array) {
        final List list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("buttons", "bad_type", "default_substituted");
        }
        return list;
    }

    private DTOConfiguration.Config.Promo.CommonRulesHelper parseCommonRulesHelper(final JSONObject object) {
        try {
            final DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesHelperImpl entity = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesHelperImpl();
            // All three fields are required and are checked in this order. The first one that is
            // missing or not readable as an int throws, so later fields are neither read nor
            // reported.
            if (!object.has("index")) {
                analyticsSender.sendParsingConfigError("index", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("index");
            }
            try {
                entity.setIndex(object.getInt("index"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("index", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("index");
            }
            if (!object.has("show_interval_seconds")) {
                analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("show_interval_seconds");
            }
            try {
                entity.setShowIntervalSeconds(object.getInt("show_interval_seconds"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("show_interval_seconds");
            }
            if (!object.has("max_show_count_inclusive")) {
                analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("max_show_count_inclusive");
            }
            try {
                entity.setMaxShowCountInclusive(object.getInt("max_show_count_inclusive"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("max_show_count_inclusive");
            }
            return entity;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same rules as parseLocales4 and the same "locales" report key, so failures from the two
     * lists look identical in analytics.
     */
    private List parseLocaleList(final JSONArray array) {
        final Matcher pattern = Pattern.compile("^[a-z]{2}$|^[a-z]{2}_[A-Z]{2}$").matcher("");
        final List list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                String value = array.getString(i);
                if (pattern.reset(value).matches()) {
                    list.add(value);
                } else {
                    analyticsSender.sendParsingConfigError("locales", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("locales", "bad_type", "default_substituted");
        }
        return list;
    }

    private DTOConfiguration.Config.MailsListView.GroupingConfigForOthers parseGroupingConfigForOthers(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.MailsListViewImpl.GroupingConfigForOthersImpl entity = new DTOConfigurationImpl.ConfigImpl.MailsListViewImpl.GroupingConfigForOthersImpl();
        if (object.has("enabled")) {
            try {
                entity.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (object.has("max_maillist_items")) {
            try {
                entity.setMaxMaillistItems(object.getInt("max_maillist_items"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_maillist_items", "bad_type", "default_substituted");
            }
        }

        if (object.has("max_dividers")) {
            try {
                entity.setMaxDividers(object.getInt("max_dividers"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_dividers", "bad_type", "default_substituted");
            }
        }
        return entity;
    }

    private DTOConfiguration.Config.MailsListAttachesPreview parseMailsListAttachesPreview(final JSONObject object) {
        try {
            final DTOConfigurationImpl.ConfigImpl.MailsListAttachesPreviewImpl entity = new DTOConfigurationImpl.ConfigImpl.MailsListAttachesPreviewImpl();
            // Allowed values are none, all and custom_folders, compared case-insensitively and
            // stored as written. Anything else is reported and left unset.
            if (object.has("enabled_in_folder")) {
                try {
                    final Set<String> enums = new HashSet<>(Arrays.asList("none", "all", "custom_folders"));
                    String value = object.getString("enabled_in_folder");
                    if (enums.contains(value.toLowerCase(Locale.ENGLISH))) {
                        entity.setEnabledInFolder(value);
                    } else {
                        analyticsSender.sendParsingConfigError("enabled_in_folder", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled_in_folder", "bad_type", "default_substituted");
                }
            }

            // A non-array "folders" throws and fails the whole entity, unlike the enum above,
            // which only reports.
            if (object.has("folders")) {
                entity.setFolders(parseFolderIds(object.getJSONArray("folders")));
            }
            return entity;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private DTOConfiguration.Config.NotificationSmartReplies parseNotificationSmartReplies(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.NotificationSmartRepliesImpl entity = new DTOConfigurationImpl.ConfigImpl.NotificationSmartRepliesImpl();
        if (object.has("enabled")) {
            try {
                entity.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (object.has("mark_read_enabled")) {
            try {
                entity.setMarkReadEnabled(object.getBoolean("mark_read_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mark_read_enabled", "bad_type", "default_substituted");
            }
        }

        // Only "edit" or "send" (in any case) is accepted. Anything else is reported, and
        // action_on_select keeps its default.
        if (object.has("action_on_select")) {
            try {
                final Set<String> enums = new HashSet<>(Arrays.asList("edit", "send"));
                String value = object.getString("action_on_select");
                if (enums.contains(value.toLowerCase(Locale.ENGLISH))) {
                    entity.setActionOnSelect(value);
                } else {
                    analyticsSender.sendParsingConfigError("action_on_select", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("action_on_select", "bad_type", "default_substituted");
            }
        }

        if (object.has("retries_amount_limit")) {
            try {
                entity.setRetriesAmountLimit(object.getInt("retries_amount_limit"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("retries_amount_limit", "bad_type", "default_substituted");
            }
        }

        if (object.has("retry_delay")) {
            try {
                entity.setRetryDelay(object.getInt("retry_delay"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("retry_delay", "bad_type", "default_substituted");
            }
        }

        // send_delay is read as a long, while retry_delay above is read as an int.
        if (object.has("send_delay")) {
            try {
                entity.setSendDelay(object.getLong("send_delay"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("send_delay", "bad_type", "default_substituted");
            }
        }
        return entity;
    }

    private static final String VALUE_LANDSCAPE = "landscape";

    private static final String VALUE_PORTRAIT = "portrait";

    private static final String VALUE_NONE = "none";

    private static final String VALUE_ALL = "all";

    private static final String VALUE_BLACK_LIST = "black_list";

    private static final String VALUE_WHITE_LIST = "white_list";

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

    private Map<String, String> parseSegments(JSONObject json) {
        return parseStringMap(json);
    }

    private Map<String, String> parseStringMapOptional(JSONObject json) {
        return parseStringMap(json);
    }

    private Map<String, String> parseUniversalToPortalPathsMap(JSONObject json) {
        return parseStringMap(json);
    }

    private Map<String, String> parseStringMapFallback(JSONObject json) {
        return parseStringMap(json);
    }

    private Map<String, String> parseInternalApiUrlsHandlers(JSONObject json) {
        return parseStringMap(json);
    }

    private Map<String, String> parseAppStringsValues(JSONObject json) {
        return parseStringMap(json);
    }

    private Map<String, String> parseStringsValues(JSONObject json) {
        return parseStringMap(json);
    }

    private Map<String, String> parseAppForcedPositions(JSONObject json) {
        return parseStringMap(json);
    }

    private List parseMoreActions(JSONArray array) {
        return parseOverflowStringList(array);
    }

    private List parseNoUnreadMailOverflow(JSONArray array) {
        return parseOverflowStringList(array);
    }

    private List parseMetaThreadFolders(JSONArray array) {
        return parseLongList(array);
    }

    private List parseSafeAttachExcludeFolders(JSONArray array) {
        return parseLongList(array);
    }

    private List parseDayList(JSONArray array) {
        return parseIntegerList(array);
    }

    private DTOConfiguration.Config.MassOperationsMetaThread.Actions parseMetaThreadActions(JSONObject json) {
        return parseMassOperationsActions(json);
    }

    private DTOConfiguration.Config.ClipboardPlates.ClipboardActions.CreateEvent parseCreateEvent(JSONObject json) {
        return parseClipboardCreateEvent(json);
    }

    private DTOConfiguration.Config.Promo.PromoPlate.Statistics parseStatistics(JSONObject json) {
        return parsePromoPlateStatistics(json);
    }

    private List parseLinksReplacementRulesList(JSONArray array) {
        return parseLinksReplacementRuleConditionsList(array);
    }

    private List parsePrimaryIntentExtras(JSONArray array) {
        return parseMapList(array);
    }

    private List parseAppStringsLocales(JSONArray array) {
        return parseLocales(array);
    }

    private List parseAssignCategoryIn(JSONArray array) {
        return parseAllowAssignCategoryIn(array);
    }

    private List parseCalendarCriticalUrls(JSONArray array) {
        List result = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("critical_urls", "bad_type", "default_substituted");
        }
        return result;
    }

    private List parseStringsLocales(JSONArray array) {
        return parseLocales4(array);
    }

    /**
     * Lets a checked exception out of a parse method unchanged, without declaring it: the caller
     * sees the original JSONException (or other failure), not a wrapper.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
