/*
 * Outcome of a merge: whether it succeeded, and the items of type T it produced.
 */
package ru.pelraro.data.cmd.database;

import java.util.List;

public interface MergeResult<T> {
    List<T> getItems();

    boolean isSuccess();
}
