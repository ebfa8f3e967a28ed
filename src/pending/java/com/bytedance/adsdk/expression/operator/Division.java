/*
 * Divides two boxed numbers with Java's primitive division. The divide method first dispatches on
 * the left operand's runtime type, then one of four private helpers dispatches on the right
 * operand's type. Short and Byte count as int, and the result is boxed as Integer, Long, Float or
 * Double according to binary numeric promotion. That promotion decides whether the division
 * truncates or keeps a fraction, and whether a zero divisor throws or yields Infinity or NaN.
 * Unsupported Number subclasses on either side raise UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

import app.util2.StringUtils;

public class Division {

    /**
     * int除法
     */
    private static Object divideInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // With two ints, integer division truncates toward zero, so 7 / 2 gives Integer 3 and
            // -7 / 2 gives -3. A zero divisor throws ArithmeticException.
            return left / right.intValue();
        } else if (right instanceof Long) {
            return left / right.longValue();
        } else if (right instanceof Float) {
            // With a float divisor the int is promoted, so 7 / 2.0f gives Float 3.5. Dividing by
            // zero here gives Infinity or NaN instead of throwing.
            return left / right.floatValue();
        } else if (right instanceof Double) {
            return left / right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * long除法
     */
    private static Object divideLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // Long divided by int is long division, so Long 10 / 3 returns Long 3.
            return left / right.intValue();
        } else if (right instanceof Long) {
            return left / right.longValue();
        } else if (right instanceof Float) {
            return left / right.floatValue();
        } else if (right instanceof Double) {
            return left / right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * float除法
     */
    private static Object divideFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // A float dividend promotes the int divisor, so dividing by an int zero yields
            // Infinity, negative Infinity or NaN rather than an exception.
            return left / right.intValue();
        } else if (right instanceof Long) {
            return left / right.longValue();
        } else if (right instanceof Float) {
            return left / right.floatValue();
        } else if (right instanceof Double) {
            return left / right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * double除法
     */
    private static Object divideDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left / right.intValue();
        } else if (right instanceof Long) {
            return left / right.longValue();
        } else if (right instanceof Float) {
            return left / right.floatValue();
        } else if (right instanceof Double) {
            return left / right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * 除法
     */
    public static Object divide(Number left, Number right) {
        // Short and Byte dividends are widened to int here, so Short 9 divided by Byte 2 returns
        // Integer 4.
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return divideInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return divideLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return divideFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return divideDouble(left.doubleValue(), right);
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(left, "This type of addition operation is not supported"));
        }
    }
}
