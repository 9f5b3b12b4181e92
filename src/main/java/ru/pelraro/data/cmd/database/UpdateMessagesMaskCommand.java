/*
 * Sets one bit of the changes column on a given list of messages for one account, and returns how
 * many rows were updated. The filter can be narrowed to newsletter messages only. request runs the
 * single update and wraps the count in a CommonResponse.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;

public class UpdateMessagesMaskCommand extends DatabaseCommandBase<UpdateMessagesMaskCommand.Params, MailMessage, Integer> {

	public UpdateMessagesMaskCommand(Context context, Params params) {
		super(context, MailMessage.class, params);
	}

	private int updateMessagesMask(Dao<MailMessage, Long> dao) throws SQLException {
		UpdateBuilder<MailMessage, Long> builder = dao.updateBuilder();
		// Matches the given ids within the login's account only.
		Where<MailMessage, Long> where = builder.where()
				.in("_id", Params.getMessageIds(getParams()))
				.and()
				.eq("account", getParams().getLogin());
		// When the newsletter-only flag is set, rows whose is_newsletter is not true are left
		// unchanged.
		if (getParams().isNewsletterOnly()) {
			where.and().eq("is_newsletter", Boolean.TRUE);
		}
		builder.updateColumnExpression("changes", getUpdateBitExpression());
		return builder.update();
	}

	private String getUpdateBitExpression() {
		// The third argument is fixed at true, so this expression always sets the bit.
		return BaseThreadsAndMailsDbCmd.getUpdateBitStatement("changes", getParams().getBitIndex(), true);
	}

	@Override
	public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
		int updated = updateMessagesMask(dao);
		return new AsyncDbHandler.CommonResponse<>(updated);
	}

	public static class Params {
		private final String login;
		private final int bitIndex;
		private final String[] messageIds;
		private final boolean setFlag;
		private final boolean newsletterOnly;

		public Params(String login, int bitIndex, String[] messageIds, boolean setFlag, boolean newsletterOnly) {
			this.login = login;
			this.bitIndex = bitIndex;
			// The id array is cloned, so later changes to the caller's array do not alter the
			// query.
			this.messageIds = messageIds.clone();
			this.setFlag = setFlag;
			this.newsletterOnly = newsletterOnly;
		}

		static String[] getMessageIds(Params params) {
			return params.messageIds;
		}

		public String getLogin() {
			return login;
		}

		public int getBitIndex() {
			return bitIndex;
		}

		public boolean isNewsletterOnly() {
			return newsletterOnly;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Params)) {
				return false;
			}
			Params params = (Params) o;
			return bitIndex == params.bitIndex
					&& setFlag == params.setFlag
					&& newsletterOnly == params.newsletterOnly
					&& Objects.equals(login, params.login)
					&& Arrays.equals(messageIds, params.messageIds);
		}

		@Override
		public int hashCode() {
			// The array hash is mixed in separately because Objects.hash would hash the array by
			// identity.
			return Objects.hash(login, bitIndex, setFlag, newsletterOnly) * 31 + Arrays.hashCode(messageIds);
		}
	}
}
