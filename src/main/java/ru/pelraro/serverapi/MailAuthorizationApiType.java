package ru.pelraro.serverapi;

/**
 * Which authorization scheme a server request goes through: the legacy token API, the Tornado
 * API, or the Tornado API on an mpop session.
 */
public enum MailAuthorizationApiType {
    LEGACY,
    TORNADO,
    TORNADO_MPOP
}
