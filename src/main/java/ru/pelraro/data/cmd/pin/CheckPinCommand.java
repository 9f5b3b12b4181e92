/*
 * Command that checks a PinCode, passed to the superclass as its parameter, against
 * AccountManagerPinStorage and returns the resulting CheckPinStatus; it always runs on the
 * single-command executor named "IPC".
 */
package ru.pelraro.data.cmd.pin;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinStatus;

public class CheckPinCommand extends Command<PinCode, CheckPinStatus> {

    public CheckPinCommand(AccountManagerPinStorage pinStorage, PinCode code) {
        super(code);
        this.pinStorage = pinStorage;
    }

    @Override
    protected CheckPinStatus onExecute(ExecutorSelector selector) {
        return pinStorage.checkPin(getParams());
    }

    private AccountManagerPinStorage pinStorage;

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("IPC");
    }
}
