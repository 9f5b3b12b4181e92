/*
 * Builds MetaThreadsStatus from the meta-thread status DTO. Three regular-expression strings are
 * compiled into patterns, and the default policy name is resolved to a
 * Configuration.MetaThreadStatus constant.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.MetaThreadsStatus;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMetaThreadsStatusMapper implements DTOMapper<DTOConfiguration.Config.MetaThreadConfig,
        MetaThreadsStatus> {

    /**
     * An invalid expression is replaced by the empty pattern instead of failing the whole mapping.
     */
    private Pattern getPattern(@NonNull String regexp) {
        try {
            return Pattern.compile(regexp);
        } catch (PatternSyntaxException e) {
            return Pattern.compile("");
        }
    }

    @Override
    public MetaThreadsStatus mapEntity(DTOConfiguration.Config.MetaThreadConfig config) {
        DTOConfiguration.Config.MetaThreadConfig.Status status = config.getStatus();
        // Unlike the patterns, the policy has no fallback: a name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        Configuration.MetaThreadStatus defaultPolicy = Configuration.MetaThreadStatus.valueOf(status.getDefaultPolicy().toUpperCase(Locale.ENGLISH));

        return new MetaThreadsStatus(
                getPattern(status.getForceEnabled()),
                getPattern(status.getForceDisabled()),
                getPattern(status.getUseUiFlag()),
                defaultPolicy);
    }
}
