/*
 * Logs into a protected folder through the transport built for the mailbox, then drops that
 * folder's last-modified marker in the database. If the login succeeds, DropLastModifiedCommand is
 * queued for the folder id taken from folderLogin. If that update does not affect exactly one row,
 * the result is overwritten with ERROR.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DropLastModifiedCommand;
import ru.pelraro.data.cmd.server.FolderLoginCommandImpl;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;

public class FolderLoginCmd extends DependentStatusCmd {

	private final FolderLogin folderLogin;

	public FolderLoginCmd(Context context, MailboxContext mailboxAccess, @NotNull FolderLogin folderLogin) {
		super(context, new Class[]{FolderLoginCommandImpl.class}, MailboxContextUtil.getLogin(mailboxAccess),
				MailboxContextUtil.getFolderState(mailboxAccess));
		this.folderLogin = folderLogin;
		addCommand(MailboxProfileExtKt.createTransport(mailboxAccess).createFolderLoginCommand(context, mailboxAccess, folderLogin));
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		Object result = super.onExecuteCommand(command, executorSelector);
		// A transport command that is not a FolderLoginCommandImpl never triggers the drop step.
		if (command instanceof FolderLoginCommandImpl && NetworkCommand.statusOK(result)) {
			addCommand(new DropLastModifiedCommand(getContext(),
					new AccountAndIDParams<>(folderLogin.getFolderId(), getLogin())));
		} else if (command instanceof DropLastModifiedCommand && result != null) {
			// A count of 0 or of more than 1 both produce ERROR; a null result skips the check
			// entirely.
			if (((AsyncDbHandler.CommonResponse<?, ?>) result).getCount() != 1) {
				setResult(new CommandStatus.ERROR<>());
			}
		}
		return result;
	}
}
