/*
 * Read-only view of one mail provider's settings: its switch flags, its IMAP and SMTP endpoints,
 * and folder ids looked up by attribute.
 */
package ru.pelraro.data.cmd.imap;

import java.util.List;

public interface ProviderInfo {

    boolean isSoftSwitch();
    boolean isForceLogout();
    boolean isForTesting();
    List<Endpoint> getImapEndpoints();
    List<Endpoint> getSmtpEndpoints();
    long getSpecialUseFolderId(String attribute);
}
