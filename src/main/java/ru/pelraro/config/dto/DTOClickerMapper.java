/*
 * Copies the clicker settings DTO into Configuration.ClickerSettings. Only the type string is
 * translated into an enum; every other field passes through unchanged.
 */
package ru.pelraro.config.dto;

import java.util.Locale;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOClickerMapper implements DTOMapper<DTOConfiguration.Config.ClickerConfig, Configuration.ClickerSettings> {

	@Override
	public Configuration.ClickerSettings mapEntity(DTOConfiguration.Config.ClickerConfig entity) {
		// The seventeen arguments are positional and must stay in the ClickerSettings
		// constructor's order.
		return new Configuration.ClickerSettings(entity.isEnabled(), entity.isForHttpSchemeOnly(), mapType(entity.getType()),
				entity.getUrlPattern(), entity.getApiUrl(), entity.getClickerApiUrl(),
				entity.isExternalLinksWarningEnabled(), entity.isExternalLinksWarningDeeplinkSkipEnabled(), entity.isWarningDialogEnabled(), entity.isWarningDialogTickEnabled(), entity.getDontAskKey(),
				entity.getSafeSenders(), entity.isSafeSenderCheckEnabled(), entity.getSafeSiteDomains(), entity.isSafeDomainCheckEnabled(),
				entity.getExcludeNewClickerAccountTypes(), entity.getExcludeWarningDialogAccountTypes());
	}

	/**
	 * Matches the type name case-insensitively. An unrecognised name falls back to Type.DEFAULT
	 * instead of throwing, but a null name still throws NullPointerException from toUpperCase.
	 */
	private Configuration.ClickerSettings.Type mapType(String type) {
		try {
			return Configuration.ClickerSettings.Type.valueOf(type.toUpperCase(Locale.ENGLISH));
		} catch (IllegalArgumentException e) {//Value not found, we support only types specified in system.
			//So unspecified type will be default
			return Configuration.ClickerSettings.Type.DEFAULT;
		}
	}
}
