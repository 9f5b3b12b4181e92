/*
 * Lets a prefetch state hand control on, either to a given next state, to one chosen from a
 * mailbox context, or by pushing a state. Mode carries the THREAD or MAIL view.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.content.MailboxContext;

public interface StateContainer extends PrefetcherEnvironment {
	void nextState(PrefetcherState state);

	void nextState(MailboxContext mailboxContext);

	void pushState(PrefetcherState prefetcherState);

	enum Mode {
		THREAD,
		MAIL
	}
}
