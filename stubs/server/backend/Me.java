/* Part of the backend replacement (see Server): the me tab (member info, sign-out, QR code), agent earnings, order review and points tasks. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Me {
    static void register(final Server server) {
        final JsonObject data = server.data("me");
        final JsonObject company = data.getAsJsonObject("company");
        final Map<String, JsonObject> agents = new HashMap<String, JsonObject>();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("agents").entrySet()) {
            agents.put(entry.getKey(), entry.getValue().getAsJsonObject());
        }
        server.on("getuserinfo", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject user = request.user();
                Map<String, Object> answer = Server.ok();
                String phone = Server.str(user, "phone");
                // a member with no phone is a guest
                answer.put("phone", phone.isEmpty() ? "u" + Server.str(user, "id") : phone);
                answer.put("nickname", Server.str(user, "nickname"));
                answer.put("head", Server.str(user, "headimg"));
                answer.put("gold", Server.str(user, "gold"));
                answer.put("point", Server.str(user, "points"));
                JsonElement coupons = user.get("coupons");
                answer.put("local_coupon_nums", String.valueOf(coupons != null && coupons.isJsonArray() ? coupons.getAsJsonArray().size() : 0));
                answer.put("appopenid", Server.str(user, "openid"));
                for (String name : company.keySet()) {
                    answer.put(name, Server.str(company, name));
                }
                return answer;
            }
        });
        server.on("logout", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                server.expire(request.param("ssid"));
                return Server.reply(0, "已退出登录");
            }
        });
        server.on("getcode", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject user = request.user();
                Map<String, Object> answer = Server.ok();
                answer.put("qcode", server.baseUrl() + "/img/qcode" + Server.str(user, "id") + ".png");
                return answer;
            }
        });
        server.on("getagentaccount", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject agent = agents.get(Server.str(request.user(), "id"));
                LocalDate now = LocalDate.now();
                BigDecimal total = BigDecimal.ZERO;
                BigDecimal today = BigDecimal.ZERO;
                BigDecimal month = BigDecimal.ZERO;
                List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
                for (JsonObject record : agent == null ? new ArrayList<JsonObject>() : Server.list(agent.getAsJsonArray("records"))) {
                    LocalDate day = now.minusDays(record.get("daysago").getAsInt());
                    BigDecimal money = new BigDecimal(Server.str(record, "money"));
                    total = total.add(money);
                    if (day.equals(now)) {
                        today = today.add(money);
                    }
                    if (day.getYear() == now.getYear() && day.getMonth() == now.getMonth()) {
                        month = month.add(money);
                    }
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("name", Server.str(record, "name"));
                    row.put("money", Server.str(record, "money"));
                    row.put("time", day.toString());
                    records.add(row);
                }
                Map<String, Object> account = new LinkedHashMap<String, Object>();
                account.put("totalmoney", total.setScale(2).toPlainString());
                account.put("todaymoney", today.setScale(2).toPlainString());
                account.put("monthmoney", month.setScale(2).toPlainString());
                account.put("agentnum", agent == null ? "0" : Server.str(agent, "agentnum"));
                account.put("membernum", agent == null ? "0" : Server.str(agent, "membernum"));
                account.put("list", Server.page(records, request.intParam("page", 1), 20));
                Map<String, Object> answer = Server.ok();
                answer.put("data", account);
                return answer;
            }
        });
        server.on("checkorder", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject agent = agents.get(Server.str(request.user(), "id"));
                List<JsonObject> orders = new ArrayList<JsonObject>();
                for (JsonObject order : agent == null ? orders : Server.list(agent.getAsJsonArray("orders"))) {
                    JsonObject row = order.deepCopy();
                    row.addProperty("url", server.baseUrl() + "/third/orderdetail");
                    orders.add(row);
                }
                Map<String, Object> list = new LinkedHashMap<String, Object>();
                list.put("list", Server.page(orders, request.intParam("page", 1), 20));
                Map<String, Object> answer = Server.ok();
                answer.put("data", list);
                return answer;
            }
        });
        server.on("accessorder", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject agent = agents.get(Server.str(request.user(), "id"));
                JsonArray orders = agent == null ? new JsonArray() : agent.getAsJsonArray("orders");
                for (int i = 0; i < orders.size(); i++) {
                    if (Server.str(orders.get(i).getAsJsonObject(), "id").equals(request.param("id"))) {
                        orders.remove(i);
                        return Server.reply(0, "审核通过");
                    }
                }
                return Server.reply(1, "订单不存在");
            }
        });
        server.on("getadlist", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject user = request.user();
                List<JsonObject> tasks = new ArrayList<JsonObject>();
                for (JsonObject task : Server.list(data.getAsJsonArray("tasks"))) {
                    JsonObject row = task.deepCopy();
                    if (Server.str(task, "link").startsWith("/")) {
                        row.addProperty("link", server.baseUrl() + Server.str(task, "link"));
                    }
                    tasks.add(row);
                }
                Map<String, Object> answer = Server.ok();
                answer.put("gold", Server.str(user, "points"));
                answer.put("list", tasks);
                return answer;
            }
        });
    }
}
