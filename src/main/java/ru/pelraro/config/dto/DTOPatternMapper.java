/*
 * Compiles a configuration string into a regular-expression Pattern.
 */
package ru.pelraro.config.dto;

import java.util.regex.Pattern;

public class DTOPatternMapper implements DTOMapper<String, Pattern> {
    @Override
    public Pattern mapEntity(String entity) {
        // Invalid regex syntax throws PatternSyntaxException out of the mapper.
        return Pattern.compile(entity);
    }
}
