/*
 * Bundles a persisted IMAP provider record with its provider string, optional domain and Source.
 */
package ru.pelraro.logic.content.imap

class ImapProviderInfoWrapper(val imapPersistProviderInfo: ImapPersistProviderInfo,
                              val providerString: String,
                              val domain: String?,
                              val source: Source)
