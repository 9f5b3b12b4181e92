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
 * Builds configuration objects from JSON under two failure rules. A scalar field is checked on its
 * own: an absent key is silently left at its default, and a wrong type or rejected value is
 * reported through analyticsSender while the default stays. Maps, nested objects, arrays read with
 * getJSONArray/getJSONObject, and required fields are not checked per field. Their errors go
 * through rethrow and abort the whole enclosing section.
 */
public class DTOConfigurationJsonParser {

	/**
	 * Receives every recoverable problem as (key, reason, outcome). "default_substituted" means
	 * the setter was skipped. "configuration_not_accepted" means a value was read but refused.
	 * Only the leaf key is sent, so "enabled" from different sections arrives under the same name.
	 */
	private AnalyticsSender analyticsSender;

	/**
	 * All-or-nothing: one value that getString cannot read aborts the whole map, and no partial
	 * map is returned. An empty object gives an empty map.
	 */
	private Map<String, String> parseStringMap(JSONObject jsonParams) {
		try {
			Map<String, String> result = new HashMap<>();
			for (Iterator<String> keysIterator = jsonParams.keys(); keysIterator.hasNext(); ) {
				String key = keysIterator.next();
				String value = jsonParams.getString(key);
				result.put(key, value);
			}
			return result;
		} catch (Throwable thrown) {
			// JSON errors leave here unchecked
			throw rethrow(thrown);
		}
	}

