package io.ralrotec.www.utils;

import java.math.BigDecimal;

public class DoubleFormatTool {

    /**
     * Rounds to 2 decimals, half up (1.005 gives 1.01, since the decimal text of the value is used).
     */
    public static double getRoundHalfUpDouble(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
