/*
 * Clears the chosen change bits on the given threads, as its parent does, and blanks their
 * changes_payload column in the same UPDATE statement.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class ClearThreadsMarksAndPayloadDbCmd extends ClearThreadsMarksDbCmd {
    public ClearThreadsMarksAndPayloadDbCmd(Context context, ClearThreadsMarksDbCmd.Params params) {
        super(context, params);
    }

    @Override
    protected UpdateBuilder createUpdateBuilder(Dao dao) throws SQLException {
        // Calling super first keeps the bitmask expression on the changes column. The payload
        // assignment is then added to that builder.
        UpdateBuilder updateBuilder = super.createUpdateBuilder(dao);
        updateBuilder.updateColumnValue("changes_payload", "");
        return updateBuilder;
    }
}
