/*
 * Part of the stub backend (see StubBackend): coupons, messages and routes.
 */
package com.alberel.stub;

class ListsApi {

    static void register(final StubBackend b) {
    }
}
