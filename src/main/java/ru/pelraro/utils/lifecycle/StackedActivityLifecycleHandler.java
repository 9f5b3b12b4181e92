/*
 * Tracks the app's activities as per-task stacks of entries, fed by the Application lifecycle
 * callbacks, and answers whether an activity is resumed or on top and whether the whole app is
 * backgrounded. Each created activity gets an entry with a token. The token is written into the
 * saved-state bundle and read back on re-creation, so a replacement instance rejoins its old entry
 * instead of pushing a new one. Start, stop, pause and resume change the entry's phase. Start and
 * stop compare the background state before and after to fire foreground and background listeners,
 * while resume, pause and destroy re-evaluate which activity is on top.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.util.log.Log;

public class StackedActivityLifecycleHandler implements ActivityLifecycleHandler {
    private static final Log log = Log.getLog("StackedActivityLifecycleHandler");

    /**
     * CREATED also means stopped, since markStopped returns an entry to it, and a task whose
     * entries are all CREATED counts as backgrounded. RECREATING marks a stop caused by a
     * configuration change, which keeps the task counted as visible.
     */
    private enum LifecyclePhase {
        CREATED, STARTED, RESUMED, RECREATING
    }

    private static class StackEntry {
        /**
         * Taken from nextToken, so it is unique within this handler, and it doubles as the value
         * saved in the instance-state bundle.
         */
        private final long token;
        private final long startTime;
        /**
         * Weak, so tracking does not keep an activity alive; getActivity returns null once the
         * instance is collected. It is set only through setActivity, which attachActivity calls
         * right after creating or finding the entry.
         */
        private WeakReference activityRef;
        private LifecyclePhase phase;

        public StackEntry(long token, long startTime) {
            this.token = token;
            this.startTime = startTime;
            phase = LifecyclePhase.CREATED;
        }

        public Activity getActivity() {
            return (Activity) activityRef.get();
        }

        public LifecyclePhase getPhase() {
            return phase;
        }

        public long getToken() {
            return token;
        }

        public void setActivity(Activity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void setPhase(LifecyclePhase phase) {
            this.phase = phase;
        }

        @Override
        public String toString() {
            Activity activity = getActivity();
            String activityString = activity != null ? activity.getClass().getSimpleName() : "null";
            String taskIdString = activity != null ? String.valueOf(activity.getTaskId()) : "no task id";
            // Prints the token relative to the handler's start time, which gives a creation index:
            // the first entry has token equal to startTime and shows as [0], and the third shows
            // as [2].
            return String.format("[%d] %10s %s taskId:%s", token - startTime, phase, activityString, taskIdString);
        }
    }

    /**
     * Holds one Android task's entries as a stack: LinkedList.push adds at the head and peek reads
     * the head, so the most recently created activity is the top.
     */
    protected class Task {
        private final int taskId;
        private final LinkedList entries = new LinkedList();

        /**
         * Removes only the first entry bound to this exact instance. The comparison is by
         * identity, so an entry whose reference was cleared never matches a live activity.
         */
        private void removeActivity(Activity activity) {
            Iterator entriesIter = entries.iterator();
            while (entriesIter.hasNext()) {
                if (((StackEntry) entriesIter.next()).getActivity() == activity) {
                    entriesIter.remove();
                    return;
                }
            }
        }

        private StackEntry findEntryByToken(long token) {
            StackEntry entry;
            Iterator entriesIter = entries.iterator();
            while (entriesIter.hasNext()) {
                entry = (StackEntry) entriesIter.next();
                if (entry.getToken() == token) {
                    return entry;
                }
            }
            return null;
        }

        private StackEntry findEntryByActivity(Activity activity) {
            StackEntry entry;
            Iterator entriesIter = entries.iterator();
            while (entriesIter.hasNext()) {
                entry = (StackEntry) entriesIter.next();
                if (entry.getActivity() == activity) {
                    return entry;
                }
            }
            return null;
        }

        private void pushEntry(StackEntry entry) {
            entries.push(entry);
        }

        private void setPhase(Activity activity, LifecyclePhase phase) {
            StackEntry entry = findEntryByActivity(activity);
            if (entry != null) {
                entry.setPhase(phase);
            }
        }

        public int getTaskId() {
            return taskId;
        }

        /**
         * True only when the head entry is this very instance and it is RESUMED. An activity lower
         * in the stack, or a top activity that is merely paused (STARTED), gives false.
         */
        public boolean isTopResumed(Activity activity) {
            StackEntry topEntry = (StackEntry) entries.peek();
            return topEntry != null && topEntry.getActivity() == activity && topEntry.getPhase() == LifecyclePhase.RESUMED;
        }

        /**
         * An empty task also counts as backgrounded. Any STARTED, RESUMED or RECREATING entry
         * makes the task visible, so a rotation, which stops with RECREATING, does not look like
         * leaving the app.
         */
        public boolean isBackgrounded() {
            Iterator entriesIter = entries.iterator();
            while (entriesIter.hasNext()) {
                if (((StackEntry) entriesIter.next()).getPhase() != LifecyclePhase.CREATED) {
                    return false;
                }
            }
            return true;
        }

        public boolean isEmpty() {
            return entries.isEmpty();
        }

        /**
         * Re-binds a re-created activity to its old entry when the bundle carries a token still
         * present in this task; otherwise it pushes a fresh entry on top. Example: after a
         * rotation, the entry kept by detachActivity has token T and saveToken stored T, so the
         * new instance takes over that entry at its old stack position and with its old RECREATING
         * phase.
         */
        public void attachActivity(Activity activity, Bundle bundle) {
            StackEntry entry = null;
            if (!(bundle == null || !bundle.containsKey("extra_lifecycle_token"))) {
                entry = findEntryByToken(bundle.getLong("extra_lifecycle_token"));
            }
            if (entry == null) {
                entry = new StackEntry(StackedActivityLifecycleHandler.this.nextToken(), StackedActivityLifecycleHandler.this.startTime);
                pushEntry(entry);
            }
            entry.setActivity(activity);
        }

        /**
         * During a configuration change the entry is left in the stack so that the replacement
         * instance can find it by token in attachActivity.
         */
        public void detachActivity(Activity activity) {
            if (!activity.isChangingConfigurations()) {
                removeActivity(activity);
            }
        }

        /**
         * A paused activity is still started, so it drops back to STARTED rather than CREATED;
         * that is enough for isTopResumed to stop returning true.
         */
        public void markPaused(Activity activity) {
            setPhase(activity, LifecyclePhase.STARTED);
        }

        public void markResumed(Activity activity) {
            setPhase(activity, LifecyclePhase.RESUMED);
        }

        public void saveToken(Activity activity, Bundle bundle) {
            StackEntry entry = findEntryByActivity(activity);
            if (entry != null) {
                bundle.putLong("extra_lifecycle_token", entry.getToken());
            }
        }

        public void markStarted(Activity activity) {
            setPhase(activity, LifecyclePhase.STARTED);
        }

        public void markStopped(Activity activity) {
            setPhase(activity, activity.isChangingConfigurations() ? LifecyclePhase.RECREATING : LifecyclePhase.CREATED);
        }

        public Activity getTopActivity() {
            StackEntry topEntry = (StackEntry) entries.peek();
            return topEntry != null ? topEntry.getActivity() : null;
        }

        private Task(int taskId) {
            this.taskId = taskId;
        }
    }

    public interface ActivityCreatedListener {
        void onCreated(Activity activity);
    }

    public interface ActivityStartedListener {
        void onActivityStarted(Activity activity);
    }

    public interface AppVisibilityListener {
        void onBackground(Activity activity);

        void onForeground(Activity activity);
    }

    /**
     * Wall-clock time at construction. It seeds lifecycleCounter, so tokens start at this value,
     * and toString subtracts it again.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove listeners
     * while being notified without disturbing the loop in progress.
     */
    private final CopyOnWriteArrayList visibilityListeners = new CopyOnWriteArrayList();
    private final CopyOnWriteArrayList createdListeners = new CopyOnWriteArrayList();
    private final CopyOnWriteArrayList startedListeners = new CopyOnWriteArrayList();
    private long lifecycleCounter = this.startTime;
    /**
     * Maps each task id to its Task. Tasks are created on demand by getOrCreateTask and removed in
     * onActivityDestroyed once they are empty.
     */
    private Map tasks = new HashMap();
    /**
     * The task of the most recently resumed activity, or the first task seen when none has resumed
     * yet. It becomes null when that task is removed.
     */
    private Task topTask = null;
    /**
     * Weak reference to the activity last announced through onBecameTop. It is null when no
     * activity is on top, and it is handed as is to actionOnTopActivity.
     */
    private WeakReference<Activity> topActivity;

    // Notifies the previous top activity when it lost the top, and the new one when it became top.
    private void updateTopActivity() {
        // Drops the previous top when its instance was collected, when no top task exists, or when
        // it is no longer the resumed head of the top task. A collected instance is passed as
        // null, which fails the instanceof check, so no callback runs.
        if (this.topActivity != null) {
            Activity activity = (Activity) this.topActivity.get();
            if (activity == null || this.topTask == null || !this.topTask.isTopResumed(activity)) {
                notifyNoLongerTop(activity);
                this.topActivity = null;
            }
        }
        if (this.topTask != null) {
            Activity activity = this.topTask.getTopActivity();
            // Announces the top task's head only when it is resumed and is not already the stored
            // top, so repeated calls report each change once. Example: A is resumed on top, B is
            // created and pushed, and A pauses and gets onNoLongerTop. Nothing becomes top until B
            // resumes and gets onBecameTop.
            if (!((this.topActivity != null && this.topActivity.get() == activity) || activity == null || !this.topTask.isTopResumed(activity))) {
                notifyBecameTop(activity);
                this.topActivity = new WeakReference(activity);
            }
        }
    }

    /**
     * Searches every task's entries for this instance rather than looking up by task id. It
     * returns null for an activity that was never attached, and destroy and stop then ignore that
     * activity.
     */
    private Task findTask(Activity activity) {
        for (Task task : (Collection<Task>) this.tasks.values()) {
            if (task.findEntryByActivity(activity) != null) {
                return task;
            }
        }
        return null;
    }

    /**
     * Returns the current counter and then advances it, so tokens run startTime, startTime+1, and
     * so on.
     */
    private long nextToken() {
        long token = this.lifecycleCounter;
        this.lifecycleCounter = 1 + token;
        return token;
    }

    private void logEvent(Activity activity, String event) {
        log.d(String.format("%30s %-11s taskId:%d, identity: @%d", new Object[]{activity.getClass().getSimpleName(), event, Integer.valueOf(activity.getTaskId()), Integer.valueOf(System.identityHashCode(activity))}));
    }

    private void notifyActivityCreated(Activity activity) {
        Iterator iterator = this.createdListeners.iterator();
        while (iterator.hasNext()) {
            ((ActivityCreatedListener) iterator.next()).onCreated(activity);
        }
    }

    private void notifyNoLongerTop(Activity activity) {
        // Only activities that implement OnTopStateListener hear about top changes; a null
        // activity fails instanceof and is skipped.
        if (activity instanceof OnTopStateListener) {
            ((OnTopStateListener) activity).onNoLongerTop();
        }
    }

    private void notifyBecameTop(Activity activity) {
        if (activity instanceof OnTopStateListener) {
            ((OnTopStateListener) activity).onBecameTop();
        }
    }

    private void notifyActivityStarted(Activity activity) {
        Iterator iterator = this.startedListeners.iterator();
        while (iterator.hasNext()) {
            ((ActivityStartedListener) iterator.next()).onActivityStarted(activity);
        }
    }

    private void notifyBackground(Activity activity) {
        Iterator iterator = this.visibilityListeners.iterator();
        while (iterator.hasNext()) {
            ((AppVisibilityListener) iterator.next()).onBackground(activity);
        }
    }

    private void notifyForeground(Activity activity) {
        Iterator iterator = this.visibilityListeners.iterator();
        while (iterator.hasNext()) {
            ((AppVisibilityListener) iterator.next()).onForeground(activity);
        }
    }

    private Task getOrCreateTask(int taskId) {
        Task task = (Task) this.tasks.get(taskId);
        if (task == null) {
            task = new Task(taskId);
            this.tasks.put(taskId, task);
        }
        return task;
    }

    private void removeTask(Task task) {
        this.tasks.remove(task.getTaskId());
    }

    @Override
    public boolean isActivityResumed(Activity activity) {
        // getOrCreateTask adds an empty Task when this task id is unknown; the activity then has
        // no entry, and the result is false.
        StackEntry entry = getOrCreateTask(activity.getTaskId()).findEntryByActivity(activity);
        return entry != null && entry.getPhase() == LifecyclePhase.RESUMED;
    }

    @Override
    public <T> T actionOnTopActivity(ActivityAction<T> action) {
        // The reference may be null or already cleared, so the action has to check both.
        return action.apply(topActivity);
    }

    @Override
    public void addListener(AppVisibilityListener listener) {
        this.visibilityListeners.add(listener);
    }

    @Override
    public void removeStartedListener(ActivityStartedListener listener) {
        this.startedListeners.remove(listener);
    }

    @Override
    public void addStartedListener(ActivityStartedListener listener) {
        this.startedListeners.add(listener);
    }

    @Override
    public void addCreatedListener(ActivityCreatedListener listener) {
        this.createdListeners.add(listener);
    }

    @Override
    public void removeCreatedListener(ActivityCreatedListener listener) {
        this.createdListeners.remove(listener);
    }

    @Override
    public boolean isActivityOnTop(Activity activity) {
        return this.topTask != null && this.topTask.isTopResumed(activity);
    }

    @Override
    public boolean isAppBackgrounded() {
        // With no tasks at all the loop is skipped and the app counts as backgrounded.
        for (Task task : (Collection<Task>) this.tasks.values()) {
            if (!task.isBackgrounded()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        logEvent(activity, "created");
        Task task = getOrCreateTask(activity.getTaskId());
        // The top task is seeded here only when none exists; after that, onActivityResumed is what
        // moves it to another task.
        if (this.topTask == null) {
            this.topTask = task;
        }
        // The activity is attached before listeners are notified, so created listeners can already
        // query its state.
        task.attachActivity(activity, bundle);
        notifyActivityCreated(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logEvent(activity, "destroyed");
        Task task = findTask(activity);
        if (task != null) {
            task.detachActivity(activity);
            // Re-evaluates the top after the entry is gone and before the task may be removed,
            // while topTask still points at it.
            updateTopActivity();
            if (task.isEmpty()) {
                removeTask(task);
                // Clearing the top task lets the next onActivityCreated or onActivityStarted seed
                // a new one.
                if (this.topTask == task) {
                    this.topTask = null;
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logEvent(activity, "paused");
        getOrCreateTask(activity.getTaskId()).markPaused(activity);
        updateTopActivity();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logEvent(activity, "resumed");
        // Resuming always makes this activity's task the top task, which is how a switch between
        // tasks is followed.
        this.topTask = getOrCreateTask(activity.getTaskId());
        this.topTask.markResumed(activity);
        updateTopActivity();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        logEvent(activity, "saved state");
        // Stores this activity's token in the outgoing bundle; attachActivity reads it back when
        // the activity is re-created from that bundle.
        getOrCreateTask(activity.getTaskId()).saveToken(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logEvent(activity, "started");
        // Sampled before the phase changes so the transition can be detected. Example: one task
        // whose only entry is CREATED gives true; after markStarted the entry is STARTED,
        // isAppBackgrounded turns false, and onForeground fires.
        boolean wasBackgrounded = isAppBackgrounded();
        Task task = getOrCreateTask(activity.getTaskId());
        if (this.topTask == null) {
            this.topTask = task;
        }
        task.markStarted(activity);
        // A start that brings the app to the foreground fires only onForeground. Started listeners
        // hear only about starts while the app was already visible, such as a re-created activity
        // whose entry is still RECREATING.
        if (wasBackgrounded && !isAppBackgrounded()) {
            notifyForeground(activity);
        } else if (!isAppBackgrounded()) {
            notifyActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logEvent(activity, "stopped");
        Task task = findTask(activity);
        if (task != null) {
            // Compared before and after markStopped, so only the stop that leaves every entry
            // CREATED fires onBackground. A stop during a configuration change leaves RECREATING
            // and so never fires it.
            boolean wasBackgrounded = isAppBackgrounded();
            task.markStopped(activity);
            if (!wasBackgrounded && isAppBackgrounded()) {
                notifyBackground(activity);
            }
        }
    }

    @Override
    public void removeListener(AppVisibilityListener listener) {
        this.visibilityListeners.remove(listener);
    }
}
