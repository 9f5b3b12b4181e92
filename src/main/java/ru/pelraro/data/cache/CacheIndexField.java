/*
 * Defines named index fields, each pairing a name with a factory that builds a fresh selector for
 * querying that index. Most constants use the equality factory and get a new Equals on each call.
 * DATE uses the range factory and gets a Between over comparable values. createIndexSelector casts
 * the factory's result to S without a check, so each field's declared selector type has to match
 * what its factory builds; every constant here declares Equals or Between to match its factory.
 * toString returns the name given to the constructor.
 */
package ru.pelraro.data.cache;

import java.util.Date;

import ru.pelraro.logic.content.MailItemTransactionCategory;

public class CacheIndexField<T, S extends IndexSelector<T>> implements IndexField<T, S> {
    private static interface IndexSelectorFactory<T, S extends IndexSelector<T>> {
        S createIndexSelector();
    }

    public static final IndexField<String, Equals<String>> ACCOUNT = new CacheIndexField<>("ACCOUNT", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String,Equals<String>> THREAD = new CacheIndexField<>("THREAD", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String,Equals<String>> TO = new CacheIndexField<>("TO", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String,Equals<String>> FROM = new CacheIndexField<>("FROM", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String,Equals<String>> SUBJECT = new CacheIndexField<>("SUBJECT", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<String,Equals<String>> SNIPPET = new CacheIndexField<>("SNIPPET", new IndexSelectorDefaultFactory<String>());
    public static final IndexField<Long,Equals<Long>> FOLDER = new CacheIndexField<>("FOLDER", new IndexSelectorDefaultFactory<Long>());
    public static final IndexField<Boolean,Equals<Boolean>> IS_NEW = new CacheIndexField<>("IS_NEW", new IndexSelectorDefaultFactory<Boolean>());
    public static final IndexField<Boolean,Equals<Boolean>> IS_MARKED = new CacheIndexField<>("IS_MARKED", new IndexSelectorDefaultFactory<Boolean>());
    public static final IndexField<Boolean, Equals<Boolean>> IS_PINNED = new CacheIndexField<>("IS_PINNED", new IndexSelectorDefaultFactory<Boolean>());
    public static final IndexField<Boolean, Equals<Boolean>> HAS_ATTACH = new CacheIndexField<>("HAS_ATTACH", new IndexSelectorDefaultFactory<Boolean>());
    public static final IndexField<String, Equals<String>> BODY = new CacheIndexField<>("BODY", new IndexSelectorDefaultFactory<String>());
    /**
     * The only constant here built with the range factory, so its selector is a Between rather
     * than an Equals.
     */
    public static final IndexField<Date, Between<Date>> DATE = new CacheIndexField<Date, Between<Date>>("DATE", new IndexSelectorBetweenFactory<Date>());
    public static final IndexField<MailItemTransactionCategory, Equals<MailItemTransactionCategory>> TRANSACTION_CATEGORY = new CacheIndexField<>("TRANSACTION_CATEGORY", new IndexSelectorDefaultFactory<MailItemTransactionCategory>());
    private final String name;

    /**
     * Raw type; the unchecked cast in createIndexSelector depends on this factory actually
     * producing S.
     */
    private final IndexSelectorFactory selectorFactory;

    public CacheIndexField(String name, IndexSelectorFactory selectorFactory) {
        this.name = name;
        this.selectorFactory = selectorFactory;
    }

    @Override
    public S createIndexSelector() {
        // Each call returns a new selector, so a value set on one selector does not leak into
        // other queries on the same field.
        return (S) selectorFactory.createIndexSelector();
    }


    @Override
    public String toString() {
        return name;
    }

    private static class IndexSelectorDefaultFactory<T> implements IndexSelectorFactory<T, Equals<T>> {
        @Override
        public Equals<T> createIndexSelector() {
            return new Equals<>();
        }
    }

    /**
     * Because of the Comparable bound, only ordered types such as Date can have a range selector.
     */
    private static class IndexSelectorBetweenFactory<T extends Comparable<T>> implements IndexSelectorFactory<T, Between<T>> {
        @SuppressWarnings("unchecked")
        @Override
        public Between<T> createIndexSelector() {
            return new Between<>();
        }
    }
}
