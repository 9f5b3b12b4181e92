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
 * Builds configuration objects from JSON, one method per section. Every scalar field is optional.
 * An absent key leaves the default already held by the freshly created Impl object. A value of the
 * wrong type is reported and also leaves that default, so one bad field never discards its
 * siblings. Only a nested object or array of the wrong type escapes as an exception.
 */
public class DTOConfigurationJsonParser {
	/**
	 * Used only on error paths. It must be set before parsing any input that holds a bad type or
	 * value; well-formed input never touches it.
	 */
	private AnalyticsSender analyticsSender;

	/**
	 * Errors are reported under the bare key only, so an "enabled" failure here looks the same in
	 * analytics as the one from parseParentalControl or parseQrLogin.
	 */
	private DTOConfiguration.Config.CalendarNotificationConfig.MlNotification parseMlNotification(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.MlNotificationImpl mlNotification = new DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.MlNotificationImpl();

		if (jsonObject.has("enabled")) {
			try {
				mlNotification.setEnabled(jsonObject.getBoolean("enabled"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("snooze_delay_minutes")) {
			try {
				mlNotification.setRemindBefore(jsonObject.getInt("snooze_delay_minutes"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("snooze_delay_minutes", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("large_icon_enabled")) {
			try {
				mlNotification.setVibrate(jsonObject.getBoolean("large_icon_enabled"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("large_icon_enabled", "bad_type", "default_substituted");
			}
		}

		return mlNotification;
	}

	/**
	 * Scalar fields are reported and defaulted one by one. The nested promo object is not guarded
	 * that way.
	 */
	private DTOConfiguration.Config.ParentalControl parseParentalControl(JSONObject jsonObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.ParentalControlImpl parentalControl = new DTOConfigurationImpl.ConfigImpl.ParentalControlImpl();

			if (jsonObject.has("child_auth_enabled")) {
				try {
					parentalControl.setChildAuthEnabled(jsonObject.getBoolean("child_auth_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("child_auth_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("enabled")) {
				try {
					parentalControl.setEnabled(jsonObject.getBoolean("enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("child_trash_enabled")) {
				try {
					parentalControl.setChildTrashEnabled(jsonObject.getBoolean("child_trash_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("child_trash_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("parent_moderate_plate_enabled")) {
				try {
					parentalControl.setParentModeratePlateEnabled(jsonObject.getBoolean("parent_moderate_plate_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("parent_moderate_plate_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("parent_account_sync_interval")) {
				try {
					parentalControl.setParentalInterval(jsonObject.getLong("parent_account_sync_interval"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("parent_account_sync_interval", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("reg_child_mail_promo")) {
				// getJSONObject throws when the value is not an object. Nothing catches it
				// locally, so it ends the whole method through the outer handler and no partly
				// filled ParentalControl is returned.
				parentalControl.setRegChildMailPromo(parseRegChildMailPromo(jsonObject.getJSONObject("reg_child_mail_promo")));
			}

			return parentalControl;
		} catch (Throwable throwable) {
			// nested JSON errors are passed on unchecked
			throw rethrow(throwable);
		}
	}

	private DTOConfiguration.Config.QrLogin parseQrLogin(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.QrLoginImpl qrLogin = new DTOConfigurationImpl.ConfigImpl.QrLoginImpl();

		if (jsonObject.has("enabled")) {
			try {
				qrLogin.setEnabled(jsonObject.getBoolean("enabled"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("init_qr_url")) {
			try {
				qrLogin.setSlaveInitUrl(jsonObject.getString("init_qr_url"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("init_qr_url", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("qr_scan_url_path")) {
			try {
				qrLogin.setLoginUrl(jsonObject.getString("qr_scan_url_path"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("qr_scan_url_path", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("help_url")) {
			try {
				qrLogin.setHelpUrl(jsonObject.getString("help_url"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("help_url", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("retry_count")) {
			try {
				qrLogin.setMaxAttempts(jsonObject.getInt("retry_count"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("retry_count", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("retry_wait_ms")) {
			try {
				qrLogin.setRetryCount(jsonObject.getInt("retry_wait_ms"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("retry_wait_ms", "bad_type", "default_substituted");
			}
		}

		return qrLogin;
	}

	/**
	 * Copies every key. A JSONException from getString is not reported; it leaves through the
	 * outer handler, so one unreadable entry loses the whole map. HashMap keeps no key order.
	 */
	private Map<String, String> parseStringMap(JSONObject jsonObject) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
				String nextKey = iterator.next();
				map.put(nextKey, jsonObject.getString(nextKey));
			}

			return map;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The name is reported and defaulted on its own. A light or dark value that is not an object
	 * aborts the whole entry instead.
	 */
	private DTOConfiguration.Config.UserThemes.ThemesData parseThemesData(JSONObject jsonObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl themesData = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl();

			if (jsonObject.has("name")) {
				try {
					themesData.setName(jsonObject.getString("name"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("light")) {
				themesData.setLightTheme(parseThemesDataLight(jsonObject.getJSONObject("light")));
			}
			if (jsonObject.has("dark")) {
				themesData.setDarkTheme(parseDarkTheme(jsonObject.getJSONObject("dark")));
			}

			return themesData;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Reports use the same keys as the Systrace and UiSampling variants, so analytics cannot tell
	 * these three apart.
	 */
	private DTOConfiguration.Config.OkTracer.SamplingProfiling.AppStartSamplingProfiling parseAppStartSamplingProfiling(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.AppStartSamplingProfilingImpl appStartSamplingProfiling = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.AppStartSamplingProfilingImpl();

		if (jsonObject.has("probability")) {
			try {
				appStartSamplingProfiling.setProbability(jsonObject.getLong("probability"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("interesting_duration")) {
			try {
				appStartSamplingProfiling.setInterestingDuration(jsonObject.getLong("interesting_duration"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
			}
		}

		return appStartSamplingProfiling;
	}

	private DTOConfiguration.Config.Calls parseCalls(JSONObject jsonObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.CallsImpl calls = new DTOConfigurationImpl.ConfigImpl.CallsImpl();

			if (jsonObject.has("link_enabled")) {
				try {
					calls.setRecordCalls(jsonObject.getBoolean("link_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("link_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("popup_enabled")) {
				try {
					calls.setNotifyMissed(jsonObject.getBoolean("popup_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("popup_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("account_menu_enabled")) {
				try {
					calls.setBlockUnknown(jsonObject.getBoolean("account_menu_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("account_menu_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("viewfinder_enabled")) {
				try {
					calls.setShowCallerName(jsonObject.getBoolean("viewfinder_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("viewfinder_enabled", "bad_type", "default_substituted");
				}
			}
			// The allowed values are kept in lowercase because the input is lowercased before the
			// lookup. Any entry added with capitals would never match.
			if (jsonObject.has("video_priority")) {
				try {
					Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"default", "bad_quality", "no_video"}));
					String value = jsonObject.getString("video_priority");
					// Locale.ENGLISH keeps the comparison independent of the device locale, for
					// example the Turkish dotless i. The original spelling is stored, so
					// "BAD_QUALITY" is accepted and saved as "BAD_QUALITY".
					if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
						calls.setQualityReason(value);
					} else {
						// An unlisted value is reported and the field keeps its default. It is not
						// treated as a type error.
						analyticsSender.sendParsingConfigError("video_priority", "bad_value", "configuration_not_accepted");
					}
				} catch (JSONException exception2) {
					analyticsSender.sendParsingConfigError("video_priority", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("join_enabled")) {
				try {
					calls.setSpamFilter(jsonObject.getBoolean("join_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("join_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("chat_enabled")) {
				try {
					calls.setCallBack(jsonObject.getBoolean("chat_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("chat_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("quality_survey_enabled")) {
				try {
					calls.setShowInCallUi(jsonObject.getBoolean("quality_survey_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("quality_survey_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("p2p_enabled")) {
				try {
					calls.setHideIncoming(jsonObject.getBoolean("p2p_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("p2p_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("p2p_outgoing_enabled")) {
				try {
					calls.setSpeakerOnMute(jsonObject.getBoolean("p2p_outgoing_enabled"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("p2p_outgoing_enabled", "bad_type", "default_substituted");
				}
			}
			if (jsonObject.has("p2p_outgoing_domains")) {
				// getJSONArray throws on a non-array. The error is not reported here and aborts
				// the whole Calls section through the outer handler.
				calls.setTrustedDomains(parseP2pOutgoingDomains(jsonObject.getJSONArray("p2p_outgoing_domains")));
			}
			if (jsonObject.has("p2p_ringing_timeout")) {
				try {
					calls.setTimeoutSeconds(jsonObject.getInt("p2p_ringing_timeout"));
				} catch (JSONException exception) {
					analyticsSender.sendParsingConfigError("p2p_ringing_timeout", "bad_type", "default_substituted");
				}
			}

			return calls;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private DTOConfiguration.Config.CurrentSurvey parseCurrentSurvey(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.CurrentSurveyImpl currentSurvey = new DTOConfigurationImpl.ConfigImpl.CurrentSurveyImpl();

		if (jsonObject.has("survey_id")) {
			try {
				currentSurvey.setId(jsonObject.getLong("survey_id"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("survey_id", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("repeat_after_days")) {
			try {
				currentSurvey.setCount(jsonObject.getInt("repeat_after_days"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("repeat_after_days", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("webview_url")) {
			try {
				currentSurvey.setTitle(jsonObject.getString("webview_url"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("webview_url", "bad_type", "default_substituted");
			}
		}

		return currentSurvey;
	}

	/**
	 * Reading stops at the first element getLong cannot read, and the values read so far are
	 * returned. For example, [4, "x", 7] gives [4] with one bad_type report. An empty array gives
	 * an empty list; duplicates are kept in order.
	 */
	private List<Long> parseExcludeFolders(JSONArray jsonArray) {
		List<Long> arrayList = new ArrayList<Long>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(Long.valueOf(jsonArray.getLong(i)));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("exclude_folders", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * Every value must be an array. A non-array throws out of getJSONArray and through the outer
	 * handler, so the whole map is lost.
	 */
	private Map<String, List<String>> parseMapOfLists(JSONObject jsonObject) {
		try {
			Map<String, List<String>> map = new HashMap();
			for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
				String nextKey = iterator.next();
				map.put(nextKey, parseInnerDomains(jsonObject.getJSONArray(nextKey)));
			}

			return map;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Same partial-result rule as parseExcludeFolders. Elements before the first unreadable one
	 * are kept.
	 */
	private List<String> parseMoreList(JSONArray jsonArray) {
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("more", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * An unlisted value does not stop the loop. It is skipped and reported on its own, so
	 * ["promo", "foo", "MOS_RU", "bar"] gives ["promo", "MOS_RU"] with two bad_value reports. An
	 * element getString cannot read still stops the loop and keeps the earlier values.
	 */
	private List<String> parsePayFromLetterPlates(JSONArray jsonArray) {
		Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"dataset", "promo", "gibdd", "mobiles_payment", "moneta", "mos_ru"}));
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
					arrayList.add(value);
				} else {
					analyticsSender.sendParsingConfigError("pay_from_letter_plates", "bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException exception2) {
			analyticsSender.sendParsingConfigError("pay_from_letter_plates", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * Same partial-result rule as parseExcludeFolders, reported under "quarantine_ids".
	 */
	private List<Long> parseQuarantineIds(JSONArray jsonArray) {
		List<Long> arrayList = new ArrayList<Long>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(Long.valueOf(jsonArray.getLong(i)));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("quarantine_ids", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	private List<String> parseHttpRequestFilters(JSONArray jsonArray) {
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("send_http_request_filters", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * One element that is not an object, or one whose theme fails, aborts the whole list. No
	 * partial list is returned.
	 */
	private List<DTOConfiguration.Config.UserThemes.ThemesData> parseThemesDataList(JSONArray jsonArray) {
		try {
			List<DTOConfiguration.Config.UserThemes.ThemesData> themesDataArrayList = new ArrayList();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				themesDataArrayList.add(parseThemesData(jsonObject));
			}

			return themesDataArrayList;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private DTOConfiguration.Config.OkTracer.SystraceProfiling.AppStartSystraceProfiling parseAppStartSystraceProfiling(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.AppStartSystraceProfilingImpl appStartSystraceProfiling = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SystraceProfilingImpl.AppStartSystraceProfilingImpl();

		if (jsonObject.has("probability")) {
			try {
				appStartSystraceProfiling.setProbability(jsonObject.getLong("probability"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("interesting_duration")) {
			try {
				appStartSystraceProfiling.setInterestingDuration(jsonObject.getLong("interesting_duration"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
			}
		}

		return appStartSystraceProfiling;
	}

	private DTOConfiguration.Config.CalluiRegistrationSettings parseCalluiRegistrationSettings(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.CalluiRegistrationSettingsImpl calluiRegistrationSettings = new DTOConfigurationImpl.ConfigImpl.CalluiRegistrationSettingsImpl();

		if (jsonObject.has("second_btn_on_screen_enabled")) {
			try {
				calluiRegistrationSettings.setEnabled(jsonObject.getBoolean("second_btn_on_screen_enabled"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("second_btn_on_screen_enabled", "bad_type", "default_substituted");
			}
		}
		// Same lowercase lookup as "video_priority": "SMS" is accepted and stored as "SMS". An
		// unlisted value leaves the default mode.
		if (jsonObject.has("second_btn_on_screen_flow")) {
			try {
				Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"capture", "sms"}));
				String value = jsonObject.getString("second_btn_on_screen_flow");
				if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
					calluiRegistrationSettings.setMode(value);
				} else {
					analyticsSender.sendParsingConfigError("second_btn_on_screen_flow", "bad_value", "configuration_not_accepted");
				}
			} catch (JSONException exception2) {
				analyticsSender.sendParsingConfigError("second_btn_on_screen_flow", "bad_type", "default_substituted");
			}
		}

		return calluiRegistrationSettings;
	}

	/**
	 * Same partial-result rule as parseExcludeFolders, reported under "custom_filter".
	 */
	private List<String> parseCustomFilters(JSONArray jsonArray) {
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("custom_filter", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	private List<String> parseExcludeNewClickerAccountTypes(JSONArray jsonArray) {
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(jsonArray.getString(i));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("exclude_new_clicker_account_types", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	private DTOConfiguration.Config.InstalledPackages parseInstalledPackages(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.InstalledPackagesImpl installedPackages = new DTOConfigurationImpl.ConfigImpl.InstalledPackagesImpl();

		if (jsonObject.has("name")) {
			try {
				installedPackages.setName(jsonObject.getString("name"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("package_name")) {
			try {
				installedPackages.setPackageName(jsonObject.getString("package_name"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("package_name", "bad_type", "default_substituted");
			}
		}

		return installedPackages;
	}

	private DTOConfiguration.Config.AdConfig.MtCarousel parseMtCarousel(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.AdConfigImpl.MtCarouselImpl mtCarousel = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.MtCarouselImpl();

		if (jsonObject.has("max_cards")) {
			try {
				mtCarousel.setItemCount(jsonObject.getInt("max_cards"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("max_cards", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("demo_scroll_delay")) {
			try {
				mtCarousel.setDelayMs(jsonObject.getInt("demo_scroll_delay"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("demo_scroll_delay", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("initial_preload_amount")) {
			try {
				mtCarousel.setRows(jsonObject.getInt("initial_preload_amount"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("initial_preload_amount", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("preload_interval")) {
			try {
				mtCarousel.setColumns(jsonObject.getInt("preload_interval"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("preload_interval", "bad_type", "default_substituted");
			}
		}

		return mtCarousel;
	}

	/**
	 * Same allowed set and rules as parsePayFromLetterPlates, but errors are reported under this
	 * method's own key.
	 */
	private List<String> parsePayFromLetterPlatesInThread(JSONArray jsonArray) {
		Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"dataset", "promo", "gibdd", "mobiles_payment", "moneta", "mos_ru"}));
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
					arrayList.add(value);
				} else {
					analyticsSender.sendParsingConfigError("pay_from_letter_plates_in_thread", "bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException exception2) {
			analyticsSender.sendParsingConfigError("pay_from_letter_plates_in_thread", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	/**
	 * Same behaviour as parseStringMap. A single unreadable value loses the whole map.
	 */
	private Map<String, String> parseRawStringMap(JSONObject jsonObject) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
				String nextKey = iterator.next();
				map.put(nextKey, jsonObject.getString(nextKey));
			}

			return map;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Reports use the JSON keys, not the names of the fields they fill.
	 */
	private DTOConfiguration.Config.SenderKarmaSettings parseSenderKarmaSettings(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.SenderKarmaSettingsImpl senderKarmaSettings = new DTOConfigurationImpl.ConfigImpl.SenderKarmaSettingsImpl();

		if (jsonObject.has("period")) {
			try {
				senderKarmaSettings.setWindowDays(jsonObject.getInt("period"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("recognizable_delete_actions_amount")) {
			try {
				senderKarmaSettings.setMinKarma(jsonObject.getInt("recognizable_delete_actions_amount"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("recognizable_delete_actions_amount", "bad_type", "default_substituted");
			}
		}

		return senderKarmaSettings;
	}

	/**
	 * Same partial-result rule as parseExcludeFolders. Elements before the first one getInt cannot
	 * read are kept.
	 */
	private List<Integer> parseTimePoints(JSONArray jsonArray) {
		List<Integer> arrayList = new ArrayList<Integer>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(Integer.valueOf(jsonArray.getInt(i)));
			}
		} catch (JSONException exception) {
			analyticsSender.sendParsingConfigError("time_points", "bad_type", "default_substituted");
		}
		return arrayList;
	}

	private DTOConfiguration.Config.OkTracer.SamplingProfiling.AppStartUiSamplingProfiling parseAppStartUiSamplingProfiling(JSONObject jsonObject) {
		DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.AppStartUiSamplingProfilingImpl appStartUiSamplingProfiling = new DTOConfigurationImpl.ConfigImpl.OkTracerImpl.SamplingProfilingImpl.AppStartUiSamplingProfilingImpl();

		if (jsonObject.has("probability")) {
			try {
				appStartUiSamplingProfiling.setProbability(jsonObject.getLong("probability"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("probability", "bad_type", "default_substituted");
			}
		}
		if (jsonObject.has("interesting_duration")) {
			try {
				appStartUiSamplingProfiling.setInterestingDuration(jsonObject.getLong("interesting_duration"));
			} catch (JSONException exception) {
				analyticsSender.sendParsingConfigError("interesting_duration", "bad_type", "default_substituted");
			}
		}

		return appStartUiSamplingProfiling;
	}

	/**
	 * "no_categories" is accepted like any other value. Nothing here stops it from appearing
	 * alongside real categories.
	 */
	private List<String> parseCategories(JSONArray jsonArray) {
		Set<String> sub = new HashSet<String>(Arrays.asList(new String[]{"order", "finance", "registration", "travel", "event", "fees", "no_categories"}));
		List<String> arrayList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				if (sub.contains(value.toLowerCase(Locale.ENGLISH))) {
					arrayList.add(value);
				} else {
					analyticsSender.sendParsingConfigError("categories", "bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException exception2) {
			analyticsSender.sendParsingConfigError("categories", "bad_type", "default_substituted");
		}
		return arrayList;
	}}
