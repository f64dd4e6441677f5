/*
 * Checked exception carrying an optional message and no other state.
 */
package com.bytedance.unbridge.exception;

public class MethodExistException extends Exception {
    public MethodExistException() {
        super();
    }

    public MethodExistException(String message) {
        super(message);
    }

}
