/*
 * Maps a configuration command status. An OK status, as judged by NetworkCommand.statusOK, becomes
 * a new OK status whose data is wrapped in TestingOverrideConfigurationWrapper together with the
 * context. Any other status is passed through unchanged.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.NullCheckMapper;
import ru.pelraro.network.NetworkCommand;

public class TestingConfigurationFutureMapper extends NullCheckMapper<CommandStatus<Configuration>, CommandStatus<Configuration>> {
    private final Context mContext;

    public TestingConfigurationFutureMapper(Context context) {
        mContext = context;
    }

    @Override
    public CommandStatus<Configuration> mapNonNullValue(@NonNull final CommandStatus<Configuration> value) {
        if (NetworkCommand.statusOK(value)) {
            // A new OK status is built around the wrapper, leaving the incoming status object
            // untouched.
            return new CommandStatus.OK<>(new TestingOverrideConfigurationWrapper(value.getData(), mContext));
        }
        return value;
    }
}
