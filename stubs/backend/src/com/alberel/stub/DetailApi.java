/*
 * Part of the stub backend (see StubBackend): a transport's detail, its agreement PDF, the charges and quoting.
 */
package com.alberel.stub;

class DetailApi {

    static void register(final StubBackend b) {
    }
}
