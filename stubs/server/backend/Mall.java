/* Part of the backend replacement (see Server): the mall goods grid, goods detail and the member's cart. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Mall {
    static void register(final Server server) {
        final JsonObject data = server.data("mall");
        final List<JsonObject> goods = Server.list(data.getAsJsonArray("goods"));
        // the grid's goods and, opening the same detail, the affiliate (优选) goods: no specs, one picture
        final List<JsonObject> all = new ArrayList<JsonObject>(goods);
        for (JsonObject affiliate : Server.list(server.data("tbk").getAsJsonArray("goods"))) {
            affiliate.addProperty("bprice", Server.str(affiliate, "price"));
            affiliate.addProperty("sale", "0");
            affiliate.addProperty("score", "0");
            affiliate.addProperty("des", Server.str(affiliate, "name"));
            affiliate.add("piclist", new JsonArray());
            affiliate.getAsJsonArray("piclist").add(Server.str(affiliate, "pic"));
            affiliate.addProperty("info", "");
            affiliate.add("size", new JsonArray());
            all.add(affiliate);
        }
        final int[] nextCartId = {1};
        server.on("store", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (JsonObject item : Server.page(goods, request.intParam("page", 1), 10)) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    for (String key : new String[]{"goodsid", "name", "price", "sale", "pic"}) {
                        row.put(key, Server.str(item, key));
                    }
                    rows.add(row);
                }
                Map<String, Object> answer = Server.ok();
                answer.put("data", rows);
                answer.put("banner", data.get("banner"));
                return answer;
            }
        });
        server.on("getgoodsinfo", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject item = find(all, request.param("goodsid"));
                if (item == null) {
                    return Server.reply(1, "商品不存在");
                }
                JsonObject info = item.deepCopy();
                JsonElement size = info.remove("size");
                Map<String, Object> answer = Server.ok();
                answer.put("goodsinfo", info);
                answer.put("size", size);
                return answer;
            }
        });
        server.on("addcart", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonArray cart = cart(request.user());
                JsonObject item = find(all, request.param("goodsid"));
                int nums = request.intParam("nums", 0);
                if (item == null) {
                    return Server.reply(1, "商品不存在");
                }
                if (nums < 1) {
                    return Server.reply(1, "请选择数量");
                }
                String sizeId = request.param("size_id");
                JsonObject size = null;
                if (item.getAsJsonArray("size").size() > 0) {
                    size = size(item, sizeId);
                    if (size == null || size.get("status").getAsInt() != 1) {
                        return Server.reply(1, "请选择尺码");
                    }
                }
                JsonObject row = null;
                for (JsonObject r : Server.list(cart)) {
                    if (Server.str(r, "goodsid").equals(Server.str(item, "goodsid")) && Server.str(r, "size_id").equals(sizeId)) {
                        row = r;
                    }
                }
                int inCart = row == null ? 0 : row.get("nums").getAsInt();
                if (size != null && inCart + nums > Integer.parseInt(Server.str(size, "nums"))) {
                    return Server.reply(1, "库存不足");
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", String.valueOf(nextCartId[0]++));
                    row.addProperty("goodsid", Server.str(item, "goodsid"));
                    row.addProperty("size_id", size == null ? "" : sizeId);
                    cart.add(row);
                }
                row.addProperty("nums", inCart + nums);
                return Server.reply(0, "已加入购物车");
            }
        });
        server.on("getcart_list", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                return cartAnswer(all, cart(request.user()));
            }
        });
        server.on("addcar_list", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonArray cart = cart(request.user());
                JsonObject row = Server.find(Server.list(cart), "id", request.param("cartid"));
                if (row == null) {
                    return Server.reply(1, "购物车中没有该商品");
                }
                int nums = row.get("nums").getAsInt();
                JsonObject size = size(find(all, Server.str(row, "goodsid")), Server.str(row, "size_id"));
                if (size != null && nums + 1 > Integer.parseInt(Server.str(size, "nums"))) {
                    return Server.reply(1, "库存不足");
                }
                row.addProperty("nums", nums + 1);
                return cartAnswer(all, cart);
            }
        });
        server.on("delcart_list", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonArray cart = cart(request.user());
                JsonObject row = Server.find(Server.list(cart), "id", request.param("cartid"));
                if (row == null) {
                    return Server.reply(1, "购物车中没有该商品");
                }
                // one piece stays: removing a row is delcartnew's job
                row.addProperty("nums", Math.max(1, row.get("nums").getAsInt() - 1));
                return cartAnswer(all, cart);
            }
        });
        server.on("delcartnew", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonArray cart = cart(request.user());
                boolean removed = false;
                for (String id : request.param("cart_str").split(",")) {
                    JsonObject row = Server.find(Server.list(cart), "id", id);
                    if (row != null) {
                        cart.remove(row);
                        removed = true;
                    }
                }
                if (!removed) {
                    return Server.reply(1, "请选择要删除的商品");
                }
                return Server.reply(0, "删除成功");
            }
        });
    }

    /** The member's cart, kept on the member as "cart": rows of id, goodsid, size_id, nums. */
    private static JsonArray cart(JsonObject user) {
        if (!user.has("cart")) {
            user.add("cart", new JsonArray());
        }
        return user.getAsJsonArray("cart");
    }

    /** The cart rows and totals, as both cart screens read them. */
    private static Map<String, Object> cartAnswer(List<JsonObject> goods, JsonArray cart) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        double sum = 0;
        int count = 0;
        for (JsonObject r : Server.list(cart)) {
            JsonObject item = find(goods, Server.str(r, "goodsid"));
            int nums = r.get("nums").getAsInt();
            String price = Server.str(item, "price");
            String color = "";
            String size = "";
            for (JsonObject c : Server.list(item.getAsJsonArray("size"))) {
                for (JsonObject s : Server.list(c.getAsJsonArray("sizeList"))) {
                    if (Server.str(s, "id").equals(Server.str(r, "size_id"))) {
                        price = Server.str(c, "salePrice");
                        color = Server.str(c, "name");
                        size = Server.str(s, "size");
                    }
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", Server.str(r, "id"));
            row.put("goodsid", Server.str(item, "goodsid"));
            row.put("name", Server.str(item, "name"));
            row.put("des", Server.str(item, "des"));
            row.put("pic", Server.str(item, "pic"));
            row.put("price", price);
            row.put("score", Server.str(item, "score"));
            row.put("nums", nums);
            row.put("color", color);
            row.put("size", size);
            rows.add(row);
            sum += nums * Double.parseDouble(price);
            count += nums;
        }
        Map<String, Object> answer = Server.ok();
        answer.put("sumprice", String.format("%.2f", sum));
        answer.put("cartnums", String.valueOf(count));
        answer.put("goods", rows);
        return answer;
    }

    private static JsonObject find(List<JsonObject> goods, String goodsid) {
        return Server.find(goods, "goodsid", goodsid);
    }

    /** The size entry (of any colour) of the goods with this id, or null. */
    private static JsonObject size(JsonObject item, String sizeId) {
        for (JsonObject c : Server.list(item.getAsJsonArray("size"))) {
            JsonObject s = Server.find(Server.list(c.getAsJsonArray("sizeList")), "id", sizeId);
            if (s != null) {
                return s;
            }
        }
        return null;
    }
}
