package com.ss.common.util;

import java.util.Random;

/**
 * Random whole numbers for display effects. Every method takes (range, start) and returns a value
 * from start to start + range - 1, e.g. nextInt(50000, 100000) gives 100000..149999.
 */
public class RandomValues {

    private static final Random RANDOM = new Random();

    public static int nextInt(int range, int start) {
        return start + RANDOM.nextInt(range);
    }

    public static int between(int range, int start) {
        return nextInt(range, start);
    }

    public static int randomInt(int range, int start) {
        return nextInt(range, start);
    }

    public static int nextInRange(int range, int start) {
        return nextInt(range, start);
    }
}
