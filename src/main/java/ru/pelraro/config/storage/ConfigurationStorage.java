/*
 * A configuration source, reduced to a factory for one load command.
 */
package ru.pelraro.config.storage;

import ru.pelraro.mailbox.cmd.Command;

public interface ConfigurationStorage {
	Command<?, Object> createLoadCommand();
}
