/*
 * Part of the stub backend (see StubBackend): changing nickname, password and portrait.
 */
package com.alberel.stub;

class AccountApi {

    static void register(final StubBackend b) {
    }
}
