package ru.pelraro.dns.host.parser.api;

public final class R {
    private R() {
    }
}
