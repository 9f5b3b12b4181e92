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
 * Builds DTOConfigurationImpl parts from server JSON. Each key is independent: a missing key is
 * silent and leaves the impl's default. A value of the wrong type sends
 * "bad_type"/"default_substituted" and also leaves the default. A string outside its allowed set
 * sends "bad_value"/"configuration_not_accepted" and is not stored.
 */
public class DTOConfigurationJsonParser {
    /**
     * Every error path calls this, so it must be set before any parse method runs.
     */
    private AnalyticsSender analyticsSender;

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
            throw rethrow$($ex);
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
            throw rethrow$($ex);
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
            throw rethrow$($ex);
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
            throw rethrow$($ex);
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
            throw rethrow$($ex);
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
}
