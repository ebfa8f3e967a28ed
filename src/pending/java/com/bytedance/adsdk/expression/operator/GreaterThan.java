/*
 * Evaluates left > right for an expression operator and returns the answer as a boxed Boolean
 * typed as Object. The greaterThan method accepts an Object left operand: numeric wrappers are
 * unwrapped to int, long, float or double, and a String is parsed as a float. The right operand
 * must be a Number. Each private helper then branches on the right operand's type and lets Java's
 * numeric promotion choose the comparison type. Short and Byte are treated as int; other types,
 * and Strings that do not parse, raise UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

import app.util2.StringUtils;

public class GreaterThan {

    /**
     * int大于运算
     */
    private static Object greaterThanInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // For integral operands, left <= right ? false : true is the same as left > right, so
            // 3 against Byte 2 yields true.
            return left <= right.intValue() ? false : true;
        } else if (right instanceof Long) {
            return left <= right.longValue() ? false : true;
        } else if (right instanceof Float) {
            // The int is promoted to float, so 3 > 2.5f is true. A NaN right operand makes every
            // comparison false.
            return left > right.floatValue() ? true : false;
        } else if (right instanceof Double) {
            return left > right.doubleValue() ? true : false;
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * long大于运算
     */
    private static Object greaterThanLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left <= right.intValue() ? false : true;
        } else if (right instanceof Long) {
            // Two longs compare exactly, with no precision loss.
            return left <= right.longValue() ? false : true;
        } else if (right instanceof Float) {
            return left > right.floatValue() ? true : false;
        } else if (right instanceof Double) {
            return left > right.doubleValue() ? true : false;
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * float大于运算
     */
    private static Object greaterThanFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left > right.intValue() ? true : false;
        } else if (right instanceof Long) {
            return left > right.longValue() ? true : false;
        } else if (right instanceof Float) {
            return left > right.floatValue() ? true : false;
        } else if (right instanceof Double) {
            return left > right.doubleValue() ? true : false;
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }


    /**
     * double大于运算
     */
    private static Object greaterThanDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // Against an int the double comparison is exact, because every int value fits in a
            // double.
            return left > right.intValue() ? true : false;
        } else if (right instanceof Long) {
            return left > right.longValue() ? true : false;
        } else if (right instanceof Float) {
            return left > right.floatValue() ? true : false;
        } else if (right instanceof Double) {
            return left > right.doubleValue() ? true : false;
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * 大于
     */
    public static Object greaterThan(Object left, Number right) {
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return greaterThanInt(((Number) left).intValue(), right);
        } else if (left instanceof Long) {
            return greaterThanLong(((Long) left).longValue(), right);
        } else if (left instanceof Float) {
            return greaterThanFloat(((Float) left).floatValue(), right);
        } else if (left instanceof Double) {
            return greaterThanDouble(((Double) left).doubleValue(), right);
        } else if (left instanceof String) {
            // Strings go through Float.parseFloat, which ignores surrounding whitespace. For
            // example, "2.5" against Integer 2 compares 2.5f > 2 and returns true.
            float f = 0;
            try {
                f = Float.parseFloat((String) left);
            } catch (NumberFormatException e) {
                // Text that is not a number, such as "abc", is reported as
                // UnsupportedOperationException rather than as the NumberFormatException.
                throw new UnsupportedOperationException(left.getClass().getName().concat("This type of addition operation is not supported"));
            }
            return greaterThanFloat(f, right);
        } else {
            // A null left operand reaches this branch, where getClass() throws
            // NullPointerException before the message is built.
            throw new UnsupportedOperationException(left.getClass().getName().concat("This type of addition operation is not supported"));
        }
    }
}
