/*
 * Selects the values stored under the from key minus those also stored under the to key, as one
 * list. Equal keys return the from list itself.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class Between<K extends Comparable<K>> implements IndexSelector<K> {
    private Comparable<K> from;
    private Comparable<K> to;

    public <T> Collection<? extends List<T>> select(Index<K, T> index) {
        List<T> fromList = (List<T>) ((Index) index).get(from);
        if (to.equals(from)) {
            return Collections.singletonList(fromList);
        }

        // The copy keeps removeAll from changing the list held by the index.
        List<T> result = new ArrayList<T>(fromList);
        result.removeAll((List<T>) ((Index) index).get(to));
        return Collections.singletonList(result);
    }

    public void setFromTo(K from, K to) {
        this.from = from;
        this.to = to;
    }
}
