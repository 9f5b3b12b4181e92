/*
 * Adds to the load-only storage two commands: one writes raw configurations paired with their
 * ConfigurationType, the other loads only the listed types.
 */
package ru.pelraro.config.storage;

import android.util.Pair;

import java.util.List;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;

public interface LocalConfigurationStorage extends ConfigurationStorage {
	Command createUpdateCommand(List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations);
	Command createLoadCommand(List<ConfigurationType> types);
}
