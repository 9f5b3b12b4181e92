/*
 * Converts plate-name strings into PayFromLetterPlate values through PayFromLetterPlate.from,
 * keeping input order.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.PayFromLetterPlate;

public class DTOPayFromLetterPlateMapper implements DTOMapper<List<String>, List<PayFromLetterPlate>> {
    @Override
    public List<PayFromLetterPlate> mapEntity(List<String> entity) {
        // The capacity is only an upper bound: three names with one unknown give two plates.
        ArrayList<PayFromLetterPlate> result = new ArrayList<>(entity.size());
        for (String item : entity) {
            // Unknown plate names map to null and are skipped
            PayFromLetterPlate from = PayFromLetterPlate.from(item);
            if (from != null) {
                result.add(from);
            }
        }
        return result;
    }
}
