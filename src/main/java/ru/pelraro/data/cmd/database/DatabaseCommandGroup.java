/*
 * Builds a command group from any number of database commands, adding each one in argument order;
 * an empty argument list yields an empty group.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.logic.cmd.WrapperCommandGroup;
import ru.pelraro.mailbox.cmd.CommandGroup;

public class DatabaseCommandGroup extends WrapperCommandGroup
{
    public static CommandGroup create(final DatabaseCommandBase<?, ?, ?>... requests) {
        CommandGroup group = new DatabaseCommandGroup();
        for (DatabaseCommandBase<?, ?, ?> v : requests) {
            group.addCommand(v);
        }
        return group;
    }
}
