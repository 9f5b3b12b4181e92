/*
 * Removes a mailbox profile and its local data. request first deletes the device contacts for the
 * profile's login through the content resolver and unregisters the account in push settings. These
 * two steps run outside the try, so they happen even if the database part fails. Then the aliases
 * with that login and the profile row are deleted. The response holds 0 on success and 1 when a
 * SQLException occurs, which is not rethrown.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.domain.Contact;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.SettingsUtil;

public class DeleteProfileCommand extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String>
{
    private final static Log log = Log.getLog("DeleteProfileCommand");


    public DeleteProfileCommand(Context ctx, MailboxProfile param)
    {
        super(ctx, MailboxProfile.class, param);
    }

    
    private void deleteLocalContacts()
    {
        int count = getContext().getContentResolver().delete(Contact.CONTENT_URI, "account= ?", new String[]{getParams().getLogin()});
        log.v("deleteLocalContacs count=" + count);
    }
    
    
    private void deleteAliases() throws SQLException
    {
        Dao aliasesDAO =  getDao(Alias.class);
        DeleteBuilder deleteBuilder = aliasesDAO.deleteBuilder();
        deleteBuilder.where().eq("account", getParams().getLogin());
        int count = deleteBuilder.delete();
        log.v("deleteAliases count=" + count);
    }


	@Override
	public AsyncDbHandler.CommonResponse request(Dao dao)
	{
        deleteLocalContacts();
        SettingsUtil.unregisterAccount(getContext(), getParams());
	    try
        {
            deleteAliases();
            dao.delete(getParams());
        }
        catch (SQLException e)
        {
            return new AsyncDbHandler.CommonResponse(1);
        }
		return new AsyncDbHandler.CommonResponse(0);
	}

}
