/*
 * Command group whose result maps each member command to its own result value. convertToResult
 * unwraps the internal map of ResultHolder entries into plain values, and getResult exposes the
 * map read-only, substituting an empty map when the base result is null.
 */
package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SimultaneousCommandGroup extends BaseSimultaneousCommandGroup<Map<Command<?, ?>, Object>> {

    public SimultaneousCommandGroup() {
    }

    public SimultaneousCommandGroup(Command<?, ?>... commands) {
        super(commands);
    }

    @Override
    protected Map convertToResult(Map internalResult) {
        Map result = new HashMap();
        for (Object o : internalResult.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Each internal value must be a ResultHolder, or this cast throws ClassCastException.
            result.put(entry.getKey(), ((ResultHolder) entry.getValue()).getValue());
        }
        return result;
    }

    @NonNull
    @Override
    public synchronized Map<Command<?, ?>, Object> getResult() {
        Map<Command<?, ?>, Object> resultMap = super.getResult();
        return resultMap != null ? Collections.unmodifiableMap(resultMap) :  Collections.emptyMap();
    }
}
