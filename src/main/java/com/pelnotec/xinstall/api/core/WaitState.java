/*
 * States FallbackService sets: WAITING during init, READY after success, PENDING after failure.
 */
package com.pelnotec.xinstall.api.core;

public enum WaitState {
    PENDING,
    WAITING,
    READY
}
