/*
 * Compares two boxed numbers for numeric equality with the primitive == operator rather than
 * equals, so Integer 2 and Double 2.0 compare as equal. The equal method dispatches on the left
 * operand's runtime type, treating Short and Byte as int. It passes the converted primitive, with
 * the raw right operand, to a helper that dispatches on the right operand's type. Before == is
 * applied, Java's binary numeric promotion brings both sides to a common type. Any other Number
 * subclass on either side throws UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

import app.util2.StringUtils;

public class Equal {

    /**
     * int相等运算
     */
    private static boolean equalInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // Both sides compare as int, so Short 5 equals Byte 5.
            return left == right.intValue();
        } else if (right instanceof Long) {
            return left == right.longValue();
        } else if (right instanceof Float) {
            // The int is converted to float first, so large values can collide: 16777217 equals
            // 16777216f because the int rounds to 16777216f.
            return left == right.floatValue();
        } else if (right instanceof Double) {
            return left == right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * long相等运算
     */
    private static boolean equalLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left == right.intValue();
        } else if (right instanceof Long) {
            return left == right.longValue();
        } else if (right instanceof Float) {
            return left == right.floatValue();
        } else if (right instanceof Double) {
            return left == right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * float相等运算
     */
    private static boolean equalFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left == right.intValue();
        } else if (right instanceof Long) {
            return left == right.longValue();
        } else if (right instanceof Float) {
            // Float comparison follows IEEE rules: NaN never equals itself, and 0.0f equals -0.0f.
            return left == right.floatValue();
        } else if (right instanceof Double) {
            return left == right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * double相等运算
     */
    private static boolean equalDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left == right.intValue();
        } else if (right instanceof Long) {
            return left == right.longValue();
        } else if (right instanceof Float) {
            // The float is widened exactly to double, so Double 0.1 does not equal Float 0.1f,
            // because the two values were rounded differently.
            return left == right.floatValue();
        } else if (right instanceof Double) {
            return left == right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * 相等运算
     */
    public static boolean equal(Number left, Number right) {
        // A left operand that is null, or a Number subclass such as BigDecimal, fails every test
        // and falls through to the final branch.
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return equalInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return equalLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return equalFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return equalDouble(left.doubleValue(), right);
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(left, "This type of addition operation is not supported"));
        }
    }
}
