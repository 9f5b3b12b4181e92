/*
 * Runs a group of commands together like its superclass and also reports one authorization status
 * for the whole group, picked only from members that are themselves AuthorizationAwareCommand;
 * getStatus walks the group's own member list in the order members were given to the constructor
 * or to addCommand.
 */
package ru.pelraro.data.cmd.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.serverapi.AuthorizationAwareCommand;

/**
 * Runs its commands side by side. Its authorization status is the first non-OK status of a member
 * that runs under authorization, else the status of the first such member.
 */
public class AuthorizedSimultaneousCommandGroup extends SimultaneousCommandGroup implements AuthorizationAwareCommand {

    /**
     * Every member in the order given; getStatus reads only this list, so the constructor and
     * addCommand must both add to it for a member to count.
     */
    private final List<Command<?, ?>> mCommands = new ArrayList<>();

    public AuthorizedSimultaneousCommandGroup(Command<?, ?>... commands) {
        super(commands);
        mCommands.addAll(Arrays.asList(commands));
    }

    @Override
    public synchronized void addCommand(Command<?, ?> command) {
        super.addCommand(command);
        mCommands.add(command);
    }

    @Override
    public CommandStatus<?> getStatus() {
        CommandStatus<?> first = null;
        // Example: members [plain, aware giving null, aware giving OK, aware giving ERROR]: the
        // plain one is skipped, null leaves first unset, OK becomes first, ERROR is returned.
        // Without the ERROR member the OK is returned; with no aware member, or only null
        // statuses, the result is null.
        for (Command<?, ?> command : mCommands) {
            CommandStatus<?> status;
            if (command instanceof AuthorizationAwareCommand) {
                status = ((AuthorizationAwareCommand) command).getStatus();
            } else {
                continue;
            }
            {
                if (status != null && !(status instanceof CommandStatus.OK)) {
                    return status;
                }
                if (first == null) {
                    first = status;
                }
            }
        }
        return first;
    }
}
