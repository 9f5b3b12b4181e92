/*
 * Equality selector: holds a value set through setValue and asks an Index for entries matching it.
 */
package ru.pelraro.data.cache;

import java.util.Collection;

class Equals<K> implements IndexSelector<K> {

    private Object value;

    public void setValue(Object value) {
        this.value = value;
    }

	@Override
	public Collection select(Index index) {
		return index.select(value);
	}
	
}
