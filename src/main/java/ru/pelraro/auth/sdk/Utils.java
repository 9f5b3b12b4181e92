/*
 * Reads the signing certificates of an installed package and hashes each one with SHA-1 or
 * SHA-256. getCertificateFingerprint picks the package API by platform level and returns one
 * formatted digest per signer. It returns a one-element array holding an empty string when the
 * package is unknown, the algorithm is missing or no signers are found, so callers never get null
 * or an empty array.
 */
package ru.pelraro.auth.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signing-certificate fingerprints of an installed package, as upper-case hex with ':' between
 * bytes, one per certificate.
 */
public final class Utils {

    /**
     * Maps each choice to its MessageDigest algorithm name.
     */
    public enum DigestAlgorithm {
        SHA1("SHA-1"),
        SHA256("SHA-256");

        private final String javaName;

        DigestAlgorithm(String javaName) {
            this.javaName = javaName;
        }
    }

    private Utils() {
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String[] getCertificateFingerprint(Context context, String packageName, DigestAlgorithm algorithm) {
        try {
            Signature[] signatures;
            PackageManager pm = context.getPackageManager();
            // From API 28, signingInfo replaces the older signatures field. A missing signingInfo
            // falls through to the empty result below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return new String[]{""};
            }
            String[] result = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                // A new MessageDigest per certificate, so no digest state carries over between
                // signers.
                result[i] = toHex(MessageDigest.getInstance(algorithm.javaName).digest(signatures[i].toByteArray()));
            }
            return result;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return new String[]{""};
        }
    }

    private static String toHex(byte[] bytes) {
        // The capacity of three characters per byte covers two hex digits plus a separator.
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // %02X prints the byte as unsigned, so byte -1 gives FF and byte 10 gives 0A; the
            // bytes {10, -1} become "0A:FF".
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
