/*
 * Looks up provider settings for a mail domain across the given sources.
 */
package ru.pelraro.data.cmd.imap;

import org.json.JSONException;

import ru.pelraro.logic.content.imap.Source;

public interface ProviderSearcher {
    SerializableProviderInfo findProviderInfo(String domain, Source... sourceList) throws JSONException;
}
