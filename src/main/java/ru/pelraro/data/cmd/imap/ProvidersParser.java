/*
 * Converts provider JSON into ImapPersistProviderInfo records and back. It reads two formats. The
 * full provider format has "domain-match", optional "mailboxes" folder names and a "servers"
 * section of IMAP and SMTP arrays whose entries use "hostname". The compact server config has
 * single "imap" and "smtp" objects that use "host". parseProviders reads a map of labelled
 * providers, parseServersConfig and parseServerConfig read the compact form,
 * parseProviderInfoByType chooses a parser by detected type, and serialize writes the compact
 * form.
 */
package ru.pelraro.data.cmd.imap;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.imap.ImapDomainMatchInfo;
import ru.pelraro.logic.content.imap.ImapFolderName;
import ru.pelraro.logic.content.imap.ImapPersistProviderInfo;
import ru.pelraro.logic.content.imap.ImapProviderInfoWrapper;
import ru.pelraro.logic.content.imap.ImapServerInfo;
import ru.pelraro.logic.content.imap.Source;
import ru.pelraro.util.log.Log;

public class ProvidersParser {
    private static final Log LOG = Log.getLog(ProvidersParser.class.getSimpleName());

    /**
     * Both formats use this method and differ only in the host key. A missing "ssl" or "starttls"
     * reads as false, and an entry without the host key or "port" yields null. The
     * "auth-mechanism" value is stored in the username field, or "" when absent, for
     * ProviderInfoImpl to decode.
     */
    private ImapServerInfo parseServerInfo(JSONObject object, String protocol, String hotsName) throws JSONException {
        final boolean ssl = object.has("ssl") && object.getBoolean("ssl");
        final boolean startTls = object.has("starttls") && object.getBoolean("starttls");
        if (object.has(hotsName) && object.has("port")) {
            return new ImapServerInfo.Builder()
                    .setHost(object.getString(hotsName))
                    .setPort(object.getInt("port"))
                    .setSsl(ssl)
                    .setStartTls(startTls)
                    .setProtocol(protocol)
                    .setUsername(object.has("auth-mechanism") ?
                            object.getString("auth-mechanism") : "")
                    .build();
        }
        return null;
    }

    /**
     * Null results, meaning entries without host or port, are dropped. An array of three entries
     * with one incomplete entry therefore gives two server infos.
     */
    private List parseServerInfos(JSONArray array, String protocol, String hostName) throws JSONException {
        List<ImapServerInfo> serverInfos = new ArrayList<ImapServerInfo>();
        for (int i = 0; i < array.length(); ++i) {
            final ImapServerInfo serverInfo = parseServerInfo(array.getJSONObject(i), protocol, hostName);
            if (serverInfo != null) {
                serverInfos.add(serverInfo);
            }
        }
        return serverInfos;
    }

    /**
     * "domain-match" must be an array, or JSONException is thrown; each element becomes one
     * ImapDomainMatchInfo.
     */
    private void parseDomainMatches(ImapPersistProviderInfo info, JSONObject object) throws JSONException {
        final JSONArray domainMatch = object.getJSONArray("domain-match");
        for (int i = 0; i < domainMatch.length(); ++i) {
            info.addDomainMatch(new ImapDomainMatchInfo(domainMatch.getString(i)));
        }
    }

    private void parseFolderName(ImapPersistProviderInfo info, JSONObject object, String folderType,
                                 long folderId) throws JSONException {
        if (object.has(folderType)) {
            String folderName = object.getString(folderType);
            info.addFolderName(new ImapFolderName(folderName, folderId));
        }
    }

    /**
     * Each known mailbox key pairs the provider's folder name with a fixed folder id. Absent keys
     * are skipped, and keys not listed here are ignored.
     */
    private void parseMailboxes(ImapPersistProviderInfo info, JSONObject object) throws JSONException {
        JSONObject mailboxes = object.getJSONObject("mailboxes");
        parseFolderName(info, mailboxes, "drafts", 500001L);
        parseFolderName(info, mailboxes, "spam", 950L);
        parseFolderName(info, mailboxes, "sentmail", 500000L);
        parseFolderName(info, mailboxes, "trash", MailBoxFolder.trashFolderId());
        parseFolderName(info, mailboxes, "allmail", 500009L);
    }

