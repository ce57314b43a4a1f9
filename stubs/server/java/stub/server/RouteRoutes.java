// Part of the replacement server (not the real backend): the requests of the routes, newer carrier profile,
// taking in drivers and cars, and service message screens.
package stub.server;

import static stub.server.ReplacementServer.envelope;
import static stub.server.ReplacementServer.find;
import static stub.server.ReplacementServer.objects;
import static stub.server.ReplacementServer.pick;
import static stub.server.ReplacementServer.str;
import static stub.server.ReplacementServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stub.server.ReplacementServer.Reply;
import stub.server.ReplacementServer.Req;

/**
 * State used here, besides "users" and "provinces":
 * <ul>
 * <li>"routes": a driver's common routes {id, userCode, routeCode, from/to Prov/City/Area Code/Name};</li>
 * <li>"companyProfiles": a company's newer profile {corpCode, the CarrierInfo keys, documents:[{businessType, fileId}]},
 * documents being files of "files";</li>
 * <li>"takeInDrivers": drivers with their car that a company can take in {userCode, userName, phone, idCard, carCode,
 * carNo, carWeight, carKind, carLength, carOwnerName, carOwnerMobile};</li>
 * <li>"companyDrivers": the drivers and cars a company has taken in {corpCode, userCode, carCode, status "0" active /
 * "1" frozen, acceptUser, createTime};</li>
 * <li>"messages": {messageId, corpCode, userCode, title, content, readFlag "1" read / else unread, createTime}.</li>
 * </ul>
 * The operator of the company requests is the user named by userCode; his company is the user's corpCode.
 */
final class RouteRoutes {

    private static final String[] ROUTE_KEYS = {"id", "userCode", "routeCode",
            "fromProvCode", "fromProvName", "fromCityCode", "fromCityName", "fromAreaCode", "fromAreaName",
            "toProvCode", "toProvName", "toCityCode", "toCityName", "toAreaCode", "toAreaName"};
    private static final String[] DRIVER_KEYS = {"carNo", "carCode", "carWeight", "carKind", "carLength",
            "carOwnerName", "carOwnerMobile", "userName", "userCode", "phone", "idCard"};

    private RouteRoutes() {
    }

    static void add(ReplacementServer s) {
        // MyRoadActivity, SelectoRoadActivity, MyRoadAdapter
        s.route("/api/user/getCommonRoute", r -> commonRoutes(s, r));
        s.route("/api/user/submitCommonRoute", r -> submitCommonRoute(s, r));
        // CarrierInfoActivity (LoginManager.getCompanyMessageInfo)
        s.route("/api/user/getCompanyMessageInfo", r -> companyMessageInfo(s, r));
        // ReceiveVehicleActivity + ReceiveAdapter, HavReceiveActivity + HavReceiveAdapter
        s.route("/api/user/searchDrivers", r -> searchDrivers(s, r));
        s.route("/api/user/acceptDrivers", r -> acceptDrivers(s, r));
        s.route("/api/user/searchCompanyDrivers", r -> searchCompanyDrivers(s, r));
        s.route("/api/user/cropDrivers", r -> cropDrivers(s, r));
        // ServiceMessageActivity
        s.route("/api/message/getMessageList", r -> messageList(s, r));
    }

    // ------------------------------------------------------------------ common routes

    /** userCode → result {routeList: the user's routes}. */
    private static Reply commonRoutes(ReplacementServer s, Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        JsonArray list = new JsonArray();
        for (JsonObject route : objects(s.arr("routes"))) {
            if (r.p("userCode").equals(str(route, "userCode"))) list.add(pick(route, ROUTE_KEYS));
        }
        return s.ok(with("routeList", list));
    }

