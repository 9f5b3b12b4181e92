package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether a detachable callback is dropped by the watcher after its first detach instead of
 * waiting for a new host.
 */
public interface SingleDetach extends Serializable {

    boolean isSingleDetach();

    final class True implements SingleDetach {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSingleDetach() {
            return true;
        }
    }

    final class False implements SingleDetach {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSingleDetach() {
            return false;
        }
    }
}
