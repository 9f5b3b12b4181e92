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

import lombok.SneakyThrows;

/**
 * Builds configuration DTOs from org.json trees. Optional fields that are absent keep the Impl
 * default, and a wrong type keeps it too and is reported as "bad_type"/"default_substituted".
 * Required fields that are absent or mistyped are reported as
 * "bad_value"/"configuration_not_accepted" and throw RequiredFieldException. Only the bare field
 * name is reported, so the same key in different blocks (e.g. "probability") gives identical
 * reports.
 */
public class DTOConfigurationJsonParser {

    /**
     * Every error path calls this sender, so it must be non-null before any parse method runs.
     */
    private AnalyticsSender analyticsSender;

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
     * Items are stored as boxed Long values. The first element that getLong rejects ends the loop,
     * and the values read before it are kept.
     */
    private List parseFolders(JSONArray jsonArray) {
        final List result = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final long item = jsonArray.getLong(i);
                result.add(item);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("folders", "bad_type", "default_substituted");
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

}
