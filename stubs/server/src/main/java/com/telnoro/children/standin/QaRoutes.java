// Stand-in for the app's backend: the endpoints of questions and answers.
package com.telnoro.children.standin;

final class QaRoutes {

    private final Store db;

    QaRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
