/* Stand-in for the outside consent-management SDK (not served by any registry here): no consent layer service is reached; the layer never opens. */
package net.norrorel.sdk.consentlayer.model;

public enum GdprStatus {
    GDPR_UNKNOWN("-1"),
    GDPR_DISABLED("0"),
    GDPR_ENABLED("1");

    private final String subject;

    GdprStatus(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    /** Unknown for null or any value other than the stored subjects. */
    public static GdprStatus fromString(String value) {
        for (GdprStatus status : values()) {
            if (status.subject.equals(value)) {
                return status;
            }
        }
        return GDPR_UNKNOWN;
    }
}
