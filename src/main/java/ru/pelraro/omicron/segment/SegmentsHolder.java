/*
 * Returns the SegmentsProvider's segment map under a class-wide lock, or an immutable empty map
 * when no provider is set or it returns null.
 */
package ru.pelraro.omicron.segment;

import java.util.Collections;
import java.util.Map;

public class SegmentsHolder {

    private static SegmentsProvider provider = null;

    private SegmentsHolder() {};

    @SuppressWarnings("unchecked")
    public static synchronized Map<String, String> getSegments() {
        if (provider == null) return Collections.emptyMap();
        Map<String, String> res = provider.getSegments();
        return res != null ? res : Collections.emptyMap();
    }
}
