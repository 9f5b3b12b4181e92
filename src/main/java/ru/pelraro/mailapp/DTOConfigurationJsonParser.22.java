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
 * Turns config JSON into DTOConfigurationImpl items. Optional keys follow one rule. If the key is
 * absent, the setter is never called. If the value has the wrong type, it is reported as
 * bad_type/default_substituted and skipped, so the item keeps its default. If a required key is
 * missing or unreadable, it is reported as bad_value/configuration_not_accepted and
 * RequiredFieldException is thrown.
 */
public class DTOConfigurationJsonParser {

	private static final String TYPE_BAD_VALUE = "bad_value";
	private static final String CONFIGURATION_NOT_ACCEPTED = "configuration_not_accepted";
	private static final String TYPE_BAD_TYPE = "bad_type";
	private static final String DEFAULT_SUBSTITUTED = "default_substituted";
	/**
	 * Only used on error paths, but by then it must already be non-null. Errors are reported under
	 * the bare key, so "enabled" from two different sections cannot be told apart in the
	 * analytics.
	 */
	private AnalyticsSender analyticsSender;

	private DTOConfiguration.Config.Portal.PortalAuthConfig parsePortalAuthConfig(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.PortalImpl.PortalAuthConfigImpl item
				= new DTOConfigurationImpl.ConfigImpl.PortalImpl.PortalAuthConfigImpl();
		if (targetObject.has("collect_analytic_auth_errors_enabled")) {
			try {
				item.setCollectAnalyticAuthErrorsEnabled(targetObject.getBoolean("collect_analytic_auth_errors_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("collect_analytic_auth_errors_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.Promo.PromoPlate.RulesCalendarRange parseRulesCalendarRange(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCalendarRangeImpl item
					= new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCalendarRangeImpl();
			if (!targetObject.has("begin")) {
				analyticsSender.sendParsingConfigError("begin", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				throw new RequiredFieldException("begin");
			} else {
				try {
					// The whole string must be two digits, dot, two digits, dot, four digits.
					// "01.02.2024" passes, while "1.2.2024" and "01.02.2024 " do not. Only the
					// layout is checked, so "99.99.0000" passes too.
					Pattern pattern = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d");
					Matcher matcher = pattern.matcher("");
					String content = targetObject.getString("begin");
					// A readable string that fails the pattern is neither reported nor thrown, so
					// begin stays unset even though the key is required.
					if (matcher.reset(content).matches()) {
						item.setBegin(content);
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("begin", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
					throw new RequiredFieldException("begin");
				}
			}
			if (!targetObject.has("end")) {
				analyticsSender.sendParsingConfigError("end", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				throw new RequiredFieldException("end");
			} else {
				try {
					Pattern pattern = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d");
					Matcher matcher = pattern.matcher("");
					String content = targetObject.getString("end");
					// As with begin, a mismatch leaves end unset without a report.
					if (matcher.reset(content).matches()) {
						item.setEnd(content);
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("end", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
					throw new RequiredFieldException("end");
				}
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<DTOConfiguration.Config.Promo.PromoPlate.Statistics> parseStatisticsList(JSONArray participantsArray) {
		// JSON errors are passed on to the caller unchecked
		try {
			List<DTOConfiguration.Config.Promo.PromoPlate.Statistics> items = new ArrayList<>();
			// One element that is not an object, or that fails inside parseStatistics, aborts the
			// whole list, and no partial list is returned.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(parseStatistics(participantsArray.getJSONObject(ii)));
			}
			return items;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private DTOConfiguration.Config.Calendar.UnreadIndicator parseUnreadIndicator(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.CalendarImpl.UnreadIndicatorImpl item
				= new DTOConfigurationImpl.ConfigImpl.CalendarImpl.UnreadIndicatorImpl();
		if (targetObject.has("enabled")) {
			try {
				item.setEnabled(targetObject.getBoolean("enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("days_count_to_monitor")) {
			try {
				item.setDaysCountToMonitor(targetObject.getInt("days_count_to_monitor"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("days_count_to_monitor", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private List<String> parseAdDomains(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// The loop stops at the first element that getString rejects. Earlier elements are
			// kept, later ones are dropped, and the partial list is still returned. An empty array
			// gives an empty list, never null.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("ad_domains", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private List<String> parseAuthFailedUrls(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("auth_failed_urls", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private DTOConfiguration.Config.Promo.CommonRulesBase parseCommonRules(JSONObject targetObject) {
		try {
			// A missing "type" makes getString throw, and that JSONException leaves through
			// rethrow with no analytics report. Only an unknown type value is reported.
			String type = targetObject.getString("type");
			// Type names are compared case-sensitively here, unlike the enumerated fields
			// elsewhere, which are lowercased before lookup.
			if ("counter".equals(type)) {
				return parseCommonRulesCounter(targetObject);
			} else if ("calendar_range".equals(type)) {
				return parseCommonRulesCalendarRange(targetObject);
			} else if ("day_sequence".equals(type)) {
				return parseCommonRulesDaySequence(targetObject);
			} else if ("expression".equals(type)) {
				return parseCommonRulesExpression(targetObject);
			} else if ("condition".equals(type)) {
				return parseCommonRulesCondition(targetObject);
			} else if ("helper".equals(type)) {
				return parseCommonRulesHelper(targetObject);
			} else {
				// An unrecognised type rejects this rule and, through parseCommonRulesList, the
				// whole rule list.
				analyticsSender.sendParsingConfigError("common_rules", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				throw new RequiredFieldException("common_rules");
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private DTOConfiguration.Config.Dogfooding parseDogfooding(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.DogfoodingImpl item
				= new DTOConfigurationImpl.ConfigImpl.DogfoodingImpl();
		// JSON keys and setter names differ here (dogfooding_force feeds setBetaEnabled,
		// dogfooding_url feeds setNote). Renaming one side does not rename the other.
		if (targetObject.has("dogfooding_enabled")) {
			try {
				item.setActive(targetObject.getBoolean("dogfooding_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("dogfooding_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("dogfooding_text")) {
			try {
				item.setMessage(targetObject.getString("dogfooding_text"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("dogfooding_text", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("open_text")) {
			try {
				item.setActionText(targetObject.getString("open_text"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("open_text", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("close_text")) {
			try {
				item.setLaterText(targetObject.getString("close_text"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("close_text", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("dogfooding_force")) {
			try {
				item.setBetaEnabled(targetObject.getBoolean("dogfooding_force"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("dogfooding_force", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("dogfooding_url")) {
			try {
				item.setNote(targetObject.getString("dogfooding_url"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("dogfooding_url", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private List<String> parseForegroundNotReloadable(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("foreground_not_reloadable", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private List<String> parseLocales(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("locales", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private List<String> parseAllowedCdnHosts(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("allowed_cdn_hosts", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private List<String> parsePortalAuthFailedUrls(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("portal_auth_failed_urls", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private DTOConfiguration.Config.Promo.PromoPlate.RulesCondition parseRulesCondition(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl item
					= new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl();
			// Without "conditions" the item keeps its default. A value that is not an array throws
			// out of this method instead of being reported.
			if (targetObject.has("conditions")) {
				item.setConditions(parseRulesConditionsList(targetObject.getJSONArray("conditions")));
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private DTOConfiguration.Config.MetaThreadConfig.Status parseMetaThreadStatus(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.StatusImpl item
				= new DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.StatusImpl();
		if (targetObject.has("force_enabled")) {
			try {
				// These four fields are read with getString, not getBoolean, so a consumer gets
				// them as text.
				item.setForceEnabled(targetObject.getString("force_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("force_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("force_disabled")) {
			try {
				item.setForceDisabled(targetObject.getString("force_disabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("force_disabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("use_ui_flag")) {
			try {
				item.setUseUiFlag(targetObject.getString("use_ui_flag"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("use_ui_flag", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("default_policy")) {
			try {
				item.setDefaultPolicy(targetObject.getString("default_policy"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("default_policy", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.AppUpdate.UpdateRule parseUpdateRule(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.AppUpdateImpl.UpdateRuleImpl item
				= new DTOConfigurationImpl.ConfigImpl.AppUpdateImpl.UpdateRuleImpl();
		if (targetObject.has("name")) {
			try {
				item.setName(targetObject.getString("name"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("name", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("rule_type")) {
			try {
				// The value is lowercased with Locale.ENGLISH only for the lookup, so "Date" is
				// accepted but stored as "Date", not "date". The fixed locale keeps the lookup
				// independent of the device locale (for example, the Turkish dotted I).
				Set<String> supportedStings = new HashSet<>(Arrays.asList(
						"date",
						"version"));
				String value = targetObject.getString("rule_type");
				if (supportedStings.contains(value.toLowerCase(Locale.ENGLISH))) {
					item.setRuleType(value);
				} else {
					// An unknown value is reported as configuration_not_accepted, but nothing is
					// thrown. Only this field keeps its default, and the rule is still returned.
					analyticsSender.sendParsingConfigError("rule_type", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("rule_type", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("flow_type")) {
			try {
				// Same lookup as rule_type: "IMMEDIATE" is accepted and stored unchanged.
				Set<String> supportedStings = new HashSet<>(Arrays.asList(
						"immediate",
						"flexible_accept",
						"flexible_bg"));
				String value = targetObject.getString("flow_type");
				if (supportedStings.contains(value.toLowerCase(Locale.ENGLISH))) {
					item.setFlowType(value);
				} else {
					analyticsSender.sendParsingConfigError("flow_type", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("flow_type", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("min")) {
			try {
				item.setMin(targetObject.getInt("min"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("min", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("max")) {
			try {
				item.setMax(targetObject.getInt("max"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("max", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("show_update_dialog_ttl")) {
			try {
				item.setShowUpdateDialogTtl(targetObject.getInt("show_update_dialog_ttl"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("show_update_dialog_ttl", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("show_update_dialog_count")) {
			try {
				item.setShowUpdateDialogCount(targetObject.getInt("show_update_dialog_count"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("show_update_dialog_count", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.AdConfig.AdEnabled parseAdEnabled(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.AdConfigImpl.AdEnabledImpl item
				= new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.AdEnabledImpl();
		if (targetObject.has("ad_disabled_after_days")) {
			try {
				item.setAdDisabledAfterDays(targetObject.getInt("ad_disabled_after_days"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("ad_disabled_after_days", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("special_ad_disabled_after_days")) {
			try {
				item.setSpecialAdDisabledAfterDays(targetObject.getInt("special_ad_disabled_after_days"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("special_ad_disabled_after_days", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.AuthFlow parseAuthFlow(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.AuthFlowImpl item
					= new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl();
			if (targetObject.has("two_step_auth")) {
				// Nested objects are not guarded the way scalar fields are. If two_step_auth is
				// not a JSON object, getJSONObject throws, nothing is reported, and the whole
				// AuthFlow fails through rethrow.
				item.setTwoStepAuth(parseTwoStepAuth(targetObject.getJSONObject("two_step_auth")));
			}
			if (targetObject.has("email_services_locale_independent_enabled")) {
				try {
					item.setEmailServicesLocaleIndependentEnabled(targetObject.getBoolean("email_services_locale_independent_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("email_services_locale_independent_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("code_auth_enabled")) {
				try {
					item.setCodeAuthEnabled(targetObject.getBoolean("code_auth_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("code_auth_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("code_auth_url")) {
				try {
					item.setCodeAuthUrl(targetObject.getString("code_auth_url"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("code_auth_url", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("oauth_enabled")) {
				try {
					item.setOauthEnabled(targetObject.getBoolean("oauth_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("oauth_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("oauth_forced_enabled")) {
				try {
					item.setOauthForcedEnabled(targetObject.getBoolean("oauth_forced_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("oauth_forced_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("refresh_token_update_allowed")) {
				try {
					item.setRefreshTokenUpdateAllowed(targetObject.getBoolean("refresh_token_update_allowed"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("refresh_token_update_allowed", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("new_logins_suppress_oauth")) {
				try {
					// Read as a string, unlike the boolean flags around it.
					item.setNewLoginsSuppressOauth(targetObject.getString("new_logins_suppress_oauth"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("new_logins_suppress_oauth", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("existing_logins_suppress_oauth")) {
				try {
					item.setExistingLoginsSuppressOauth(targetObject.getString("existing_logins_suppress_oauth"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("existing_logins_suppress_oauth", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("multi_account_enabled")) {
				try {
					item.setMultiAccountEnabled(targetObject.getBoolean("multi_account_enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("multi_account_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("smartlock")) {
				// Same as two_step_auth: a non-object value fails the whole AuthFlow without a
				// report.
				item.setSmartlock(parseSmartlock(targetObject.getJSONObject("smartlock")));
			}
			if (targetObject.has("account_manager")) {
				item.setAccountManager(parseAccountManager(targetObject.getJSONObject("account_manager")));
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<DTOConfiguration.Config.Promo.CommonRulesBase> parseCommonRulesList(JSONArray participantsArray) {
		try {
			List<DTOConfiguration.Config.Promo.CommonRulesBase> items = new ArrayList<>();
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				// A rule that throws, including one with an unknown type, discards the whole list.
				items.add(parseCommonRules(participantsArray.getJSONObject(ii)));
			}
			return items;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<String> parseDomainsForLiberoApi(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("domains_for_libero_api", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private DTOConfiguration.Config.ClipboardPlates.FromMenuPlus parseFromMenuPlus(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.FromMenuPlusImpl item
					= new DTOConfigurationImpl.ConfigImpl.ClipboardPlatesImpl.FromMenuPlusImpl();
			if (targetObject.has("enabled")) {
				try {
					item.setEnabled(targetObject.getBoolean("enabled"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("onboarding_animation")) {
				// Wrong JSON types for these two nested values throw out of the method instead of
				// being reported.
				item.setOnboardingAnimation(parseOnboardingAnimation(targetObject.getJSONObject("onboarding_animation")));
			}
			if (targetObject.has("enabled_actions_in_order")) {
				item.setEnabledActionsInOrder(parseEnabledActionsInOrder(targetObject.getJSONArray("enabled_actions_in_order")));
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private DTOConfiguration.Config.LocationPermissionDialog parseLocationPermissionDialog(JSONObject targetObject) {
		DTOConfigurationImpl.ConfigImpl.LocationPermissionDialogImpl item
				= new DTOConfigurationImpl.ConfigImpl.LocationPermissionDialogImpl();
		if (targetObject.has("request_location_enabled")) {
			try {
				item.setRequestLocationEnabled(targetObject.getBoolean("request_location_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("request_location_enabled", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("min_runs_count")) {
			try {
				item.setMinRunsCount(targetObject.getInt("min_runs_count"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("min_runs_count", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		if (targetObject.has("days_for_next_show")) {
			try {
				item.setDaysForNextShow(targetObject.getInt("days_for_next_show"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("days_for_next_show", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
			}
		}
		return item;
	}

	private DTOConfiguration.Config.Notes.NotesBottomBarConfig parseNotesBottomBarConfig(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl item
					= new DTOConfigurationImpl.ConfigImpl.NotesImpl.NotesBottomBarConfigImpl();
			if (targetObject.has("center_item")) {
				// A center_item that is not an object fails the whole bottom bar config without a
				// report.
				item.setCenterItem(parseNotesCenterButton(targetObject.getJSONObject("center_item")));
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<String> parsePortalCriticalUrls(JSONArray participantsArray) {
		List<String> items = new ArrayList<>();
		try {
			// Same partial-list behaviour as parseAdDomains.
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getString(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("portal_critical_urls", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions parseRulesConditions(JSONObject targetObject) {
		try {
			DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl.RulesConditionsImpl item
					= new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl.RulesConditionsImpl();
			// "variable" is required. A missing or unreadable value rejects this condition and,
			// through the list, every condition in it.
			if (!targetObject.has("variable")) {
				analyticsSender.sendParsingConfigError("variable", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
				throw new RequiredFieldException("variable");
			} else {
				try {
					item.setField(targetObject.getString("variable"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("variable", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
					throw new RequiredFieldException("variable");
				}
			}
			if (targetObject.has("clause")) {
				try {
					// Lowercasing only affects "match", so "MATCH" is accepted and stored as
					// written. The symbol operators are unchanged by it.
					Set<String> supportedStings = new HashSet<>(Arrays.asList(
							">",
							"<",
							"==",
							"!=",
							"<=",
							">=",
							"match"));
					String value = targetObject.getString("clause");
					if (supportedStings.contains(value.toLowerCase(Locale.ENGLISH))) {
						item.setOperator(value);
					} else {
						// An unknown operator is reported but not thrown, so the condition is
						// returned with its default operator.
						analyticsSender.sendParsingConfigError("clause", TYPE_BAD_VALUE, CONFIGURATION_NOT_ACCEPTED);
					}
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("clause", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			if (targetObject.has("value")) {
				try {
					item.setValue(targetObject.getString("value"));
				} catch (JSONException e) {
					analyticsSender.sendParsingConfigError("value", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
				}
			}
			return item;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private List<Integer> parseStepsWithDelay(JSONArray participantsArray) {
		List<Integer> items = new ArrayList<>();
		try {
			// Stops at the first element that getInt rejects and returns what was read before it.
			// For [1, 2, "x", 4] the result is [1, 2].
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				items.add(participantsArray.getInt(ii));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("steps_with_delay", TYPE_BAD_TYPE, DEFAULT_SUBSTITUTED);
		}
		return items;
	}

	private List<DTOConfiguration.Config.AppUpdate.UpdateRule> parseUpdateRuleList(JSONArray participantsArray) {
		try {
			List<DTOConfiguration.Config.AppUpdate.UpdateRule> items = new ArrayList<>();
			for (int ii = 0; ii < participantsArray.length(); ++ii) {
				// One update rule that is not an object discards all of them. Bad fields inside a
				// rule only fall back to defaults.
				items.add(parseUpdateRule(participantsArray.getJSONObject(ii)));
			}
			return items;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

}
