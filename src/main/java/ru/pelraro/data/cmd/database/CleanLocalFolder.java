/*
 * Deletes all locally stored messages of one folder for one account, after first removing the
 * message references held in that folder's container. The params id is the folder id. Its string
 * form names the reference container, and its numeric value matches the messages' mFolder column.
 * The response carries the number of messages deleted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.ReferenceRepoFactory;

public class CleanLocalFolder extends DatabaseCommandBase<AccountAndIDParams<Long>, MailMessage, Integer> {

    private final MailEntityReferenceRepository referenceRepository;

    public CleanLocalFolder(Context context, AccountAndIDParams<Long> params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailMessage.class, params);
        // The reference repository is built over this command's own DAO provider.
        this.referenceRepository = referenceRepoFactory.create(createDatabaseDaoProvider());
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        referenceRepository.removeInContainer(MailEntityType.MESSAGE, getParams().getAccount(), MailEntityContainerType.FOLDER, getParams().getId().toString());
        final List<MailMessage> resultList = dao.queryBuilder().where().eq("mFolder", getParams().getId()).and()
                .eq("account", getParams().getAccount()).query();
        return new AsyncDbHandler.CommonResponse<>(dao.delete(resultList));
    }
}
