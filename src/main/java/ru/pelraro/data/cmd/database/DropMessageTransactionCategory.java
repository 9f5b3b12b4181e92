/*
 * Resets the transaction category of one message, matched by account and id, to
 * MailItemTransactionCategory.NO_CATEGORIES and returns the number of rows updated.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.network.AccountAndIDParams;

public class DropMessageTransactionCategory extends DatabaseCommandBase<AccountAndIDParams, MailMessage, String>
{
    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException
    {
        UpdateBuilder updateBuilder = dao.updateBuilder();
        // updateColumnValue returns the builder itself, so the where() chained here filters this
        // same update.
        updateBuilder.updateColumnValue("transaction_category", MailItemTransactionCategory.NO_CATEGORIES).where()
                .eq("account", getParams().getAccount()).and().eq("_id", getParams().getId());

        int count = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(count);
    }


    protected DropMessageTransactionCategory()
    {
        super(null, null, null);
    }
}
