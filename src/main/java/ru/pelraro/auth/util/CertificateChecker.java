/*
 * Checks whether a calling Android package is allowed, by handing the decision to one strategy
 * chosen at construction. One strategy compares the package's installed signing certificates with
 * X.509 certificates listed in a JSON asset. Another fetches a JSON whitelist of SHA-1
 * fingerprints from a remote slot URL. A third sends the package's SHA-256 fingerprint and a
 * client id to a client-check endpoint. Each returns normally to accept and throws one of the
 * three checked exceptions at the end to reject, and each re-reads its asset or remote
 * configuration on every call.
 */
package ru.pelraro.auth.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.request.ClientCheckRequest;
import ru.pelraro.auth.request.RemoteFingerprintRequest;
import ru.pelraro.auth.sdk.Utils;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.util.log.Log;

public class CertificateChecker {

    private static final Log log = Log.getLog("CertificateChecker");
    private final CheckStrategy strategy;

    public CertificateChecker(CheckStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Package-level accessor for the shared logger; parseFingerprints logs through it.
     */
    static Log getLog() {
        return log;
    }

    /**
     * Returns normally when the strategy accepts the package; any rejection arrives as one of the
     * checked exceptions.
     */
    public void check(String packageName) throws InvalidCertificate, UnknownPackage, NotInternalClient {
        strategy.check(packageName);
    }

    public interface CheckStrategy {
        void check(String packageName) throws InvalidCertificate, NotInternalClient, UnknownPackage;
    }

    /**
     * Trusts packages listed in a JSON asset whose keys are package names and whose string values
     * name further asset files, each holding that package's X.509 certificate.
     */
    public static class CheckLocalAllowedAppsConfig implements CheckStrategy {

        private final String configFile;
        private final Context context;

        public CheckLocalAllowedAppsConfig(Context context, String configFile) {
            this.configFile = configFile;
            this.context = context;
        }

        /**
         * Builds a map from package name to certificate. An entry whose certificate asset cannot
         * be read or parsed is dropped. If reading or parsing the index fails, the method returns
         * whatever entries were already collected, which is empty when the index itself is
         * unreadable. Example: {"a.b":"a.pem"} gives one entry if a.pem parses.
         */
        private Map loadAllowedApps(String fileName) {
            Map certificates = new HashMap<>();
            try {
                String certInfo = readAsset(fileName);
                JSONObject root = new JSONObject(certInfo);
                for (Iterator it = root.keys(); it.hasNext(); ) {
                    String packageName = (String) it.next();
                    X509Certificate cert = loadCertificate(root.getString(packageName));
                    if (cert != null) {
                        certificates.put(packageName, cert);
                    }
                }
            } catch (IOException | JSONException e) {
                log.e("Unable to parse allowed apps configuration", e);
            }
            return certificates;
        }

        /**
         * Returns null instead of throwing when the asset is missing or is not a valid
         * certificate, so loadAllowedApps can skip that entry.
         */
        private X509Certificate loadCertificate(String fileName) {
            X509Certificate cert = null;
            try {
                InputStream stream = context.getAssets().open(fileName);
                cert = (X509Certificate) CertificateFactory
                        .getInstance("X.509")
                        .generateCertificate(stream);
            } catch (java.security.cert.CertificateException | IOException e) {
                log.e("Unable to read certificate", e);
            }
            return cert;
        }

        /**
         * Reads a text asset as UTF-8 and joins its lines without line terminators, which is
         * harmless for JSON because newlines there are insignificant.
         */
        private String readAsset(String name) throws IOException {
            InputStream stream = null;
            BufferedReader reader = null;
            try {
                stream = context.getAssets().open(name);
                reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }

        @Override
        public void check(String packageName) throws InvalidCertificate, UnknownPackage {
            // The allowed list is rebuilt from assets on each call.
            Map allowedApps = loadAllowedApps(configFile);

            // A package missing from the config and a package that is not installed both produce
            // UnknownPackage.
            if (!allowedApps.containsKey(packageName)) {
                throw new UnknownPackage();
            }

            X509Certificate validCertificate = (X509Certificate) allowedApps.get(packageName);
            PackageManager manager = context.getPackageManager();

            PackageInfo info;
            try {
                info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                throw new UnknownPackage();
            }

            // Every signature must match the single configured certificate, so a package signed by
            // several certificates passes only if all of them equal it.
            for (Signature sig : info.signatures) {
                try {
                    InputStream is = new ByteArrayInputStream(sig.toByteArray());
                    X509Certificate cert = (X509Certificate) CertificateFactory
                            .getInstance("X509")
                            .generateCertificate(is);

                    // Certificate equality compares the encoded certificate bytes.
                    if (!cert.equals(validCertificate)) {
                        throw new InvalidCertificate();
                    }
                } catch (java.security.cert.CertificateException e) {
                    log.e("Unable to check certificate", e);
                    throw new InvalidCertificate();
                }
            }
        }
    }

    /**
     * Expects remote JSON shaped as
     * {"android-whitelist":{"apps":[{"appid":...,"fingerprint":...}]}} and compares the listed
     * SHA-1 fingerprint with those of the installed package.
     */
    public static class CheckRemoteFingerprintConfigLegacy implements CheckStrategy {

        private final String remoteSlotUrl;
        private final Context context;

        /**
         * Rejects a null or empty URL at construction, so a misconfigured value fails there and
         * not on the first check.
         */
        CheckRemoteFingerprintConfigLegacy(String remoteSlotUrl, Context context) {
            if (TextUtils.isEmpty(remoteSlotUrl)) {
                throw new IllegalArgumentException("Specify remoteSlot url");
            }
            this.remoteSlotUrl = remoteSlotUrl;
            this.context = context;
        }

        /**
         * Resolves the remote slot URL from a string resource id.
         */
        public CheckRemoteFingerprintConfigLegacy(int remoteSlot, Context context) {
            this(context.getString(remoteSlot), context);
        }

        @Override
        public void check(String packageName) throws InvalidCertificate {
            // Checked exceptions from fetching, parsing or comparing fall into the Exception
            // branch and reach the caller as InvalidCertificate. That includes the UnknownPackage
            // thrown just below. Only unchecked exceptions propagate unchanged.
            try {
                String jsonString = fetchRemoteConfig();
                Map allowedApp = parseFingerprints(jsonString);
                if (!allowedApp.containsKey(packageName)) {
                    throw new UnknownPackage();
                }
                String fingerprint = (String) allowedApp.get(packageName);
                String[] certificateFingerprints = Utils.getCertificateFingerprint(context, packageName, Utils.DigestAlgorithm.SHA1);
                for (String certFingerprint : certificateFingerprints) {
                    // The comparison ignores case, so upper- and lower-case hex forms of the same
                    // digest match. Every fingerprint returned for the package must equal the
                    // listed one.
                    if (!fingerprint.equalsIgnoreCase(certFingerprint)) {
                        throw new InvalidCertificate();
                    }
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new InvalidCertificate();
            }
        }

        /**
         * Accepts only an OK status whose data is a String; any other status or data type becomes
         * InvalidCertificate.
         */
        private String fetchRemoteConfig() throws InterruptedException, ExecutionException, InvalidCertificate {
            RemoteFingerprintRequest request = new RemoteFingerprintRequest(context, remoteSlotUrl);

            CommandStatus<?> getConfigStatus = request.execute(ExecutorSelectors.defaultSelector()).getOrThrow();
            if (getConfigStatus instanceof CommandStatus.OK && getConfigStatus.getData() instanceof String) {
                return (String) getConfigStatus.getData();
            }
            throw new InvalidCertificate();
        }

        /**
         * Malformed JSON or a missing key stops parsing and returns the entries gathered so far. A
         * repeated appid keeps the last fingerprint.
         */
        private Map parseFingerprints(String config) {
            Map certificates = new HashMap();
            try {
                JSONObject root = new JSONObject(config);
                JSONObject rootWhitelist = root.getJSONObject("android-whitelist");
                JSONArray values = rootWhitelist.getJSONArray("apps");
                for (int i = 0; i < values.length(); i++) {
                    JSONObject value = (JSONObject) values.get(i);
                    certificates.put(value.getString("appid"), value.getString("fingerprint"));
                }
            } catch (JSONException e) {
                getLog().e("JSON parse error", e);
            }
            return certificates;
        }
    }

    /**
     * Leaves the decision to a server: the package name, its first SHA-256 fingerprint and the
     * client id go to the client-check URL taken from AuthenticatorConfig.
     */
    public static class CheckRemoteFingerprint implements CheckStrategy {
        private final Context context;
        private final String clientId;

        public CheckRemoteFingerprint(Context context, String clientId) {
            this.context = context;
            this.clientId = clientId;
        }

        @Override
        public void check(String packageName) throws InvalidCertificate, NotInternalClient, UnknownPackage {
            // Only the first fingerprint in the returned array is sent.
            String fingerprint = Utils.getCertificateFingerprint(context, packageName, Utils.DigestAlgorithm.SHA256)[0];
            ClientCheckRequest.Params params = new ClientCheckRequest.Params(clientId, packageName, fingerprint);

            final CommandStatus<?> res;
            try {
                String url = AuthenticatorConfig.getInstance().getMigrateToPostConfig().getClientCheckUrl();
                ClientCheckRequest request = new ClientCheckRequest(context, params, url);
                res = request.execute(ExecutorSelectors.defaultSelector()).getOrThrow();
            } catch (Exception e) {
                log.e("Unable to read certificate", e);
                throw new InvalidCertificate();
            }

            // A non-OK status means the server did not recognise the package. An OK status whose
            // data is anything other than Boolean.TRUE (false, null or another type) means the app
            // is not an internal client.
            if (!(res instanceof CommandStatus.OK)) {
                throw new UnknownPackage();
            }

            if (!Boolean.TRUE.equals(res.getData())) {
                throw new NotInternalClient();
            }
        }
    }

    public static class InvalidCertificate extends Exception { }

    public static class UnknownPackage extends Exception {}

    public static class NotInternalClient extends Exception {}
}
