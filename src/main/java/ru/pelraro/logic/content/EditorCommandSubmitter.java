/*
 * Submits a command on behalf of a caller class and returns an Undoable.
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.mailbox.cmd.Command;

public interface EditorCommandSubmitter {

	Undoable submitCommand(Command command, Class caller);
}
