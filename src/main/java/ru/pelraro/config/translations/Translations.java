/*
 * Holds one set of translated string entries and, optionally, the raw JSON they came from.
 * SaveTranslationsCommand writes that raw JSON.
 */
package ru.pelraro.config.translations;

import androidx.annotation.Nullable;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

public class Translations {

	@Nullable
	private final String mRawJson;
	private final Collection<StringResEntry> mStrings;

	public Translations(Collection<StringResEntry> strings, @Nullable String rawJson) {
		mStrings = strings;
		mRawJson = rawJson;
	}

	@Nullable
	public String getRawJson() {
		return mRawJson;
	}

	public Collection<StringResEntry> getStrings() {
		return mStrings;
	}

}
