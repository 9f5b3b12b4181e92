package ru.pelraro.appmetricstracker.internal.session

/**
 * A startup type representing after system launch application was started in background or in foreground.
 *
 * @param typeName the type name.
 * @see SessionStartupTypeDetector
 */
enum class SessionStartupType(internal val typeName: String) {

    /**
     * The application was started in background.
     */
    BACKGROUND("background"),
    /**
     * The application was started in foreground.
     */
    FOREGROUND("foreground");

    companion object {

        /**
         * Creates the startup type from a [typeName].
         */
        fun fromTypeName(typeName: String): SessionStartupType {
            // Throws NoSuchElementException when no constant has this typeName.
            return values().first { it.typeName == typeName }
        }
    }
}
