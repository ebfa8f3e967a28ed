/*
 * Multiplies two boxed numbers with Java's primitive * operator. The multiply method classifies
 * the left operand's runtime type, treating Short and Byte as int. It passes the converted
 * primitive, with the raw right operand, to a helper that classifies the right operand. Binary
 * numeric promotion picks int, long, float or double arithmetic, and the product is boxed as the
 * matching wrapper. Unsupported Number subclasses on either side raise
 * UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

import app.util2.StringUtils;

public class Multiplication {

    /**
     * int乘法
     */
    private static Object multiplyInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // int times int stays int and wraps on overflow, so 65536 times 65536 gives Integer 0.
            return left * right.intValue();
        } else if (right instanceof Long) {
            // A Long right operand promotes the product to long, so 65536 times Long 65536 gives
            // Long 4294967296.
            return left * right.longValue();
        } else if (right instanceof Float) {
            // Promotion to float can round large products. Multiplying 0 by a Float infinity
            // yields NaN.
            return left * right.floatValue();
        } else if (right instanceof Double) {
            return left * right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * long乘法
     */
    private static Object multiplyLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // long times int is computed in long, so it wraps only beyond the long range.
            return left * right.intValue();
        } else if (right instanceof Long) {
            return left * right.longValue();
        } else if (right instanceof Float) {
            return left * right.floatValue();
        } else if (right instanceof Double) {
            return left * right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * float乘法
     */
    private static Object multiplyFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left * right.intValue();
        } else if (right instanceof Long) {
            return left * right.longValue();
        } else if (right instanceof Float) {
            return left * right.floatValue();
        } else if (right instanceof Double) {
            return left * right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * double乘法
     */
    private static Object multiplyDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // A double left operand always gives a Double result, so 1.5 times Integer 4 gives
            // 6.0.
            return left * right.intValue();
        } else if (right instanceof Long) {
            return left * right.longValue();
        } else if (right instanceof Float) {
            return left * right.floatValue();
        } else if (right instanceof Double) {
            return left * right.doubleValue();
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }


    /**
     * 乘法
     */
    public static Object multiply(Number left, Number right) {
        // Only the left type picks the helper here, so Short 3 times Byte 4 goes through
        // multiplyInt and returns Integer 12.
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return multiplyInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return multiplyLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return multiplyFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return multiplyDouble(left.doubleValue(), right);
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(left, "This type of addition operation is not supported"));
        }
    }
}
