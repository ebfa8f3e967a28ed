/*
 * Subtracts the right boxed number from the left with Java's primitive - operator. The subtract
 * method sorts the left operand by runtime type, treating Short and Byte as int. It hands the
 * primitive, with the unchanged right operand, to a helper that sorts the right operand the same
 * way. Binary numeric promotion then fixes the arithmetic type and the wrapper of the result:
 * Integer, Long, Float or Double. Unsupported Number subclasses on either side raise
 * UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

import app.util2.StringUtils;

public class Subtraction {

    /**
     * int相减运算
     */
    private static Object subtractInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // int minus int wraps on overflow, so Integer.MIN_VALUE minus 1 gives
            // Integer.MAX_VALUE.
            return left - right.intValue();
        } else if (right instanceof Long) {
            // A Long right operand promotes the difference to long, so 3 minus Long 5 gives Long
            // -2.
            return left - right.longValue();
        } else if (right instanceof Float) {
            // The int is promoted to float, so 10 minus 0.25f gives Float 9.75.
            return left - right.floatValue();
        } else if (right instanceof Double) {
            return left - right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * long相减运算
     */
    private static Object subtractLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left - right.intValue();
        } else if (right instanceof Long) {
            return left - right.longValue();
        } else if (right instanceof Float) {
            return left - right.floatValue();
        } else if (right instanceof Double) {
            return left - right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * float相减运算
     */
    private static Object subtractFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left - right.intValue();
        } else if (right instanceof Long) {
            // float minus long converts the long to float, so a very large long loses precision
            // before the subtraction.
            return left - right.longValue();
        } else if (right instanceof Float) {
            return left - right.floatValue();
        } else if (right instanceof Double) {
            return left - right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * double相减运算
     */
    private static Object subtractDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left - right.intValue();
        } else if (right instanceof Long) {
            return left - right.longValue();
        } else if (right instanceof Float) {
            return left - right.floatValue();
        } else if (right instanceof Double) {
            // Double minus Double follows IEEE rules, so Infinity minus Infinity yields NaN.
            return left - right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * 相减运算
     */
    public static Object subtract(Number left, Number right) {
        // Dispatch uses only the left operand here, so Long 7 minus Integer 2 goes through
        // subtractLong and returns Long 5.
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return subtractInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return subtractLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return subtractFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return subtractDouble(left.doubleValue(), right);
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(left, "This type of addition operation is not supported"));
        }
    }
}
