package ru.pelraro.omicron.segment;

import java.util.Collections;
import java.util.Map;

public class SegmentsHolder {

    private static SegmentsProvider provider = null;

    private SegmentsHolder() {};

    public static synchronized Map getSegments() {
        if (provider == null) return Collections.emptyMap();
        Map res = provider.getSegments();
        return res != null ? res : Collections.emptyMap();
    }
}
