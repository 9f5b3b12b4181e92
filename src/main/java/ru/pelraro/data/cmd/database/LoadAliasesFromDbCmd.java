/*
 * Reads every Alias row and returns the whole list; the command takes no parameters.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.Alias;

public class LoadAliasesFromDbCmd extends DatabaseCommandBase<Void, Alias, Long> {

    public LoadAliasesFromDbCmd(Context context) {
        super(context, Alias.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        List<Alias> aliases = dao.queryForAll();
        return new AsyncDbHandler.CommonResponse<>(aliases);
    }
}
