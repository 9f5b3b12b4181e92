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
 * Turns configuration JSON into DTOConfiguration objects, one private parser per node. Required
 * fields that are missing or mistyped are reported to analyticsSender with
 * "bad_value"/"configuration_not_accepted" and then throw RequiredFieldException. Optional scalars
 * that are mistyped are reported as "bad_type"/"default_substituted" and left unset, so the
 * implementation's default stays. Nested objects and arrays fetched with
 * getJSONObject/getJSONArray are not guarded field by field, so a wrong type there fails the
 * enclosing parse.
 */
public class DTOConfigurationJsonParser {

    /**
     * Dereferenced on every reported failure, so it must be non-null before any parse method runs.
     */
    private AnalyticsSender analyticsSender;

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
     * Any value getString rejects aborts the whole map, with no partial result. JSONObject holds
     * unique keys, so put never overwrites, and an empty object gives an empty map.
     */
    private Map<String, String> parseStringMap(JSONObject input) {
        try {
            Map<String, String> value = new HashMap<>();
            Iterator<String> keys = input.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String validValue = input.getString(key);
                value.put(key, validValue);
            }
            return value;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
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

}
