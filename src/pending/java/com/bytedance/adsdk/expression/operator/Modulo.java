/*
 * Computes the remainder of two boxed numbers with Java's % operator. The modulo method dispatches
 * on the left operand's runtime type, converting Short and Byte to int. It passes the primitive,
 * with the raw right operand, to a helper that dispatches on the right operand's type. Binary
 * numeric promotion then decides whether the remainder is computed in int, long, float or double,
 * and the result is boxed accordingly. Unsupported Number subclasses on either side raise
 * UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

import app.util2.StringUtils;

public class Modulo {

    /**
     * int求余
     *
     * @return Number
     */
    private static Object moduloInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // The remainder takes the sign of the dividend, so -7 % 3 gives Integer -1 and 7 % -3
            // gives 1. A zero divisor throws ArithmeticException.
            return left % right.intValue();
        } else if (right instanceof Long) {
            return left % right.longValue();
        } else if (right instanceof Float) {
            // A floating remainder keeps the fraction, so 7 % 2.5f gives Float 2.0. A zero divisor
            // gives NaN instead of throwing.
            return left % right.floatValue();
        } else if (right instanceof Double) {
            return left % right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * long求余
     *
     * @return Number
     */
    private static Object moduloLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left % right.intValue();
        } else if (right instanceof Long) {
            // Long by Long stays long, so Long 10 % Long 4 returns Long 2.
            return left % right.longValue();
        } else if (right instanceof Float) {
            return left % right.floatValue();
        } else if (right instanceof Double) {
            return left % right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * float求余
     *
     * @return Number
     */
    private static Object moduloFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left % right.intValue();
        } else if (right instanceof Long) {
            return left % right.longValue();
        } else if (right instanceof Float) {
            return left % right.floatValue();
        } else if (right instanceof Double) {
            return left % right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * double求余
     *
     * @return Number
     */
    private static Object moduloDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // A double dividend always yields a Double, so 5.5 % 2 returns 1.5.
            return left % right.intValue();
        } else if (right instanceof Long) {
            return left % right.longValue();
        } else if (right instanceof Float) {
            return left % right.floatValue();
        } else if (right instanceof Double) {
            return left % right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * 求余运算
     */
    public static Object modulo(Number left, Number right) {
        // Short and Byte dividends are widened to int, so Byte 9 % Short 4 goes through moduloInt
        // and returns Integer 1.
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return moduloInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return moduloLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return moduloFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return moduloDouble(left.doubleValue(), right);
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(left, "This type of addition operation is not supported"));
        }
    }
}
