/*
 * Draws pseudo-random values from a caller-supplied Random: printable ASCII strings, numbers
 * within a range and a version-4 style UUID string. Each fixed-width numeric helper scales one
 * nextDouble call and truncates it, BigInteger ranges use bit sampling with retries, and uuid
 * combines both.
 */
package com.zendetor.framework.android.util;

import java.math.BigInteger;
import java.util.Random;

public class Randoms {

    public static String ascii(Random rand, int length) {
        char[] chars = new char[length];
        // Each character is one of the 94 codes from '!' to '~', so spaces and control characters
        // never appear.
        for (int i = 0; i < length; i++)
            chars[i] = (char) (rand.nextInt('~' - '!' + 1) + '!');
        return new String(chars);
    }

    public static byte nextByte(Random rand, byte min, byte max) {
        // The integral variants truncate toward zero, which makes max reachable: nextInt(rand, 0,
        // 0xFFFF) draws from [0, 65536) and yields 0 to 65535.
        return (byte) nextDouble(rand, min, max);
    }

    public static short nextShort(Random rand, short min, short max) {
        return (short) nextDouble(rand, min, max);
    }

    public static char nextChar(Random rand, char min, char max) {
        return (char) nextDouble(rand, min, max);
    }

    public static int nextInt(Random rand, int min, int max) {
        return (int) nextDouble(rand, min, max);
    }

    public static long nextLong(Random rand, long min, long max) {
        return (long) nextDouble(rand, min, max);
    }

    public static float nextFloat(Random rand, float min, float max) {
        return (float) nextDouble(rand, min, max);
    }

    public static double nextDouble(Random rand, double min, double max) {
        // Negative minimums are rejected for every typed variant, since all of them delegate here.
        if (min < 0) throw new IllegalArgumentException("min must be non-negative");
        if (!(max < Double.MAX_VALUE)) max = Double.MAX_VALUE;
        // The result lies in [min, max + 1); a max at or above Double.MAX_VALUE, or NaN, is
        // clamped first.
        return rand.nextDouble() * (max - min + 1) + min;
    }

    public static BigInteger nextBigInteger(Random rand, BigInteger minimum, BigInteger maximum) {
        BigInteger range = maximum.subtract(minimum).add(BigInteger.ONE);
        BigInteger result;
        do {
            // A number of range.bitLength() random bits lies in [0, 2^bits), so results above
            // maximum are redrawn; for 0 to 5 the range 6 needs 3 bits and draws of 6 or 7 repeat.
            result = new BigInteger(range.bitLength(), rand).add(minimum);
        } while (result.compareTo(maximum) > 0);
        return result;
    }

    /**
     * @param rand Random instance.
     * @return Pseudo-random UUID.
     */
    public static String uuid(Random rand) {
        long tl = nextLong(rand, 0, 0xFFFFFFFFL);
        int tm = nextInt(rand, 0, 0xFFFF);
        // These ranges fix the leading hex digit of this group at 4, the version, and of the next
        // group at 8 to b.
        int thv = nextInt(rand, 0x4000, 0x4FFF);
        int cshr_csl = nextInt(rand, 0x8000, 0xBFFF);
        BigInteger node = nextBigInteger(rand, BigInteger.ZERO, new BigInteger("FFFFFFFFFFFF", 16));
        return String.format("%08x-%04x-%04x-%04x-%s", tl, tm, thv, cshr_csl,
                Bytes.toHexString(node.toByteArray(), 12));
    }

}
