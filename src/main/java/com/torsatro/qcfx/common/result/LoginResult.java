/*
 * Carries a login outcome as a type plus the channel's JSON account payload. The constructor takes
 * uid and token but drops them, so getData is the only way to reach the account.
 */
package com.torsatro.qcfx.common.result;

/** A login's outcome, with the channel's account data as a JSON payload. */
public class LoginResult {

    public enum Type {
        /**
         * SUCCESS is the only value; a failed login is a null LoginResult instead.
         */
        SUCCESS
    }

    private final Type type;
    private final String data;

    /** uid and token are not kept: the game reads the account from the JSON payload. */
    public LoginResult(Type type, String uid, String token, String data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
