/*
 * Part of the stub backend (see StubBackend): reporting an exception on a transport and its handling.
 */
package com.alberel.stub;

class ExceptionApi {

    static void register(final StubBackend b) {
    }
}
