package ru.pelraro.data.cache;

/**
 * A resource of the configuration (a string or a drawable) in one of its variants; the memcache
 * picks the variant with the greatest weight, that is the one fitting the device best.
 */
public interface ResEntry {

    int getWeight();
}
