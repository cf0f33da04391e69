/*
 * Computes long hashes with multiplier 31 seeded by a prime, and removes angle-bracket tags with a
 * lazy regex.
 */
package com.zendetor.framework.android.util;

import java.util.regex.Pattern;

public class Strings {

    private static final long DEFAULT_PRIME = 0xfffffffbL;
    private static final Pattern HTML_TAG = Pattern.compile("<.+?>");


    public static long hashCode(String string) {
        return hashCode(string, DEFAULT_PRIME);
    }

    public static long hashCode(String string, long prime) {
        long h = prime;
        // Empty input returns the seed; overflow wraps.
        for (int i = 0, len = string.length(); i < len; i++)
            h = 31 * h + string.charAt(i);
        return h;
    }
    
    public static String stripTags(String string) {
        if (string == null || string.length() < 1) return string;
        // Lazy matching ends each tag at the first '>'; '<>' and tags spanning a newline stay in
        // place.
        return HTML_TAG.matcher(string).replaceAll("");
    }

}
