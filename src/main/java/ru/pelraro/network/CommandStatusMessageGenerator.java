/*
 * Turns a CommandStatus into a short string key. Each subclass recognises a fixed set of status
 * classes and returns null for anything else. ClassEquals matches by exact class and returns the
 * stored meta. StatusCodeEquals narrows matching to ERROR_WITH_STATUS_CODE and defers to
 * findStatusCodeMeta, where ExpandedStatusCode compares the hundreds digit of the code with a
 * family. ErrorWithStatusCodeOther uses three family handlers to cover the codes none of them
 * take.
 */
package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.CommandStatus;

public abstract class CommandStatusMessageGenerator {

    /**
     * Matches only a missing status: a null status gives "NULL", and any real status gives null,
     * meaning no match.
     */
    public static class Null extends CommandStatusMessageGenerator {
        @Override
        public String getMessage(CommandStatus status) {
            return status == null ? "NULL" : null;
        }
    }

    public static class Ok extends ClassEquals {
        public Ok() {
            super(new ClassAndMeta(CommandStatus.OK.class));
        }
    }

    public static class NotModified extends ClassEquals {
        public NotModified() {
            super(new ClassAndMeta(CommandStatus.NOT_MODIFIED.class));
        }
    }

    public static class NoAuth extends ClassEquals {
        public NoAuth() {
            // NO_AUTH and NO_AUTH_MULTIPLE statuses both report the key "NO_AUTH", because the
            // second entry borrows the first class's simple name.
            super(new ClassAndMeta(NetworkCommandStatus.NO_AUTH.class), new ClassAndMeta(NetworkCommandStatus.NO_AUTH_MULTIPLE.class, NetworkCommandStatus.NO_AUTH.class.getSimpleName()));
        }
    }

    public static class BadSession extends ClassEquals {

        public BadSession() {
            super(new ClassAndMeta(NetworkCommandStatus.BAD_SESSION.class));
        }
    }

    public static class SimpleError extends ClassEquals {

        public SimpleError() {
            super(new ClassAndMeta(CommandStatus.SIMPLE_ERROR.class));
        }
    }

    public static class ErrorRetryLimitExceeded extends ClassEquals {

        public ErrorRetryLimitExceeded() {
            super(new ClassAndMeta(NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED.class));
        }
    }

    public static class ErrorInvalidLogin extends ClassEquals {

        public ErrorInvalidLogin() {
            super(new ClassAndMeta(NetworkCommandStatus.ERROR_INVALID_LOGIN.class));
        }
    }

    public static class NotExecuted extends ClassEquals {

        public NotExecuted() {
            // A CANCELLED status is reported under the NOT_EXECUTED key, so the returned string
            // does not tell the two apart.
            super(new ClassAndMeta(CommandStatus.NOT_EXECUTED.class),
                    new ClassAndMeta(CommandStatus.CANCELLED.class, CommandStatus.NOT_EXECUTED.class.getSimpleName()));
        }
    }

    public static class Error extends ClassEquals {

        public Error() {
            super(new ClassAndMeta(CommandStatus.ERROR.class));
        }
    }

    public static class ErrorBadRequest extends ClassEquals {

        public ErrorBadRequest() {
            super(new ClassAndMeta(NetworkCommandStatus.BAD_REQUEST.class));
        }
    }

    public static class AuthCancelled extends ClassEquals {

        public AuthCancelled() {
            super(new ClassAndMeta(NetworkCommandStatus.AUTH_CANCELLED.class));
        }
    }

    /**
     * Matches status codes 400 to 499, because the code divided by 100 must equal family 4; for
     * example, 404 / 100 = 4 gives "ERROR_WITH_STATUS_CODE_40x".
     */
    public static class BadRequest extends ExpandedStatusCode {
        @Override
        protected int getStatusCodeFamily() {
            return 4;
        }

        @Override
        protected String getMetaKey() {
            return "ERROR_WITH_STATUS_CODE_40x";
        }
    }

    public static class InternalServerError extends ExpandedStatusCode {

        @Override
        protected int getStatusCodeFamily() {
            return 5;
        }

        @Override
        protected String getMetaKey() {
            return "ERROR_WITH_STATUS_CODE_50x";
        }
    }

    public static class Redirect extends ExpandedStatusCode {

        @Override
        protected int getStatusCodeFamily() {
            return 3;
        }

        @Override
        protected String getMetaKey() {
            return "ERROR_WITH_STATUS_CODE_30x";
        }
    }

    /**
     * Catch-all for ERROR_WITH_STATUS_CODE statuses whose code is outside the 3xx, 4xx and 5xx
     * families.
     */
    public static class ErrorWithStatusCodeOther extends StatusCodeEquals {

