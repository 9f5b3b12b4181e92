/*
 * Builds disk-backed configuration commands from one stored Context. Both load methods create a
 * ReadConfigurationFromDiskCommandGroup, and the typed one also passes its list of types. Updates
 * create an UpdateConfigurationCommandGroup with the given pairs. Each call returns a new command
 * that has not yet been executed.
 */
package ru.pelraro.config.storage;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import ru.pelraro.config.ReadConfigurationFromDiskCommandGroup;
import ru.pelraro.config.UpdateConfigurationCommandGroup;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;

public class LocalConfigurationStorageImpl implements LocalConfigurationStorage {

	private Context mContext;

	public LocalConfigurationStorageImpl(Context context) {
		mContext = context;
	}

	@Override
	public Command createLoadCommand() {
		return new ReadConfigurationFromDiskCommandGroup(mContext);
	}

	@Override
	public Command createUpdateCommand(List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations) {
		return new UpdateConfigurationCommandGroup(mContext, rawConfigurations);
	}

	@Override
	public Command createLoadCommand(List<ConfigurationType> types) {
		return new ReadConfigurationFromDiskCommandGroup(mContext, types);
	}
}
