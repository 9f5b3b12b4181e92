/*
 * Describes an IMAP endpoint by host, port and transport security, with a mutable auth mechanism
 * that starts as PLAIN. Equality, hashing and toString use only host, port and security, so the
 * mechanism does not affect how endpoints compare.
 */
package ru.pelraro.data.cmd.imap;

public class Endpoint {

    public enum Auth {NONE, SSL, TLS}

    public enum AuthMechanism {PLAIN, XOAUTH2, ATOKEN}

    private final String host;
    private final Auth auth;
    private final int port;
    /**
     * Left out of equals and hashCode, so changing it does not change the endpoint's identity in
     * hashed collections.
     */
    private AuthMechanism authMechanism;

    public Endpoint(String host, int port, Auth auth) {
        this.port = port;
        this.host = host;
        this.auth = auth;
        authMechanism = AuthMechanism.PLAIN;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuthMechanism(AuthMechanism authMechanism) {
        this.authMechanism = authMechanism;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Endpoint endpoint = (Endpoint) o;

        if (port != endpoint.port) {
            return false;
        }
        if (!host.equals(endpoint.host)) {
            return false;
        }
        return auth == endpoint.auth;

    }

    public AuthMechanism getAuthMechanism() {
        return authMechanism;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares using the multiplier 31, so equal
        // endpoints hash equally; host and auth must be non-null here and in equals.
        int result = port;
        result = 31 * result + host.hashCode();
        result = 31 * result + auth.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Endpoint{" +
                "" + host + ':' + port +
                ", " + auth +
                '}';
    }
}
