/* Stand-in for the outside consent-management SDK (not served by any registry here): no consent layer service is reached; the layer never opens. */
package net.norrorel.sdk.consentlayer.model;

public enum SubjectToGdpr {
    CMPGDPRUnknown("-1"),
    CMPGDPRDisabled("0"),
    CMPGDPREnabled("1");

    private final String value;

    SubjectToGdpr(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
