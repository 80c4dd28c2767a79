/* Part of the backend replacement (see Server): the web page's scripts and the pay orders. */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WebPay {
    /** Pay orders made by chrage, newest last; they stay unpaid. */
    public static final List<Map<String, String>> ORDERS = new ArrayList<Map<String, String>>();

    static void register(final Server server) {
        ORDERS.clear();
        final JsonObject data = server.data("webpay");
        server.on("getjscode", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                // title and onload script of the first page whose path the URL holds; none: empty
                Map<String, Object> jscode = new LinkedHashMap<String, Object>();
                jscode.put("title", "");
                jscode.put("onload", "");
                for (JsonObject page : Server.list(data.getAsJsonArray("pages"))) {
                    if (request.param("url").contains(Server.str(page, "path"))) {
                        jscode.put("title", Server.str(page, "title"));
                        jscode.put("onload", Server.str(page, "onload"));
                        break;
                    }
                }
                Map<String, Object> answer = Server.ok();
                answer.put("isonload", "".equals(jscode.get("onload")) ? "0" : "1");
                answer.put("jscode", jscode);
                return answer;
            }
        });
        server.on("chrage", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                return charge(server, data.getAsJsonObject("wechat"), request);
            }
        });
    }

    /** Billing stand-in: makes an order and answers the pay parameters of the chosen way. */
    private static Object charge(Server server, JsonObject wechat, Request request) {
        JsonObject user = request.user();
        if (request.param("goodsid").isEmpty()) {
            return Server.reply(2, "商品不存在");
        }
        String payway = request.param("payway");
        String paytype = "alipay".equals(payway) ? "h5" : request.param("paytype");
        if (!"h5".equals(paytype) && !"xcx".equals(paytype)) {
            paytype = "app";
        }
        String orderno = "P" + System.currentTimeMillis() + ORDERS.size();
        Map<String, String> order = new LinkedHashMap<String, String>();
        order.put("orderno", orderno);
        order.put("uid", Server.str(user, "id"));
        order.put("goodsid", request.param("goodsid"));
        order.put("goldpay", request.param("goldpay"));
        order.put("payway", payway);
        order.put("paytype", paytype);
        order.put("status", "unpaid");
        ORDERS.add(order);
        Map<String, Object> answer = Server.ok();
        answer.put("paytype", paytype);
        if ("app".equals(paytype)) {
            Map<String, String> pay = new LinkedHashMap<String, String>();
            pay.put("appid", Server.str(wechat, "appid"));
            pay.put("sellerid", Server.str(wechat, "sellerid"));
            pay.put("prepay_id", "prepay_" + orderno);
            pay.put("nonce_str", UUID.randomUUID().toString().substring(0, 16));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("merkey", Server.str(wechat, "merkey"));
            answer.put("order", pay);
        } else if ("h5".equals(paytype)) {
            answer.put("url", server.baseUrl() + "/pay/" + payway + "/" + orderno);
            answer.put("referer", server.baseUrl().substring("http://".length()));
        } else {
            answer.put("origin_id", Server.str(wechat, "origin_id"));
            answer.put("rc_result", Server.str(wechat, "path") + orderno);
        }
        return answer;
    }
}
