/*
 * Rewrites stored account passwords as plain text by undoing repeated DES encryption. migrate
 * walks the accounts by order_number, the column that From27To28 adds. For each row,
 * migratePasswordRow removes layers with decryptUntilPlain until the value no longer looks like
 * padded Base64 or decryption fails. Only values that changed are written back.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.utils.Base64Coder;

public class From30To31 implements Migration {

    /**
     * Decodes Base64, then decrypts with the provider's default DES mode and padding; DESKeySpec
     * uses the first 8 bytes of the key. Any exception, such as bad padding, is printed and null
     * is returned.
     */
    public static String decryptDes(String message, String key) {
        try {
            DESKeySpec ks = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKey skey = SecretKeyFactory.getInstance("DES").generateSecret(ks);
            byte[] decodedValue = Base64Coder.decode(message);
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, skey);
            byte[] decrypt = c.doFinal(decodedValue);
            return new String(decrypt, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String decryptUntilPlain(String encrypted) {
        String result = encrypted;
        // Caps the loop at 20 decryptions; a value that still matches the pattern after that is
        // returned as it is.
        int depth = 20;
        while (isBase64(result) && (depth-- > 0)) {
            String decrypted = decryptDes(result, "password");
            // Null stops the loop and keeps the last good layer. For example, a value encrypted
            // twice decrypts first to Base64 text, then to plain text that fails the pattern.
            if (decrypted == null) {
                break;
            } else {
                result = decrypted;
            }
        }
        return result;
    }

    private boolean isBase64(String s) {
        // Requires trailing = or == padding, so an empty string, or unpadded Base64 whose length
        // is a multiple of 4, does not match and is not decrypted.
        return Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)$").matcher(s).matches();
    }

    void migratePasswordRow(Cursor cur, SQLiteDatabase db) {
        String login = cur.getString(cur.getColumnIndex("_id"));
        String password = cur.getString(cur.getColumnIndex("password"));
        // Null passwords are skipped, and values that come back unchanged cause no update.
        if (password != null) {
            String plainPassword = decryptUntilPlain(password);
            if (!password.equals(plainPassword)) {
                updatePassword(login, plainPassword, db);
            }
        }
    }

    void updatePassword(String login, String password, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("password", password);
        db.update("accounts", cv, "_id=?", new String[]{login});
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        Cursor cur = null;
        try {
            // Requires the order_number column to exist; on an empty table moveToFirst returns
            // false and no row is processed.
            cur = db.query("accounts", null, null, null, null, null, "order_number");
            if (cur.moveToFirst()) {
                do {
                    migratePasswordRow(cur, db);
                } while (cur.moveToNext());
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
