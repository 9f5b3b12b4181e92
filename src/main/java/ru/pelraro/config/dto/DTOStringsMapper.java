/*
 * Flattens string-resource DTOs into StringResEntry records, one per key/value pair per locale.
 * Each value passes through StringEscapeUtils.unescapeBackslashes before storage, and every entry
 * of an item shares that item's orientation, width and height qualifiers.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.utils.StringEscapeUtils;

public class DTOStringsMapper implements DTOMapper<List<DTOConfiguration.Config.Resources.Strings>, Collection<StringResEntry>> {

    /**
     * Appends one entry per key in the item's value map, in the map's iteration order, each tagged
     * with the given locale, which may be null.
     */
    private void addStringResEntry(ArrayList<StringResEntry> list, DTOConfiguration.Config.Resources.Strings item, String locale) {
        String height = item.getHeight();
        String orientation = item.getOrientation();
        String width = item.getWidth();
        for (Map.Entry<String, String> entry : item.getValues().entrySet()) {
            list.add(new StringResEntry(entry.getKey(), StringEscapeUtils.unescapeBackslashes(entry.getValue()), locale, orientation, width, height));
        }
    }

    @Override
    public Collection<StringResEntry> mapEntity(List<DTOConfiguration.Config.Resources.Strings> strings) {
        ArrayList<StringResEntry> list = new ArrayList<StringResEntry>();
        for (DTOConfiguration.Config.Resources.Strings item : strings) {
            // With no locales, one set of entries is added with a null locale; otherwise the
            // set repeats per locale, so 3 keys and 2 locales give 6 entries.
            if (item.getLocales().isEmpty()) {
                addStringResEntry(list, item, null);
            } else {
                // Locales come back untyped and are cast to String, so a non-string element throws
                // ClassCastException.
                for (Object locale : item.getLocales()) {
                    addStringResEntry(list, item, (String) locale);
                }
            }
        }
        return list;
    }

}
