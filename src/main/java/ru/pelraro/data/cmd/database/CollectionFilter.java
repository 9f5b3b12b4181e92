package ru.pelraro.data.cmd.database;

/**
 * Type of the filters applied to the collections a database command loads; filters are told
 * apart by equals, so commands holding equal filters count as equal.
 */
public interface CollectionFilter<T> {
}
