/*
 * Evaluates left < right and returns the boxed Boolean as an Object. The lessThan method takes an
 * Object left operand and either unwraps a numeric wrapper to int, long, float or double or parses
 * a String as a float. It passes that primitive, with the Number right operand, to a helper that
 * branches on the right operand's type. Short and Byte count as int, numeric promotion picks the
 * comparison type, and unsupported or unparsable inputs raise UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

import app.util2.StringUtils;

public class LessThan {

    /**
     * int小于运算
     */
    private static Object lessThanInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // For integral operands, left >= right ? false : true is the same as left < right, so
            // 2 against Short 3 gives true.
            return left >= right.intValue() ? false : true;
        } else if (right instanceof Long) {
            // Comparing with a Long widens the int, so 5 < Long 6000000000 is true without
            // overflow.
            return left >= right.longValue() ? false : true;
        } else if (right instanceof Float) {
            return left < right.floatValue() ? true : false;
        } else if (right instanceof Double) {
            return left < right.doubleValue() ? true : false;
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * long小于运算
     */
    private static Object lessThanLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left >= right.intValue() ? false : true;
        } else if (right instanceof Long) {
            return left >= right.longValue() ? false : true;
        } else if (right instanceof Float) {
            return left < right.floatValue() ? true : false;
        } else if (right instanceof Double) {
            return left < right.doubleValue() ? true : false;
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * float小于运算
     */
    private static Object lessThanFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // The int is converted to float, so Integer 16777217 on the right becomes 16777216f.
            // As a result, 16777216f < 16777217 is false.
            return left < right.intValue() ? true : false;
        } else if (right instanceof Long) {
            return left < right.longValue() ? true : false;
        } else if (right instanceof Float) {
            return left < right.floatValue() ? true : false;
        } else if (right instanceof Double) {
            return left < right.doubleValue() ? true : false;
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }


    /**
     * double小于运算
     */
    private static Object lessThanDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left < right.intValue() ? true : false;
        } else if (right instanceof Long) {
            return left < right.longValue() ? true : false;
        } else if (right instanceof Float) {
            // The float is widened to double exactly. A NaN on either side makes the result false.
            return left < right.floatValue() ? true : false;
        } else if (right instanceof Double) {
            return left < right.doubleValue() ? true : false;
        } else {
            throw new UnsupportedOperationException(StringUtils.classNameWithSuffix(right, "This type of addition operation is not supported"));
        }
    }

    /**
     * 小于
     */
    public static Object lessThan(Object left, Number right) {
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return lessThanInt(((Number) left).intValue(), right);
        } else if (left instanceof Long) {
            return lessThanLong(((Long) left).longValue(), right);
        } else if (left instanceof Float) {
            return lessThanFloat(((Float) left).floatValue(), right);
        } else if (left instanceof Double) {
            return lessThanDouble(((Double) left).doubleValue(), right);
        } else if (left instanceof String) {
            // Strings are parsed with Float.parseFloat, so "1e2" against Integer 150 compares
            // 100.0f < 150 and returns true.
            float f = 0;
            try {
                f = Float.parseFloat((String) left);
            } catch (NumberFormatException e) {
                // Text such as "abc" fails parsing and is rethrown as
                // UnsupportedOperationException, so callers see one exception type for bad left
                // operands.
                throw new UnsupportedOperationException(left.getClass().getName().concat("This type of addition operation is not supported"));
            }
            return lessThanFloat(f, right);
        } else {
            // Other left types, such as Boolean or BigDecimal, end here with their class name put
            // in front of the message.
            throw new UnsupportedOperationException(left.getClass().getName().concat("This type of addition operation is not supported"));
        }
    }
}
