package ru.pelraro.mailbox.cmd;

/**
 * The application's executor selector: the request arbiter once the app has set it up, a shared
 * default pool before that.
 */
public final class ExecutorSelectors {

    private static final ExecutorSelector FALLBACK = new DefaultExecutorSelector();
    private static volatile ExecutorSelector requestArbiter;

    private ExecutorSelectors() {
    }

    public static void setRequestArbiter(ExecutorSelector arbiter) {
        requestArbiter = arbiter;
    }

    public static ExecutorSelector defaultSelector() {
        ExecutorSelector arbiter = requestArbiter;
        return arbiter != null ? arbiter : FALLBACK;
    }
}
