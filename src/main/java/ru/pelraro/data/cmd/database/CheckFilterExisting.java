/*
 * Reports which sender addresses from the given filter parameters are already used as a "from"
 * condition by another filter of the same account. request loads the account's filters, checks
 * each sender against each filter through hasMatchingFromCondition, and returns the matching
 * senders as a list. When a filter id is given, that filter is skipped, so a filter being edited
 * does not match itself. The command runs on the single "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class CheckFilterExisting extends DatabaseCommandBase<CheckFilterExisting.Params, Filter, Integer> {

    public CheckFilterExisting(final Context context, final Params params) {
        super(context, Filter.class, params);
    }

    /**
     * True when the filter has a from-type condition whose value equals the sender exactly
     * (case-sensitive), and the filter is not the one named by the params' filter id. A null
     * filter id excludes no filter.
     */
    private boolean hasMatchingFromCondition(String filterParam, Filter filter) {
        for (FilterCondition fromCondition : filter.getFrom()) {
            if (fromCondition.isFrom() && filterParam.equals(fromCondition.getValue())
                    && (Params.getFilterId(getParams()) == null || !Params.getFilterId(getParams()).equals(filter.getId()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(final Dao dao) throws SQLException {
        final List<String> filteredSenders = new ArrayList<>();
        final List<Filter> filters = dao.queryBuilder().where()
                .eq("account", Params.getAccount(getParams())).query();
        final FilterParameters filterParameters = Params.getFilterParameters(getParams());
        for (String filterParam : filterParameters.getFroms()) {
            for (Filter filter : filters) {
                // The break stops at the first matching filter, so a sender is added once for each
                // time it occurs in getFroms.
                if (hasMatchingFromCondition(filterParam, filter)) {
                    filteredSenders.add(filterParam);
                    break;
                }
            }
        }
        return new AsyncDbHandler.CommonResponse<>((Object) filteredSenders);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * The accessors are static and package-private and take the params instance explicitly.
     */
    public static class Params {
        private final FilterParameters filterParameters;
        private final String account;
        private final String filterId;

        public Params(final String account, final FilterParameters filterParameters, final String filterId) {
            this.filterParameters = filterParameters;
            this.account = account;
            this.filterId = filterId;
        }

        static String getAccount(Params params) {
            return params.account;
        }

        static FilterParameters getFilterParameters(Params params) {
            return params.filterParameters;
        }

        static String getFilterId(Params params) {
            return params.filterId;
        }
    }
}
