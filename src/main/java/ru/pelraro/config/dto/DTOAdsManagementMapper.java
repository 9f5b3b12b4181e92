/*
 * Turns the allowed-ads-management string from the configuration into the matching
 * Configuration.AdsManagement constant.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.Locale;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAdsManagementMapper implements DTOMapper<DTOConfiguration.Config, Configuration.AdsManagement> {

	@NonNull
	@Override
	public Configuration.AdsManagement mapEntity(DTOConfiguration.Config config) {
		// Upper-casing with Locale.ENGLISH keeps the lookup locale-independent; a name that
		// matches no constant makes valueOf throw IllegalArgumentException.
		return Configuration.AdsManagement.valueOf(config.getAllowedAdsManagement().toUpperCase(Locale.ENGLISH));
	}
}