    private List parseProviderConfigList(String providersConfig, Source source) throws JSONException {
        return parseProviderConfigs(providersConfig, source);
    }

    /**
     * Each top-level key is a provider label whose value must be an object, or JSONException is
     * thrown. Entries with no "domain-match", or with no IMAP or no SMTP server, are silently left
     * out. For each kept entry, the same key is read again with getString and passed to the
     * wrapper together with the parsed info and the source.
     */
    private List parseProviderConfigs(String providersConfig, Source source) throws JSONException {
        JSONObject config = new JSONObject(providersConfig);
        List<ImapProviderInfoWrapper> resultConfigs = new ArrayList<ImapProviderInfoWrapper>();
        Iterator<String> iterator = config.keys();
        while (iterator.hasNext()) {
            String ispdb = iterator.next();
            JSONObject serverConfig = config.getJSONObject(ispdb);
            ImapPersistProviderInfo iccc = parseProviderInfo(serverConfig);
            if (iccc != null && iccc.hasImap() && iccc.hasSmtp()) {
                iccc.setLabel(ispdb);
                String ispdbKey = config.getString(ispdb);
                ImapProviderInfoWrapper imapProviderInfoWrapper = new ImapProviderInfoWrapper(iccc, ispdbKey, null, source);
                resultConfigs.add(imapProviderInfoWrapper);
            }
        }
        return resultConfigs;
    }

    /**
     * The type string is both the JSON key and the protocol stamped on each server; an absent key
     * gives an empty list.
     */
    private List parseServerList(JSONObject object, String type, String hostName) throws JSONException {
        return object.has(type) ? parseServerInfos(object.getJSONArray(type), type, hostName) : Collections.<ImapServerInfo>emptyList();
    }

    private void parseServersSection(ImapPersistProviderInfo info, JSONObject object, String hostName) throws JSONException {
        JSONObject servers = object.getJSONObject("servers");
        addServers(info, servers, hostName);
    }

    /**
     * IMAP servers are added before SMTP servers, each in array order.
     */
    private void addServers(ImapPersistProviderInfo info, JSONObject object, String hostName) throws JSONException {
        for (ImapServerInfo imapServerInfo : (List<ImapServerInfo>) parseServerList(object, "imap", hostName)) {
            info.addServerInfo(imapServerInfo);
        }
        for (ImapServerInfo imapServerInfo : (List<ImapServerInfo>) parseServerList(object, "smtp", hostName)) {
            info.addServerInfo(imapServerInfo);
        }
    }

    public List parseProviders(String providersConfig, Source source) throws JSONException {
        return parseProviderConfigList(providersConfig, source);
    }

    /**
     * Returns null when "domain-match" is absent, which is how parseProviderConfigs drops such
     * entries. Missing flags default to false, and "mailboxes" and "servers" are optional, so an
     * object holding only "domain-match" parses to a provider with no servers.
     */
    public ImapPersistProviderInfo parseProviderInfo(JSONObject object) throws JSONException {
        if (object.has("domain-match")) {
            boolean forceLogout = object.has("force-logout") && object.getBoolean("force-logout");
            boolean softSwitcher = object.has("soft-switch") && object.getBoolean("soft-switch");
            boolean forTesting = object.has("for-testing") && object.getBoolean("for-testing");
            ImapPersistProviderInfo iccc = new ImapPersistProviderInfo(forceLogout, forTesting, softSwitcher);
            parseDomainMatches(iccc, object);
            if (object.has("mailboxes")) {
                parseMailboxes(iccc, object);
            }
            if (object.has("servers")) {
                parseServersSection(iccc, object, "hostname");
            }
            return iccc;
        }
        return null;
    }

