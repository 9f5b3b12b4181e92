/*
 * Turns a finished load result into exactly one callback: error when the status is not OK,
 * cancelled when unregister was called first, otherwise an update with the loaded configuration.
 */
package ru.pelraro.config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;

public abstract class ConfigurationObserver implements ObservableFuture.Observer<CommandStatus<Configuration>> {

    /**
     * Starts true, and unregister only ever sets it to false.
     */
    private boolean mIsRegistered = true;

    @Override
    public void onCancelled() {}

    @Override
    public void onError(Exception e) {}

    public abstract void onConfigurationUpdated(Configuration configuration);

    public void unregister() {
        mIsRegistered = false;
    }

    @Override
    public final void onDone(CommandStatus<Configuration> result) {
        // Status is checked before registration, so a failed load reports an error even after
        // unregister.
        if (!NetworkCommand.statusOK(result)) {
            onError(new LoadConfigurationException());
        } else if (!mIsRegistered) {
            onCancelled();
        } else {
            onConfigurationUpdated(result.getData());
        }
    }
}
