/* Part of the backend replacement (see Server): sign-in (a plain stand-in), ads, reports, WeChat binding and orders. */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Account {
    /** Reports the app sent (cate and orderno), newest last. */
    static final List<String> REPORTS = new ArrayList<String>();

    static void register(final Server server) {
        for (JsonObject card : Server.list(server.data("account").getAsJsonArray("cards"))) {
            server.users.add(card);
        }
        server.on("login", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                return login(server, request);
            }
        });
        server.on("adstatus", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                Map<String, Object> answer = Server.ok();
                answer.put("status", 0);
                return answer;
            }
        });
        server.on("addappopenid", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                if (request.param("openid").isEmpty()) {
                    return Server.reply(1, "绑定失败");
                }
                request.user().addProperty("openid", request.param("openid"));
                return Server.ok();
            }
        });
        server.on("report", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                REPORTS.add(request.param("cate") + ":" + request.param("orderno"));
                return Server.ok();
            }
        });
        server.on("getwxorder", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                if (request.param("orderno").isEmpty()) {
                    return Server.reply(1, "订单不存在");
                }
                // Billing stand-in: the pay parameters of an order that stays unpaid.
                Map<String, Object> answer = Server.ok();
                answer.put("appid", "wx_replacement");
                answer.put("sellerid", request.param("merid"));
                answer.put("prepay_id", "prepay_" + request.param("orderno"));
                answer.put("nonceStr", UUID.randomUUID().toString().substring(0, 16));
                answer.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.put("merkey", "replacement_key");
                answer.put("orderno", request.param("orderno"));
                return answer;
            }
        });
    }

    private static Object login(Server server, Request request) {
        String phone = request.param("phone");
        String cardno = request.param("cardno");
        JsonObject user;
        if (request.has("phone")) {
            if (phone.isEmpty() || request.param("code").isEmpty()) {
                return Server.reply(1, "请输入手机号和验证码");
            }
            user = Server.find(server.users, "phone", phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", String.valueOf(1000 + server.users.size()));
                user.addProperty("phone", phone);
                server.users.add(user);
            }
        } else {
            if (cardno.isEmpty() || request.param("cardpwd").isEmpty()) {
                return Server.reply(1, "请输入卡号和密码");
            }
            user = server.card(cardno);
            if (user == null) {
                return Server.reply(89, "卡号不存在，请用手机号登录");
            }
            if (!request.param("cardpwd").equals(Server.str(user, "cardpwd"))) {
                return Server.reply(1, "密码错误");
            }
            JsonObject current = request.session();
            if (current != null && current != user && Server.str(current, "cardno").isEmpty()) {
                // binding a card to the phone that signed in without one
                user.addProperty("phone", Server.str(current, "phone"));
                server.users.remove(current);
            }
        }
        Map<String, Object> answer = Server.reply(0, "登录成功");
        answer.put("ssid", server.signIn(user));
        answer.put("uid", Server.str(user, "id"));
        answer.put("cardno", Server.str(user, "cardno"));
        answer.put("cardpwd", Server.str(user, "cardpwd"));
        answer.put("needBindCard", Server.str(user, "cardno").isEmpty() ? 1 : 0);
        return answer;
    }
}
