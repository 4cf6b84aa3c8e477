// Stands in for the app's server: every endpoint of com.minenor.network.ApiService over HTTP on 127.0.0.1,
// with in-memory state, pushing order events to the users through the Hyphenate chat stand-in.
package com.syrador.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Order states: open, matched, onboard (sedan only), completed, cancelled; orderStatus as the lists render it:
 * "0" pending, "1" completed, "2" cancelled. orderType follows vehicleType: "1" sedan, "2" bus/charter, "3" freight.
 * Requests are served one at a time on the server's dispatcher thread, so the state needs no locking.
 */
public class AppServer {
    private static final String DICT = "{andriod_version_map:{andriod_version_code:'1',andriod_version_name:'1.0',"
            + "andriod_version_desc:'',andriod_version_update:'false',andriod_version_url:''},"
            + "baidu_map_service_map:{baidu_map_service_id:'1'},"
            + "small_minbus_map:{mid_truck_load:'500',small_minibus_lwh:'1.8×1.3×1.1米',small_minibus_volume:'2.6',vehicle_level:'1'},"
            + "mid_minbus_map:{mid_minibus_load:'800',mid_minibus_lwh:'2.7×1.4×1.2米',mid_minibus_volume:'4.5',vehicle_level:'2'},"
            + "small_truck_map:{small_truck_load:'1500',small_truck_lwh:'4.2×1.8×1.8米',small_truck_volume:'13.6',vehicle_level:'3'},"
            + "mid_truck_map:{mid_truck_load:'3000',mid_truck_lwh:'5.2×2.1×2.1米',mid_truck_volume:'22.9',vehicle_level:'4'}}";
    private static final double[] TRUCK_BASE = {30, 50, 80, 120}, TRUCK_PER_KM = {3, 4, 5, 6};
    private static final String[] TRIP = {"originalPlaceName", "originalLatitude", "originalLongtitude", "targetPlaceName",
            "targetLatitude", "targetLongtitude", "orderDistance", "orderMoney"};
    private static final String[] VEHICLE = {"vehicleNo", "vehicleBrand", "vehicleColor", "vehicleLevel"};

