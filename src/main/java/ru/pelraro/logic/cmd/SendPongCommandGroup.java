/*
 * Drains the stored queue of pong URLs, sending one at a time until a poll returns nothing or
 * fails. Each pass polls one PongUrl and sends it through SendPongCmd. If the send status is not
 * OK and fewer than MAX_RETRIES retries have been made, the URL is inserted again with its retry
 * count raised by one. Every child runs through executeCommand and its result is read before the
 * next step, so sends happen strictly in sequence.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.net.Uri;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.PollPongUrlCommand;
import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.util.config.MigrateToPostUtils;

public class SendPongCommandGroup extends CompositeCommand<Unit> {
	private static final int MAX_RETRIES = 3;
	private final Context context;
	
	public SendPongCommandGroup(Context context) {
		this.context = context;
	}
	
	@Override
	protected Unit onExecuteCommands() {
		boolean isSucceeded = true;
		while (isSucceeded) {
			isSucceeded = sendNextPong();
		}
		return Unit.INSTANCE;
	}
	
	private boolean sendNextPong() {
		final AsyncDbHandler.CommonResponse poll = (AsyncDbHandler.CommonResponse) executeCommand(new PollPongUrlCommand(context));
		if (!DatabaseCommandBase.statusOK(poll)) {
			return false;
		}
		final PongUrl pongUrl = (PongUrl) poll.getObj();
		if (pongUrl == null) {
			return false;
		} else {
			final CommandStatus status = (CommandStatus) executeCommand(createPongCmd(pongUrl));
			if (!(status instanceof CommandStatus.OK)) {
				retryPong(pongUrl);
			}
			// true is returned even after a failed send, so one failing URL does not stop the
			// others. The loop ends only when a poll fails or returns no URL.
			return true;
		}
	}
	
	private void retryPong(PongUrl pongUrl) {
		// A URL that fails with retries 0, 1 or 2 is inserted again with 1, 2 or 3. One that fails
		// at 3 is not inserted again.
		if (pongUrl.getRetries() < MAX_RETRIES) {
			final PongUrl pong = new PongUrl(pongUrl.getUrl(), pongUrl.getRetries() + 1);
			executeCommand(new InsertPongUrlCommand(context, pong));
		}
	}
	
	private SendPongCmd createPongCmd(PongUrl pongUrl) {
		// The host provider is built from the stored URL and a flag from MigrateToPostUtils.
		// SendPongCmd receives that provider together with params wrapping the same PongUrl.
		final PingPongHostProvider pongHostProvider = new PingPongHostProvider(context, Uri.parse(pongUrl.getUrl()), MigrateToPostUtils.isMigrateToPost11954Enabled(context));
		final SendPongCmd.PongCommandParams params = new SendPongCmd.PongCommandParams(pongUrl);
		return new SendPongCmd(context, params, pongHostProvider);
	}
}
