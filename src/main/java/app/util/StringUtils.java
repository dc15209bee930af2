package app.util;

/** String building helpers shared by the generated toString methods and the log screens. */
public final class StringUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilderWithNumber(String start, int number, String end) {
        return new StringBuilder(start).append(number).append(end);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
