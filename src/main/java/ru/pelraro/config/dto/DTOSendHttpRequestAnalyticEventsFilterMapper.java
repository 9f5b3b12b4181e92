/*
 * Compiles each configured send-HTTP-request filter string into a regex Pattern. Any string that
 * fails to compile is logged and skipped, so the result keeps the valid patterns in their original
 * order.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.util.log.Log;

public class DTOSendHttpRequestAnalyticEventsFilterMapper implements DTOMapper<DTOConfiguration.Config, List<Pattern>> {
    private final static Log LOG = Log.getLog("DTOSendHttpRequestAnalyticEventsFilterMapper");

    @Override
    public List<Pattern> mapEntity(DTOConfiguration.Config entity) {
        List<Pattern> result = new ArrayList<>();
        for (String pattern : entity.getSendHttpRequestFilters()) {
            try {
                result.add(Pattern.compile(pattern));
            } catch (PatternSyntaxException e) {
                LOG.e("Could not parse pattern " + pattern);
            }
        }
        return result;
    }
}
