// Stand-in for the app's backend: the endpoints of the xka tab: stars, notices, friend circle.
package com.telnoro.children.standin;

final class XkaRoutes {

    private final Store db;

    XkaRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
