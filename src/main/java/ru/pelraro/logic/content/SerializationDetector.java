package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Put into a saved-state Bundle to tell, on restore, whether the Bundle went through
 * serialization (the process was recreated) or still holds the same objects in memory.
 */
class SerializationDetector implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it reads false after deserialization.
     */
    private transient boolean inMemory = true;

    boolean wasSerialized() {
        return !inMemory;
    }
}
