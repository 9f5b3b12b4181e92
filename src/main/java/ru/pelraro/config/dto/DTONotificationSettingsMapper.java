/*
 * Turns a list of strings into Configuration.ManufacturerItem objects, one per string, in the same
 * order.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;

public class DTONotificationSettingsMapper implements DTOMapper<List<String>, List<Configuration.ManufacturerItem>> {
    @Override
    public List<Configuration.ManufacturerItem> mapEntity(List<String> entity) {
        // The list is presized to the input count; an empty input gives an empty list.
        List<Configuration.ManufacturerItem> list = new ArrayList<>(entity.size());
        for (String serverName : entity) {
            Configuration.ManufacturerItem item = new Configuration.ManufacturerItem(serverName);
            list.add(item);
        }
        return list;
    }
}
