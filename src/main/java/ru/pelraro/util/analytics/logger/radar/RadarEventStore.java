package ru.pelraro.util.analytics.logger.radar;

import java.util.Collection;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Performs storage access. No any guarantees regarding threading safety.
 */
public interface RadarEventStore {

	/**
	 * Clears all accumulated events.
	 */
	Command<?, Boolean> clear();
	/**
	 * Returns all recorded events.
	 */
	Command<?, Collection<RadarEvent>> retrieve();
	/**
	 * Retrieves all recorded events and atomically clears the storage.
	 */
	Command<?, Collection<RadarEvent>> retrieveAndClear();
	/**
	 * Appends new events to an existing store.
	 */
	Command<Collection<RadarEvent>, Boolean> save(Collection<RadarEvent> event);

}
