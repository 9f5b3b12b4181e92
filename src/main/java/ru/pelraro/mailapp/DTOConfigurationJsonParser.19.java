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

// Turns JSON configuration sections into DTO configuration objects. Optional fields of a bad type
// are reported and left at their defaults; missing or bad required fields reject the section.
public class DTOConfigurationJsonParser {

    private AnalyticsSender analyticsSender;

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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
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
            throw rethrow$(undeclared$);
        }
    }
}
