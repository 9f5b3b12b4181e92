package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.utils.StringEscapeUtils;

public class DTOStringsMapper implements DTOMapper<List<DTOConfiguration.Config.Resources.Strings>, Collection<StringResEntry>> {

    private void addStringResEntry(ArrayList<StringResEntry> list, DTOConfiguration.Config.Resources.Strings item, String mccMnc) {
        String height = item.getHeight();
        String orientation = item.getOrientation();
        String width = item.getWidth();
        for (Map.Entry<String, String> entry : item.getValues().entrySet()) {
            // Values are stored after backslash escapes are unescaped; one entry is made per key.
            list.add(new StringResEntry(entry.getKey(), StringEscapeUtils.unescapeBackslashes(entry.getValue()), mccMnc, orientation, width, height));
        }
    }

    @Override
    public Collection<StringResEntry> mapEntity(List<DTOConfiguration.Config.Resources.Strings> strings) {
        ArrayList<StringResEntry> list = new ArrayList<StringResEntry>();
        for (DTOConfiguration.Config.Resources.Strings item : strings) {
            // With no MCC/MNC codes, one set of entries is added with a null code; otherwise the
            // set repeats per code, so 3 keys and 2 codes give 6 entries.
            if (item.getMccMncList().isEmpty()) {
                addStringResEntry(list, item, null);
            } else {
                for (String mccMnc : item.getMccMncList()) {
                    addStringResEntry(list, item, mccMnc);
                }
            }
        }
        return list;
    }

}