        private final BadRequest badRequestHandler = new BadRequest();
        private final InternalServerError serverErrorHandler = new InternalServerError();
        private final Redirect redirectHandler = new Redirect();

        @Override
        protected ClassAndMeta findStatusCodeMeta(CommandStatus.ERROR_WITH_STATUS_CODE status) {
            // Runs the status through the three family handlers and returns the OTHER key only
            // when all of them decline. For example, 200 / 100 = 2, so no handler matches and the
            // key is "ERROR_WITH_STATUS_CODE_OTHER", while 302 is taken by Redirect and yields
            // null here.
            return (badRequestHandler.getMessage(status) == null
                    && serverErrorHandler.getMessage(status) == null
                    && redirectHandler.getMessage(status) == null)
                    ? new ClassAndMeta(CommandStatus.ERROR_WITH_STATUS_CODE.class, "ERROR_WITH_STATUS_CODE_OTHER")
                    : null;
        }
    }

    /**
     * Returns the key for a recognised status, or null when this generator does not handle it.
     */
    public abstract String getMessage(CommandStatus status);

    //<editor-fold desc="Inner classes">
    public static abstract class ClassEquals extends CommandStatusMessageGenerator {

        /**
         * Pairs a status class with the string key to report for it.
         */
        public static final class ClassAndMeta {
            private final Class clazz;
            private final String meta;

            public ClassAndMeta(Class clazz) {
                this.clazz = clazz;
                // The default key is the class's simple name, so CommandStatus.OK.class yields
                // "OK".
                this.meta = clazz.getSimpleName();
            }

            public ClassAndMeta(Class clazz, String meta) {
                this.clazz = clazz;
                this.meta = meta;
            }

            static Class classOf(ClassAndMeta self) {
                return self.clazz;
            }

            static String metaOf(ClassAndMeta self) {
                return self.meta;
            }

            public String getMeta() {
                return meta;
            }
        }

        private final ClassAndMeta[] metas;

        protected ClassEquals(ClassAndMeta... metas) {
            this.metas = metas;
        }

        @Override
        public String getMessage(CommandStatus status) {
            // A null status returns null before reaching findMatchingMeta, which would otherwise
            // dereference it.
            if (status != null) {
                final ClassAndMeta meta = findMatchingMeta(status);
                if (meta != null) {
                    return ClassAndMeta.metaOf(meta);
                }
            }
            return null;
        }


        protected ClassAndMeta findMatchingMeta(CommandStatus status) {
            for (ClassAndMeta meta : metas) {
                // Compares classes with equals, so a subclass of a registered status class does
                // not match.
                if (ClassAndMeta.classOf(meta).equals(status.getClass())) {
                    return meta;
                }
            }
            return null;
        }
    }

    public static abstract class StatusCodeEquals extends ClassEquals {
        public StatusCodeEquals() {
            // Registers only ERROR_WITH_STATUS_CODE, so every other status class fails the first
            // lookup.
            super(new ClassAndMeta(CommandStatus.ERROR_WITH_STATUS_CODE.class));
        }

        @Override
        protected ClassAndMeta findMatchingMeta(CommandStatus status) {
            // When the class does not match, the returned entry has a null meta, which getMessage
            // turns into null. When it does match, the cast to ERROR_WITH_STATUS_CODE holds
            // because the class matched exactly, and the subclass decides the key.
            ClassAndMeta matchingMeta = super.findMatchingMeta(status);
            return (matchingMeta == null) ? new ClassAndMeta(CommandStatus.ERROR_WITH_STATUS_CODE.class, null) : findStatusCodeMeta((CommandStatus.ERROR_WITH_STATUS_CODE) status);
        }

        protected abstract ClassAndMeta findStatusCodeMeta(CommandStatus.ERROR_WITH_STATUS_CODE status);
    }

    public static abstract class ExpandedStatusCode extends StatusCodeEquals {

        @Override
        protected ClassAndMeta findStatusCodeMeta(CommandStatus.ERROR_WITH_STATUS_CODE status) {
            // Expects getData to hold a non-null Integer status code. The hundreds part picks the
            // family, e.g. 404 / 100 = 4 and 502 / 100 = 5; a match returns this subclass's key,
            // otherwise null.
            Integer data500x = (Integer) status.getData();
            final int expandedStatusCodePart = data500x / 100;
            return (expandedStatusCodePart == getStatusCodeFamily()) ? new ClassAndMeta(CommandStatus.ERROR_WITH_STATUS_CODE.class, getMetaKey()) : null;
        }


        protected abstract int getStatusCodeFamily();

        protected abstract String getMetaKey();
    }
    //</editor-fold>
}
