/*
 * Contract for the converters: mapEntity turns one DTO value into one app-side value.
 */
package ru.pelraro.config.dto;

interface DTOMapper<DTO, TO> {
	TO mapEntity(DTO entity);
}
