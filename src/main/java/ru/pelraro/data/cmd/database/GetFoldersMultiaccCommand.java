package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Lists folders across all accounts, since no account condition is applied. It leaves out the
 * drafts, sent, spam, trash and child trash folder types and sorts the rest ascending by the index
 * column. The command takes no parameter and runs on the "DATABASE" executor.
 */
public class GetFoldersMultiaccCommand  extends DatabaseCommandBase<Void, MailBoxFolder, Integer> {
	public GetFoldersMultiaccCommand(Context context) {
		super(context, MailBoxFolder.class, null);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
		QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();
		Where<MailBoxFolder, Integer> where = queryBuilder.where();
		// Each ne clause is created on the same Where, and and(...) combines all five into one
		// condition requiring the type to differ from every listed type.
		try {
			where.and(where.ne("type", FolderType.DRAFTS.getType()),
					where.ne("type", FolderType.SENT.getType()),
					where.ne("type", FolderType.SPAM.getType()),
					where.ne("type", FolderType.TRASH.getType()),
					where.ne("type", FolderType.CHILD_TRASH.getType()));
		} catch (SQLException e) {
			// An SQLException while building the condition is printed rather than thrown, and the
			// query below still runs.
			e.printStackTrace();
		}
		queryBuilder.orderBy("index", true);
		return new AsyncDbHandler.CommonResponse<>(queryBuilder.query());
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getSingleCommandExecutor("DATABASE");
	}
}
