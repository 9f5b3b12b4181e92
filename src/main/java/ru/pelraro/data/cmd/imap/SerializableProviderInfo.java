package ru.pelraro.data.cmd.imap;

/**
 * Provider info that can be kept as text (in the account's user data) and read back with
 * SerializableProviderInfoImpl.deserialize.
 */
public interface SerializableProviderInfo extends ProviderInfo {

    String serialize();
}
