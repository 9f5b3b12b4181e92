package ru.pelraro.utils;

/**
 * This uses the standard alphabet with '+' and '/', and '=' as padding.
 */
public class Base64Coder {

    private static final String lineSeparator = System.getProperty("line.separator");
    private static char[] alphabet = new char[64];
    private static byte[] decodeTable;

    static {
        int i;
        int idx = 0;
        for (i = 'A'; i <= 'Z'; ++i) {
            alphabet[idx++] = (char) i;
        }
        for (i = 'a'; i <= 'z'; ++i) {
            alphabet[idx++] = (char) i;
        }
        for (i = '0'; i <= '9'; ++i) {
            alphabet[idx++] = (char) i;
        }
        alphabet[idx++] = '+';
        alphabet[idx++] = '/';

        // The 128 entries cover ASCII. The value -1 marks any character outside the alphabet,
        // including '='.
        decodeTable = new byte[128];
        for (int j = 0; j < decodeTable.length; j++) {
            decodeTable[j] = -1;
        }
        for (int j = 0; j < 64; j++) {
            decodeTable[alphabet[j]] = (byte) j;
        }
    }

    private Base64Coder() {
    }

    /**
     * Декодирует строку в массив байтов.
     *
     * @param s Строка для декодирования
     */
    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    /**
     * Декодирует массив символов в массив байтов.
     *
     * @param in Массив для декодирования
     */
    public static byte[] decode(char[] in) {
        return decode(in, 0, in.length);
    }

    /**
     * Декодирует заданную под строку массива символов в массив байтов.
     *
     * @param in     Массив символов для декодирования
     * @param iOff   Смещение
     * @param iLen   Длина
     */
    public static byte[] decode(char[] in, int iOff, int iLen) {
        // The length is checked before padding is stripped, so unpadded input whose length is not
        // a multiple of 4 is rejected.
        if (iLen % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        // Every trailing '=' is dropped, not only the last two.
        while (iLen > 0 && in[iOff + iLen - 1] == '=') {
            iLen--;
        }
        // For example, 8 characters ending in "==" give iLen 6 and oLen 4 bytes.
        int oLen = (iLen * 3) / 4;
        byte[] out = new byte[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++];
            int i1 = in[ip++];
            // Missing trailing characters count as 'A' (value 0). The op < oLen checks below keep
            // their bytes from being written.
            int i2 = ip < iEnd ? in[ip++] : 'A';
            int i3 = ip < iEnd ? in[ip++] : 'A';
            // This check must come before the table lookup, because decodeTable has only 128
            // entries.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int b0 = decodeTable[i0];
            int b1 = decodeTable[i1];
            int b2 = decodeTable[i2];
            int b3 = decodeTable[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            // Four 6-bit values are repacked into three bytes.
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[op++] = (byte) o0;
            if (op < oLen) {
                out[op++] = (byte) o1;
            }
            if (op < oLen) {
                out[op++] = (byte) o2;
            }
        }
        return out;
    }

    /**
     * Кодирует данные массив байтов в массив символов для кодировки Base64.
     *
     * @param data Данные в качестве байтового массива
     */
    public static char[] encode(byte[] data) {
        return encode(data, 0, data.length);
    }

    /**
     * Кодирует данные массив байтов в массив символов для кодировки Base64.
     *
     * @param data Данные в виде массива байтов
     * @param off  Смещение
     * @param len  Длина
     */
    public static char[] encode(byte[] data, int off, int len) {
        // The output is always padded to a multiple of 4. For example, len 4 gives 8 chars.
        char[] out = new char[((len + 2) / 3) * 4];
        // This counts the chars that carry data. For len 4 it is (16+2)/3 = 6, so the last 2 of
        // the 8 chars are '='.
        int oDataLen = (len * 4 + 2) / 3;
        int inputEnd = off + len;
        int opDataLen = 0;
        for (int i = off; i < inputEnd; ) {
            int i0 = data[i++] & 0xff;
            int i1 = i < inputEnd ? data[i++] & 0xff : 0;
            int i2 = i < inputEnd ? data[i++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[opDataLen++] = alphabet[o0];
            out[opDataLen++] = alphabet[o1];
            out[opDataLen] = opDataLen < oDataLen ? alphabet[o2] : '=';
            opDataLen++;
            out[opDataLen] = opDataLen < oDataLen ? alphabet[o3] : '=';
            opDataLen++;
        }
        return out;
    }

    /**
     * Кодирует данные массив байтов в строку для кодировки Base64.
     * <p/>
     * В отличие от метода {@link #encode(byte[])}, этот метод вставляет
     * системный разделитель строк после каждой строки длиной 76 символов.
     * 
     * @param data Данные в виде байтового массива
     */
    public static String encodeLines(byte[] data) {
        return encodeLines(data, 0, data.length, 76, lineSeparator);
    }

    /**
     * Кодирует заданную строку в строку в кодировке Base64.
     * <p/>
     * В отличие от метода {@link #encode(byte[])}, этот метод вставляет
     * разделитель строк после каждой строки выходных данных.
     * 
     * @param data Данные в виде байтового массива
     * @param off Смещение
     * @param len Длина
     * @param lineLen Длина строки
     * @param lineSeparator Разделитель строк
     */
    public static String encodeLines(byte[] data, int off, int len, int lineLen, String lineSeparator) {
        // A lineLen of 76 gives 57 bytes per block, which encode to exactly 76 chars. A lineLen
        // below 2 gives 0 and is rejected.
        int blockLen = (lineLen * 3) / 4;
        if (blockLen <= 0) throw new IllegalArgumentException();
        // This is ceiling division. Empty data gives no lines and an empty string, without a
        // separator. Otherwise the separator also follows the last line.
        int lines = (len + blockLen - 1) / blockLen;
        int bufLen = ((len + 2) / 3) * 4 + lines * lineSeparator.length();
        StringBuilder buf = new StringBuilder(bufLen);
        for (int i = 0; i < lines; i++) {
            int thisBlockLen = Math.min(len - i * blockLen, blockLen);
            buf.append(encode(data, off + i * blockLen, thisBlockLen));
            buf.append(lineSeparator);
        }
        return buf.toString();
    }
}
