/*
 * Stores long and string values under keys that each instance prefixes with its lowercased prefix.
 * PreferenceStorage keeps them in a private SharedPreferences file named after the lowercased
 * namespace plus "_storage". InMemoryStorage keeps them in a static map of per-namespace maps, so
 * instances with the same namespace see each other's values while the process lives. Missing keys
 * read back as 0 or an empty string.
 */
package ru.pelraro.logic.plates;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public interface PeriodStorage {

    String getString(String key);

    void putString(String key, String value);

    void putLong(String key, long value);

    long getLong(String key);

    abstract class BaseStorage implements PeriodStorage {

        private String prefix = "";

        public BaseStorage() {
        }

        public BaseStorage(String prefix) {
            this.prefix = prefix;
        }

        protected String withPrefix(String key) {
            return getPrefix() + key;
        }

        public String getPrefix() {
            return prefix;
        }
    }

    class PreferenceStorage extends BaseStorage {
        private SharedPreferences preferences;

        public PreferenceStorage(String namespace, String prefix, Context appContext) {
            super(prefix.toLowerCase(Locale.ENGLISH));
            preferences = appContext.getSharedPreferences(namespace.toLowerCase(Locale.ENGLISH) + "_storage", Context.MODE_PRIVATE);
        }

        @Override
        public long getLong(String key) {
            return preferences.getLong(withPrefix(key), 0L);
        }

        @Override
        public String getString(String key) {
            return preferences.getString(withPrefix(key), "");
        }

        @Override
        public void putLong(String key, long value) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getLong already sees the value.
            preferences.edit().putLong(withPrefix(key), value).apply();
        }

        @Override
        public void putString(String key, String value) {
            preferences.edit().putString(withPrefix(key), value).apply();
        }
    }

    class InMemoryStorage extends BaseStorage {
        /**
         * Static, so every instance in the process shares it; the outer key is the namespace and
         * the inner key the prefixed key.
         */
        private static Map sharedStore = new HashMap();

        private final String namespace;

        public InMemoryStorage() {
            namespace = "";
        }

        public InMemoryStorage(String namespace, String prefix) {
            super(prefix.toLowerCase(Locale.ENGLISH));
            this.namespace = namespace.toLowerCase(Locale.ENGLISH);
            // Creates the namespace's map up front; reads and writes also create it on demand.
            getNamespaceMap();
        }

        private Map getNamespaceMap() {
            Map store = (Map) sharedStore.get(namespace);
            if (store == null) {
                store = new HashMap();
                sharedStore.put(namespace, store);
            }
            return store;
        }

        @Override
        public long getLong(String key) {
            Map store = getNamespaceMap();
            // putLong stores values as boxed Longs, which this cast relies on.
            return store.containsKey(withPrefix(key)) ? ((Long) store.get(withPrefix(key))).longValue() : 0L;
        }

        public void clear() {
            // Empties every namespace, not only this instance's.
            sharedStore.clear();
        }

        @Override
        public String getString(String key) {
            return getNamespaceMap().containsKey(withPrefix(key)) ?
                    (String) getNamespaceMap().get(withPrefix(key)) : "";
        }

        @Override
        public void putLong(String key, long value) {
            getNamespaceMap().put(withPrefix(key), value);
        }

        @Override
        public void putString(String key, String value) {
            getNamespaceMap().put(withPrefix(key), value);
        }
    }
}
