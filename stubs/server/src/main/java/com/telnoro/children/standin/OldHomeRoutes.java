// Stand-in for the app's backend: the endpoints of the older screens of the start and home cluster (api/AppService, api/CommentRepository).
package com.telnoro.children.standin;

final class OldHomeRoutes {

    private final Store db;

    OldHomeRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
