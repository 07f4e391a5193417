// Stand-in for the app's backend: the endpoints of the older screens of the my cluster (api/AppService, api/CommentRepository).
package com.telnoro.children.standin;

final class OldMyRoutes {

    private final Store db;

    OldMyRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
