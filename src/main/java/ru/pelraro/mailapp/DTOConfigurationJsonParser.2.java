package ru.pelraro.mailapp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import lombok.SneakyThrows;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the configuration JSON into DTOConfiguration objects. Each recognised top-level key maps
 * to exactly one ConfigImpl setter. Keys not listed are ignored without a report, and a key
 * missing from the input triggers no call at all.
 */
public class DTOConfigurationJsonParser {

    /**
     * Receives one report for each rejected value: the key, "bad_type" or "bad_value", and
     * "default_substituted" or "configuration_not_accepted". Every catch block and every bad_value
     * branch calls it, so it must be assigned before parseConfig runs, or the first rejected value
     * throws NullPointerException instead of being reported.
     */
    private AnalyticsSender analyticsSender;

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
            resultConfig.setSurveysTriggers(parseSurveysTriggersList(jConfig.getJSONArray("surveys_triggers")));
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
}
