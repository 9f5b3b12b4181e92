/*
 * Builds the two contact-permission plate counters and clears their closed state, each tied to one
 * fixed preference key prefix. Both counters are Legacy counters that use the prefix as the plate
 * id, a launch limit of 0 and a show limit of 5. clearPlates builds updaters with the same
 * prefixes, so it acts on the keys those counters read.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;

public abstract class ShowCounters {
    private static final String AUTOCOMPLETE_PLATE_KEY_PREFIX = "autocomplete_contact_permissions_plate";
    private static final String ADDRESS_BOOK_PLATE_KEY_PREFIX = "addressbook_contact_permissions_plate";

    private static PlateCounterPreferenceUpdater createAutocompleteUpdater(Context context) {
        return new PlateCounterPreferenceUpdater(context, AUTOCOMPLETE_PLATE_KEY_PREFIX);
    }

    private static PlateCounterPreferenceUpdater createAddressBookUpdater(Context context) {
        return new PlateCounterPreferenceUpdater(context, ADDRESS_BOOK_PLATE_KEY_PREFIX);
    }

    /**
     * Builds a fresh updater per prefix and resets only the closed state; show counts are left as
     * stored.
     */
    public static void clearPlates(Context context) {
        PlateCounterPreferenceUpdater[] preferenceUpdaters = new PlateCounterPreferenceUpdater[]{createAutocompleteUpdater(context), createAddressBookUpdater(context)};
        for (PlateCounterPreferenceUpdater updater : preferenceUpdaters) {
            updater.resetClosedState();
        }
    }

    public static ShowCounter createAutocompleteContactsPlateCounter(Context context) {
        // A launch limit of 0 passes for any non-negative launch count, so only the five-show
        // limit gates this plate.
        return new ShowCounter.Legacy(context, AUTOCOMPLETE_PLATE_KEY_PREFIX, AUTOCOMPLETE_PLATE_KEY_PREFIX, 0, 5);
    }

    public static ShowCounter createAddressBookContactsPlateCounter(Context context) {
        return new ShowCounter.Legacy(context, ADDRESS_BOOK_PLATE_KEY_PREFIX, ADDRESS_BOOK_PLATE_KEY_PREFIX, 0, 5);
    }
}
