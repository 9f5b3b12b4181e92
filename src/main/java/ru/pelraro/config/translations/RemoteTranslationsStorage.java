/*
 * Fetches translations from the server by wrapping RBTranslationsCommand in a command that runs on
 * the command-group executor. That command blocks until the inner command finishes and returns its
 * data only when the network status is OK. Writing is unsupported: updateTranslations throws
 * IllegalStateException.
 */
package ru.pelraro.config.translations;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.RBTranslationsCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.config.MigrateToPostUtils;

public class RemoteTranslationsStorage implements TranslationsStorage {

	private Context mContext;

	public RemoteTranslationsStorage(Context context) {
		mContext = context;
	}

	@Override
	public Command<?, Translations> getTranslations() {
		return new TranslationsCommand(mContext);
	}

	@Override
	public Command<?, Boolean> updateTranslations(Translations translations) {
		throw new IllegalStateException("not implemented");
	}

	private static class TranslationsCommand extends Command<Void, Translations> {

		private Context mContext;

		public TranslationsCommand(Context context) {
			super(null);
			mContext = context;
		}

		@Override
		@NonNull
		protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
			return selector.getCommandGroupExecutor();
		}

		@Override
		@Nullable
		protected Translations onExecute(ExecutorSelector selector) {
			try {
				// The flag passed to RBTranslationsCommand comes from MigrateToPostUtils for this
				// context. A non-OK status, an interruption or an execution failure all end in
				// null rather than an exception.
				final CommandStatus<?> status = (CommandStatus<?>)
						new RBTranslationsCommand(mContext, MigrateToPostUtils.isMigrateToPost12148Enabled(mContext))
								.execute(selector)
								.getOrThrow();

				if (NetworkCommand.statusOK(status)) {
					// The cast assumes that an OK status carries Translations as its data.
					return (Translations) status.getData();
				}
			} catch (InterruptedException | ExecutionException ignored) {
			}
			return null;
		}
	}
}
