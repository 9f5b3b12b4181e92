/*
 * Command with no parameters and no result that asks the ShortcutUpdater found through the Locator
 * to update the app shortcuts. It runs on the single-command executor obtained for the "SYNC" key,
 * not on the command-group executor.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.utils.Locator;

public class UpdateMailToMyselfShortcut extends Command<Void, Void> {

	private final Context context;

	public UpdateMailToMyselfShortcut(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getSingleCommandExecutor("SYNC");
	}

	@Override
	protected Void onExecute(ExecutorSelector delegate) {
		Locator.from(context).locate(ShortcutUpdater.class).updateShortcuts();
		return null;
	}
}
