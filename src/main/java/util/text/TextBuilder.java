package util.text;

/**
 * Small string helpers for log lines and asset names.
 */
public class TextBuilder {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
