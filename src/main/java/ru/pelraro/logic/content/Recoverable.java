package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether a detachable callback is kept with the host's saved state and handed to the recreated
 * host.
 */
public interface Recoverable extends Serializable {

    boolean isRecoverable();

    final class True implements Recoverable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isRecoverable() {
            return true;
        }
    }

    final class False implements Recoverable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isRecoverable() {
            return false;
        }
    }
}
