package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A command whose status tells whether the server accepted its authorization (NO_AUTH,
 * BAD_SESSION and the like), so failures can be handled per account. An implementation
 * overrides getStatus or getCommandStatus; each of them answers with the other.
 */
public interface AuthorizationAwareCommand {

    default CommandStatus<?> getStatus() {
        return getCommandStatus();
    }

    default CommandStatus<?> getCommandStatus() {
        return getStatus();
    }

    default CommandStatus<?> getAuthStatus() {
        return getStatus();
    }
}
