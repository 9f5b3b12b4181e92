/*
 * Accumulates (type, raw configuration) pairs in insertion order; adding the same type twice keeps
 * both entries, and the getter hands out the live list, not a copy.
 */
package ru.pelraro.config;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;

public class LoadConfigurationResult {

    List<Pair<ConfigurationType, DTORawConfiguration>> mConfigurations = new ArrayList<>();

    public void addConfiguration(ConfigurationType type, DTORawConfiguration configuration) {
        mConfigurations.add(new Pair<>(type, configuration));
    }

    public List<Pair<ConfigurationType, DTORawConfiguration>> getConfigurations() {
        return mConfigurations;
    }
}
