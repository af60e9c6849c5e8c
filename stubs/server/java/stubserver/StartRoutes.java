/*
 * Part of the server replacement (stubs/server): the routes the app's start calls: the start-up
 * ad and the newest client version.
 */
package stubserver;

import com.google.gson.JsonArray;

class StartRoutes {
    static void register(StubServer server) {
        State state = server.state;
        // Adv/index: the start-up ads, newest first; an empty list when there is none.
        server.route("api2/adv/index", request -> {
            JsonArray ads = new JsonArray();
            for (int i = state.list("ads").size() - 1; i >= 0; i--) {
                ads.add(state.list("ads").get(i));
            }
            return StubServer.ok(ads);
        });
        // client/getVersion: the newest client version and where to download it.
        server.route("api2/client/getversion", request -> {
            JsonArray versions = state.list("versions");
            return versions.size() == 0 ? StubServer.fail(404, "no version")
                    : StubServer.ok(versions.get(versions.size() - 1));
        });
    }
}
