/*
 * Immutable payment outcome passed to onPayResult, with no detail beyond SUCCESS or FAILED.
 */
package com.torsatro.qcfx.common.result;

/** A payment's outcome. */
public class PayResult {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;

    public PayResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
