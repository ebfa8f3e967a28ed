/*
 * Callback handed to NativeConvert.nativeInit. Its post method receives a long task id and returns
 * a boolean.
 */
package com.britevan.officeconvert;

public interface NativeEngineHost {
    boolean post(long taskId);
}