    /**
     * Null or empty input returns null without logging. Malformed JSON, or a config that lacks a
     * complete imap or smtp entry, is logged and also returns null. On success the result keeps
     * the raw string alongside the parsed info.
     */
    public SerializableProviderInfoImpl parseServersConfig(String serversConfig) {
        if (TextUtils.isEmpty(serversConfig)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(serversConfig);
            final ImapPersistProviderInfo info = parseServerConfig(json);
            if (info == null) {
                LOG.e("Parsed provider info is null, parsed from: " + serversConfig);
                return null;
            }
            return new SerializableProviderInfoImpl(serversConfig, info);
        } catch (JSONException e) {
            LOG.e("Can't parse provided servers config: " + serversConfig, e);
            return null;
        }
    }

    /**
     * An "imap" or "smtp" object without host or port adds a null, and the contains(null) check
     * then rejects the whole config. For example,
     * {"imap":{"host":"a","port":993},"smtp":{"host":"b"}} yields null because smtp has no port. A
     * missing "imap" or "smtp" key fails the hasImap or hasSmtp check instead.
     */
    public ImapPersistProviderInfo parseServerConfig(JSONObject object) throws JSONException {
        final ImapPersistProviderInfo info = new ImapPersistProviderInfo(false, false, true, true);
        if (object.has("imap")) {
            info.addServerInfo(parseServerInfo(object.getJSONObject("imap"), "imap", "host"));
        }
        if (object.has("smtp")) {
            info.addServerInfo(parseServerInfo(object.getJSONObject("smtp"), "smtp", "host"));
        }
        if (!info.getServerInfos().contains(null) && info.hasImap() && info.hasSmtp()) {
            return info;
        }
        return null;
    }

    /**
     * A type of FULL_PROVIDER or SERVER_CONFIG selects the parser, and any other type falls back
     * to the provider format. Malformed JSON returns null instead of throwing.
     */
    public ImapPersistProviderInfo parseProviderInfoByType(String providerInfo) {
        ImapPersistProviderInfo info = null;
        try {
            final JSONObject object = new JSONObject(providerInfo);
            final int type = ProviderInfoTypeResolver.resolveType(object);
            switch (type) {
                case ProviderInfoTypeResolver.FULL_PROVIDER:
                    info = parseProviderInfo(object);
                    break;
                case ProviderInfoTypeResolver.SERVER_CONFIG:
                    info = parseServerConfig(object);
                    break;
                default:
                    LOG.w("Unknown info type was provided. Parsing as PROVIDER_TYPE");
                    info = parseProviderInfo(object);
                    break;
            }
        } catch (JSONException ignored) {
        }
        return info;
    }

    /**
     * Host, port, ssl, starttls and the auth mechanism are written, so parseServerInfo reads them
     * back. A null auth mechanism leaves the key out, which parses back as "".
     */
    private JSONObject toJson(ImapServerInfo info, String hostKey) throws JSONException {
        return new JSONObject().put(hostKey, info.getHost())
                .put("port", info.getPort())
                .put("ssl", info.isSsl())
                .put("starttls", info.isStartTls())
                .put("auth-mechanism", info.getUsername());
    }

    /**
     * Writes the compact server-config form with "host" keys, so parseServerConfig can read it
     * back. There is only one "imap" key and one "smtp" key, so when a protocol has several
     * servers the last one iterated wins. Other protocols are skipped, and an empty server list or
     * a JSON error returns null.
     */
    public String serialize(ImapPersistProviderInfo info) {
        try {
            final JSONObject object = new JSONObject();
            final Collection<ImapServerInfo> infos = info.getServerInfos();
            if (infos.isEmpty()) {
                return null;
            }
            for (ImapServerInfo serverInfo : infos) {
                JSONObject provider = toJson(serverInfo, "host");
                if ("imap".equals(serverInfo.getProtocol())) {
                    object.put("imap", provider);
                } else if ("smtp".equals(serverInfo.getProtocol())) {
                    object.put("smtp", provider);
                }
            }
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
