/*
 * Delegate for a NetworkCommand that reports every response status as HTTP 200 and turns a denied
 * folder access into an ERROR command status, while keeping the DefaultServerApi it was given.
 */
package ru.pelraro.authorizesdk.data.request.common;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

class DefaultServerApiDelegate extends NetworkCommand.NetworkCommandBaseDelegate {
	final SingleRequest.DefaultServerApi api;

	DefaultServerApiDelegate(SingleRequest.DefaultServerApi api, NetworkCommand command) {
		// NetworkCommandBaseDelegate is an inner class of NetworkCommand, so its constructor must
		// be invoked on an enclosing command instance.
		command.super();
		this.api = api;
	}

	@Override
	protected String getResponseStatusImpl(String responseString) {
		// Every response is treated as successful
		return String.valueOf(HttpURLConnection.HTTP_OK);
	}

	@Override
	public CommandStatus onFolderAccessDenied() {
		return new CommandStatus.ERROR<>();
	}
}
