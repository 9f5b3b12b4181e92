/*
 * Deletes the push filter actions tied to the folder filters of the given accounts. For each
 * account, it loads that account's FOLDER-type filter entities and maps them to ids through
 * FilterAccessor's converter. It then deletes the actions whose item_id is among those ids. Unless
 * allProfiles is set, only actions with _id at or below the profile id are deleted. The
 * per-account delete counts are summed into the response.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.NonNls;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

public class CommitPushFiltersForProfilesDbCommand extends DatabaseCommandBase<CommitPushFiltersForProfilesDbCommand.Params, PushFilterActionEntity, Integer> {

    public CommitPushFiltersForProfilesDbCommand(Context context, Params params) {
        super(context, PushFilterActionEntity.class, params);
    }

    private int deleteForAccount(String account, Dao<PushFilterActionEntity, Integer> dao) throws SQLException {
        // Filters are read through the PushFilterEntity DAO, while deletion uses the action DAO
        // passed in.
        Collection accountFolders = getDao(PushFilterEntity.class).queryBuilder().where()
                .eq("account", account).and()
                .eq("item_type", PushFilter.Type.FOLDER).query();
        Collection folderIds = CollectionUtils.collect(accountFolders, FilterAccessor.CONVERTER_FILTERS_TO_ID);
        DeleteBuilder<PushFilterActionEntity, Integer> deleteBuilder = dao.deleteBuilder();
        Where where = deleteBuilder.where().in("item_id", folderIds);
        // When allProfiles is set, every matching action is removed whatever its _id; otherwise
        // only those with _id at most profileId are removed.
        if (!Params.isAllProfiles(getParams())) {
            where.and().le("_id", Params.getProfileId(getParams()));
        }
        return deleteBuilder.delete();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<PushFilterActionEntity, Integer> dao) throws SQLException {
        int result = 0;
        // accounts is stored untyped, and the cast treats every element as a String.
        for (String account : (Collection<String>) Params.getAccounts(getParams())) {
            result += deleteForAccount(account, dao);
        }
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    public static class Params {
        private final Long profileId;
        private final Collection accounts;
        private final boolean allProfiles;

        /**
         * Per-profile form: deletes are limited to actions with _id up to profileId.
         */
        public Params(@NonNls Long profileId, @NonNls Collection<String> accounts) {
            this(profileId, accounts, false);
        }

        /**
         * All-profiles form: profileId is set to -1 and is never used as a bound, because
         * allProfiles is true.
         */
        public Params(@NonNls Collection<String> accounts) {
            this(Long.valueOf(-1L), accounts, true);
        }

        public Params(Long profileId, Collection accounts, boolean allProfiles) {
            this.profileId = profileId;
            this.accounts = accounts;
            this.allProfiles = allProfiles;
        }

        static boolean isAllProfiles(Params params) {
            return params.allProfiles;
        }

        static Long getProfileId(Params params) {
            return params.profileId;
        }

        static Collection getAccounts(Params params) {
            return params.accounts;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass means an instance of a subclass never equals a plain Params.
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (allProfiles != params.allProfiles) return false;
            // equals and hashCode call methods on profileId and accounts directly, so both must be
            // non-null.
            if (!profileId.equals(params.profileId)) return false;
            return accounts.equals(params.accounts);

        }

        @Override
        public int hashCode() {
            int result = profileId.hashCode();
            result = 31 * result + accounts.hashCode();
            result = 31 * result + (allProfiles ? 1 : 0);
            return result;
        }
    }
}
