// Part of the replacement server (not the real backend): the driver's cars, default car, business
// types and queue, the plate lookup, the car dictionaries and saving a car. Written from what
// MyCarInformationActivityNormal, MyCarInFormationAdatper, ShowBottomDialogUtil, AddCarActivity,
// DictApi and LoginManager send and read.
package stub.server;

import static stub.server.ReplacementServer.envelope;
import static stub.server.ReplacementServer.find;
import static stub.server.ReplacementServer.now;
import static stub.server.ReplacementServer.objects;
import static stub.server.ReplacementServer.pick;
import static stub.server.ReplacementServer.str;
import static stub.server.ReplacementServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State used (top-level keys of the seed):
 * <ul>
 * <li>"driverCars": one entry per driver and car, {userCode, id, carCode, carNo, carNoColor, carOwnerName,
 * carOwnerMobile, carKindCode, carBrand, kindDescribe, transportNum, trailer, vin, engineNumber,
 * drivingRegisterDate, gaolanFlag, the photo names licenseHead, carPhoto, operateLicense, environmentLabel,
 * licenseTrailer, vList, carSign ("1" the driver's default car, else "0"), emissionStandard, auditStatus,
 * carQueueStatus ("1" in the queue), and as MyCarInformationActivity saves it (ProfileRoutes) carLengthCode,
 * status ("9" frozen)}. Two drivers may share a car (same carCode and carNo).</li>
 * <li>"driverProfiles" (ProfileRoutes, 我的信息): {userCode, idCardPhoto, drivingLicense, ...}: without both a driver
 * may not add cars.</li>
 * <li>"dicts": enumCode → [{enumFieldName, enumFieldCode}] (carNoColor, kindDescribe, gaolanFlag, ...).</li>
 * <li>"carKinds": [{carKind, carKindCode}]; "carBrands": [brand]; "businessTypes": [{businessType,
 * businessCode, carKindCodes (empty: every kind)}]; "carQueues": [{carNo, carCode, userCode, businessType,
 * businessCode, queueTime, status ("1" waiting)}].</li>
 * </ul>
 * Names shown with codes (carNoColorName, carKind, kindDescribeName, gaolanFlagName) are looked up in the
 * dictionaries; a photo's thumbnail name (xxxLs) is the photo's own name, since /file/ls/ serves the same file.
 */
final class CarRoutes {

    /** Car kind whose description, trailer, trailer licence and high-sided flag are required. */
    static final String TRACTOR = "K000000522567";
    /** Cars that may queue: new-energy cars whose papers are in audit ("1"). */
    static final String NEW_ENERGY = "新能源汽车";

    /** Photo: the field AddCarActivity sends → the key the lists answer. */
    static final String[][] PHOTOS = {
            {"drivingLicenseHead", "licenseHead"}, {"userCarPhoto", "carPhoto"}, {"operatingLicense", "operateLicense"},
            {"environmentalLabel", "environmentLabel"}, {"trailerLicense", "licenseTrailer"}, {"vehicleList", "vList"}};
    /** Text fields of addMultiCar kept as sent. */
    static final String[] FIELDS = {"carNo", "carNoColor", "carOwnerName", "carOwnerMobile", "carKindCode", "kindDescribe",
            "transportNum", "trailer", "vin", "engineNumber", "drivingRegisterDate", "gaolanFlag", "carBrand"};

    private CarRoutes() {
    }

    static void add(ReplacementServer s) {
        s.route("/api/user/getMultiCarInfo", r -> multiCarInfo(s, r));
        s.route("/api/user/addDefault_car", r -> defaultCar(s, r, true));
        s.route("/api/user/delDefault_car", r -> defaultCar(s, r, false));
        s.route("/api/user/getBusinessType", r -> businessTypes(s, r));
        s.route("/api/user/lineUp", r -> lineUp(s, r));
        s.route("/api/user/lineUpNo", r -> lineUpNo(s, r));
        s.route("/api/user/getCarInformation", r -> carInformation(s, r));
        s.route("/api/common/code", r -> dict(s, r));
        s.route("/api/common/getCarKindList", r -> s.ok(with("carKindList", carKinds(s))));
        s.route("/api/user/getCarBrandInfo", r -> s.ok(s.arr("carBrands").deepCopy()));
        s.route("/api/user/addMultiCar", r -> addMultiCar(s, r));
    }

    /**
     * userCode, page (from 1), orderCount → result {idCardPhoto, drivingLicense, drivers: that page of the
     * driver's cars}. Unknown user or a page that is not a number refused.
     */
    static ReplacementServer.Reply multiCarInfo(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        int page, count;
        try {
            page = Integer.parseInt(r.p("page"));
            count = Integer.parseInt(r.p("orderCount"));
        } catch (NumberFormatException e) {
            return s.refuse("分页参数不正确");
        }
        if (page < 1 || count < 1) return s.refuse("分页参数不正确");
        List<JsonObject> mine = carsOf(s, r.p("userCode"));
        JsonArray drivers = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(mine.size(), page * count); i++) {
            drivers.add(view(s, mine.get(i)));
        }
        JsonObject docs = find(s.arr("driverProfiles"), "userCode", r.p("userCode"));
        JsonObject result = new JsonObject();
        result.addProperty("idCardPhoto", docs == null ? "" : str(docs, "idCardPhoto"));
        result.addProperty("drivingLicense", docs == null ? "" : str(docs, "drivingLicense"));
        result.add("drivers", drivers);
        return s.ok(result);
    }

    /**
     * userCode, carCode. Setting makes the car the driver's only default car (carSign "1", the others "0")
     * and the user's carCode; clearing refuses a car that is not the default, sets carSign "0" and empties
     * the user's carCode. Cars not of this driver refused.
     */
    static ReplacementServer.Reply defaultCar(ReplacementServer s, ReplacementServer.Req r, boolean set) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonObject car = mine(s, r.p("userCode"), "carCode", r.p("carCode"));
        if (car == null) return s.refuse("车辆不存在");
        if (set) {
            for (JsonObject other : carsOf(s, r.p("userCode"))) {
                other.addProperty("carSign", other == car ? "1" : "0");
            }
            user.addProperty("carCode", r.p("carCode"));
        } else {
            if (!"1".equals(str(car, "carSign"))) return s.refuse("该车辆不是默认车辆");
            car.addProperty("carSign", "0");
            if (r.p("carCode").equals(str(user, "carCode"))) user.addProperty("carCode", "");
        }
        return s.json(200, envelope("1", "设置成功", null));
    }

    /** carNo → result [{businessType, businessCode}]: the types open to the car's kind. Unknown car refused. */
    static ReplacementServer.Reply businessTypes(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject car = find(s.arr("driverCars"), "carNo", r.p("carNo"));
        if (car == null) return s.refuse("车辆不存在");
        JsonArray list = new JsonArray();
        for (JsonObject type : typesFor(s, car)) {
            list.add(pick(type, "businessType", "businessCode"));
        }
        return s.ok(list);
    }

    /**
     * userCode, carNo, businessCode (ShowBottomDialogUtil) → puts the car in the queue of that business type
     * (state "carQueues"; the car's carQueueStatus becomes "1") and answers result {queueNo}. Refused: a car
     * not of this driver, one that may not queue (not new-energy or not in audit "1"), one already queued, a
     * business type not open to the car.
     */
    static ReplacementServer.Reply lineUp(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject car = mine(s, r.p("userCode"), "carNo", r.p("carNo"));
        if (car == null) return s.refuse("车辆不存在");
        if (!NEW_ENERGY.equals(str(car, "emissionStandard")) || !"1".equals(str(car, "auditStatus"))) {
            return s.refuse("该车辆不能排队");
        }
        if (waiting(s, r.p("carNo")) != null) return s.refuse("该车辆已在排队中");
        JsonObject type = null;
        for (JsonObject t : typesFor(s, car)) {
            if (str(t, "businessCode").equals(r.p("businessCode"))) type = t;
        }
        if (type == null) return s.refuse("业务类型不存在");
        JsonObject entry = new JsonObject();
        entry.addProperty("queueId", String.valueOf(s.nextId("carQueue")));
        entry.addProperty("carNo", r.p("carNo"));
        entry.addProperty("carCode", str(car, "carCode"));
        entry.addProperty("userCode", r.p("userCode"));
        entry.addProperty("businessType", str(type, "businessType"));
        entry.addProperty("businessCode", str(type, "businessCode"));
        entry.addProperty("queueTime", now());
        entry.addProperty("status", "1");
        s.arr("carQueues").add(entry);
        car.addProperty("carQueueStatus", "1");
        return s.json(200, envelope("1", "排队成功", with("queueNo", new JsonPrimitive(String.valueOf(place(s, entry))))));
    }

    /**
     * carNo, userCode → result {carNo, queueTime, queueDuration ("N分钟" since queueTime), businessType,
     * queueNo: the car's place among the waiting cars of its business type}. A car not of this driver or
     * not waiting refused.
     */
    static ReplacementServer.Reply lineUpNo(ReplacementServer s, ReplacementServer.Req r) {
        if (mine(s, r.p("userCode"), "carNo", r.p("carNo")) == null) return s.refuse("车辆不存在");
        JsonObject entry = waiting(s, r.p("carNo"));
        if (entry == null) return s.refuse("该车辆未排队");
        long minutes = Duration.between(LocalDateTime.parse(str(entry, "queueTime"), ReplacementServer.TIME),
                LocalDateTime.now()).toMinutes();
        JsonObject result = pick(entry, "carNo", "queueTime", "businessType");
        result.addProperty("queueDuration", Math.max(minutes, 0) + "分钟");
        result.addProperty("queueNo", String.valueOf(place(s, entry)));
        return s.ok(result);
    }

    /**
     * carNo, userCode → result {flag, drivers}: the driver has the plate already → flag "0", msg "已添加过";
     * another driver has it → flag "1" and drivers = that car; nobody → flag "0" (fill the form in).
     */
    static ReplacementServer.Reply carInformation(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        if (!r.has("carNo")) return s.refuse("请输入车牌号");
        JsonObject result = new JsonObject();
        if (mine(s, r.p("userCode"), "carNo", r.p("carNo")) != null) {
            result.addProperty("flag", "0");
            return s.json(200, envelope("1", "已添加过", result));
        }
        JsonObject known = find(s.arr("driverCars"), "carNo", r.p("carNo"));
        result.addProperty("flag", known == null ? "0" : "1");
        if (known != null) result.add("drivers", view(s, known));
        return s.json(200, envelope("1", known == null ? "未查询到该车辆信息" : "查询成功", result));
    }

    /** enumCode → result {dataList: [{enumFieldName, enumFieldCode}]}; unknown code refused. */
    static ReplacementServer.Reply dict(ReplacementServer s, ReplacementServer.Req r) {
        JsonArray items = dictItems(s, r.p("enumCode"));
        if (items == null) return s.refuse("字典项不存在：" + r.p("enumCode"));
        return s.ok(with("dataList", items.deepCopy()));
    }

    /**
     * Multipart (AddCarActivity via submitMyCarMessageInfoNormal): operationType "1" adds the car to the
     * driver's cars, "2" saves the driver's car carCode. Each photo is a new file or the name it already
     * has. Refused: unknown user, a missing field (the ones AddCarActivity requires, with its words), a code
     * not in its dictionary, adding a plate the driver has, editing a car not of this driver. A new car
     * takes the carCode of the looked-up car of the same plate, else a new one; it starts as not default,
     * in audit ("1") and not queued. → result {carCode}.
     */
    static ReplacementServer.Reply addMultiCar(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        boolean tractor = TRACTOR.equals(r.p("carKindCode"));
        Map<String, String> required = new LinkedHashMap<>();
        required.put("carNo", "车牌号不能为空");
        required.put("carOwnerName", "车辆所有人不能为空");
        required.put("carOwnerMobile", "车主联系方式不能为空");
        required.put("transportNum", "道路运输证号不能为空");
        required.put("drivingLicenseHead", "行驶证不能为空");
        required.put("userCarPhoto", "车辆照片不能为空");
        required.put("operatingLicense", "道路运输证不能为空");
        if (tractor) {
            required.put("trailer", "挂车号不能为空");
            required.put("trailerLicense", "挂车行驶证不能为空");
        }
        required.put("vin", "车架号不能为空");
        required.put("engineNumber", "发动机号不能为空");
        required.put("drivingRegisterDate", "行驶证注册日期不能为空");
        for (Map.Entry<String, String> e : required.entrySet()) {
            if (!r.has(e.getKey())) return s.refuse(e.getValue());
        }
        if (dictName(s, "carNoColor", r.p("carNoColor")).isEmpty()) return s.refuse("车牌颜色不正确");
        if (find(s.arr("carKinds"), "carKindCode", r.p("carKindCode")) == null) return s.refuse("车型不正确");
        if (tractor && dictName(s, "kindDescribe", r.p("kindDescribe")).isEmpty()) return s.refuse("车型描述不正确");
        JsonObject car;
        if ("1".equals(r.p("operationType"))) {
            if (mine(s, r.p("userCode"), "carNo", r.p("carNo")) != null) return s.refuse("已添加过");
            JsonObject known = find(s.arr("driverCars"), "carCode", r.p("carCode"));
            boolean shared = known != null && r.p("carNo").equals(str(known, "carNo"));
            car = new JsonObject();
            car.addProperty("userCode", r.p("userCode"));
            car.addProperty("id", String.valueOf(s.nextId("driverCar")));
            car.addProperty("carCode", shared ? r.p("carCode") : "CAR" + s.nextId("carCode"));
            car.addProperty("carSign", "0");
            car.addProperty("emissionStandard", shared ? str(known, "emissionStandard") : "");
            car.addProperty("auditStatus", "1");
            car.addProperty("carQueueStatus", "0");
            s.arr("driverCars").add(car);
        } else if ("2".equals(r.p("operationType"))) {
            car = mine(s, r.p("userCode"), "carCode", r.p("carCode"));
            if (car == null) return s.refuse("车辆不存在");
        } else {
            return s.refuse("操作类型不正确");
        }
        for (String key : FIELDS) {
            car.addProperty(key, r.p(key));
        }
        for (String[] photo : PHOTOS) {
            car.addProperty(photo[1], r.p(photo[0]));
        }
        return s.json(200, envelope("1", "1".equals(r.p("operationType")) ? "添加成功" : "修改成功",
                with("carCode", new JsonPrimitive(str(car, "carCode")))));
    }

    // ------------------------------------------------------------------ helpers

    /** The car as the lists answer it: its fields, the names of its codes and the photos' thumbnail names. */
    static JsonObject view(ReplacementServer s, JsonObject car) {
        JsonObject o = car.deepCopy();
        o.remove("userCode");
        o.addProperty("carNoColorName", dictName(s, "carNoColor", str(car, "carNoColor")));
        JsonObject kind = find(s.arr("carKinds"), "carKindCode", str(car, "carKindCode"));
        o.addProperty("carKind", kind == null ? "" : str(kind, "carKind"));
        o.addProperty("kindDescribeName", dictName(s, "kindDescribe", str(car, "kindDescribe")));
        o.addProperty("gaolanFlagName", dictName(s, "gaolanFlag", str(car, "gaolanFlag")));
        o.addProperty("isGaolan", str(car, "gaolanFlag"));
        for (String[] photo : PHOTOS) {
            o.addProperty(photo[1] + "Ls", str(car, photo[1]));
        }
        return o;
    }

    static List<JsonObject> carsOf(ReplacementServer s, String userCode) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject car : objects(s.arr("driverCars"))) {
            if (!userCode.isEmpty() && userCode.equals(str(car, "userCode"))) mine.add(car);
        }
        return mine;
    }

    /** The driver's car whose key has this value, else null. */
    static JsonObject mine(ReplacementServer s, String userCode, String key, String value) {
        for (JsonObject car : carsOf(s, userCode)) {
            if (!value.isEmpty() && value.equals(str(car, key))) return car;
        }
        return null;
    }

    static List<JsonObject> typesFor(ReplacementServer s, JsonObject car) {
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject type : objects(s.arr("businessTypes"))) {
            JsonArray kinds = type.getAsJsonArray("carKindCodes");
            if (kinds == null || kinds.size() == 0 || kinds.contains(car.get("carKindCode"))) types.add(type);
        }
        return types;
    }

    static JsonObject waiting(ReplacementServer s, String carNo) {
        for (JsonObject entry : objects(s.arr("carQueues"))) {
            if (carNo.equals(str(entry, "carNo")) && "1".equals(str(entry, "status"))) return entry;
        }
        return null;
    }

    /** 1 + the waiting cars of the same business type that queued before this one. */
    static int place(ReplacementServer s, JsonObject entry) {
        int place = 1;
        for (JsonObject other : objects(s.arr("carQueues"))) {
            if (other == entry) break;
            if ("1".equals(str(other, "status")) && str(other, "businessCode").equals(str(entry, "businessCode"))) place++;
        }
        return place;
    }

    static JsonArray carKinds(ReplacementServer s) {
        JsonArray list = new JsonArray();
        for (JsonObject kind : objects(s.arr("carKinds"))) {
            list.add(pick(kind, "carKind", "carKindCode"));
        }
        return list;
    }

    static JsonArray dictItems(ReplacementServer s, String enumCode) {
        JsonElement dicts = s.data().get("dicts");
        if (dicts == null || !dicts.isJsonObject() || enumCode.isEmpty()) return null;
        JsonElement items = dicts.getAsJsonObject().get(enumCode);
        return items != null && items.isJsonArray() ? items.getAsJsonArray() : null;
    }

    /** The name of the code in the dictionary; "" when either is unknown. */
    static String dictName(ReplacementServer s, String enumCode, String code) {
        JsonObject item = find(dictItems(s, enumCode), "enumFieldCode", code);
        return item == null ? "" : str(item, "enumFieldName");
    }
}
