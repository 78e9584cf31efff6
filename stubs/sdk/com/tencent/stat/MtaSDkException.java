/*
 * Stand-in for the stats SDK's start-up failure.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {

    public MtaSDkException(String message) {
        super(message);
    }
}
