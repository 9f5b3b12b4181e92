/*
 * Sets messages_last_modified to 1 on the folder row matched by id and account, and returns the
 * number of rows the update changed, which is 0 when no folder matches.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.network.AccountAndIDParams;

public class DropLastModifiedCommand extends DatabaseCommandBase<AccountAndIDParams<Long>, MailBoxFolder, Integer>
{
	public DropLastModifiedCommand(Context ctx, AccountAndIDParams<Long> params)
	{
		super(ctx, MailBoxFolder.class, params);
	}


	@Override
	public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException
	{
	    UpdateBuilder updateBuilder = dao.updateBuilder();
	    updateBuilder.where().eq("_id", getParams().getId()).and().eq("account", getParams().getAccount());
	    updateBuilder.updateColumnValue("messages_last_modified", 1);
		return new AsyncDbHandler.CommonResponse<>(updateBuilder.update());
	}

}
