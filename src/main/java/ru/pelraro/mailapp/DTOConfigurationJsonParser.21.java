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
 * This class turns configuration JSON into DTOConfigurationImpl objects. An optional scalar of the
 * wrong type reports "bad_type"/"default_substituted" and leaves the field unset. A string outside
 * its allowed set reports "bad_value"/"configuration_not_accepted"; this is fatal only where the
 * field is required. A missing or unreadable required field reports and then throws
 * RequiredFieldException.
 */
public class DTOConfigurationJsonParser {
    /**
     * Every report is sent before the matching throw, so a rejected configuration still leaves an
     * event naming the field that caused it.
     */
    private AnalyticsSender analyticsSender;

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

    private Map parseStringMap(JSONObject object) {
        try {
            Map map = new HashMap<>();
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String s = iterator.next();
                // Any value that getString rejects aborts the whole map. A HashMap does not keep
                // the JSON key order. An empty object gives an empty map.
                map.put(s, object.getString(s));
            }
            return map;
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
}
