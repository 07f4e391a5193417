// Stand-in for the app's backend: the endpoints of excellent courses and teachers.
package com.telnoro.children.standin;

final class ExcellentRoutes {

    private final Store db;

    ExcellentRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
