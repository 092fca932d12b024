package com.velvivan.xiaogouzaijia.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money and scores. Doubles go through their decimal string, so 0.1
 * stays 0.1, and rounding is half up.
 */
public class Arith {

    private Arith() {
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Rounds to the given number of decimals, half up: round(2.345, 2) gives 2.35.
     */
    public static double round(double v, int scale) {
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double roundTwo(double v) {
        return round(v, 2);
    }

    /**
     * Mean of the values rounded half up to a whole number: {5, 4, 4, 4} gives 4.25, so 4, and
     * {5, 5, 4, 4} gives 4.5, so 5. An empty array gives 0.
     */
    public static int averageValue(int[] values) {
        if (values.length == 0) {
            return 0;
        }
        long sum = 0;
        for (int v : values) {
            sum += v;
        }
        return new BigDecimal(sum).divide(new BigDecimal(values.length), 0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
