package ru.pelraro.logic.experiment;

import android.content.Context;

/**
 * Wraps the real filter. A test can force the answer by storing "test_hook_accepted" in the
 * experiment preferences; without it the wrapped filter decides.
 */
public class TestHookFilter implements Filter {

    private static final String KEY_TEST_HOOK_ACCEPTED = "test_hook_accepted";

    private final SharedPrefsStorage storage;
    private final Filter filter;

    public TestHookFilter(Context context, Filter filter) {
        this.storage = new SharedPrefsStorage(context);
        this.filter = filter;
    }

    @Override
    public boolean isAccepted() {
        if (storage.contains(KEY_TEST_HOOK_ACCEPTED)) {
            return storage.getBoolean(KEY_TEST_HOOK_ACCEPTED);
        }
        return filter.isAccepted();
    }
}
