/*
 * Holds snippet and body length limits that are fixed at construction and read through the
 * getters. from looks up the shared instance through Locator. The AtomicInteger fields make the
 * values visible across threads, and no setter exists.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import ru.pelraro.utils.Locator;

public class Limits {
    private final AtomicInteger snippetLimit = new AtomicInteger(0);
    private final AtomicInteger bodyLimit = new AtomicInteger(0);

    public static Limits from(Context context) {
        return Locator.from(context).locate(Limits.class);
    }

    public Limits(int snippetLimit, int bodyLimit) {
        this.snippetLimit.set(snippetLimit);
        this.bodyLimit.set(bodyLimit);
    }

    public int getBodyLimit() { return bodyLimit.get(); }
    public int getSnippetLimit() { return snippetLimit.get(); }
}
