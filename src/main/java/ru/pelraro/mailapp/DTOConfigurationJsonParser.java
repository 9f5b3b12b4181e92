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
 * Turns the remote configuration JSON into DTOConfiguration objects. Every rejected or mistyped
 * field is reported through analyticsSender under its JSON key. The error pairs are
 * bad_type/default_substituted, where the default is kept, and
 * bad_value/configuration_not_accepted, where the value is rejected.
 */
public class DTOConfigurationJsonParser {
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
            throw rethrowUnchecked(thrown);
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
                String water;
                water = json.getString("from_regexp");
                ((DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl.ConditionsImpl)conditionsImpl).setFromRegexp(water);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("from_regexp", "bad_type", "default_substituted");
            }
        }
        if (json.has("from_domain")) {
            try {
                String water;
                water = json.getString("from_domain");
                ((DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl.ConditionsImpl)conditionsImpl).setFromDomain(water);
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
                    boolean water;
                    water = json.getBoolean("enabled");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setEnabled(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("min_launches_before_first_showing")) {
                try {
                    int water;
                    // getInt is used, so the JSON value must be readable as an int by org.json.
                    // Otherwise the launch threshold stays at its default.
                    water = json.getInt("min_launches_before_first_showing");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setMinLaunchesBeforeFirstShowing(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_launches_before_first_showing", "bad_type", "default_substituted");
                }
            }
            if (json.has("min_launches_before_second_showing")) {
                try {
                    int water;
                    water = json.getInt("min_launches_before_second_showing");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setMinLaunchesBeforeSecondShowing(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_launches_before_second_showing", "bad_type", "default_substituted");
                }
            }
            if (json.has("min_launches_without_user_interaction_before_first_showing")) {
                try {
                    int water;
                    water = json.getInt("min_launches_without_user_interaction_before_first_showing");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setMinLaunchesWithoutUserInteractionBeforeFirstShowing(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_launches_without_user_interaction_before_first_showing", "bad_type", "default_substituted");
                }
            }
            if (json.has("min_launches_without_user_interaction_before_second_showing")) {
                try {
                    int water;
                    water = json.getInt("min_launches_without_user_interaction_before_second_showing");
                    ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setMinLaunchesWithoutUserInteractionBeforeSecondShowing(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_launches_without_user_interaction_before_second_showing", "bad_type", "default_substituted");
                }
            }
            if (json.has("edit_mode_tutorial_type")) {
                try {
                    String water;
                    water = json.getString("edit_mode_tutorial_type");
                    Set<String> waters = new HashSet<String>(Arrays.asList(new String[] {"slide", "list"}));
                    // The check lowercases with Locale.ENGLISH so the result does not depend on
                    // the device locale, but the setter receives the original string. For example,
                    // "Slide" passes the check and is stored as "Slide", not "slide".
                    if(waters.contains(water.toLowerCase(Locale.ENGLISH))) {
                        ((DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl)editModeTutorialImpl).setEditModeTutorialType(water);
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
            throw rethrowUnchecked(thrown);
        }
    }

    private DTOConfiguration.Config.MassOperationsMetaThread.Actions.HasUnreadMail parseMassOperationsHasUnreadMail(JSONObject json) {
        try {
            DTOConfiguration.Config.MassOperationsMetaThread.Actions.HasUnreadMail hasUnreadMailImpl = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.HasUnreadMailImpl();
            if (json.has("main")) {
                try {
                    String water;
                    water = json.getString("main");
                    ((DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.HasUnreadMailImpl)hasUnreadMailImpl).setMain(water);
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
            throw rethrowUnchecked(thrown);
        }
    }

    private DTOConfiguration.Config.MailsListPrefetcherDelay parseMailsListPrefetcherDelay(JSONObject json) {
        try {
            DTOConfiguration.Config.MailsListPrefetcherDelay mailsListPrefetcherDelayImpl = new DTOConfigurationImpl.ConfigImpl.MailsListPrefetcherDelayImpl();
            if (json.has("default_delay")) {
                try {
                    int water;
                    water = json.getInt("default_delay");
                    ((DTOConfigurationImpl.ConfigImpl.MailsListPrefetcherDelayImpl)mailsListPrefetcherDelayImpl).setDefaultDelay(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("default_delay", "bad_type", "default_substituted");
                }
            }
            // If "custom_folders" is not an object, the whole prefetcher delay section fails. A
            // bad "default_delay" only falls back to the default.
            if (json.has("custom_folders")) {
                ((DTOConfigurationImpl.ConfigImpl.MailsListPrefetcherDelayImpl)mailsListPrefetcherDelayImpl).setCustomFolders(parseStringMap5(json.getJSONObject("custom_folders")));
            }
            return mailsListPrefetcherDelayImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private DTOConfiguration.Config.NpcPromo parseNpcPromo(JSONObject json) {
        try {
            DTOConfiguration.Config.NpcPromo npcPromoImpl = new DTOConfigurationImpl.ConfigImpl.NpcPromoImpl();
            if (json.has("enabled")) {
                try {
                    boolean water;
                    water = json.getBoolean("enabled");
                    ((DTOConfigurationImpl.ConfigImpl.NpcPromoImpl)npcPromoImpl).setEnabled(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("npc_type_groups")) {
                ((DTOConfigurationImpl.ConfigImpl.NpcPromoImpl)npcPromoImpl).setNpcTypeGroups(parseNpcTypeGroupsList(json.getJSONArray("npc_type_groups")));
            }
            return npcPromoImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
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
                String water;
                water = json.getString("variable");
                ((DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl.PromoFeatureConditionsImpl)promoFeatureConditionsImpl).setVariable(water);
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
                    String water;
                    water = json.getString("clause");
                    Set<String> waters = new HashSet<String>(Arrays.asList(new String[] {">", "<", "==", "!=", "<=", ">=", "match"}));
                    // Only "match" has letters, so lowercasing matters only for it. "MATCH" is
                    // accepted and stored as "MATCH". An unknown operator is reported and the
                    // clause keeps its default, while the rest of the conditions still parse.
                    if(waters.contains(water.toLowerCase(Locale.ENGLISH))) {
                        ((DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl.PromoFeatureConditionsImpl)promoFeatureConditionsImpl).setClause(water);
                    } else {
                        analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("clause", "bad_type", "default_substituted");
                }
            }
            if (json.has("value")) {
                try {
                    String water;
                    water = json.getString("value");
                    ((DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl.PromoFeatureConditionsImpl)promoFeatureConditionsImpl).setValue(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
                }
            }
            return promoFeatureConditionsImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private DTOConfiguration.Config.AdConfig.SavedBannerQueue parseSavedBannerQueue(JSONObject json) {
        try {
            DTOConfiguration.Config.AdConfig.SavedBannerQueue savedBannerQueueImpl = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl();
            if (json.has("enabled")) {
                try {
                    boolean water;
                    water = json.getBoolean("enabled");
                    ((DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl)savedBannerQueueImpl).setEnabled(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("banner_ttl")) {
                try {
                    int water;
                    water = json.getInt("banner_ttl");
                    ((DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl)savedBannerQueueImpl).setBannerTtl(water);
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
                    int water;
                    water = json.getInt("max_size_for_type");
                    ((DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl)savedBannerQueueImpl).setMaxSizeForType(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("max_size_for_type", "bad_type", "default_substituted");
                }
            }
            if (json.has("use_after_ads_shown_times")) {
                try {
                    int water;
                    water = json.getInt("use_after_ads_shown_times");
                    ((DTOConfigurationImpl.ConfigImpl.AdConfigImpl.SavedBannerQueueImpl)savedBannerQueueImpl).setUseAfterAdsShownTimes(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("use_after_ads_shown_times", "bad_type", "default_substituted");
                }
            }
            return savedBannerQueueImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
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
            throw rethrowUnchecked(thrown);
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
                String water = array.getString(i);
                // A value that does not match is reported and skipped, and the loop goes on, so
                // one bad code drops only that entry. A non-string element instead throws, which
                // ends the loop.
                if(matcher.reset(water).matches()) {
                    localesList.add(water);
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
                    String water;
                    water = json.getString("min_chrome_console_log_level");
                    // The accepted levels are compared lowercased. A value outside this set is
                    // reported and not stored, and Calendar parsing continues with the next field.
                    Set<String> waters = new HashSet<String>(Arrays.asList(new String[] {"error", "warning", "tip", "log", "debug"}));
                    if(waters.contains(water.toLowerCase(Locale.ENGLISH))) {
                        ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setErrorMessage(water);
                    } else {
                        analyticsSender.sendParsingConfigError("min_chrome_console_log_level", "bad_value", "configuration_not_accepted");
                    }
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("min_chrome_console_log_level", "bad_type", "default_substituted");
                }
            }
            if (json.has("snackbar_event_created_enabled")) {
                try {
                    boolean water;
                    water = json.getBoolean("snackbar_event_created_enabled");
                    ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setSnackbarEventCreatedEnabled(water);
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
                    boolean water;
                    water = json.getBoolean("old_url_handler_enabled");
                    ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setPreloadEnabled(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("old_url_handler_enabled", "bad_type", "default_substituted");
                }
            }
            if (json.has("on_ml_not_found_request_enabled")) {
                try {
                    boolean water;
                    water = json.getBoolean("on_ml_not_found_request_enabled");
                    ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setDisplayEnabled(water);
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
                    String water;
                    water = json.getString("universal_link_routing_config");
                    // Only these two routing modes are accepted, compared case-insensitively. Any
                    // other string keeps the default and is reported as bad_value.
                    Set<String> waters = new HashSet<String>(Arrays.asList(new String[] {"web_view_component", "deep_link"}));
                    if(waters.contains(water.toLowerCase(Locale.ENGLISH))) {
                        ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setDeepLinkType(water);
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
                    boolean water;
                    water = json.getBoolean("network_checking_enabled");
                    ((DTOConfigurationImpl.ConfigImpl.CalendarImpl)calendarImpl).setOptionalFlag(water);
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("network_checking_enabled", "bad_type", "default_substituted");
                }
            }
            return calendarImpl;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

}
