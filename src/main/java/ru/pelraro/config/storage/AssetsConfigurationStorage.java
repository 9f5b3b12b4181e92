/*
 * Supplies a configuration load command by wrapping the stored Context in a new
 * LoadEtalonConfigurationCommandGroup; nothing runs until the caller executes the returned
 * command.
 */
package ru.pelraro.config.storage;

import android.content.Context;

import ru.pelraro.config.LoadEtalonConfigurationCommandGroup;
import ru.pelraro.mailbox.cmd.Command;

public class AssetsConfigurationStorage implements ConfigurationStorage {
	private Context mContext;

	public AssetsConfigurationStorage(Context context) {
		mContext = context;
	}

	@Override
	public Command createLoadCommand() {
		return new LoadEtalonConfigurationCommandGroup(mContext);
	}
}
