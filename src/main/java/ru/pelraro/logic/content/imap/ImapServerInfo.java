package ru.pelraro.logic.content.imap;

/**
 * Immutable description of one mail server endpoint, created through its nested builder. The
 * builder collects fields in any order and build copies them into a new instance, so later builder
 * changes do not affect objects already built. Equality and hashing cover all six fields.
 */
public class ImapServerInfo {

    /**
     * Unset fields keep Java defaults: null strings, port 0, and false for both ssl and startTls.
     */
    public static class Builder {

        private String username;
        private String host;
        private int port;
        private String protocol;
        private boolean ssl;
        private boolean startTls;

        /**
         * Each setter returns the builder so calls can be chained before build.
         */
        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setSsl(boolean ssl) {
            this.ssl = ssl;
            return this;
        }

        public Builder setStartTls(boolean startTls) {
            this.startTls = startTls;
            return this;
        }

        /**
         * Each call produces a new instance from the builder's current values; the builder can be
         * reused.
         */
        public ImapServerInfo build() {
            return new ImapServerInfo(this);
        }
    }

    private final String username;
    private final String host;
    private final int port;
    private final String protocol;
    private final boolean ssl;
    private final boolean startTls;

    /**
     * Protected so subclasses can construct from a builder; every field is copied here, which is
     * what decouples the instance from later builder changes.
     */
    protected ImapServerInfo(Builder builder) {
        protocol = builder.protocol;
        host = builder.host;
        port = builder.port;
        ssl = builder.ssl;
        startTls = builder.startTls;
        username = builder.username;
    }

    public String getUsername() {
        return username;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public boolean isSsl() {
        return ssl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImapServerInfo that = (ImapServerInfo) o;

        if (port != that.port) return false;
        if (ssl != that.ssl) return false;
        if (startTls != that.startTls) return false;
        // Strings are compared null-safely: two nulls are equal, a null and a value are not.
        if (protocol != null ? !protocol.equals(that.protocol) : that.protocol != null)
            return false;
        if (host != null ? !host.equals(that.host) : that.host != null) return false;
        return !(username != null ? !username.equals(that.username) : that.username != null);
    }

    public boolean isStartTls() {
        return startTls;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in a fixed order with multiplier 31, covering the same six fields as
        // equals so equal instances hash alike.
        int result = protocol != null ? protocol.hashCode() : 0;
        result = 31 * result + (host != null ? host.hashCode() : 0);
        result = 31 * result + port;
        result = 31 * result + (ssl ? 1 : 0);
        result = 31 * result + (startTls ? 1 : 0);
        result = 31 * result + (username != null ? username.hashCode() : 0);
        return result;
    }

}
