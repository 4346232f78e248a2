/*
 * Static helpers only, with no state. newBuilder, start, startWith(String) and create each return
 * a new builder holding the text. The remaining methods append or concatenate.
 */
package com.music.hero.free.music;

/**
 * Starts StringBuilders from text, as the callers build messages and URLs.
 */
public class StringBuilderHelper {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder startWith(String text) {
        return new StringBuilder(text);
    }

    /**
     * For example, startWith("q=", "rock") returns a builder holding q=rock.
     */
    public static StringBuilder startWith(String text, String next) {
        return new StringBuilder(text).append(next);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    /** The name followed by the number, as in a resource name such as img_chart_3. */
    public static String concat(String text, int number) {
        return text + number;
    }

    /**
     * The given builder is changed in place. For example, a builder holding "a" with "b" and "c"
     * ends up holding "abc", and "abc" is returned.
     */
    public static String appendAndBuild(StringBuilder builder, String text, String end) {
        return builder.append(text).append(end).toString();
    }
}
