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
 * Builds configuration entities from JSON, with one private method per entity or list. Two failure
 * rules apply throughout. A required field that is missing or unreadable is reported as
 * "bad_value"/"configuration_not_accepted" and throws RequiredFieldException, so the enclosing
 * entity is never returned. An optional field of the wrong type is reported as
 * "bad_type"/"default_substituted" and its setter is skipped, so the entity keeps its own default.
 * Reports carry only the bare field name, so for example "enabled" from different objects looks
 * the same in analytics.
 */
public class DTOConfigurationJsonParser {

    /**
     * Must be set before any parse method runs, because every error path calls it, including the
     * paths that then throw.
     */
    private AnalyticsSender analyticsSender;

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
                entity.d(object.getString("action"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("action");
            }

            // The optional string fields below are independent of each other. A bad one is
            // reported and skipped, and the rest are still read.
            if (object.has("uri")) {
                try {
                    entity.j(object.getString("uri"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("uri", "bad_type", "default_substituted");
                }
            }

            if (object.has("category")) {
                try {
                    entity.e(object.getString("category"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("category", "bad_type", "default_substituted");
                }
            }

            if (object.has("mime-type")) {
                try {
                    entity.g(object.getString("mime-type"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("mime-type", "bad_type", "default_substituted");
                }
            }

            if (object.has("class-name")) {
                try {
                    entity.f(object.getString("class-name"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("class-name", "bad_type", "default_substituted");
                }
            }

            if (object.has("package")) {
                try {
                    entity.h(object.getString("package"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("package", "bad_type", "default_substituted");
                }
            }

            // Unlike the scalar fields, a non-array "extras" is not caught here. The JSONException
            // from getJSONArray, or any failure inside parseMapList2, reaches the outer catch and
            // fails the whole intent.
            if (object.has("extras")) {
                entity.i(parseMapList2(object.getJSONArray("extras")));
            }
            return entity;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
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
                        entity.m(value);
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
                entity.l(parseLongList2(object.getJSONArray("exclude_folders")));
            }

            if (object.has("screens")) {
                entity.o(parseScreens(object.getJSONArray("screens")));
            }

            if (object.has("popup")) {
                entity.n(parseSafeAttachPopup(object.getJSONObject("popup")));
            }

            if (object.has("white_extensions")) {
                entity.p(parseWhiteExtensions(object.getJSONArray("white_extensions")));
            }
            return entity;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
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
            throw sneakyThrow(thrown);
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
                    entity.f(value);
                } else {
                    analyticsSender.sendParsingConfigError("viewer_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("viewer_type", "bad_type", "default_substituted");
            }
        }

        if (object.has("extension")) {
            try {
                entity.d(object.getString("extension"));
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
                    entity.c(value);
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
                entity.e(object.getLong("max_size"));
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
                entity.c(object.getBoolean("enabled"));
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
                entity.j(object.getString("board"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("board", "bad_type", "default_substituted");
            }
        }

        if (object.has("bootloader")) {
            try {
                entity.k(object.getString("bootloader"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("bootloader", "bad_type", "default_substituted");
            }
        }

        if (object.has("brand")) {
            try {
                entity.l(object.getString("brand"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("brand", "bad_type", "default_substituted");
            }
        }

        if (object.has("device")) {
            try {
                entity.m(object.getString("device"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("device", "bad_type", "default_substituted");
            }
        }

        if (object.has("fingerprint")) {
            try {
                entity.n(object.getString("fingerprint"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("fingerprint", "bad_type", "default_substituted");
            }
        }

        if (object.has("hardware")) {
            try {
                entity.o(object.getString("hardware"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("hardware", "bad_type", "default_substituted");
            }
        }

        if (object.has("manufacturer")) {
            try {
                entity.p(object.getString("manufacturer"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("manufacturer", "bad_type", "default_substituted");
            }
        }

        if (object.has("model")) {
            try {
                entity.q(object.getString("model"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("model", "bad_type", "default_substituted");
            }
        }

        if (object.has("product")) {
            try {
                entity.r(object.getString("product"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("product", "bad_type", "default_substituted");
            }
        }

        if (object.has("tags")) {
            try {
                entity.s(object.getString("tags"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("tags", "bad_type", "default_substituted");
            }
        }

        if (object.has("time")) {
            try {
                entity.t(object.getString("time"));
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
                entity.j(object.getString("value"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
            return entity;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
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
            throw sneakyThrow(thrown);
        }
    }

    private DTOConfiguration.Config.GptProject parseGptProject(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.GptProjectImpl entity = new DTOConfigurationImpl.ConfigImpl.GptProjectImpl();
        if (object.has("enabled")) {
            try {
                entity.e(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (object.has("open_url")) {
            try {
                entity.f(object.getString("open_url"));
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
                entity.f(object.getBoolean("use_resize"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_resize", "bad_type", "default_substituted");
            }
        }

        if (object.has("scale_factor")) {
            try {
                entity.e(object.getString("scale_factor"));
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
                entity.c(object.getString("url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        }

        if (object.has("appendGet")) {
            try {
                entity.b(object.getBoolean("appendGet"));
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
            throw sneakyThrow(thrown);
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
                    entity.h(object.getBoolean("enabled"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
                }
            }

            if (object.has("max_count")) {
                try {
                    entity.i(object.getInt("max_count"));
                } catch (JSONException e) {
                    analyticsSender.sendParsingConfigError("max_count", "bad_type", "default_substituted");
                }
            }

            if (object.has("open_congratulation_screen")) {
                entity.g(parseAgendaOpenCongratulationScreen(object.getJSONObject("open_congratulation_screen")));
            }
            return entity;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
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
                entity.j(object.getInt("index"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("index", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("index");
            }
            if (!object.has("show_interval_seconds")) {
                analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("show_interval_seconds");
            }
            try {
                entity.l(object.getInt("show_interval_seconds"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("show_interval_seconds");
            }
            if (!object.has("max_show_count_inclusive")) {
                analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("max_show_count_inclusive");
            }
            try {
                entity.k(object.getInt("max_show_count_inclusive"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("max_show_count_inclusive");
            }
            return entity;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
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
                entity.g(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (object.has("max_maillist_items")) {
            try {
                entity.i(object.getInt("max_maillist_items"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_maillist_items", "bad_type", "default_substituted");
            }
        }

        if (object.has("max_dividers")) {
            try {
                entity.h(object.getInt("max_dividers"));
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
                        entity.g(value);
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
                entity.f(parseFolderIds(object.getJSONArray("folders")));
            }
            return entity;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private DTOConfiguration.Config.NotificationSmartReplies parseNotificationSmartReplies(final JSONObject object) {
        final DTOConfigurationImpl.ConfigImpl.NotificationSmartRepliesImpl entity = new DTOConfigurationImpl.ConfigImpl.NotificationSmartRepliesImpl();
        if (object.has("enabled")) {
            try {
                entity.n(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (object.has("mark_read_enabled")) {
            try {
                entity.o(object.getBoolean("mark_read_enabled"));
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
                    entity.m(value);
                } else {
                    analyticsSender.sendParsingConfigError("action_on_select", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("action_on_select", "bad_type", "default_substituted");
            }
        }

        if (object.has("retries_amount_limit")) {
            try {
                entity.p(object.getInt("retries_amount_limit"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("retries_amount_limit", "bad_type", "default_substituted");
            }
        }

        if (object.has("retry_delay")) {
            try {
                entity.q(object.getInt("retry_delay"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("retry_delay", "bad_type", "default_substituted");
            }
        }

        // send_delay is read as a long, while retry_delay above is read as an int.
        if (object.has("send_delay")) {
            try {
                entity.r(object.getLong("send_delay"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("send_delay", "bad_type", "default_substituted");
            }
        }
        return entity;
    }
}
