// Stand-in for the app's backend: the endpoints of sign-in, registration, binding and passwords.
package com.telnoro.children.standin;

final class AccountRoutes {

    private final Store db;

    AccountRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