    private final HttpServer http;
    private final Map<String, JsonObject> users = new LinkedHashMap<>(), positions = new HashMap<>(),
            vehicles = new LinkedHashMap<>(), passengerOrders = new LinkedHashMap<>(), driverOrders = new LinkedHashMap<>();
    private long seq;
    private volatile JsonObject dict = JsonParser.parseString(DICT).getAsJsonObject();
    private volatile byte[] apk;

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/app/", this::serve);
        http.start();
    }

    public static AppServer start() {
        try {
            return new AppServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes an app version in the dictionary; its archive (none: no URL) is served at <baseUrl>minenor.apk. */
    public void publishVersion(int code, boolean force, byte[] archive) {
        JsonObject d = dict.deepCopy(), v = d.getAsJsonObject("andriod_version_map");
        v.addProperty("andriod_version_code", String.valueOf(code));
        v.addProperty("andriod_version_update", String.valueOf(force));
        v.addProperty("andriod_version_url", archive == null ? "" : baseUrl() + "minenor.apk");
        apk = archive;
        dict = d;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] file = apk;
        if (file != null && ex.getRequestURI().getPath().equals("/app/minenor.apk")) {
            ex.sendResponseHeaders(200, file.length);
            ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject answer = handle(ex.getRequestURI().getPath().substring("/app/".length()),
                body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        byte[] out = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject handle(String path, JsonObject q) {
        JsonObject user = users.get(s(q, "userId"));
        switch (path) {
            case "user/register.do":
                return register(q);
            case "user/sendSmsCode.do":
                System.out.println("AppServer SMS to " + s(q, "mobile") + " (type " + s(q, "sendType") + "): " + s(q, "content"));
                return ok("验证码已发送", null);
            case "user/login.do":
            case "user/loginByCode.do":
                user = userByName(s(q, "userName"));
                if (user == null) return fail("用户不存在");
                if (path.equals("user/login.do") && !eq(user, "userPassword", s(q, "password"))) return fail("密码错误");
                return ok("登录成功", user);
            case "user/updateUserByUserId.do":
            case "user/updateHeadPortrait.do":
                if (user == null) return fail("用户不存在");
                for (Map.Entry<String, JsonElement> e : q.entrySet()) {
                    String k = e.getKey();
                    if (!k.equals("userId") && !k.equals("userName"))
                        user.add(k.equals("headPortrait") ? "picUrl" : k.equals("mobile") ? "userMobile" : k, e.getValue());
                }
                return ok("修改成功", null);
            case "user/queryDictListByDictGroupId.do":
                return ok("", dict);
            case "map/position.do":
                if (user == null) return fail("用户不存在");
                positions.put(s(q, "userId"), q);
                return ok("位置已更新", null);
            case "map/findNearDriverUser.do":
                return findNearDrivers(q);
            case "map/findNearPassengerUser.do":
                return findNearPassengers(q);
            case "vehicle/addVehicle.do":
                if (!users.containsKey(s(q, "vehicleDriverId"))) return fail("用户不存在");
                q.addProperty("vehicleId", String.valueOf(++seq));
                vehicles.put(s(q, "vehicleId"), q);
                return ok("添加成功", null);
            case "vehicle/deleteVehicle.do":
                return vehicles.remove(s(q, "vehicleId")) == null ? fail("车辆不存在") : ok("删除成功", null);
            case "vehicle/queryVehicleByDriverId.do":
                JsonArray cars = new JsonArray();
                for (JsonObject v : vehicles.values())
                    if (eq(v, "vehicleDriverId", s(q, "vehicleDriverId")) && (s(q, "vehicleType") == null || eq(v, "vehicleType", s(q, "vehicleType"))))
                        cars.add(v);
                return ok("", cars);
            case "vehicle/orderAmount.do":
                return amount(q);
            case "order/savePassengerOrder.do":
            case "vehicle/busPassengerAddOrder.do":
            case "freight/releaseFreightDemand.do":
                if (user == null) return fail("用户不存在");
                JsonObject order = newOrder(passengerOrders, "passengerOrderId", q,
                        path.startsWith("order") ? s(q, "orderType") : path.startsWith("vehicle") ? "2" : "3");
                return ok("发布成功", new JsonPrimitive(s(order, "passengerOrderId")));
            case "vehicle/addBusDriverOrder.do":
            case "freight/releaseFreightService.do":
                boolean bus = path.startsWith("vehicle");
                JsonObject car = bus ? vehicle(s(q, "userId"), "vehicleNo", s(q, "vehicleNo")) : vehicle(s(q, "userId"), "vehicleLevel", s(q, "vehicleLevel"));
                if (user == null || car == null) return fail("用户或车辆不存在");
                copy(car, newOrder(driverOrders, "driverOrderId", q, bus ? "2" : "3"), VEHICLE);
                return ok("发布成功", null);
            case "order/getDriverOrderList.do":
                return page(driverOrders.values(), q);
            case "order/getPassengerOrderList.do":
                return page(passengerOrders.values(), q);
            case "order/getPassengerOrderDetail.do":
                JsonObject passengerOrder = passengerOrders.get(s(q, "passengerOrderId"));
                if (passengerOrder == null) return fail("订单不存在");
                JsonObject detail = new JsonObject();
                detail.add("driverOrderEntity", driverOrders.get(s(passengerOrder, "driverOrderId")));
                return ok("", detail);
            case "order/receiveOrder.do":
                return receiveOrder(q, user);
            case "order/receivePassenger.do":
            case "order/updateOrderStatus.do":
            case "order/cancleOrderBeforeMatch.do":
                return changeOrder(path, q);
            case "publish/publishOrderList.do":
                JsonObject published = new JsonObject();
                published.add("passengerOrderList", pending(passengerOrders.values(), s(q, "userId")));
                published.add("driverOrderList", pending(driverOrders.values(), s(q, "userId")));
                return ok("", published);
            case "publish/matchPassengerOrderList.do":
                return match(passengerOrders.values(), driverOrders.values(), q);
            case "publish/matchDrivaerOrderList.do":
                return match(driverOrders.values(), passengerOrders.values(), q);
            default:
                return null;
        }
    }

    private JsonObject register(JsonObject q) {
        String mobile = s(q, "mobile");
        if (mobile == null || userByName(mobile) != null) return fail("该手机号已注册");
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(++seq));
        u.addProperty("userName", mobile);
        u.addProperty("userMobile", mobile);
        u.addProperty("easemobName", mobile);
        u.add("userPassword", q.get("password"));
        u.add("roleId", q.get("userRole"));
        u.addProperty("roleName", "1".equals(s(q, "userRole")) ? "货主" : "司机");
        users.put(s(u, "userId"), u);
        return ok("注册成功", null);
    }

    private JsonObject findNearDrivers(JsonObject q) {
        JsonArray a = new JsonArray();
        for (JsonObject v : vehicles.values()) {
            JsonObject p = positions.get(s(v, "vehicleDriverId")), u = users.get(s(v, "vehicleDriverId"));
            if (p == null || u == null || eq(v, "vehicleDriverId", s(q, "userId")) || !eq(v, "vehicleType", s(q, "vehicleType"))
                    || !(distance(q, "latitude", "longitude", p, "latitude", "longitude") <= radius(q))) continue;
            JsonObject d = new JsonObject();
            d.add("userLatitude", p.get("latitude"));
            d.add("userLongitude", p.get("longitude"));
            copy(v, d, "vehicleId", "vehicleNo", "vehicleType", "vehicleBrand", "vehicleDriverId");
            d.add("vehicleDriverName", u.get("userRealName"));
            d.add("vehicleDriverMobileNo", u.get("userMobile"));
            d.add("headPic", u.get("picUrl"));
            a.add(d);
        }
        return ok("", a);
    }

    private JsonObject findNearPassengers(JsonObject q) {
        JsonArray a = new JsonArray();
        double r = radius(q);
        for (JsonObject o : passengerOrders.values()) {
            double m = distance(q, "latitude", "longitude", o, "originalLatitude", "originalLongtitude");
            if (eq(o, "state", "open") && eq(o, "orderType", s(q, "vehicleType")) && !eq(o, "userId", s(q, "userId")) && m <= r)
                a.add(row(o, m, Math.round(100 * (1 - m / r))));
        }
        return ok("", a);
    }

    /** Orders of the other side, open, of the asked orderType; the match is the best against the user's own orders. */
    private JsonObject match(Collection<JsonObject> theirs, Collection<JsonObject> mine, JsonObject q) {
        JsonArray a = new JsonArray();
        for (JsonObject o : theirs) {
            if (!eq(o, "state", "open") || !eq(o, "orderType", s(q, "orderType")) || eq(o, "userId", s(q, "userId"))) continue;
            long best = 0;
            for (JsonObject m : mine) {
                if (!eq(m, "userId", s(q, "userId")) || !eq(m, "orderType", s(o, "orderType")) || !eq(m, "orderStatus", "0")) continue;
                double km = (distance(m, "originalLatitude", "originalLongtitude", o, "originalLatitude", "originalLongtitude")
                        + distance(m, "targetLatitude", "targetLongtitude", o, "targetLatitude", "targetLongtitude")) / 1000;
                if (!Double.isNaN(km)) best = Math.max(best, 100 - Math.min(100, Math.round(km)));
            }
            a.add(row(o, distance(q, "latitude", "longtitude", o, "originalLatitude", "originalLongtitude"), best));
        }
        return ok("", a);
    }

    /** An order as the lists show it: with its user's picture and phone, distance in metres and match percent. */
    private JsonObject row(JsonObject o, double metres, long percent) {
        JsonObject r = o.deepCopy(), u = users.get(s(o, "userId"));
        r.add("headPic", u.get("picUrl"));
        r.add("picUrl", u.get("picUrl"));
        r.add("mobile", u.get("userMobile"));
        r.addProperty("distance", Double.isNaN(metres) ? "--" : String.valueOf(Math.round(metres)));
        r.addProperty("macthPercent", String.valueOf(percent));
        r.addProperty("matchDegree", percent + "%");
        return r;
    }

    private JsonObject amount(JsonObject q) {
        double km = number(q, "orderDistance");
        if (Double.isNaN(km)) return fail("距离不正确");
        JsonObject f = new JsonObject();
        String type = s(q, "vehicleType");
        if ("1".equals(type)) {
            for (int n = 1; n <= 4; n++) f.addProperty("CAR_" + n, money((10 + 2.6 * km) * (1 + 0.25 * (n - 1))));
        } else if ("2".equals(type)) {
            f.addProperty("BUS_1", (float) Math.ceil(5 + 0.4 * km));
            f.addProperty("BUS_2", (float) Math.ceil(300 + 5 * km));
        } else if ("3".equals(type)) {
            for (int n = 0; n < 4; n++) f.addProperty("TRUCK_" + (n + 1), money(TRUCK_BASE[n] + TRUCK_PER_KM[n] * km));
        } else {
            return fail("车辆类型不正确");
        }
        return ok("", f);
    }

    private JsonObject receiveOrder(JsonObject q, JsonObject driver) {
        JsonObject po = passengerOrders.get(s(q, "passengerOrderId")), car = vehicle(s(q, "userId"), "vehicleId", s(q, "vehicleId"));
        if (po == null || car == null || driver == null) return fail("订单或车辆不存在");
        if (!eq(po, "state", "open")) return fail("该订单已被接单或已取消");
        JsonObject dor = newOrder(driverOrders, "driverOrderId", q, s(po, "orderType"));
        copy(po, dor, TRIP);
        copy(car, dor, VEHICLE);
        dor.addProperty("state", "matched");
        po.addProperty("state", "matched");
        po.add("driverOrderId", dor.get("driverOrderId"));
        push("match", po, dor);
        return ok("接单成功", dor.get("driverOrderId"));
    }

    /** The sedan lifecycle after the order is placed: on board, finished (type 4), cancelled after (type 5) or before the match. */
    private JsonObject changeOrder(String path, JsonObject q) {
        JsonObject po = passengerOrders.get(s(q, "passengerOrderId"));
        if (po == null) return fail("订单不存在");
        JsonObject dor = driverOrders.get(s(po, "driverOrderId"));
        String state = s(po, "state"), type = s(q, "type");
        if (path.equals("order/cancleOrderBeforeMatch.do")) {
            if (!state.equals("open")) return fail("司机已接单，无法取消");
            step(po, "cancelled", "2", "orderEndTime");
            return ok("您已取消用车", null);
        }
        if (path.equals("order/updateOrderStatus.do") && (dor == null || !eq(dor, "driverOrderId", s(q, "driverOrderId")))) return fail("订单不存在");
        if (path.equals("order/receivePassenger.do") && state.equals("matched")) {
            step(po, "onboard", "0", "orderStartTime");
            step(dor, "onboard", "0", "orderStartTime");
            push("receive", po, dor);
            return ok("乘客已上车", null);
        } else if ("4".equals(type) && state.equals("onboard")) {
            step(po, "completed", "1", "orderEndTime");
            step(dor, "completed", "1", "orderEndTime");
            push("finish", po, dor);
            return ok("行程已结束", null);
        } else if ("5".equals(type) && state.equals("matched")) {
            step(po, "cancelled", "2", "orderEndTime");
            step(dor, "cancelled", "2", "orderEndTime");
            push("cancel", po, dor);
            return ok("订单已取消", null);
        }
        return fail("订单当前状态不能进行该操作");
    }

    /** match/receive/finish go to the passenger with the driver's data; cancel goes to the driver with the passenger's. */
    private void push(String operation, JsonObject po, JsonObject dor) {
        JsonObject passenger = users.get(s(po, "userId")), driver = users.get(s(dor, "userId"));
        JsonObject to = operation.equals("cancel") ? driver : passenger, about = operation.equals("cancel") ? passenger : driver;
        JsonObject m = new JsonObject();
        copy(about, m, "userId", "userName", "userRealName");
        m.add("headImage", about.get("picUrl"));
        copy(dor, m, "vehicleNo", "vehicleBrand", "vehicleColor", "longitude", "latitude", "driverOrderId");
        m.add("passengerOrderId", po.get("passengerOrderId"));
        double km = distance(dor, "latitude", "longitude", po, "originalLatitude", "originalLongtitude") / 1000;
        m.addProperty("distance", money(Double.isNaN(km) ? 0 : km));
        m.addProperty("operation", operation);
        EMMessage message = EMMessage.createTxtSendMessage(m.toString(), s(to, "easemobName"));
        message.setFrom("admin");
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private JsonObject newOrder(Map<String, JsonObject> orders, String idKey, JsonObject q, String orderType) {
        JsonObject o = q.deepCopy();
        String id = String.valueOf(++seq), now = String.valueOf(System.currentTimeMillis());
        String start = s(o, "orderStartTime") != null ? s(o, "orderStartTime") : s(o, "orderAppointTime") != null ? s(o, "orderAppointTime")
                : s(o, "startDate") != null ? s(o, "startDate") : now;
        o.addProperty(idKey, id);
        o.addProperty("orderType", orderType);
        o.addProperty("createTime", now);
        o.addProperty("creatime", now);
        o.addProperty("orderStartTime", start);
        o.addProperty("startDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(start))));
        o.addProperty("orderStatus", "0");
        o.addProperty("state", "open");
        orders.put(id, o);
        return o;
    }

    private static void step(JsonObject o, String state, String status, String timeKey) {
        o.addProperty("state", state);
        o.addProperty("orderStatus", status);
        o.addProperty(timeKey, String.valueOf(System.currentTimeMillis()));
    }

    /** The user's orders, newest first, page startIndex (from 1) of pageSize. */
    private JsonObject page(Collection<JsonObject> orders, JsonObject q) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) if (eq(o, "userId", s(q, "userId"))) mine.add(0, o);
        int size = (int) number(q, "pageSize"), from = ((int) number(q, "startIndex") - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(mine.size(), from + size); i++) a.add(mine.get(i));
        return ok("", a);
    }

    private static JsonArray pending(Collection<JsonObject> orders, String userId) {
        JsonArray a = new JsonArray();
        for (JsonObject o : orders) if (eq(o, "userId", userId) && eq(o, "orderStatus", "0")) a.add(o);
        return a;
    }

    private JsonObject userByName(String userName) {
        for (JsonObject u : users.values()) if (eq(u, "userName", userName) || eq(u, "userMobile", userName)) return u;
        return null;
    }

    /** The driver's vehicle whose key has the given value. */
    private JsonObject vehicle(String driverId, String key, String value) {
        for (JsonObject v : vehicles.values()) if (eq(v, "vehicleDriverId", driverId) && value != null && eq(v, key, value)) return v;
        return null;
    }

    /** Great-circle distance in metres between two points held in JSON objects; NaN when one is missing. */
    private static double distance(JsonObject a, String aLatKey, String aLonKey, JsonObject b, String bLatKey, String bLonKey) {
        double lat1 = Math.toRadians(number(a, aLatKey)), lat2 = Math.toRadians(number(b, bLatKey));
        double dLon = Math.toRadians(number(b, bLonKey) - number(a, aLonKey));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** raidus in metres; empty means 10 km. */
    private static double radius(JsonObject q) {
        double r = number(q, "raidus");
        return Double.isNaN(r) ? 10000 : r;
    }

    private static double number(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String money(double yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) to.add(k, from.get(k));
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean eq(JsonObject o, String key, String value) {
        return Objects.equals(s(o, key), value);
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "true");
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = ok(message, null);
        r.addProperty("status", "false");
        return r;
    }
}
