/*
 * Two KeyStoreInterface strategies for obtaining a DES SecretKey under an alias. PIN keeps an RSA
 * key pair in the Android Keystore, creating it on first request, and derives the DES key from
 * that entry's private key; its remove() deletes the alias. LEGACY builds its DES key from bytes
 * held in the code and ignores the alias, so its remove() has nothing to delete. The checked
 * failures caught here are logged or printed, then end in a null key or a silent return.
 */
package ru.pelraro.pin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.security.auth.x500.X500Principal;

import kotlin.text.Charsets;

import ru.pelraro.util.log.Log;

public enum KeyStore implements KeyStoreInterface {

    PIN() {

        // This provider name is used for both KeyStore.getInstance and the RSA KeyPairGenerator,
        // so keys are created and read in the same store.
        public static final String ANDROID_KEY_STORE = "AndroidKeyStore";
        public final transient Log LOG = Log.getLog("KeyStore");

        @Nullable
        @Override
        public SecretKey getSecretKey(String alias, Context context) {
            java.security.KeyStore.Entry entry = getKeyEntry(context, alias);
            // Covers both a null entry, when getKeyEntry failed, and an entry of another type
            // under the same alias.
            if (!(entry instanceof java.security.KeyStore.PrivateKeyEntry)) {
                LOG.e("Not an instance of a PrivateKeyEntry");
                return null;
            }
            final byte[] bytes = ((java.security.KeyStore.PrivateKeyEntry) entry).getPrivateKey().toString().getBytes(Charsets.UTF_8);
            SecretKeyFactory secretKeyFactory;
            try {
                secretKeyFactory = SecretKeyFactory.getInstance("DES");
                // DESKeySpec throws InvalidKeyException for fewer than 8 bytes; that error and the
                // other factory errors end in a null return.
                final KeySpec keySpec = new DESKeySpec(bytes);
                return secretKeyFactory.generateSecret(keySpec);
            } catch (InvalidKeySpecException | NoSuchAlgorithmException | InvalidKeyException e) {
                LOG.e("getSecretKey ", e);
            }
            return null;
        }

        @Override
        public void remove(String alias) {
            try {
                final java.security.KeyStore keyStore = java.security.KeyStore.getInstance(ANDROID_KEY_STORE);
                // A KeyStore must be loaded before use; passing null loads the Android Keystore
                // without a stream.
                keyStore.load(null);
                // Deleting only an alias that is present makes removing an unknown alias a no-op.
                if (keyStore.containsAlias(alias)) {
                    keyStore.deleteEntry(alias);
                }
            } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
                // Failures are printed rather than thrown, so callers cannot tell whether the
                // alias was removed.
                e.printStackTrace();
            }
        }

        private java.security.KeyStore.Entry getKeyEntry(final Context context, final String alias) {
            try {
                final java.security.KeyStore keyStore = java.security.KeyStore.getInstance(ANDROID_KEY_STORE);
                keyStore.load(null);
                // The first access for an alias generates its key pair, which stores the entry
                // under that alias before getEntry reads it.
                if (!keyStore.containsAlias(alias)) {
                    createKeyPair(context, alias);
                }
                return keyStore.getEntry(alias, null);
            } catch (IOException | CertificateException | NoSuchAlgorithmException | UnrecoverableEntryException | InvalidAlgorithmParameterException | NoSuchProviderException | KeyStoreException e) {
                LOG.e("getKeyEntry error ", e);
            }
            // Reached after any caught failure; getSecretKey treats this null as "not a
            // PrivateKeyEntry".
            return null;
        }

        private void createKeyPair(final Context context, final String alias) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
            final KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE);
            // generateKeyPair() stores the pair in the Android Keystore under the spec's alias, so
            // its return value is not needed.
            kpg.initialize(getAlgorithmParameterSpec(context, alias));
            kpg.generateKeyPair();
        }

        @SuppressLint("NewApi")
        AlgorithmParameterSpec getAlgorithmParameterSpec(final Context context, final String alias) {
            final Calendar start = Calendar.getInstance();
            // Calendar.add mutates start, so startDate must be read before the 999-year shift; a
            // pair made now stays valid until the same moment 999 years later.
            final Date startDate = start.getTime();
            start.add(Calendar.YEAR, 999);
            final Date endDate = start.getTime();
            return new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setStartDate(startDate)
                    .setEndDate(endDate)
                    .setSerialNumber(BigInteger.valueOf(1))
                    .setSubject(new X500Principal("CN=ru.pelraro.pin"))
                    .build();
        }

    },

    LEGACY() {

        @Override
        public SecretKey getSecretKey(String alias, Context context) {
            // Ignores alias and context, so every alias gets the same key.
            SecretKeyFactory secretKeyFactory;
            try {
                secretKeyFactory = SecretKeyFactory.getInstance("DES");
                // placeholder key bytes
                byte[] bytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
                final KeySpec keySpec = new DESKeySpec(bytes);
                return secretKeyFactory.generateSecret(keySpec);
            } catch (InvalidKeySpecException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
            return null;
        }


        // No key is stored per alias, so there is nothing to delete.
        @Override
        public void remove(String alias) {

        }

    }

}