    /**
     * modifyType "0" (add): userCode, from/to ProvCode, CityCode, AreaCode; both provinces needed, every code sent must
     * be a place of "provinces" (city in its province, area in its city); the same route twice is refused.
     * The names are taken from "provinces"; the route gets the next id and routeCode "R" + id.
     * modifyType "1" (delete): userCode, routeCode of one of the user's routes.
     */
    private static Reply submitCommonRoute(ReplacementServer s, Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        JsonArray routes = s.arr("routes");
        if ("1".equals(r.p("modifyType"))) {
            for (JsonObject route : objects(routes)) {
                if (r.p("userCode").equals(str(route, "userCode")) && r.has("routeCode")
                        && r.p("routeCode").equals(str(route, "routeCode"))) {
                    routes.remove(route);
                    return s.ok(pick(route, "routeCode"));
                }
            }
            return s.refuse("常用路线不存在");
        }
        if (!"0".equals(r.p("modifyType"))) return s.refuse("操作类型错误");
        if (!r.has("fromProvCode")) return s.refuse("请选择起始地");
        if (!r.has("toProvCode")) return s.refuse("请选择目的地");
        JsonObject route = new JsonObject();
        route.addProperty("userCode", r.p("userCode"));
        for (String end : new String[] {"from", "to"}) {
            String refused = place(s, r, end, route);
            if (refused != null) return s.refuse(refused);
        }
        for (JsonObject other : objects(routes)) {
            if (r.p("userCode").equals(str(other, "userCode")) && sameCodes(route, other)) return s.refuse("该常用路线已存在");
        }
        long n;
        do {
            n = s.nextId("route");
        } while (find(routes, "id", String.valueOf(n)) != null || find(routes, "routeCode", String.format("R%04d", n)) != null);
        route.addProperty("id", String.valueOf(n));
        route.addProperty("routeCode", String.format("R%04d", n));
        route.addProperty("createTime", ReplacementServer.now());
        routes.add(route);
        return s.ok(pick(route, ROUTE_KEYS));
    }

    /** Puts end+ProvCode/Name, CityCode/Name, AreaCode/Name into route; the refusal text when a code is unknown. */
    private static String place(ReplacementServer s, Req r, String end, JsonObject route) {
        JsonObject prov = find(s.arr("provinces"), "provCode", r.p(end + "ProvCode"));
        if (prov == null) return "省份不存在：" + r.p(end + "ProvCode");
        JsonObject city = find(prov.getAsJsonArray("cities"), "cityCode", r.p(end + "CityCode"));
        if (r.has(end + "CityCode") && city == null) return "城市不存在：" + r.p(end + "CityCode");
        JsonObject area = city == null ? null : find(city.getAsJsonArray("areas"), "areaCode", r.p(end + "AreaCode"));
        if (r.has(end + "AreaCode") && area == null) return "区县不存在：" + r.p(end + "AreaCode");
        route.addProperty(end + "ProvCode", str(prov, "provCode"));
        route.addProperty(end + "ProvName", str(prov, "provName"));
        route.addProperty(end + "CityCode", city == null ? "" : str(city, "cityCode"));
        route.addProperty(end + "CityName", city == null ? "" : str(city, "cityName"));
        route.addProperty(end + "AreaCode", area == null ? "" : str(area, "areaCode"));
        route.addProperty(end + "AreaName", area == null ? "" : str(area, "areaName"));
        return null;
    }

