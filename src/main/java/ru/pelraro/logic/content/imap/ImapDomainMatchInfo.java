/*
 * Holds a domain used to match email addresses to a provider, with value equality on the domain
 * string. extractDomain derives such a domain from an address.
 */
package ru.pelraro.logic.content.imap;

public class ImapDomainMatchInfo {

    private final String domain;

    public ImapDomainMatchInfo(String domain) {
        this.domain = domain;
    }

    public static String extractDomain(String email) {
        String[] splited = email.split("@");
        return splited[splited.length - 1];
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImapDomainMatchInfo that = (ImapDomainMatchInfo) o;

        // Null-safe comparison: two null domains are equal, a null and a non-null domain are not.
        return !(domain != null ? !domain.equals(that.domain) : that.domain != null);
    }

    @Override
    public int hashCode() {
        return domain != null ? domain.hashCode() : 0;
    }
}
