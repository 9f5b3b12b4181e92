package ru.pelraro.utils.work;

import androidx.work.NetworkType;

/**
 * The network condition background work waits for.
 */
public interface NetworkRequirementManager {
    NetworkType getNetworkType();
}
