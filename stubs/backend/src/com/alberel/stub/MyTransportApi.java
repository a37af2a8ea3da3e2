/*
 * Part of the stub backend (see StubBackend): a vehicle's transports, moving them through their states, rating the cargo owner.
 */
package com.alberel.stub;

class MyTransportApi {

    static void register(final StubBackend b) {
    }
}
