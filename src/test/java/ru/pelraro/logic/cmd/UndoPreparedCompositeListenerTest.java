/*
 * Checks that the composite passes each undo stage to the listeners it was built with, in list
 * order, and that each stage reaches every listener before the next stage starts. Recording
 * listeners append "name:stage" to one shared log, so that single list shows both the order of the
 * listeners and the order of the stages.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UndoPreparedCompositeListenerTest {

    /**
     * Every instance writes to the list it is given, and the test passes the same list to all of
     * them, so calls across listeners are recorded in one order.
     */
    private static class Recording implements UndoPreparedListener {
        private final String name;
        private final List<String> log;

        Recording(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void onUndoPrepared() {
            log.add(name + ":prepared");
        }

        @Override
        public void onUndoCancelled() {
            log.add(name + ":cancelled");
        }

        @Override
        public void onUndoRun(@NonNull Context context) {
            log.add(name + ":run");
        }
    }

    @Test
    public void everyStageReachesEachListenerInOrder() {
        List<String> log = new ArrayList<>();
        List<UndoPreparedListener> listeners = new ArrayList<>(Arrays.asList(
                new Recording("a", log), new Recording("b", log)));
        UndoPreparedCompositeListener composite = new UndoPreparedCompositeListener(listeners);
        // Listeners added after construction are not told.
        listeners.add(new Recording("late", log));

        composite.onUndoPrepared();
        // onUndoRun is not called, so the log has no run entries.
        composite.onUndoCancelled();

        // The late listener has no entries, and each stage appears for both a and b before the
        // next one begins.
        assertEquals(Arrays.asList("a:prepared", "b:prepared", "a:cancelled", "b:cancelled"), log);
    }
}
