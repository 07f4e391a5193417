// Stand-in for the app's backend: the endpoints of the me tab, profile, children, collections, messages, settings, income and VIP.
package com.telnoro.children.standin;

final class MeRoutes {

    private final Store db;

    MeRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
