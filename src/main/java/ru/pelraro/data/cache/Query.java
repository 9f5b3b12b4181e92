/*
 * Gives equality and range filters, a comparator, selected fields, aggregates, a limit and an
 * offset for a query.
 */
package ru.pelraro.data.cache;

import java.util.Comparator;
import java.util.Map;

public interface Query<K> {

	Map getEqualityFilters();

	Map getRangeFilters();

	Comparator getComparator();

	Map getSelectedFields();

	Map getAggregates();

	int getLimit();

	int getOffset();

}
