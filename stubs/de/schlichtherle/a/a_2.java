/*
 * Stand-in for the string class of the licensing library, which cannot be had. It decodes
 * nothing and holds no text: every instance stands for the same fixed placeholder, which is a
 * valid X.500 name, property key and pattern so that the classes naming their constants with it
 * still load.
 */
package de.schlichtherle.a;

public final class a_2 {

    private static final String PLACEHOLDER = "CN=hidden";

    public a_2(long[] encoded) {
    }

    /** Longs for the key files that are written; they do not give the text back. */
    public static long[] a(String text) {
        return new long[] { text == null ? 0L : text.hashCode() };
    }

    @Override
    public String toString() {
        return PLACEHOLDER;
    }
}
