/*
 * Pairs parsed provider settings with the raw config string they came from. deserialize logs the
 * string, parses it with ProvidersParser and keeps both, and serialize hands back that same
 * string.
 */
package ru.pelraro.data.cmd.imap;

import ru.pelraro.logic.content.imap.ImapPersistProviderInfo;
import ru.pelraro.util.log.Log;

public class SerializableProviderInfoImpl extends ProviderInfoImpl implements SerializableProviderInfo {

    private static final Log LOG4 = Log.getLog("SerializableProviderInfoImpl");
    private final String config;

    public SerializableProviderInfoImpl(String config, ImapPersistProviderInfo provider) {
        super(provider);
        this.config = config;
    }

    public static SerializableProviderInfo deserialize(String config) {
        LOG4.i("Try to deserialize config: " + config);
        ImapPersistProviderInfo dependencies = new ProvidersParser().parseProviderInfoByType(config);
        return new SerializableProviderInfoImpl(config, dependencies);
    }

    @Override
    public String serialize() {
        // Returns the stored input unchanged rather than re-encoding the parsed fields, so a
        // deserialize-then-serialize round trip yields the exact original text.
        return config;
    }
}
