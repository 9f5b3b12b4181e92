package github.ankushsachdeva.emojicon;

/**
 * One emoji, stored by its code: hexadecimal code points joined by '_' or '-' (e.g. "1f44b_1f3ff").
 * A code that is not made of hexadecimal numbers stands for itself.
 */
public class Smile {
    private final String code;
    private final String text;

    public Smile(String code) {
        this.code = code;
        this.text = decode(code);
    }

    static String decode(String code) {
        StringBuilder sb = new StringBuilder();
        for (String part : code.split("[_\\-]")) {
            if (part.isEmpty()) {
                continue;
            }
            try {
                sb.appendCodePoint(Integer.parseInt(part, 16));
            } catch (IllegalArgumentException e) {
                return code;
            }
        }
        return sb.length() == 0 ? code : sb.toString();
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Smile && ((Smile) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
