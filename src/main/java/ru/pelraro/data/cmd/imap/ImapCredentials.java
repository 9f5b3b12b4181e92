/*
 * Holds a login, a password and optional IMAP and SMTP endpoints that cannot change after
 * creation. Instances come only from the Builder returned by build(), which rejects a missing
 * login or password. equals and hashCode cover all four fields, so two instances built from equal
 * values compare equal and hash alike.
 */
package ru.pelraro.data.cmd.imap;

class ImapCredentials {
    private final String login;
    private final String password;
    private final Endpoint imapEndpoint;
    private final Endpoint smtpEndpoint;

    public static Builder build() {
        return new Builder();
    }

    public Endpoint getSmtpEndpoint() {
        return smtpEndpoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImapCredentials that = (ImapCredentials) o;

        // Login and password cannot be null, because create checks them. The endpoints may be null
        // and are compared with null handled.
        if (!login.equals(that.login)) return false;
        if (!password.equals(that.password)) return false;
        if (smtpEndpoint != null ? !smtpEndpoint.equals(that.smtpEndpoint) : that.smtpEndpoint != null)
            return false;
        return imapEndpoint != null ? imapEndpoint.equals(that.imapEndpoint) : that.imapEndpoint == null;

    }

    public Endpoint getImapEndpoint() {
        return imapEndpoint;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int hashCode() {
        // Folds the four fields with the usual multiplier 31. A null endpoint contributes 0,
        // matching the null handling in equals.
        int result = login.hashCode();
        result = 31 * result + password.hashCode();
        result = 31 * result + (smtpEndpoint != null ? smtpEndpoint.hashCode() : 0);
        result = 31 * result + (imapEndpoint != null ? imapEndpoint.hashCode() : 0);
        return result;
    }

    private ImapCredentials(String login, String password, Endpoint imapSettings, Endpoint smtpSettings) {
        this.login = login;
        this.password = password;
        this.imapEndpoint = imapSettings;
        this.smtpEndpoint = smtpSettings;
    }


    public static class Builder {
        private String login;
        private String password;
        private Endpoint imapEndpoint;
        private Endpoint smtpEndpoint;

        /**
         * Throws NullPointerException with a message such as "Password should be set" for an unset
         * attribute.
         */
        private void checkNotNull(String value, String attrName) {
            if (value == null) {
                throw new NullPointerException(attrName + " should be set");
            }
        }

        /**
         * Only login and password are required; either endpoint may stay null. Setters overwrite,
         * so the last value given for a field is the one used.
         */
        public ImapCredentials create() {
            checkNotNull(login, "Login");
            checkNotNull(password, "Password");
            return new ImapCredentials(login, password, imapEndpoint, smtpEndpoint);
        }

        public Builder withImapEndpoint(Endpoint imapEndpoint) {
            this.imapEndpoint = imapEndpoint;
            return this;
        }


        public Builder withLogin(String login) {
            this.login = login;
            return this;
        }

        public Builder withPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder withSmtpEndpoint(Endpoint smtpEndpoint) {
            this.smtpEndpoint = smtpEndpoint;
            return this;
        }

        private Builder() {
        }
    }
}
