/*
 * Describes a mail provider: flags for enabled, auth, fallback and forced, an optional label, and
 * three growing lists of server entries, folder names and domain matches filled through the add
 * methods. hasImap and hasSmtp scan the server list for a protocol string. Equality and hashing
 * cover the label, the enabled and auth flags and all three lists, but not the fallback or forced
 * flags.
 */
package ru.pelraro.logic.content.imap;

import java.util.ArrayList;
import java.util.Collection;

public class ImapPersistProviderInfo {

    /**
     * The only mutable scalar; changing it after the object is placed in a hash-based collection
     * changes its hash code.
     */
    private String label;
    private final boolean enabled;
    private final boolean fallback;
    private final boolean forced;
    private final boolean requiresAuth;
    /**
     * The lists start empty and only grow through the add methods or through the live collections
     * returned by the getters.
     */
    private final Collection<ImapServerInfo> serverInfos = new ArrayList<>();
    private final Collection<ImapFolderName> folderNames = new ArrayList<>();
    private final Collection<ImapDomainMatchInfo> domainMatches = new ArrayList<>();

    /**
     * Defaults fallback and forced to false.
     */
    public ImapPersistProviderInfo(boolean enabled, boolean requiresAuth) {
        this(enabled, requiresAuth, false);
    }

    /**
     * Defaults forced to false.
     */
    public ImapPersistProviderInfo(boolean enabled, boolean requiresAuth, boolean fallback) {
        this(enabled, requiresAuth, fallback, false);
    }

    public ImapPersistProviderInfo(boolean enabled, boolean requiresAuth, boolean fallback, boolean forced) {
        this.enabled = enabled;
        this.requiresAuth = requiresAuth;
        this.fallback = fallback;
        this.forced = forced;
    }

    public void addDomainMatch(ImapDomainMatchInfo domainMatchInfo) {
        domainMatches.add(domainMatchInfo);
    }

    public void addFolderName(ImapFolderName imapFolderName) {
        folderNames.add(imapFolderName);
    }

    public void addServerInfo(ImapServerInfo imapServerInfo) {
        serverInfos.add(imapServerInfo);
    }

    /**
     * Returns true as soon as one server entry's protocol equals "imap" exactly; the match is
     * case-sensitive, null protocols are skipped, and an empty list gives false.
     */
    public boolean hasImap() {
        for(ImapServerInfo serverInfo : serverInfos) {
            if(serverInfo.getProtocol() != null && serverInfo.getProtocol().equals("imap")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same scan as hasImap but for the exact, case-sensitive protocol "smtp".
     */
    public boolean hasSmtp() {
        for(ImapServerInfo serverInfo : serverInfos) {
            if(serverInfo.getProtocol() != null && serverInfo.getProtocol().equals("smtp")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImapPersistProviderInfo that = (ImapPersistProviderInfo) o;

        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (enabled != that.enabled) return false;
        if (requiresAuth != that.requiresAuth) return false;
        // List equality is order-sensitive, so the same entries added in a different order make
        // two providers unequal.
        if (!serverInfos.equals(that.serverInfos)) return false;
        if (!folderNames.equals(that.folderNames)) return false;
        return domainMatches.equals(that.domainMatches);

    }

    /**
     * Returns the backing list itself, so callers adding to it change this object and its hash
     * code.
     */
    public Collection<ImapDomainMatchInfo> getDomainMatches() {
        return domainMatches;
    }

    public Collection<ImapFolderName> getFolderNames() {
        return folderNames;
    }

    public boolean isRequiresAuth() {
        return requiresAuth;
    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (requiresAuth ? 1 : 0);
        result = 31 * result + serverInfos.hashCode();
        result = 31 * result + folderNames.hashCode();
        result = 31 * result + domainMatches.hashCode();
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFallback() {
        return fallback;
    }

    public String getLabel() {
        return label;
    }

    public Collection<ImapServerInfo> getServerInfos() {
        return serverInfos;
    }

    public boolean isForced() {
        return forced;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
