/*
 * Part of the stub backend (see StubBackend): version file, web pages.
 */
package com.alberel.stub;

class MiscApi {

    static void register(final StubBackend b) {
    }
}
