// Stand-in for the app's backend: the endpoints of the children tab, news and listen-books.
package com.telnoro.children.standin;

final class NewsRoutes {

    private final Store db;

    NewsRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
    }
}
