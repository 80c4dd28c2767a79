/* Part of the backend replacement (see Server): alliance merchants, local shops, gifts for points, the member's coupons and bills. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Union {
    static void register(final Server server) {
        final JsonObject data = JsonParser.parseString(server.data("union").toString()
                .replace("{base}", server.baseUrl())).getAsJsonObject();
        final List<JsonObject> shops = Server.list(data.getAsJsonArray("shops"));
        final List<JsonObject> gifts = Server.list(data.getAsJsonArray("gifts"));
        for (JsonObject user : server.users) {
            user.addProperty("cityname", Server.str(data, "cityname"));
            JsonArray seeded = data.getAsJsonObject("usercoupons").getAsJsonArray(Server.str(user, "id"));
            if (seeded != null) {
                coupons(user).addAll(seeded);
            }
        }
        server.on("address", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject user = request.user();
                Map<String, Object> loc = new LinkedHashMap<String, Object>();
                loc.put("cityname", user.has("cityname") ? Server.str(user, "cityname") : Server.str(data, "cityname"));
                Map<String, Object> answer = Server.ok();
                answer.put("loc", loc);
                answer.put("list", data.get("cities"));
                return answer;
            }
        });
        server.on("merchantlist", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                double[] from = position(request);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                boolean local = "2".equals(request.param("cate"));
                for (JsonObject item : Server.list(data.getAsJsonArray(local ? "shops" : "merchants"))) {
                    String cityid = request.param("cityid");
                    String name = Server.str(item, local ? "shopname" : "name");
                    if ((cityid.isEmpty() || cityid.equals(Server.str(item, "cityid"))) && name.contains(request.param("name"))) {
                        JsonObject row = local ? localRow(item) : item.deepCopy();
                        row.addProperty("distance", distance(from, item));
                        rows.add(row);
                    }
                }
                sort(rows, "1".equals(request.param("special")) ? "distance" : "salePrice");
                Map<String, Object> answer = Server.ok();
                answer.put("data", Server.page(rows, request.intParam("page", 1), 10));
                answer.put("banner", data.get("banners"));
                return answer;
            }
        });
        server.on("localshoplist", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                double[] from = position(request);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject shop : shops) {
                    if (Server.str(shop, "shopname").contains(request.param("shopname"))) {
                        JsonObject row = shop.deepCopy();
                        row.remove("photos");
                        row.addProperty("distance", distance(from, shop));
                        rows.add(row);
                    }
                }
                // type 1: the shops nearby, nearest first; otherwise all in their own order
                if ("1".equals(request.param("type"))) {
                    sort(rows, "distance");
                }
                Map<String, Object> answer = Server.ok();
                answer.put("list", Server.page(rows, request.intParam("page", 1), 10));
                return answer;
            }
        });
        server.on("localshopinfo", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                JsonObject shop = Server.find(shops, "shopid", request.param("shopid"));
                if (shop == null) {
                    return Server.reply(1, "商家不存在");
                }
                JsonObject info = shop.deepCopy();
                JsonArray photos = new JsonArray();
                for (JsonElement pic : info.getAsJsonArray("photos")) {
                    JsonObject photo = new JsonObject();
                    photo.add("pic", pic);
                    photos.add(photo);
                }
                info.remove("photos");
                info.remove("couponlist");
                JsonObject photolist = new JsonObject();
                photolist.add("list", photos);
                Map<String, Object> answer = Server.ok();
                answer.put("shop", info);
                answer.put("photolist", photolist);
                answer.put("couponlist", shop.get("couponlist"));
                return answer;
            }
        });
        server.on("broadcast", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                Map<String, Object> answer = Server.ok();
                answer.put("ad", data.get("ads"));
                return answer;
            }
        });
        server.on("membercouponinfo", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                request.user();
                JsonObject gift = Server.find(gifts, "id", request.param("id"));
                if (gift == null) {
                    return Server.reply(1, "礼品不存在");
                }
                Map<String, Object> answer = Server.ok();
                answer.put("data", gift);
                return answer;
            }
        });
        server.on("memberaddcoupon", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject user = request.user();
                JsonObject gift = Server.find(gifts, "id", request.param("id"));
                if (gift == null) {
                    return Server.reply(1, "礼品不存在");
                }
                int points = user.has("points") ? user.get("points").getAsInt() : 0;
                int price = Integer.parseInt(Server.str(gift, "use_point"));
                if (points < price) {
                    return Server.reply(1, "积分不足");
                }
                user.addProperty("points", points - price);
                gift.addProperty("outnums", gift.get("outnums").getAsInt() + 1);
                int number = 1;
                for (JsonObject member : server.users) {
                    number += coupons(member).size();
                }
                JsonObject coupon = new JsonObject();
                coupon.addProperty("id", "c" + (100 + number));
                for (String key : new String[]{"shopname", "coupon_name", "etime", "type", "reduce_money", "typename", "discount", "shortname"}) {
                    coupon.add(key, gift.get(key));
                }
                coupon.addProperty("status", "1");
                coupon.addProperty("orderno", "C" + System.currentTimeMillis());
                coupon.addProperty("code", String.valueOf(80000000 + number * 7919 % 10000000));
                coupons(user).add(coupon);
                return Server.reply(0, "领取成功");
            }
        });
        server.on("localcouponlist", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject user = request.user();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject coupon : Server.list(coupons(user))) {
                    JsonObject row = coupon.deepCopy();
                    row.addProperty("status", status(coupon));
                    if (request.param("status").equals(Server.str(row, "status"))) {
                        rows.add(row);
                    }
                }
                Map<String, Object> answer = Server.ok();
                answer.put("mycouponlist", Server.page(rows, request.intParam("page", 1), 10));
                return answer;
            }
        });
        server.on("localcouponinfo", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject coupon = Server.find(Server.list(coupons(request.user())), "id", request.param("id"));
                if (coupon == null) {
                    return Server.reply(1, "优惠券不存在");
                }
                Map<String, Object> answer = Server.ok();
                answer.put("couponinfo", coupon);
                return answer;
            }
        });
        server.on("maidan_detail", new Server.Endpoint() {
            @Override
            public Object answer(Request request) {
                JsonObject user = request.user();
                JsonObject bill = Server.find(Server.list(data.getAsJsonArray("bills")), "orderno", request.param("orderno"));
                if (bill == null || !Server.str(bill, "uid").equals(Server.str(user, "id"))) {
                    return Server.reply(1, "订单不存在");
                }
                JsonObject answerData = bill.deepCopy();
                answerData.addProperty("phone", Server.str(user, "phone"));
                Map<String, Object> answer = Server.ok();
                answer.put("data", answerData);
                return answer;
            }
        });
    }

    /** The member's coupons (made on first use for members who have none yet). */
    private static JsonArray coupons(JsonObject user) {
        if (!user.has("coupons")) {
            user.add("coupons", new JsonArray());
        }
        return user.getAsJsonArray("coupons");
    }

    /** An unused coupon whose last day has passed counts as expired. */
    private static String status(JsonObject coupon) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if ("1".equals(Server.str(coupon, "status")) && Server.str(coupon, "etime").compareTo(today) < 0) {
            return "3";
        }
        return Server.str(coupon, "status");
    }

    /** A local shop as a row of the merchant list. */
    private static JsonObject localRow(JsonObject shop) {
        JsonObject row = new JsonObject();
        row.addProperty("shopid", Server.str(shop, "shopid"));
        row.addProperty("name", Server.str(shop, "shopname"));
        row.addProperty("cityname", Server.str(shop, "area"));
        row.addProperty("faceImg", Server.str(shop, "logo"));
        row.addProperty("local", "2");
        row.addProperty("d_msg", "全场" + Server.str(shop, "discount") + "折");
        return row;
    }

    /** The fix sent as lat/lng, or null when there is none (empty, or Double.MIN_VALUE as text). */
    private static double[] position(Request request) {
        try {
            double lat = Double.parseDouble(request.param("lat"));
            double lng = Double.parseDouble(request.param("lng"));
            return lat == Double.MIN_VALUE ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Kilometres between the fix and the item, two decimals; "" without a fix. */
    private static String distance(double[] from, JsonObject item) {
        if (from == null) {
            return "";
        }
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(item.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(item.get("lng").getAsDouble() - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return String.format(Locale.ROOT, "%.2f", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Ascending by the numeric field; rows without it keep their order after the others. */
    private static void sort(List<JsonObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(number(a), number(b));
            }

            private double number(JsonObject row) {
                String value = Server.str(row, key);
                return value.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(value);
            }
        });
    }
}
