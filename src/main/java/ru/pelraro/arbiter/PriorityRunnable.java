package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.utils.datastructures.Prioritized;
import ru.pelraro.utils.datastructures.PriorityUpdatable;

/**
 * A task for a priority pool: its priority orders the queue and can change while it waits.
 */
public interface PriorityRunnable extends Runnable, Prioritized<Priority>, PriorityUpdatable<Priority, PriorityRunnable> {
}
