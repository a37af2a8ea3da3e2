/*
 * Part of the stub backend (see StubBackend): the personal tab: income, withdrawal, wallet records, bank accounts.
 */
package com.alberel.stub;

class PersonalApi {

    static void register(final StubBackend b) {
    }
}
