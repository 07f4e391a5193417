// Stand-in for the app's backend: the endpoints of home, organisations, courses, teachers, search and city.
package com.telnoro.children.standin;

final class HomeRoutes {

    private final Store db;

    HomeRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
