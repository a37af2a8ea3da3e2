/*
 * Part of the stub backend (see StubBackend): goods sources: the published transports, their routes, banners and hot messages.
 */
package com.alberel.stub;

class GoodsApi {

    static void register(final StubBackend b) {
    }
}
