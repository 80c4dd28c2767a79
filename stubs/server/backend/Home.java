/* Part of the backend replacement (see Server): the home tab (banners, tools, shop lists, notice) and the benefit categories. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

class Home {
    static void register(final Server server) {
        final JsonObject data = JsonParser.parseString(server.data("home").toString()
                .replace("{base}", server.baseUrl())).getAsJsonObject();
        server.on("home", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                Map<String, Object> answer = Server.ok();
                for (String name : new String[]{"bannertop", "tools", "icon_top", "bannermid", "couponlist"}) {
                    answer.put(name, data.get(name));
                }
                return answer;
            }
        });
        server.on("index_gethome", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                Map<String, Object> answer = Server.ok();
                answer.put("notice", Server.str(data, "notice"));
                return answer;
            }
        });
        server.on("xcx_more", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                // tag counts the categories from 1; the requested one comes selected
                int selected = request.intParam("tag", 1) - 1;
                JsonArray list = new JsonArray();
                for (JsonObject category : Server.list(data.getAsJsonArray("more"))) {
                    JsonObject copy = category.deepCopy();
                    copy.addProperty("status", list.size() == selected);
                    list.add(copy);
                }
                Map<String, Object> answer = Server.ok();
                answer.put("list", list);
                return answer;
            }
        });
    }
}
