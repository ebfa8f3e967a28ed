/*
 * Adds two boxed numbers using Java's primitive addition, chosen from the runtime types of both
 * operands. The public add method looks only at the left operand, converts it to int, long, float
 * or double, and passes it with the untouched right operand to a matching private helper. That
 * helper then branches on the right operand's type. Short and Byte are handled as int on both
 * sides, so the boxed result is Integer, Long, Float or Double, following Java's binary numeric
 * promotion. Any other Number subclass on either side ends in UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

import app.util2.StringUtils;

public class Addition {

    /**
     * int相加运算
     */
    private static Object addInt(int left, Number right) {
        // Short and Byte widen to int, so int plus int stays int and wraps on overflow:
        // Integer.MAX_VALUE plus 1 yields Integer.MIN_VALUE as an Integer.
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left + right.intValue();
        } else if (right instanceof Long) {
            // The int is promoted to long, so 3 plus Long 4 returns Long 7.
            return left + right.longValue();
        } else if (right instanceof Float) {
            // Promotion to float means a large int can lose precision in the Float result.
            return left + right.floatValue();
        } else if (right instanceof Double) {
            return left + right.doubleValue();
        } else {
            // A null right operand fails every instanceof test and also reaches this branch.
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * long相加运算
     */
    private static Object addLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left + right.intValue();
        } else if (right instanceof Long) {
            return left + right.longValue();
        } else if (right instanceof Float) {
            return left + right.floatValue();
        } else if (right instanceof Double) {
            return left + right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * float相加运算
     */
    private static Object addFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left + right.intValue();
        } else if (right instanceof Long) {
            return left + right.longValue();
        } else if (right instanceof Float) {
            return left + right.floatValue();
        } else if (right instanceof Double) {
            return left + right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * double相加运算
     */
    private static Object addDouble(double left, Number right) {
        // Every right type is widened to double here, so this helper always returns a Double.
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left + right.intValue();
        } else if (right instanceof Long) {
            return left + right.longValue();
        } else if (right instanceof Float) {
            return left + right.floatValue();
        } else if (right instanceof Double) {
            return left + right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * 相加运算
     */
    public static Object add(Number left, Number right) {
        // Only the left operand's type picks the helper, and the right operand is classified
        // inside it. For example, Long 5 plus Integer 2 goes through addLong and returns Long 7.
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return addInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return addLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return addFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return addDouble(left.doubleValue(), right);
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(left, "This type of addition operation is not supported"));
        }
    }
}
