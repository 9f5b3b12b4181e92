/*
 * Builds a new JavaMail Session on each call from an endpoint taken out of the credentials, IMAP's
 * or SMTP's depending on the constant. The base createProperties writes port, security, buffer,
 * peek and auth-mechanism keys under "mail.<transport name>.". SMTP calls it first and then adds
 * host and auth keys, so both steps must use the same transport name.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import java.util.Properties;

import javax.mail.Session;

/**
 * Builds endpoint-specific email-protocol aware {@link Session} objects
 * which can be used to obtain {@link javax.mail.Transport} or {@link javax.mail.Store}
 */
enum SessionFactory {
	IMAP {
		@Override
		protected Endpoint getEndpoint(ImapCredentials credentials) {
			return credentials.getImapEndpoint();
		}

        @Override
        public String getTransportName(ImapCredentials credentials) {
            // IMAP picks the protocol name from the endpoint's auth. SSL gives "imaps"; NONE or TLS
            // give "imap". All property keys are built from this name.
            return getEndpoint(credentials).getAuth() ==  Endpoint.Auth.SSL ? "imaps" : "imap";
        }
    },
	/**
	 * Its transport name is always "smtp", even for an SSL endpoint, so SSL shows up here only as
	 * mail.smtp.ssl.enable. Example: a TLS endpoint on port 587 yields mail.smtp.port=587,
	 * mail.smtp.starttls.enable=true, mail.smtp.auth=true and mail.smtp.host set to the endpoint
	 * host.
	 */
	SMTP {
		@NonNull
        @Override
        protected Properties createProperties(ImapCredentials credentials, Endpoint endpoint) {
            Properties properties = super.createProperties(credentials, endpoint);
            String transportName = getTransportName(credentials);
            properties.setProperty("mail." + transportName + ".host", getEndpoint(credentials).getHost());
            properties.setProperty("mail." + transportName + ".auth", "true");
            properties.setProperty("mail." + transportName + ".quitwait", "false");

            return properties;
        }

        @Override
		protected Endpoint getEndpoint(ImapCredentials credentials) {
			return credentials.getSmtpEndpoint();
		}

        @Override
        public String getTransportName(ImapCredentials credentials) {
            return "smtp";
        }
    };

	static {
		// Runs once when the enum class is initialized and sets a JVM-wide system property, so it
		// affects every mail session in the process, not only those built here.
		System.setProperty("mail.mime.decodefilename", "true");
	}

	public Session create(ImapCredentials credentials) {
		return Session.getInstance(createProperties(credentials, getEndpoint(credentials)));
	}

	@NonNull
	protected Properties createProperties(ImapCredentials credentials, Endpoint endpoint) {
		Properties properties = new Properties();

		String transportName = getTransportName(credentials);
		properties.setProperty("mail." + transportName + ".port",
                String.valueOf(getEndpoint(credentials).getPort()));

		// Example: an IMAP endpoint with SSL auth has the transport name "imaps", so this writes
		// mail.imaps.ssl.enable=true. A TLS endpoint writes mail.imap.starttls.enable instead and
		// leaves ssl.enable unset.
		switch (endpoint.getAuth()) {
		case SSL:
			properties.put("mail." + transportName + ".ssl.enable", "true");
			break;
		case TLS:
			properties.put("mail." + transportName + ".starttls.enable", "true");
			break;
        case NONE:
            properties.put("mail." + transportName + ".ssl.enable", "false");
            break;
		}
		properties.put("mail." + transportName + ".appendbuffersize", "4096");
		properties.put("mail." + transportName + ".peek", "true");
		properties.put("mail." + transportName + ".auth.mechanisms", endpoint.getAuthMechanism().name());
		return properties;
	}

	protected abstract Endpoint getEndpoint(ImapCredentials credentials);

    public abstract String getTransportName(ImapCredentials credentials);
}
