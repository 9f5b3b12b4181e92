package ru.pelraro.mailbox.cmd;

/**
 * Outcome of a command together with its data. The nested classes name the outcomes; more of them
 * live beside the transports (NetworkCommandStatus, MailCommandStatus).
 */
public class CommandStatus<V> {

    private final Object data;

    protected CommandStatus() {
        this(null);
    }

    protected CommandStatus(Object data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public V getData() {
        return (V) data;
    }

    public boolean hasData() {
        return data != null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (data != null ? "{" + data + "}" : "");
    }

    public static class OK<V> extends CommandStatus<V> {
        public OK() {
        }

        public OK(V data) {
            super(data);
        }
    }

    public static class ERROR<V> extends CommandStatus<V> {
        public ERROR() {
        }

        public ERROR(Object data) {
            super(data);
        }
    }

    public static class NOT_EXECUTED<V> extends CommandStatus<V> {
        public NOT_EXECUTED() {
        }

        public NOT_EXECUTED(V data) {
            super(data);
        }
    }

    public static class NOT_COMPLETED<V> extends CommandStatus<V> {
        public NOT_COMPLETED() {
        }

        public NOT_COMPLETED(V data) {
            super(data);
        }
    }

    public static class CANCELLED<V> extends CommandStatus<V> {
        public CANCELLED() {
        }

        public CANCELLED(V data) {
            super(data);
        }
    }

    public static class NOT_MODIFIED<V> extends CommandStatus<V> {
        public NOT_MODIFIED() {
        }

        public NOT_MODIFIED(V data) {
            super(data);
        }
    }

    /**
     * An error whose data is a message meant for the user.
     */
    public static class SIMPLE_ERROR<V> extends ERROR<V> {
        public SIMPLE_ERROR(V message) {
            super(message);
        }
    }

    /**
     * An error whose data is the server's HTTP status code.
     */
    public static class ERROR_WITH_STATUS_CODE<V> extends ERROR<V> {
        public ERROR_WITH_STATUS_CODE(int statusCode) {
            super(statusCode);
        }

        public int getStatusCode() {
            return (Integer) getData();
        }
    }
}
