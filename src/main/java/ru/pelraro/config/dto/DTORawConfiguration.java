/*
 * Exposes a parsed configuration object alongside a raw configuration string.
 */
package ru.pelraro.config.dto;

import ru.pelraro.mailapp.DTOConfiguration;

public interface DTORawConfiguration {
    DTOConfiguration getConfig();

    String getRawConfig();
}
