/*
 * Turns a DKIM warning name into its Configuration.DKIMWarning constant case-insensitively; an
 * unknown name makes valueOf throw IllegalArgumentException.
 */
package ru.pelraro.config.dto;

import java.util.Locale;

import ru.pelraro.config.Configuration;

public class DTODkimMapper implements DTOMapper<String, Configuration.DKIMWarning> {

	@Override
	public Configuration.DKIMWarning mapEntity(String name) {
		return Configuration.DKIMWarning.valueOf(name.toUpperCase(Locale.ENGLISH));
	}
}
