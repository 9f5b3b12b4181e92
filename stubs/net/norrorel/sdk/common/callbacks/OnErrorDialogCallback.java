/* Stand-in for the outside consent-management SDK (not served by any registry here): no consent layer service is reached; the layer never opens. */
package net.norrorel.sdk.common.callbacks;

public interface OnErrorDialogCallback {
    void onError(String message);
}
