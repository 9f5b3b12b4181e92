/*
 * Builds a ProviderInfo from a persisted provider record. Folder names become entries in a
 * name-to-id table, and each server entry becomes an Endpoint in the IMAP or SMTP list according
 * to its protocol. The no-argument constructor produces an empty instance with every flag false.
 * The lists and the table are filled only during construction, and the getters return them
 * directly.
 */
package ru.pelraro.data.cmd.imap;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.imap.ImapFolderName;
import ru.pelraro.logic.content.imap.ImapPersistProviderInfo;
import ru.pelraro.logic.content.imap.ImapServerInfo;
import ru.pelraro.util.log.Log;

public class ProviderInfoImpl implements ProviderInfo {
    private final static Log LOG = Log.getLog(ProviderInfo.class.getSimpleName());
    private final boolean forceLogout;
    private final boolean forTesting;
    private final boolean softSwitch;
    private final Map specialUseFolderIds;
    private final List imapEndpoints;
    private final List smtpEndpoints;

    public ProviderInfoImpl() {
        specialUseFolderIds = new Hashtable();
        imapEndpoints = new ArrayList();
        smtpEndpoints = new ArrayList();
        forceLogout = false;
        forTesting = false;
        softSwitch = false;
    }

    /**
     * A null or empty name yields null, as does a name that does not match an AuthMechanism
     * constant exactly; that second case is logged.
     */
    private Endpoint.AuthMechanism parseAuthMechanism(String mechanism) {
        if (!TextUtils.isEmpty(mechanism)) {
            try {
                return Endpoint.AuthMechanism.valueOf(mechanism);
            } catch (IllegalArgumentException e) {
                LOG.e(e.getMessage(), e);
            }
        }
        return null;
    }

    private Endpoint toEndpoint(ImapServerInfo info) {
        // SSL takes precedence, so a server flagged both ssl and starttls becomes Auth.SSL, and a
        // server with neither flag gets Auth.NONE.
        Endpoint.Auth auth = Endpoint.Auth.NONE;
        if (info.isSsl()) {
            auth = Endpoint.Auth.SSL;
        } else if (info.isStartTls()) {
            auth = Endpoint.Auth.TLS;
        }
        Endpoint endpoint = new Endpoint(info.getHost(), info.getPort(), auth);
        // The mechanism name travels in the server info's username field, which ProvidersParser
        // fills from "auth-mechanism". When the name does not parse, setAuthMechanism is not
        // called.
        Endpoint.AuthMechanism mechanism = parseAuthMechanism(info.getUsername());
        if (mechanism != null) {
            endpoint.setAuthMechanism(mechanism);
        }
        return endpoint;
    }

    private void putSpecialUseFolderId(long id, String attribute) {
        specialUseFolderIds.put(attribute, id);
    }

    @Override
    public boolean isSoftSwitch() {
        return softSwitch;
    }

    @Override
    public boolean isForceLogout() {
        return forceLogout;
    }

    @Override
    public boolean isForTesting() {
        return forTesting;
    }

    @Override
    public List getImapEndpoints() {
        return imapEndpoints;
    }

    @Override
    public List getSmtpEndpoints() {
        return smtpEndpoints;
    }

    /**
     * Returns -1 when the attribute has no entry; otherwise it unboxes the Long stored by
     * putSpecialUseFolderId.
     */
    @Override
    public long getSpecialUseFolderId(String attribute) {
        if (specialUseFolderIds.containsKey(attribute)) {
            return ((Long) specialUseFolderIds.get(attribute)).longValue();
        }
        return -1L;
    }

    ProviderInfoImpl(ImapPersistProviderInfo info) {
        specialUseFolderIds = new Hashtable();
        imapEndpoints = new ArrayList();
        smtpEndpoints = new ArrayList();
        forceLogout = info.isEnabled();
        forTesting = info.isRequiresAuth();
        softSwitch = info.isFallback();
        // The table's keys are folder names and its values are ids, so a name listed twice keeps
        // the later id.
        for (final ImapFolderName folderName : (Collection<ImapFolderName>) info.getFolderNames()) {
            putSpecialUseFolderId(folderName.getId(), folderName.getName());
        }
        // Only the exact protocols "imap" and "smtp" are kept, and each list keeps the order of
        // the server infos.
        for (final ImapServerInfo serverInfo : (Collection<ImapServerInfo>) info.getServerInfos()) {
            if (serverInfo.getProtocol().equals("imap")) {
                imapEndpoints.add(toEndpoint(serverInfo));
            } else if (serverInfo.getProtocol().equals("smtp")) {
                smtpEndpoints.add(toEndpoint(serverInfo));
            }
        }
    }
}
