package ru.pelraro.serverapi;

/**
 * Which authorization scheme a server request goes through: the legacy token API, the Tornado
 * API, or the Tornado API on an mpop session.
 */
public enum MailAuthorizationApiType {
    LEGACY,
    TORNADO,
    TORNADO_MPOP;

    /**
     * Picks the factory's value for this api type.
     */
    public <T> T create(Factory<T> factory) {
        switch (this) {
            case LEGACY:
                return factory.createLegacy();
            case TORNADO:
                return factory.createTornado();
            default:
                return factory.createTornadoMpop();
        }
    }

    /**
     * One value per api type.
     */
    public interface Factory<T> {
        T createLegacy();

        T createTornado();

        T createTornadoMpop();
    }
}
