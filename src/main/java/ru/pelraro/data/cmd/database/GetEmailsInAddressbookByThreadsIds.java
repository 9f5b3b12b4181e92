/*
 * Collects sender addresses for thread ids from two sources. One is the messages in the params'
 * folder whose mail_thread_id is among the ids. The other is the representations of the account's
 * threads whose own _id is among the ids. Everything goes into one set, so a sender found through
 * both sources appears once. Params add a folder id to the base account and ids.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class GetEmailsInAddressbookByThreadsIds extends GetEmailsInAddressbookBase<GetEmailsInAddressbookByThreadsIds.Params> {

	public GetEmailsInAddressbookByThreadsIds(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected Set getSendersByIds(Dao dao, String... ids) {
		try {
			Set<String> senders = new HashSet<>();
			List<MailMessage> mailMessageList = dao.queryBuilder().where()
													  .eq("account", getParams().getAccountName()).and()
													  .eq("mFolder", Params.getFolderId(getParams())).and()
													  .in("mail_thread_id", ids).query();
			// Thread rows come from a second DAO obtained with getDao and are filtered by account,
			// like the messages.
			Iterator<MailThread> mailThreadIterator = getDao(MailThread.class).queryBuilder().where()
					.in("_id", ids).and()
					.eq("account", getParams().getAccountName()).query().iterator();
			while (mailThreadIterator.hasNext()) {
				java.util.Collection<MailThreadRepresentation> mailThreadRepresentations = mailThreadIterator.next().getMailThreadRepresentations();
				for (MailThreadRepresentation representation : mailThreadRepresentations) {
					senders.add(getSenderAddress(representation));
				}
			}
			for (MailMessage message : mailMessageList) {
				senders.add(getSenderAddress(message));
			}
			return senders;
		} catch (Throwable e) {
			// sneakyThrow always throws; writing throw here only satisfies Java's rule that the
			// method must end in a return or throw.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable, checked ones included, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static class Params extends GetEmailsInAddressbookBase.Params {
		private final long folderId;

		public Params(String accountName, long folderId, String... ids) {
			super(accountName, ids);
			this.folderId = folderId;
		}

		/**
		 * Package-level static accessor, so the command can read folderId without a public getter.
		 */
		static long getFolderId(Params params) {
			return params.folderId;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			if (!super.equals(o)) return false;

			Params params = (Params) o;

			// Equality adds the folder id to the base checks, so the same ids in another folder
			// form a different request.
			return folderId == params.folderId;
		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			// Folds the 64-bit folder id into an int by XOR-ing its high and low 32-bit halves.
			result = 31 * result + (int) (folderId ^ (folderId >>> 32));
			return result;
		}
	}
}
