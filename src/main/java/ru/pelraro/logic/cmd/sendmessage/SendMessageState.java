/*
 * Lists the states a queued outgoing message can be in, and each constant overrides isSkippable.
 * Exactly four states return true: BAD_MESSAGE_ERROR, NO_AUTH_ERROR, SERVER_ERROR and OUTDATED.
 * PENDING, SENDING, SENDING_EXCEPTION_ERROR and EDIT return false.
 */
package ru.pelraro.logic.cmd.sendmessage;

public enum SendMessageState {
    PENDING {
        @Override
        public boolean isSkippable() {
            return false;
        }
    },
    SENDING {
        @Override
        public boolean isSkippable() {
            return false;
        }
    },
    SENDING_EXCEPTION_ERROR {
        @Override
        public boolean isSkippable() {
            return false;
        }
    },
    BAD_MESSAGE_ERROR {
        @Override
        public boolean isSkippable() {
            return true;
        }
    },
    NO_AUTH_ERROR {
        @Override
        public boolean isSkippable() {
            return true;
        }
    },
    SERVER_ERROR {
        @Override
        public boolean isSkippable() {
            return true;
        }
    },
    EDIT {
        @Override
        public boolean isSkippable() {
            return false;
        }
    },
    OUTDATED {
        @Override
        public boolean isSkippable() {
            return true;
        }
    };

    /**
     * Every constant must override this method, so any new state must decide whether it is
     * skippable.
     */
    public abstract boolean isSkippable();
}