    private static boolean sameCodes(JsonObject a, JsonObject b) {
        for (String key : ROUTE_KEYS) {
            if (key.endsWith("Code") && !key.equals("userCode") && !key.equals("routeCode") && !str(a, key).equals(str(b, key))) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ newer carrier profile

    /**
     * userCode → the profile of the user's company ("companyProfiles" by corpCode): its keys, the names of its
     * provCode/cityCode/areaCode from "provinces" as provCode_dictText/cityCode_dictText/areaCode_dictText, and
     * sysFileLogListVos [{id, fileId, businessId = corpCode, businessType, fileUrl = baseUrl/file/fileId}] for its
     * documents. Answered in the gateway envelope {code "200", message, result}; the app server's msgcode/msg are
     * given too, as the older carrier screen asks the same path (its photos are documents: ProfileRoutes.COMPANY_PHOTOS).
     */
    static Reply companyMessageInfo(ReplacementServer s, Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return both(s, false, "用户不存在", null);
        JsonObject profile = find(s.arr("companyProfiles"), "corpCode", str(user, "corpCode"));
        if (profile == null) return both(s, false, "未找到承运商信息", null);
        JsonObject result = profile.deepCopy();
        result.remove("documents");
        JsonObject prov = find(s.arr("provinces"), "provCode", str(profile, "provCode"));
        JsonObject city = prov == null ? null : find(prov.getAsJsonArray("cities"), "cityCode", str(profile, "cityCode"));
        JsonObject area = city == null ? null : find(city.getAsJsonArray("areas"), "areaCode", str(profile, "areaCode"));
        result.addProperty("provCode_dictText", prov == null ? "" : str(prov, "provName"));
        result.addProperty("cityCode_dictText", city == null ? "" : str(city, "cityName"));
        result.addProperty("areaCode_dictText", area == null ? "" : str(area, "areaName"));
        JsonArray files = new JsonArray();
        int i = 0;
        for (JsonObject doc : objects(profile.getAsJsonArray("documents"))) {
            JsonObject file = new JsonObject();
            file.addProperty("id", String.valueOf(++i));
            file.addProperty("fileId", str(doc, "fileId"));
            file.addProperty("businessId", str(profile, "corpCode"));
            file.addProperty("businessType", str(doc, "businessType"));
            file.addProperty("fileUrl", s.baseUrl() + "/file/" + str(doc, "fileId"));
            files.add(file);
        }
        result.add("sysFileLogListVos", files);
        // The older carrier screen (CarrierInformationActivity) reads the same reply by these names.
        JsonObject corp = find(s.arr("corps"), "corpCode", str(user, "corpCode"));
        result.addProperty("companyName", corp == null ? "" : str(corp, "corpName"));
        result.addProperty("loginName", str(user, "loginName"));
        result.addProperty("provName", str(result, "provCode_dictText"));
        result.addProperty("cityName", str(result, "cityCode_dictText"));
        result.addProperty("areaName", str(result, "areaCode_dictText"));
        for (String[] photo : ProfileRoutes.COMPANY_PHOTOS) {
            result.addProperty(photo[1], ProfileRoutes.document(profile, photo[2]));
        }
        return both(s, true, "获取成功", result);
    }

    private static Reply both(ReplacementServer s, boolean ok, String message, JsonObject result) {
        JsonObject body = envelope(ok ? "1" : "0", message, result);
        body.addProperty("code", ok ? "200" : "500");
        body.addProperty("message", message);
        return s.json(200, body);
    }

    // ------------------------------------------------------------------ taking in drivers and cars

    /**
     * userCode (the operator), carNO, driverName, carOwnerName (each, when sent, a part of carNo / userName /
     * carOwnerName) → result {drivers}: the "takeInDrivers" the operator's company has not taken in, each with
     * cropStatus "1" when a company holds it frozen (it cannot be taken in), else "0".
     */
    private static Reply searchDrivers(ReplacementServer s, Req r) {
        JsonObject operator = find(s.arr("users"), "userCode", r.p("userCode"));
        if (operator == null) return s.refuse("用户不存在");
        JsonArray drivers = new JsonArray();
        for (JsonObject dc : objects(s.arr("takeInDrivers"))) {
            if (!matches(r, dc) || held(s, str(operator, "corpCode"), dc) != null) continue;
            JsonObject row = pick(dc, DRIVER_KEYS);
            row.addProperty("cropStatus", frozen(s, dc) ? "1" : "0");
            drivers.add(row);
        }
        return s.ok(with("drivers", drivers));
    }

    /**
     * userCode (the operator), carNO, carCode, driverName, driverCode → the operator's company takes in the driver
     * and car (a "companyDrivers" entry, status "0"); refused when unknown, already taken in by this company, or frozen.
     */
    private static Reply acceptDrivers(ReplacementServer s, Req r) {
        JsonObject operator = find(s.arr("users"), "userCode", r.p("userCode"));
        if (operator == null) return s.refuse("用户不存在");
        JsonObject dc = driverCar(s, r);
        if (dc == null) return s.refuse("司机或车辆不存在");
        if (held(s, str(operator, "corpCode"), dc) != null) return s.refuse("该司机已收纳");
        if (frozen(s, dc)) return s.refuse("该司机已冻结，不能收纳");
        JsonObject entry = new JsonObject();
        entry.addProperty("corpCode", str(operator, "corpCode"));
        entry.addProperty("userCode", str(dc, "userCode"));
        entry.addProperty("carCode", str(dc, "carCode"));
        entry.addProperty("status", "0");
        entry.addProperty("acceptUser", r.p("userCode"));
        entry.addProperty("createTime", ReplacementServer.now());
        s.arr("companyDrivers").add(entry);
        return s.ok(entry);
    }

    /**
     * userCode (the operator), carNO, driverName, carOwnerName (filters as in searchDrivers) → result {drivers}: the
     * drivers and cars the operator's company has taken in, each with its status ("0" active, "1" frozen).
     */
    private static Reply searchCompanyDrivers(ReplacementServer s, Req r) {
        JsonObject operator = find(s.arr("users"), "userCode", r.p("userCode"));
        if (operator == null) return s.refuse("用户不存在");
        JsonArray drivers = new JsonArray();
        for (JsonObject dc : objects(s.arr("takeInDrivers"))) {
            JsonObject entry = held(s, str(operator, "corpCode"), dc);
            if (entry == null || !matches(r, dc)) continue;
            JsonObject row = pick(dc, DRIVER_KEYS);
            row.addProperty("status", str(entry, "status"));
            drivers.add(row);
        }
        return s.ok(with("drivers", drivers));
    }

    /**
     * userCode (the operator), type "0" freeze / "1" unfreeze, carNO, carCode, driverName, driverCode → sets the status
     * of the driver and car the operator's company holds; refused when not held or already in that state.
     */
    private static Reply cropDrivers(ReplacementServer s, Req r) {
        JsonObject operator = find(s.arr("users"), "userCode", r.p("userCode"));
        if (operator == null) return s.refuse("用户不存在");
        JsonObject dc = driverCar(s, r);
        JsonObject entry = dc == null ? null : held(s, str(operator, "corpCode"), dc);
        if (entry == null) return s.refuse("该司机未收纳");
        String type = r.p("type");
        if ("0".equals(type)) {
            if ("1".equals(str(entry, "status"))) return s.refuse("该司机已冻结");
            entry.addProperty("status", "1");
        } else if ("1".equals(type)) {
            if (!"1".equals(str(entry, "status"))) return s.refuse("该司机未冻结");
            entry.addProperty("status", "0");
        } else {
            return s.refuse("操作类型错误");
        }
        entry.addProperty("updateTime", ReplacementServer.now());
        return s.ok(entry);
    }

    private static JsonObject driverCar(ReplacementServer s, Req r) {
        for (JsonObject dc : objects(s.arr("takeInDrivers"))) {
            if (r.has("driverCode") && r.p("driverCode").equals(str(dc, "userCode")) && r.p("carCode").equals(str(dc, "carCode"))) {
                return dc;
            }
        }
        return null;
    }

    /** The "companyDrivers" entry of this company for the driver and car, else null. */
    private static JsonObject held(ReplacementServer s, String corpCode, JsonObject dc) {
        for (JsonObject entry : objects(s.arr("companyDrivers"))) {
            if (!corpCode.isEmpty() && corpCode.equals(str(entry, "corpCode")) && str(dc, "userCode").equals(str(entry, "userCode"))
                    && str(dc, "carCode").equals(str(entry, "carCode"))) {
                return entry;
            }
        }
        return null;
    }

    private static boolean frozen(ReplacementServer s, JsonObject dc) {
        for (JsonObject entry : objects(s.arr("companyDrivers"))) {
            if (str(dc, "userCode").equals(str(entry, "userCode")) && str(dc, "carCode").equals(str(entry, "carCode"))
                    && "1".equals(str(entry, "status"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(Req r, JsonObject dc) {
        return str(dc, "carNo").contains(r.p("carNO")) && str(dc, "userName").contains(r.p("driverName"))
                && str(dc, "carOwnerName").contains(r.p("carOwnerName"));
    }

    // ------------------------------------------------------------------ service messages

    /**
     * corpCode, pageNo (from 1), pageSize, readFlag ("" all, "1" read, "0" unread) → result {dataList, total}: that page
     * of the company's messages, newest first, each {messageId, title, content, readFlag "已读"/"未读", createTime}.
     */
    private static Reply messageList(ReplacementServer s, Req r) {
        if (!r.has("corpCode")) return s.refuse("企业编码不能为空");
        int pageNo = number(r.p("pageNo"), 1);
        int pageSize = number(r.p("pageSize"), 10);
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject msg : objects(s.arr("messages"))) {
            boolean read = "1".equals(str(msg, "readFlag"));
            if (r.p("corpCode").equals(str(msg, "corpCode")) && (!r.has("readFlag") || r.p("readFlag").equals(read ? "1" : "0"))) {
                messages.add(msg);
            }
        }
        messages.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed());
        JsonArray dataList = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(messages.size(), pageNo * pageSize); i++) {
            JsonObject item = pick(messages.get(i), "messageId", "title", "content", "createTime");
            item.addProperty("readFlag", "1".equals(str(messages.get(i), "readFlag")) ? "已读" : "未读");
            dataList.add(item);
        }
        JsonObject result = with("dataList", dataList);
        result.addProperty("total", String.valueOf(messages.size()));
        return s.ok(result);
    }

    private static int number(String text, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
