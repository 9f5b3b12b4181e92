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

/**
 * Builds DTOConfigurationImpl objects from JSON configuration sections. A key is optional unless a
 * method says otherwise. An absent key leaves the Impl default as it is. Per-field problems are
 * reported and the field is skipped. The report is bad_type/default_substituted when the typed
 * getter throws, and bad_value/configuration_not_accepted when a value is outside its allowed set
 * or a required field fails. Reports carry only the key, so "enabled" or "name" reads the same
 * from every section that uses it.
 */
public class DTOConfigurationJsonParser {
    /**
     * Every parse method reports through this. It must be set before parsing starts, or the first
     * rejected value fails with a NullPointerException instead of a report.
     */
    private AnalyticsSender analyticsSender;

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
            throw sneakyRethrow(thrown);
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
            throw sneakyRethrow(thrown);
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
            throw sneakyRethrow(thrown);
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
            throw sneakyRethrow(thrown);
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
            throw sneakyRethrow(thrown);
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
     * Every value must pass getString. One failing value aborts the whole map through
     * sneakyRethrow, with no report. Keys are unique because they come from a JSONObject. HashMap
     * does not keep the JSON key order. An empty object gives an empty map.
     */
    private Map parseStringMap(JSONObject jsonObj) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = jsonObj.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                map.put(key, jsonObj.getString(key));
            }
            return map;
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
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
            throw sneakyRethrow(thrown);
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
            throw sneakyRethrow(thrown);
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
            throw sneakyRethrow(thrown);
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
            throw sneakyRethrow(thrown);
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
            throw sneakyRethrow(thrown);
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

    /**
     * Hosts are taken as given, with no allowed set and no normalisation.
     */
    private List parseAllowedCdnHosts(JSONArray jsonArray) {
        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String stringObj = jsonArray.getString(i);
                list.add(stringObj);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("allowed_cdn_hosts", "bad_type", "default_substituted");
        }
        return list;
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
}
