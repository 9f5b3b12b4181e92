/*
 * Saves an AttachMoney entity: if a row with the same tr_id already exists, its generated id is
 * put on the copy, so createOrUpdate updates that row instead of inserting another.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public class InsertAttachMoneyCmd extends DatabaseCommandBase<AttachMoney, AttachMoney, Integer> {

    public InsertAttachMoneyCmd(Context context, AttachMoney attachMoney) {
        super(context, AttachMoney.class, attachMoney);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        AttachMoney attachMoney = getParams().copy();
        AttachMoney attachMoneyFromDB = (AttachMoney) dao.queryBuilder().where().eq("tr_id",
                attachMoney.getTransactionId()).queryForFirst();
        if (attachMoneyFromDB != null) {
            attachMoney.setGeneratedId(attachMoneyFromDB.getGeneratedId());
        }
        Dao.CreateOrUpdateStatus createOrUpdateStatus = dao.createOrUpdate(attachMoney);
        // The response carries the saved entity and the number of rows createOrUpdate reported as
        // changed.
        return new AsyncDbHandler.CommonResponse<>(attachMoney, createOrUpdateStatus.getNumLinesChanged());
    }
}
