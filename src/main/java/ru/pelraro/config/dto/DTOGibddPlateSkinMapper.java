/*
 * Resolves a plate skin name into a Configuration.GibddPlateSkin through the type's companion from
 * method, passing the string unchanged.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import ru.pelraro.config.Configuration;

public class DTOGibddPlateSkinMapper implements DTOMapper<String, Configuration.GibddPlateSkin> {
	@Override
	public Configuration.GibddPlateSkin mapEntity(@NonNull String entity) {
		return Configuration.GibddPlateSkin.Companion.from(entity);
	}
}
