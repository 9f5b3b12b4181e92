/*
 * Describes an index lookup built with IndexQuery.Builder. A query holds per-field sets of exact
 * values, of selectors that must all hold, and of selectors of which any may hold, plus a limit,
 * an offset and an ordering. The builder fills one HashMap for each kind, creating a HashSet for a
 * field on first use, and build hands those maps to the private constructor. The Query getters
 * expose the maps under other names, and equality covers only the four maps.
 */
package ru.pelraro.data.cache;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IndexQuery implements Query<IndexField<?, ?>> {

    private Map andSelectors;
    private Map orSelectors;
    private Map valueSets;
    private Map extraSets;
    private int limit;
    private int offset;
    private Comparator comparator;

    /**
     * Getter names differ from field names: equality filters are the or-selectors, range filters
     * are extraSets, selected fields are the and-selectors, and aggregates are the exact value
     * sets.
     */
    @Override
    public Map getEqualityFilters() {
        return orSelectors;
    }

    @Override
    public Map getRangeFilters() {
        return extraSets;
    }

    @Override
    public Comparator getComparator() {
        return comparator;
    }

    @Override
    public Map getSelectedFields() {
        return andSelectors;
    }

    @Override
    public Map getAggregates() {
        return valueSets;
    }

    /**
     * Limit, offset and comparator are ignored, so two queries with the same maps but different
     * paging or ordering are equal. Map contents are compared by the elements' own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IndexQuery query = (IndexQuery) o;

        if (andSelectors != null ? !andSelectors.equals(query.andSelectors) : query.andSelectors != null)
            return false;
        if (orSelectors != null ? !orSelectors.equals(query.orSelectors) : query.orSelectors != null)
            return false;
        if (valueSets != null ? !valueSets.equals(query.valueSets) : query.valueSets != null) return false;
        return !(extraSets != null ? !extraSets.equals(query.extraSets) : query.extraSets != null);

    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int hashCode() {
        // Uses the same four maps as equals, so equal queries get equal hash codes.
        int result = andSelectors != null ? andSelectors.hashCode() : 0;
        result = 31 * result + (orSelectors != null ? orSelectors.hashCode() : 0);
        result = 31 * result + (valueSets != null ? valueSets.hashCode() : 0);
        result = 31 * result + (extraSets != null ? extraSets.hashCode() : 0);
        return result;
    }

    public static class Builder {
        private Map andSelectors = new HashMap();
        private Map orSelectors = new HashMap();
        private Map valueSets = new HashMap();
        private Map extraSets = new HashMap();

        private int limit;
        private int offset;
        private Comparator comparator;

        /**
         * Creates a field's set on first use; adding an equal value twice keeps only one copy.
         */
        private void addValue(Map targetMap, IndexField key, Object value) {
            Set valueSet = (Set) targetMap.get(key);
            if (valueSet == null) {
                valueSet = new HashSet();
                targetMap.put(key, valueSet);
            }
            valueSet.add(value);
        }

        private void addSelector(Map targetMap, IndexField key, IndexSelector selector) {
            Set selectorSet = (Set) targetMap.get(key);
            if (selectorSet == null) {
                selectorSet = new HashSet();
                targetMap.put(key, selectorSet);
            }
            selectorSet.add(selector);
        }

        /**
         * Stores the raw value, with no selector, in the exact value sets.
         */
        public Builder exact(IndexField field, Object value) {
            addValue(valueSets, field, value);
            return this;
        }

        /**
         * Builds the field's Equals selector for t and adds it to the and-selectors.
         */
        public <T> Builder and(IndexField<T, ? extends Equals<T>> field, T t) {
            Equals<T> selector = field.createIndexSelector();
            selector.setValue(t);
            addSelector(andSelectors, field, selector);
            return this;
        }

        /**
         * The field's selector must be a Between, or the cast throws ClassCastException. Range
         * selectors share the and-selector map with and().
         */
        public Builder between(IndexField field, Comparable from, Comparable to) {
            Between between = (Between) field.createIndexSelector();
            between.setFromTo(from, to);
            addSelector(andSelectors, field, between);
            return this;
        }

        /**
         * Limit and offset stay 0 unless they are set.
         */
        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder offset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder() {
        }

        /**
         * Starts the query with one or-condition on the field.
         */
        public <T> Builder(IndexField<T, ? extends Equals<T>> field, T t) {
            this();
            or(field, t);
        }

        public <T> Builder or(IndexField<T, ? extends Equals<T>> field, T t) {
            Equals<T> selector = field.createIndexSelector();
            selector.setValue(t);
            addSelector(orSelectors, field, selector);
            return this;
        }

        public Builder orderBy(Comparator comparator) {
            this.comparator = comparator;
            return this;
        }

        /**
         * The query keeps the builder's maps themselves, so calling the builder again after build
         * also changes that query.
         */
        public IndexQuery build() {
            return new IndexQuery(andSelectors, orSelectors, valueSets, extraSets, limit, offset, comparator);
        }

    }

    private IndexQuery(Map andSelectors, Map orSelectors, Map valueSets, Map extraSets, int limit, int offset, Comparator comparator) {
        this.andSelectors = andSelectors;
        this.orSelectors = orSelectors;
        this.valueSets = valueSets;
        this.extraSets = extraSets;
        this.limit = limit;
        this.offset = offset;
        this.comparator = comparator;
    }
}
