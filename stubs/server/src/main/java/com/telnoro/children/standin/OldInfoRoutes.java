// Stand-in for the app's backend: the endpoints of the older screens of the info cluster (api/AppService, api/CommentRepository).
package com.telnoro.children.standin;

final class OldInfoRoutes {

    private final Store db;

    OldInfoRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
