/* Stand-in for the Kyzh channel SDK, a sign-in and billing service that no registry serves: not the real SDK. */
package com.kyzh.sdk2.listener;

public interface LogoutListener {
    void success();

    void error(String msg);
}
