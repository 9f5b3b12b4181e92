/*
 * Holds the host, port and SSL choice of the incoming server, and the host and port of the
 * outgoing server. The constructor stores the five values and the getters return them unchanged.
 * Being Serializable, an instance can travel through Java serialization as one object.
 */
package ru.pelraro.auth.request;

import java.io.Serializable;

/**
 * The incoming (IMAP) and outgoing (SMTP) servers a user typed in for a mailbox the provider
 * search does not know.
 */
public class MailServerParameters implements Serializable {

    /**
     * Fixed at 1. Any incompatible change to the field set needs a new value, or old serialized
     * forms will fail to load.
     */
    private static final long serialVersionUID = 1L;

    private final String incomingServerHost;
    private final int incomingServerPort;
    /**
     * Only the incoming server has an SSL flag; the outgoing side carries host and port alone.
     */
    private final boolean incomingServerUseSsl;
    private final String outgoingServerHost;
    private final int outgoingServerPort;

    /**
     * There are no checks: null hosts and any int port, including zero or negative, are stored as
     * given.
     */
    public MailServerParameters(String incomingServerHost, int incomingServerPort, boolean incomingServerUseSsl,
                                String outgoingServerHost, int outgoingServerPort) {
        this.incomingServerHost = incomingServerHost;
        this.incomingServerPort = incomingServerPort;
        this.incomingServerUseSsl = incomingServerUseSsl;
        this.outgoingServerHost = outgoingServerHost;
        this.outgoingServerPort = outgoingServerPort;
    }

    public String getIncomingServerHost() {
        return incomingServerHost;
    }

    public int getIncomingServerPort() {
        return incomingServerPort;
    }

    public boolean isIncomingServerUseSsl() {
        return incomingServerUseSsl;
    }

    public String getOutgoingServerHost() {
        return outgoingServerHost;
    }

    public int getOutgoingServerPort() {
        return outgoingServerPort;
    }
}
