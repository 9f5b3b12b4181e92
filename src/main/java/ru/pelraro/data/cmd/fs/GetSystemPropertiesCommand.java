/*
 * Runs the device's getprop tool, parses each output line into a key and a value, and matches
 * every pair against the variables of the given distributors. A variable matches when its key
 * equals the property key exactly and its value pattern is found somewhere in the value. onExecute
 * returns OK with the matches sorted by variable order, or ERROR when nothing matches or reading
 * fails. The process and its reader are released in the finally block of getMatchingProperties.
 */
package ru.pelraro.data.cmd.fs;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.Transformer;

import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.Distributor.Variable;
import ru.pelraro.logic.content.KeyValuePair;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Log;

public class GetSystemPropertiesCommand extends Command<Class<GetSystemPropertiesCommand>, CommandStatus<?>> {

    private static final Log log = Log.getLog("GetSystemPropertiesCommand");

    private final List<Distributor> distributors;

    public GetSystemPropertiesCommand(List<Distributor> distributors) {
        super(GetSystemPropertiesCommand.class);
        this.distributors = distributors;
    }

    /**
     * Each step logs and swallows its own failure, so cleanup in a finally block never throws over
     * the first error, and the process is destroyed even if closing the reader fails.
     */
    private void closeQuietly(Process process, BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                log.d("error", e);
            }
        }
        try {
            if (process != null) {
                process.destroy();
            }
        } catch (Exception e) {
            log.d("destroying process failed", e);
        }
    }

    private List<MatchResult> matchVariables(KeyValuePair keyValue, List<Distributor> distributors) {
        List<MatchResult> matchResults = new ArrayList<>();
        for (Distributor distributor : distributors) {
            for (Variable variable : distributor.getVariables()) {
                // The pattern is compiled anew for each variable and pair; find() accepts a match
                // anywhere in the value, so the pattern abc matches the value xabcx unless the
                // pattern is anchored.
                Matcher matcher = Pattern.compile(variable.getValuePattern()).matcher(keyValue.getValue());
                boolean found = matcher.find();
                // One pair can yield several results, one for each matching variable across all
                // distributors.
                if (found && TextUtils.equals(variable.getKey(), keyValue.getKey())) {
                    matchResults.add(new MatchResult(keyValue, distributor.getName(), variable));
                }
            }
        }
        return matchResults;
    }

    private KeyValuePair parseLine(String line) {
        try {
            // Any runtime failure while parsing counts as an unreadable line and yields null, the
            // same as a line of the wrong shape.
            return parseKeyValue(line);
        } catch (RuntimeException e) {
            // invalid line, skip
        }
        return null;
    }

    // parses a getprop output line of the form "[key]: [value]"
    private KeyValuePair parseKeyValue(String line) {
        // The brackets and the colon are all delimiters, and empty tokens are dropped. So [ro.x]:
        // [abc] splits into ro.x, a single space, and abc, exactly three tokens, giving key ro.x
        // and value abc. A value with its own colon or bracket gives more tokens, and an empty
        // value [] gives only two, so both such lines are skipped.
        StringTokenizer tokenizer = new StringTokenizer(line, "[]:");
        if (tokenizer.countTokens() == 3) {
            String key = tokenizer.nextToken();
            // The middle token is the separator text between the brackets; it is only checked and
            // then discarded.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(tokenizer.nextToken())) {
                String value = tokenizer.nextToken();
                if (!TextUtils.isEmpty(value)) {
                    return new KeyValuePair(key, value);
                }
            }
        }
        return null;
    }

    public List<MatchResult> getMatchingProperties(List<Distributor> distributors) throws NetworkCommand.PostExecuteException {
        List<MatchResult> result = new ArrayList<>();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = new ProcessBuilder()
                    .command("/system/bin/getprop")
                    .redirectErrorStream(true)
                    .start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    KeyValuePair keyValuePair = parseLine(line);
                    if (keyValuePair != null) {
                        result.addAll(matchVariables(keyValuePair, distributors));
                    }
                }
            } catch (IOException e) {
                log.d("error : ", e);
                throw new NetworkCommand.PostExecuteException(e);
            }
            // Sorting uses MatchResult.compareTo, which orders by variable alone.
            Collections.sort(result);
        } catch (Exception e) {
            throw new NetworkCommand.PostExecuteException(e);
        } finally {
            closeQuietly(process, reader);
        }
        return result;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        try {
            final List<MatchResult> matchingVariables = getMatchingProperties(distributors);
            if (matchingVariables.isEmpty()) {
                // An empty match list is reported as an ERROR carrying NoSuchElementException, so
                // callers see no match as a failure.
                return new CommandStatus.ERROR<>(new NoSuchElementException());
            } else {
                return new CommandStatus.OK<>(matchingVariables);
            }
        } catch (NetworkCommand.PostExecuteException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    /**
     * Equality and hash use the distributor name and the variable but not the property pair, while
     * ordering uses the variable only.
     */
    public final static class MatchResult implements Comparable<MatchResult> {
        private final KeyValuePair pair;
        private final String distributorName;
        private final Variable variable;

        public MatchResult(KeyValuePair pair, String distributorName, Variable variable) {
            this.pair = pair;
            this.distributorName = distributorName;
            this.variable = variable;
        }

        static Variable getVariable(MatchResult result){return result.variable;}

        @Override
        public int compareTo(MatchResult another) {
            return this.variable.compareTo(another.variable);
        }

        public String getDistributorName() {
            return distributorName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MatchResult)) return false;

            MatchResult that = (MatchResult) o;

            if (distributorName != null ? !distributorName.equals(that.distributorName) : that.distributorName != null)
                return false;
            if (variable != null ? !variable.equals(that.variable) : that.variable != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = distributorName != null ? distributorName.hashCode() : 0;
            result = 31 * result + (variable != null ? variable.hashCode() : 0);
            return result;
        }
    }

    /**
     * Maps a MatchResult to its variable through the static accessor, for Transformer-based
     * collection operations.
     */
    private static class MatchResultToVariableTransformer implements Transformer<MatchResult, Variable> {

        @Override
        public Variable transform(MatchResult input) {
            return MatchResult.getVariable(input);
        }
    }
}
