/*
 * Base for database commands that switch a push filter's "state" column on or off and log each
 * switch. Subclasses call updateStateFromParams or updateFilterState to write the new state to the
 * row whose "_id" equals the filter id. They then call saveActionEntity to add an action row with
 * that id, an action type and the state held by the in-memory filter object. Param carries the
 * target filter and the requested flag, and getParams supplies it.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterAction;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;

public abstract class MarkPushFilterDbCommand<T extends PushFilter> extends DatabaseCommandBase<MarkPushFilterDbCommand.Param, T, Integer> {

    public MarkPushFilterDbCommand(Context context, Param param, Class entityClass) {
        super(context, entityClass, param);
    }

    /**
     * Writes the Param's enabled flag as the filter's new state and returns the count from
     * updateFilterState.
     */
    protected int updateStateFromParams(Dao dao, PushFilter filter) throws SQLException {
        return updateFilterState(dao, filter, Param.readEnabled(getParams()));
    }

    /**
     * Builds UPDATE ... SET state = value WHERE _id = filter id and returns the number of rows
     * changed, which is 0 when no row has that id.
     */
    protected int updateFilterState(Dao dao, PushFilter filter, boolean value) throws SQLException {
        UpdateBuilder updateBuilder = dao.updateBuilder();
        updateBuilder.where().eq("_id", filter.getId());
        updateBuilder.updateColumnValue("state", value);
        return updateBuilder.update();
    }

    /**
     * Only the database row was updated earlier, not the filter object, so getState here still
     * gives the value the object was read with. The log can therefore hold the pre-click state.
     * Returns the number of rows created.
     */
    protected int saveActionEntity(PushFilter filter, PushFilterAction.Type type) throws SQLException {
        return getDao(PushFilterActionEntity.class).create(new PushFilterActionEntity(filter.getId().longValue(), type, filter.getState()));
    }

    public static class Param {

        private final PushFilter filter;
        private final boolean enabled;

        public Param(PushFilter filter, boolean enabled) {
            this.filter = filter;
            this.enabled = enabled;
        }

        static boolean readEnabled(Param param) {
            return param.enabled;
        }

        public PushFilter getFilter() {
            return filter;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Param param = (Param) o;

            if (enabled != param.enabled) return false;
            return filter.equals(param.filter);

        }

        /**
         * Combines the filter hash with the flag, for example filter hash 7 and enabled true gives
         * 31 * 7 + 1 = 218.
         */
        @Override
        public int hashCode() {
            int result = filter.hashCode();
            result = 31 * result + (enabled ? 1 : 0);
            return result;
        }
    }
}
