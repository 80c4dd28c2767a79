/* Part of the backend replacement (see Server): one request's parameters and session. */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class Request {
    private final Server server;
    private final Map<String, String> params;

    Request(Server server, Map<String, String> params) {
        this.server = server;
        this.params = params;
    }

    /** The parameter, or "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The signed-in member; an unknown ssid makes the answer result 97. */
    public JsonObject user() {
        JsonObject user = session();
        if (user == null) {
            throw new Server.NeedLogin();
        }
        return user;
    }

    /** The signed-in member, or null. */
    public JsonObject session() {
        return server.sessions.get(param("ssid"));
    }
}
