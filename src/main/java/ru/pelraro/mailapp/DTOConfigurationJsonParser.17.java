package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Turns configuration JSON into configuration entries, reporting malformed fields to analytics.
public class DTOConfigurationJsonParser {

  /**
   * Receives every parse problem as (key, kind, outcome). It is called without a null check, so it
   * must be set before any parse method runs.
   */
  private AnalyticsSender analyticsSender;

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

}
