/*
 * Base database command for marking threads. Its Params carry the operation, thread ids, account
 * and folder, and request hands the work to a command chosen by the operation. The read and flag
 * subclasses override request and reuse the DAO helpers and buildThreadIdQuery defined here.
 * buildThreadIdQuery picks the representations of the given thread ids inside the given folder.
 */
package ru.pelraro.data.cmd.database.threads.mark;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Log;

public class MarkThreadsDbCmd extends BaseThreadsDbCmd<MarkThreadsDbCmd.Params> {
	private static final Log log = Log.getLog("MarkThreadsDbCmd");
	/**
	 * Taken from the application when the two-argument constructor is used.
	 */
	private final MailboxContext mailboxContext;

	public static class Params {
		private final MarkOperation operation;
		private final List ids;
		private final String account;
		private final long folderId;

		public Params(MarkOperation operation, String id, String account, long folderId) {
			// A single id is wrapped in a singleton list, so both constructors store a list.
			this(operation, Collections.singletonList(id), account, folderId);
		}

		public Params(MarkOperation operation, List ids, String account, long folderId) {
			this.operation = operation;
			this.ids = ids;
			this.account = account;
			this.folderId = folderId;
		}

		/**
		 * Static package-level accessors that return the same fields as the getters.
		 */
		static MarkOperation extractOperation(final Params params) {
			return params.operation;
		}

		static long extractFolderId(final Params params) {
			return params.folderId;
		}

		public String getAccount() {
			return account;
		}

		public long getFolderId() {
			return folderId;
		}

		public MarkOperation getOperation() {
			return operation;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			Params params = (Params) o;

			// All four fields take part in equality. ids uses List.equals, so order matters, and a
			// singleton list equals a one-element list holding the same id.
			return operation == params.operation
					&& ids.equals(params.ids)
					&& account.equals(params.account)
					&& folderId == params.folderId;

		}

		public List getIds() {
			return ids;
		}

		@Override
		public int hashCode() {
			// Combines the same four fields as equals with the usual multiplier 31; the last step
			// folds the long folder id into an int.
			int result = operation.hashCode();
			result = 31 * result + ids.hashCode();
			result = 31 * result + account.hashCode();
			result = 31 * result + (int) (folderId ^ (folderId >>> 32));
			return result;
		}

	}

	public MarkThreadsDbCmd(Context context, Params params) {
		// Requires the application context to be a MailApplication, which supplies the mailbox
		// context.
		this(context, params, ((MailApplication) context.getApplicationContext()).getMailboxContext());
	}

	protected MailboxContext getMailboxContext() {
		return mailboxContext;
	}

	public MarkThreadsDbCmd(Context context, Params params, MailboxContext mailboxContext) {
		super(context, params);
		this.mailboxContext = mailboxContext;
	}

	protected Dao getMessageDao() {
		return getDao(MailMessage.class);
	}

	protected Dao getThreadRepresentationDao() {
		return getDao(MailThreadRepresentation.class);
	}

	/**
	 * Two steps: first the threads matching the account and ids, then their representations within
	 * the params folder.
	 */
	protected QueryBuilder buildThreadIdQuery() throws SQLException {
		QueryBuilder threadIdQuery = buildThreadsByIdsQuery(getParams().getAccount(), getParams().getIds());
		return buildFolderRepresentationQuery(Params.extractFolderId(getParams()), threadIdQuery);
	}

	@Override
	public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
		// The operation chooses and builds the concrete command with the same context, params and
		// mailbox context, which runs on the same DAO. Both subclasses shown override request, so
		// this dispatch runs only on a plain MarkThreadsDbCmd.
		return Params.extractOperation(getParams()).getThreadRepresentationMarkCommand(getContext(), getParams(), mailboxContext).request(dao);
	}
}
