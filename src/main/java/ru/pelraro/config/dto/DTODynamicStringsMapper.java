/*
 * Loads the configured dynamic strings into a fresh in-memory string cache. Every key/value of
 * every group becomes a StringResEntry qualified by the group's locale, orientation, width and
 * height, with backslash escapes in the value undone before storing.
 */
package ru.pelraro.config.dto;

import java.util.List;
import java.util.Map;

import ru.pelraro.data.cache.ResourceMemcacheImpl;
import ru.pelraro.data.cache.StringsMemcache;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.utils.StringEscapeUtils;

public class DTODynamicStringsMapper implements DTOMapper<List<DTOConfiguration.Config.DynamicStrings>, StringsMemcache> {

    /**
     * Adds one entry for each value of the group, all sharing the same locale and dimension
     * qualifiers.
     */
    private void addStringResEntry(StringsMemcache memcache, DTOConfiguration.Config.DynamicStrings dynamicStrings, String locale) {
        String height = dynamicStrings.getHeight();
        String orientation = dynamicStrings.getOrientation();
        String width = dynamicStrings.getWidth();
        for (Map.Entry<String, String> item : dynamicStrings.getValues().entrySet()) {
            memcache.putString(new StringResEntry(item.getKey(), StringEscapeUtils.unescapeBackslashes(item.getValue()), locale, orientation, width, height));
        }
    }

    @Override
    public StringsMemcache mapEntity(List<DTOConfiguration.Config.DynamicStrings> entity) {
        StringsMemcache memcache = new ResourceMemcacheImpl();
        for (DTOConfiguration.Config.DynamicStrings item : entity) {
            // A group with no locales is stored once with a null locale instead of being skipped.
            if (item.getLocales().isEmpty()) {
                addStringResEntry(memcache, item, null);
                continue;
            }
            // A group that lists several locales is stored once per locale; for example, two
            // values and locales [a, b] yield four entries. Each locale is cast to String, so an
            // element of another type throws ClassCastException.
            for (Object locale : item.getLocales()) {
                addStringResEntry(memcache, item, (String) locale);
            }
        }
        return memcache;
    }
}
