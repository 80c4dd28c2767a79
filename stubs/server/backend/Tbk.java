/* Part of the backend replacement (see Server): the affiliate-goods tab (tbknew) and its category pages (getrecgoods). */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Tbk {
    static void register(final Server server) {
        final JsonObject data = server.data("tbk");
        // links are paths on this server
        for (String part : new String[]{"banner", "navcate", "recgoods"}) {
            for (JsonObject item : Server.list(data.getAsJsonArray(part))) {
                if ("link".equals(Server.str(item, "act"))) {
                    item.addProperty("actvar", server.baseUrl() + Server.str(item, "actvar"));
                }
            }
        }
        server.on("tbknew", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                Map<String, Object> answer = Server.ok();
                for (String part : new String[]{"banner", "navcate", "recgoods", "goodscate"}) {
                    answer.put(part, data.getAsJsonArray(part));
                }
                return answer;
            }
        });
        server.on("getrecgoods", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                List<JsonObject> goods = new ArrayList<JsonObject>();
                for (JsonObject item : Server.list(data.getAsJsonArray("goods"))) {
                    if (request.param("cate").equals(Server.str(item, "cate"))) {
                        goods.add(item);
                    }
                }
                Map<String, Object> answer = Server.ok();
                answer.put("list", Server.page(goods, request.intParam("page", 1), 20));
                return answer;
            }
        });
    }
}
