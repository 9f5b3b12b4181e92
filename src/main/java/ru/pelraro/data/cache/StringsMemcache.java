/*
 * Contract for a string cache keyed by name and Configuration: a lookup that may return null, a
 * lookup that falls back to a given default and never returns null, and a put that takes a
 * StringResEntry.
 */
package ru.pelraro.data.cache;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.content.StringResEntry;

public interface StringsMemcache {

	@Nullable
	String getString(String key, Configuration configuration);

	@NonNull
	String getStringOrDefault(@NonNull String key, @NonNull String defValue, @NonNull Configuration configuration);

	String putString(StringResEntry entry);
}
