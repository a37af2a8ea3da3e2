/*
 * Part of the stub backend (see StubBackend): the deposit payment; the gateway stand-in answers unpaid.
 */
package com.alberel.stub;

class PaymentApi {

    static void register(final StubBackend b) {
    }
}
