package ru.pelraro.serverapi;

import java.util.Collection;

/**
 * What the app tells the server about the platform it runs on, as URL segments of platform
 * params.
 */
public interface PlatformInfo {
    Collection<?> getSegments();
}
