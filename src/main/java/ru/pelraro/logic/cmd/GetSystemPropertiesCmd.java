package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.fs.GetSystemPropertiesCommand;
import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.DistributorPredicate;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Log;

/**
 * Finds the configured distributor whose variables all match the device's system properties. The
 * result is its name, or ERROR if none matches.
 */
public class GetSystemPropertiesCmd extends CommandGroup {

    private static final Log log = Log.getLog("GetSystemPropertiesCmd");
    private static final DistributorPredicate distributorPredicate = new DistributorPredicate();

    private final List filteredDistributors;

    public GetSystemPropertiesCmd(Context context) {
        List distributors = ConfigurationRepository.from(context).getConfiguration().getDistributors();
        log.d("Distributors length = " + distributors.size());
        filteredDistributors = filterDistributors(distributors);
        log.d("Filtered distributors length = " + filteredDistributors.size());
        // When no distributor passes the predicate, nothing is run and the result is NOT_EXECUTED.
        if (filteredDistributors.isEmpty()) {
            setResult(new CommandStatus.NOT_EXECUTED());
        } else {
            addCommand(new GetSystemPropertiesCommand(filteredDistributors));
        }
    }

    /**
     * Distributors are tried in configuration order. The first one whose expected results all
     * appear in the command's results wins, compared through MatchResult.equals. A distributor
     * with no variables gives an empty list and is skipped, since it carries no name.
     */
    private List findMatchingResults(List results) {
        for (Object distributor1 : filteredDistributors) {
            Distributor distributor = (Distributor) distributor1;
            List result = buildMatchResults(distributor);
            if (!result.isEmpty() && results.containsAll(result)) {
                return result;
            }
        }
        return null;
    }

    private List filterDistributors(List distributors) {
        List filteredDistributors = new ArrayList(distributors);
        CollectionUtils.filter(filteredDistributors, distributorPredicate);
        return filteredDistributors;
    }

    /**
     * Every element of a match list carries the same distributor name, so the first one is enough.
     * An empty match list yields null, which becomes ERROR.
     */
    private String findFirstMatchName(List results) {
        List result = findMatchingResults(results);
        if (result != null) {
            for (Object matchResult : result) {
                GetSystemPropertiesCommand.MatchResult m = (GetSystemPropertiesCommand.MatchResult) matchResult;
                return m.getDistributorName();
            }
        }
        return null;
    }

    private List buildMatchResults(Distributor distributor) {
        List result = new ArrayList();
        for (Distributor.Variable variable : (List<Distributor.Variable>) distributor.getVariables()) {
            result.add(new GetSystemPropertiesCommand.MatchResult(null, distributor.getName(), variable));
        }
        return result;
    }

    @Override
    protected Object onExecuteCommand(Command executedCommand, ExecutorSelector executorSelector) {
        final Object res = super.onExecuteCommand(executedCommand, executorSelector);

        if (executedCommand instanceof GetSystemPropertiesCommand) {
            if (NetworkCommand.statusOK(res)) {
                List results = ((CommandStatus<List>) res).getData();
                final String distributor = findFirstMatchName(results);
                if (distributor != null) {
                    setResult(new CommandStatus.OK<>(distributor));
                } else {
                    // No distributor matched. A non-OK status from the command is passed on
                    // unchanged.
                    setResult(new CommandStatus.ERROR<>(new NoSuchElementException()));
                }
            } else {
                setResult(res);
            }
        }

        return res;
    }

}
