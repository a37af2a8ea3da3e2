/*
 * Part of the stub backend (see StubBackend): certifying as a driver: the vehicle dictionary and the submitted data.
 */
package com.alberel.stub;

class CertifyApi {

    static void register(final StubBackend b) {
    }
}
