/*
 * Source of segment data as a raw map, which SegmentsHolder reads.
 */
package ru.pelraro.omicron.segment;

import java.util.Map;

public interface SegmentsProvider {

    Map getSegments();
}
