package com.drarovia.readingpen.Util;

import java.util.Random;

public class RandomUtil {

    private static Random mRandom = new Random();

    /**
     * A whole number from min to max, both included.
     */
    public static int getRandomNum(int min, int max) {
        return min + mRandom.nextInt(max - min + 1);
    }
}
