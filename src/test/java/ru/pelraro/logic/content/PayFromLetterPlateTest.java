/*
 * Checks that from() matches skin names to plates regardless of case, and that an unknown name or
 * null gives null.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayFromLetterPlateTest {

    @Test
    public void skinsFromConfigurationFindTheirPlateIgnoringCase() {
        assertEquals(PayFromLetterPlate.MONETA, PayFromLetterPlate.from("moneta"));
        assertEquals(PayFromLetterPlate.MOS_RU, PayFromLetterPlate.from("MOS_RU"));
        // The skin name "Gibdd" differs from the constant's name, FINES_VIEW.
        assertEquals(PayFromLetterPlate.FINES_VIEW, PayFromLetterPlate.from("Gibdd"));
        // "mobiles_payment" maps to the constant with a _VIEW suffix.
        assertEquals(PayFromLetterPlate.MOBILES_PAYMENT_VIEW, PayFromLetterPlate.from("mobiles_payment"));
    }

    @Test
    public void unknownOrMissingSkinHasNoPlate() {
        assertNull(PayFromLetterPlate.from("unknown"));
        // A null name returns null instead of throwing.
        assertNull(PayFromLetterPlate.from(null));
    }
}