	/**
	 * An absent key leaves that list at the filter's default. A present key holding a non-array
	 * fails the entire filter, not just that list.
	 */
	private DTOConfiguration.Config.Summarize.Filter parseSummarizeFilter(JSONObject json) {
		try {
			DTOConfigurationImpl.ConfigImpl.SummarizeImpl.FilterImpl filter = new DTOConfigurationImpl.ConfigImpl.SummarizeImpl.FilterImpl();

			if (json.has("include_categories")) {
				JSONArray categories = json.getJSONArray("include_categories");
				List<String> includedFolders = parseIncludeCategories(categories);
				filter.setIncludedFolders(includedFolders);
			}

			if (json.has("exclude_categories")) {
				JSONArray categories = json.getJSONArray("exclude_categories");
				List<String> excludedFolders = parseExcludeCategories(categories);
				filter.setExcludedFolders(excludedFolders);
			}

			return filter;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Key absent means no report and the default is kept. Key present with the wrong type means
	 * one report and the default is still kept.
	 */
	private DTOConfiguration.Config.LeelooDesign parseLeelooDesign(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.LeelooDesignImpl design = new DTOConfigurationImpl.ConfigImpl.LeelooDesignImpl();

		if (json.has("accounts_chooser_cycle_enabled")) {
			try {
				boolean value = json.getBoolean("accounts_chooser_cycle_enabled");
				design.setAccountsChooserCycleEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("accounts_chooser_cycle_enabled",
						"bad_type", "default_substituted");
			}
		}

		return design;
	}

	/**
	 * Partial-list rule, shared by the other string-list parsers: the loop stops at the first
	 * entry getString rejects, and earlier entries are kept. For example, 5 entries with index 3
	 * failing give a 3-entry list and one report. An empty array gives an empty list with no
	 * report.
	 */
	private List<String> parseNoAdsFolders(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("no_ads_folders",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private DTOConfiguration.Config.KasperskyConfig.SafeAttach.Popup parseSafeAttachPopup(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl.SafeAttachImpl.PopupImpl safeattach = new DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl.SafeAttachImpl.PopupImpl();

		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				safeattach.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		return safeattach;
	}

	/**
	 * The three fields are independent. A bad one is reported and skipped without affecting the
	 * others, so their order does not matter.
	 */
	private DTOConfiguration.Config.CalendarNotificationConfig.ReminderWithCallNotification parseReminderWithCallNotification(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.ReminderWithCallNotificationImpl notification = new DTOConfigurationImpl.ConfigImpl.CalendarNotificationConfigImpl.ReminderWithCallNotificationImpl();
		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				notification.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("snooze_delay_minutes")) {
			try {
				int value = json.getInt("snooze_delay_minutes");
				notification.setRemindBefore(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("snooze_delay_minutes",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("large_icon_enabled")) {
			try {
				boolean value = json.getBoolean("large_icon_enabled");
				notification.setVibrate(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("large_icon_enabled",
						"bad_type", "default_substituted");
			}
		}

		return notification;
	}

	private DTOConfiguration.Config.SignOutSection parseSignOutSection(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.SignOutSectionImpl result = new DTOConfigurationImpl.ConfigImpl.SignOutSectionImpl();

		if (json.has("add_account_button_enabled")) {
			try {
				boolean value = json.getBoolean("add_account_button_enabled");
				result.setSignOutEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("add_account_button_enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("number_of_exit_or_add_account_pop_up_impressions")) {
			try {
				int value = json.getInt("number_of_exit_or_add_account_pop_up_impressions");
				result.setSignOutOrder(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("number_of_exit_or_add_account_pop_up_impressions",
						"bad_type", "default_substituted");
			}
		}

		return result;
	}

	/**
	 * Same all-or-nothing contract as parseStringMap.
	 */
	private Map<String, String> parseKeyValueMap(JSONObject params) {
		try {
			Map<String, String> mapResult = new HashMap<>();
			for (Iterator<String> iter = params.keys(); iter.hasNext(); ) {
				String key = iter.next();
				mapResult.put(key, params.getString(key));
			}
			return mapResult;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private List<String> parseAccountTypes(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("account_types",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private List<String> parseDescriptions(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("descriptions",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private DTOConfiguration.Config.LicenseAgreement parseLicenseAgreement(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.LicenseAgreementImpl agreement = new DTOConfigurationImpl.ConfigImpl.LicenseAgreementImpl();

		if (json.has("agreement_date")) {
			try {
				String value = json.getString("agreement_date");
				agreement.setAgreementDate(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("agreement_date",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("privacy_policy_url")) {
			try {
				String value = json.getString("privacy_policy_url");
				agreement.setPrivacyPolicyUrl(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("privacy_policy_url",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("terms_of_use_url")) {
			try {
				String value = json.getString("terms_of_use_url");
				agreement.setTermsOfUseUrl(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("terms_of_use_url",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("changes_high_level_summary_url")) {
			try {
				String value = json.getString("changes_high_level_summary_url");
				agreement.setPrivacyPolicyText(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("changes_high_level_summary_url",
						"bad_type", "default_substituted");
			}
		}

		// The check runs on a lower-cased copy, but the original text is stored. "Always" passes
		// and is stored as "Always", so readers of the show mode must compare without case.
		// Locale.ENGLISH keeps lower-casing independent of the device locale, for example the
		// Turkish dotted/dotless i.
		if (json.has("newsletters_checkbox_initial_dialog")) {
			Set<String> enableValues = new HashSet<>
					(Arrays.asList("disabled", "only_first_time", "always"));
			try {
				String value = json.getString("newsletters_checkbox_initial_dialog");
				if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
					agreement.setShowMode(value);
				} else {
					analyticsSender.sendParsingConfigError("newsletters_checkbox_initial_dialog",
							"bad_value", "configuration_not_accepted");
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("newsletters_checkbox_initial_dialog",
						"bad_type", "default_substituted");
			}
		}

		// Accepts the same three modes as newsletters_checkbox_initial_dialog, with the same case
		// rule.
		if (json.has("newsletters_checkbox_agreement_updated_dialog")) {
			Set<String> enableValues = new HashSet<>
					(Arrays.asList("disabled", "only_first_time", "always"));
			try {
				String value = json.getString("newsletters_checkbox_agreement_updated_dialog");
				if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
					agreement.setRepeatMode(value);
				} else {
					analyticsSender.sendParsingConfigError("newsletters_checkbox_agreement_updated_dialog",
							"bad_value", "configuration_not_accepted");
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("newsletters_checkbox_agreement_updated_dialog",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("accept_checkbox_initial_dialog")) {
			try {
				boolean value = json.getBoolean("accept_checkbox_initial_dialog");
				agreement.setAccepted(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("accept_checkbox_initial_dialog",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("accept_checkbox_agreement_updated_dialog")) {
			try {
				boolean value = json.getBoolean("accept_checkbox_agreement_updated_dialog");
				agreement.setShown(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("accept_checkbox_agreement_updated_dialog",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("show_relocation_message")) {
			try {
				boolean value = json.getBoolean("show_relocation_message");
				agreement.setDeclined(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("show_relocation_message",
						"bad_type", "default_substituted");
			}
		}

		return agreement;
	}

	private List<String> parseNoBlacklistAdsFolders(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("no_blacklist_ads_folders",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private Map<String, String> parseStringValueMap(JSONObject inputJson) {
		try {
			Map<String, String> mapResult = new HashMap<>();
			for (Iterator<String> iter = inputJson.keys(); iter.hasNext(); ) {
				String key = iter.next();
				mapResult.put(key, inputJson.getString(key));
			}
			return mapResult;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private DTOConfiguration.Config.AdConfig.Design.PopupDisclaimer parsePopupDisclaimer(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl.PopupDisclaimerImpl disclaimer = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl.PopupDisclaimerImpl();

		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				disclaimer.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("text")) {
			try {
				String value = json.getString("text");
				disclaimer.setText(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("text",
						"bad_type", "default_substituted");
			}
		}

		return disclaimer;
	}

	private List<String> parseRequiredAttributes(JSONArray jsonArray) {
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				result.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("required_attributes",
					"bad_type", "default_substituted");
		}
		return result;
	}

	/**
	 * Unknown tabs are dropped one at a time and the loop continues. ["mail", "docs", "Cloud"]
	 * gives ["mail", "Cloud"] with one bad_value report. A type error still ends the loop, keeping
	 * earlier entries as in the other lists.
	 */
	private List<String> parseSingleSearchTabs(JSONArray jsonArray) {
		Set<String> accepted = new HashSet<>(Arrays.asList("mail", "cloud"));
		List<String> result = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				if (accepted.contains(value.toLowerCase(Locale.ENGLISH))) {
					result.add(value);
				} else {
					analyticsSender.sendParsingConfigError("single_search_tabs",
							"bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("single_search_tabs",
					"bad_type", "default_substituted");
		}
		return result;
	}

	private DTOConfiguration.Config.AuthFlow.TwoStepAuth parseTwoStepAuth(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.TwoStepAuthImpl auth = new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.TwoStepAuthImpl();

		if (json.has("skip_domain_chooser")) {
			try {
				boolean value = json.getBoolean("skip_domain_chooser");
				auth.setVerified(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("skip_domain_chooser",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				auth.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		// Same case rule as the dialog modes: "Top" passes and is stored unchanged.
		if (json.has("enter_btn_position")) {
			Set<String> enableValues = new HashSet<>(Arrays.asList("top", "bottom"));
			try {
				String value = json.getString("enter_btn_position");
				if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
					auth.setPosition(value);
				} else {
					analyticsSender.sendParsingConfigError("enter_btn_position",
							"bad_value", "configuration_not_accepted");
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enter_btn_position",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("immediate_code_auth_enabled")) {
			try {
				boolean value = json.getBoolean("immediate_code_auth_enabled");
				auth.setFallbackEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("immediate_code_auth_enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("code_auth_enabled")) {
			try {
				boolean value = json.getBoolean("code_auth_enabled");
				auth.setCodeAuthEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("code_auth_enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("immediate_code_auth_url")) {
			try {
				String value = json.getString("immediate_code_auth_url");
				auth.setCodeAuthUrl(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("immediate_code_auth_url",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("use_provider_info")) {
			try {
				boolean value = json.getBoolean("use_provider_info");
				auth.setRecoveryEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("use_provider_info",
						"bad_type", "default_substituted");
			}
		}

		return auth;
	}

	private DTOConfiguration.Config.AccountsPopup parseAccountsPopup(JSONObject json) {
		DTOConfigurationImpl.ConfigImpl.AccountsPopupImpl popup = new DTOConfigurationImpl.ConfigImpl.AccountsPopupImpl();

		if (json.has("enabled")) {
			try {
				boolean value = json.getBoolean("enabled");
				popup.setEnabled(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled",
						"bad_type", "default_substituted");
			}
		}

		if (json.has("accounts_count")) {
			try {
				int value = json.getInt("accounts_count");
				popup.setMaxAccounts(value);
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("accounts_count",
						"bad_type", "default_substituted");
			}
		}

		return popup;
	}

	private List<String> parseCustomFilter(JSONArray jsonArray) {
		List<String> filter = new ArrayList<>();
		int i = 0;
		try {
			for (; i < jsonArray.length(); i++) {
				String value = jsonArray.getString(i);
				filter.add(value);
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("custom_filter",
					"bad_type", "default_substituted");
		}
		return filter;
	}

	/**
	 * "action" is mandatory here. When it is absent or unreadable, the problem is reported and
	 * RequiredFieldException is thrown. That exception is caught by the outer handler and
	 * rethrown, so the intent, and any payload holding it, fails. Both cases report
	 * bad_value/configuration_not_accepted, even for a type error.
	 */
	private DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonIntent parseClosePlateButtonIntent(JSONObject json) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonIntentImpl payloadIntent = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonIntentImpl();

			if (!json.has("action")) {
				analyticsSender.sendParsingConfigError("action",
						"bad_value", "configuration_not_accepted");
				throw new RequiredFieldException("action");
			}
			try {
				payloadIntent.setAction(json.getString("action"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("action",
						"bad_value", "configuration_not_accepted");
				throw new RequiredFieldException("action");
			}

			// The remaining intent fields are optional and follow the per-field default rule.
			if (json.has("uri")) {
				try {
					payloadIntent.setUri(json.getString("uri"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("uri",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("category")) {
				try {
					payloadIntent.setLabel(json.getString("category"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("category",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("mime-type")) {
				try {
					payloadIntent.setMimeType(json.getString("mime-type"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("mime-type",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("class-name")) {
				try {
					payloadIntent.setText(json.getString("class-name"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("class-name",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("package")) {
				try {
					payloadIntent.setPackageName(json.getString("package"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("package",
							"bad_type", "default_substituted");
				}
			}

			// Not checked per field: a non-array here, or any failure inside parseMapList, aborts
			// the whole intent.
			if (json.has("extras")) {
				JSONArray extras = json.getJSONArray("extras");
				payloadIntent.setExtras(parseMapList(extras));
			}

			return payloadIntent;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Scalar design fields are each checked on their own. The nested objects at the end are not,
	 * so a malformed cta_font, popup_disclaimer or expandable_description fails the entire design.
	 */
	private DTOConfiguration.Config.AdConfig.Design parseAdDesign(JSONObject designJson) {
		try {
			DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl design = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl();

			if (designJson.has("show_close")) {
				try {
					boolean value = designJson.getBoolean("show_close");
					design.setAutoClose(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("show_close",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("square_icon")) {
				try {
					boolean value = designJson.getBoolean("square_icon");
					design.setSkipEnabled(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("square_icon",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("colored_background")) {
				try {
					boolean value = designJson.getBoolean("colored_background");
					design.setAnimated(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("colored_background",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("ads_icon_background_enabled")) {
				try {
					boolean value = designJson.getBoolean("ads_icon_background_enabled");
					design.setShadow(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("ads_icon_background_enabled",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("button_for_mt_multiformat_enabled")) {
				try {
					boolean value = designJson.getBoolean("button_for_mt_multiformat_enabled");
					design.setBorder(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("button_for_mt_multiformat_enabled",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("show_disclaimer_duration")) {
				try {
					int value = designJson.getInt("show_disclaimer_duration");
					design.setColumns(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("show_disclaimer_duration",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("label_visible")) {
				try {
					boolean value = designJson.getBoolean("label_visible");
					design.setBanner(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("label_visible",
							"bad_type", "default_substituted");
				}
			}

			if (designJson.has("scalable_image")) {
				try {
					boolean value = designJson.getBoolean("scalable_image");
					design.setRounded(value);
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("scalable_image",
							"bad_type", "default_substituted");
				}
			}

			// Only these three sizes are accepted. The match ignores case, and the stored text
			// keeps the original case.
			if (designJson.has("banners_size")) {
				Set<String> enableValues = new HashSet<>(Arrays.asList("small", "medium", "big"));
				try {
					String value = designJson.getString("banners_size");
					if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
						design.setSize(value);
					} else {
						analyticsSender.sendParsingConfigError("banners_size",
								"bad_value", "configuration_not_accepted");
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("banners_size",
							"bad_type", "default_substituted");
				}
			}

			// getJSONObject throws when the value is not an object, which aborts the whole design
			// through rethrow.
			if (designJson.has("cta_font")){
				JSONObject ctaFont = designJson.getJSONObject("cta_font");
				DTOConfiguration.Config.AdConfig.Design.CtaFont font = parseCtaFont(ctaFont);
				design.setCtaFont(font);
			}

			if (designJson.has("popup_disclaimer"))
			{
				JSONObject disclaimerJson = designJson.getJSONObject("popup_disclaimer");
				DTOConfiguration.Config.AdConfig.Design.PopupDisclaimer model = parsePopupDisclaimer(disclaimerJson);
				design.setPopupDisclaimer(model);
			}

			if (designJson.has("expandable_description")) {
				JSONObject descriptionJson = designJson.getJSONObject("expandable_description");
				DTOConfiguration.Config.AdConfig.Design.ExpandableDescription description = parseExpandableDescription(descriptionJson);
				design.setExpandableDescription(description);
			}

			return design;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * All-or-nothing, unlike the string lists: an element that is not an object, or a rule that
	 * fails to parse, aborts the whole list. An empty array gives an empty list.
	 */
	private List<DTOConfiguration.Config.AppendingQueryParamsRule> parseAppendingQueryParamsRules(JSONArray jsonArray) {
		try {
			List<DTOConfiguration.Config.AppendingQueryParamsRule> rules = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				DTOConfiguration.Config.AppendingQueryParamsRule rule = parseAppendingQueryParamsRule(json);
				rules.add(rule);
			}
			return rules;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * An unknown "action" is only reported and left unset, and the payload is still returned. This
	 * differs from the intent, where a missing action is fatal.
	 */
	private DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload parseClosePayload(JSONObject json) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl payload = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl();

			// An action missing from this set is refused. A new action must be added here in lower
			// case, since the check compares against the lower-cased value.
			if (json.has("action")) {
				Set<String> enableValues = new HashSet<> (Arrays.asList
	                    ("mark_all_as_read", "postpone", "enable_metathreads",
	                            "unsubscribe_worst_karma", "keep_newsletter",
	                            "enable_dark_theme", "enable_leeloo",
	                            "enable_to_myself_metathread", "pin_app_widget",
	                            "enable_contacts_upload", "theme_picker",
	                            "activate_portal", "update_onpremise",
	                            "add_ssl_certificates", "set_childbox_password"));
				try {
					String value = json.getString("action");
					if (enableValues.contains(value.toLowerCase(Locale.ENGLISH))) {
						payload.setAction(value);
					}else {
						analyticsSender.sendParsingConfigError("action",
								"bad_value", "configuration_not_accepted");
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("action",
							"bad_type", "default_substituted");
				}
			}

			if (json.has("link")) {
				JSONObject link = json.getJSONObject("link");
				DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonLink closeLink = parseClosePlateButtonLink(link);
				payload.setLink(closeLink);
			}

			// Any intent failure, including a missing "action", propagates and fails this payload
			// as well.
			if (json.has("intent"))
			{
				JSONObject intent = json.getJSONObject("intent");
				DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonIntent closeIntent = parseClosePlateButtonIntent(intent);
				payload.setIntent(closeIntent);
			}

			return payload;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
}
