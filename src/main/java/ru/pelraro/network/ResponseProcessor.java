/*
 * Base for turning a NetworkCommand.Response into a CommandStatus; subclasses implement process
 * using the response and delegate stored at construction.
 */
package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.CommandStatus;

public abstract class ResponseProcessor {

	private final NetworkCommand.NetworkCommandBaseDelegate mDelegate;
	private final NetworkCommand.Response mResponse;

	public ResponseProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
		mResponse = response;
		mDelegate = delegate;
	}

	protected NetworkCommand.NetworkCommandBaseDelegate getDelegate() {
		return mDelegate;
	}

	protected NetworkCommand.Response getResponse() {
		return mResponse;
	}

	public abstract CommandStatus process();
}
