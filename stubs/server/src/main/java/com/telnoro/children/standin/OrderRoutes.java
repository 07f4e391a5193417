// Stand-in for the app's backend: the endpoints of orders, payment, refunds and comments.
package com.telnoro.children.standin;

final class OrderRoutes {

    private final Store db;

    OrderRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
