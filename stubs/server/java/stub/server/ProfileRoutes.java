// Part of the replacement of the app's backend (see ReplacementServer): not the real server.
package stub.server;

import static stub.server.ReplacementServer.find;
import static stub.server.ReplacementServer.objects;
import static stub.server.ReplacementServer.pick;
import static stub.server.ReplacementServer.str;
import static stub.server.ReplacementServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The driver's profile, one car's details and the carrier profile (MyPersonalInformationActivity,
 * MyCarInformationActivity with MyCarTypeActivity and MyCarLengthsActivity, CarrierInformationActivity).
 *
 * <p>State: "users", "cars" (the company's cars: carWeight) and "corps" as the seed has them; the driver's
 * cars of CarRoutes ("driverCars", where a car's carLengthCode and status ("9" = frozen) are kept too, and
 * carRegistration is its licenseHead); beside them "driverProfiles" {userCode, provCode, cityCode, areaCode,
 * address, drivingLicense, idCardPhoto} (the documents CarRoutes checks), "companyProfiles" {corpCode, linkMan,
 * phone, provCode, cityCode, areaCode, address, documents} (RouteRoutes' newer profile; the three photos are
 * documents of the types in COMPANY_PHOTOS) and the lists "carKinds" {carKindCode, carKind}, "carLengths"
 * {carLengthCode, carLength}. Photos are the ids of stored files, served at /file/&lt;id&gt; and
 * /file/ls/&lt;id&gt;. Region names are looked up in "provinces" from the codes.
 */
final class ProfileRoutes {

    /** The carrier profile's photos: file part, the key the older screen reads, the document's businessType. */
    static final String[][] COMPANY_PHOTOS = {
            {"license", "businessPhoto", "1"}, {"tax", "taxPhoto", "4"}, {"org", "organizationPhoto", "5"}};

    private final ReplacementServer s;

    private ProfileRoutes(ReplacementServer s) {
        this.s = s;
    }

    static void add(ReplacementServer s) {
        ProfileRoutes p = new ProfileRoutes(s);
        s.route("/api/user/getDriverMessageInfo", p::driverInfo);
        s.route("/api/user/modifyDriverMessageInfo", p::modifyDriverInfo);
        s.route("/api/user/getCarMessageInfo", p::carInfo);
        s.route("/api/user/getCarMessageInfoByCar", p::carInfoByCar);
        s.route("/api/common/getCarLengthList", r -> s.ok(with("carLengthList", p.list("carLengths", "carLength", "carLengthCode"))));
        s.route("/api/user/modifyCarMessageInfo", p::modifyCarInfo);
        s.route("/api/user/submitCompanyMessageInfo", p::submitCompanyInfo);
    }

    private JsonArray list(String name, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonObject o : objects(s.arr(name))) {
            list.add(pick(o, keys));
        }
        return list;
    }

    // ------------------------------------------------------------------ driver

    /**
     * userCode → result {userName, loginName (from the user), provCode/cityCode/areaCode with their names,
     * address, drivingLicense, idCardPhoto (file ids; "" = none)}; unknown user refused.
     */
    private ReplacementServer.Reply driverInfo(ReplacementServer.Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonObject profile = entry("driverProfiles", "userCode", r.p("userCode"), false);
        JsonObject result = pick(user, "userName", "loginName");
        for (String key : new String[] {"address", "drivingLicense", "idCardPhoto"}) {
            result.addProperty(key, str(profile, key));
        }
        addRegion(result, profile);
        return s.ok(result);
    }

    /**
     * Multipart userCode, provCode, cityCode, areaCode, address and the optional file parts drivingLicense,
     * idCardPhoto → keeps them in the user's driverProfiles entry (a file part replaces that photo) and
     * answers the profile as driverInfo does. Refused: unknown user, codes that name no region or don't nest.
     */
    private ReplacementServer.Reply modifyDriverInfo(ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        String wrong = regionProblem(r, false);
        if (wrong != null) return s.refuse(wrong);
        JsonObject profile = entry("driverProfiles", "userCode", r.p("userCode"), true);
        for (String key : new String[] {"provCode", "cityCode", "areaCode", "address"}) {
            profile.addProperty(key, r.p(key));
        }
        keepFiles(r, profile, "drivingLicense", "drivingLicense", "idCardPhoto", "idCardPhoto");
        return driverInfo(r);
    }

    // ------------------------------------------------------------------ car

    /**
     * userCode → the user's car in "driverCars" (his of the user's carCode, else anyone's of it, else his
     * first); result {} without one.
     */
    private ReplacementServer.Reply carInfo(ReplacementServer.Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonObject car = CarRoutes.mine(s, r.p("userCode"), "carCode", str(user, "carCode"));
        if (car == null) car = find(s.arr("driverCars"), "carCode", str(user, "carCode"));
        if (car == null) car = find(s.arr("driverCars"), "userCode", r.p("userCode"));
        return s.ok(car == null ? new JsonObject() : carResult(car));
    }

    /** carNo → that car of "driverCars" as carInfo answers it; result {} when no car has that plate. */
    private ReplacementServer.Reply carInfoByCar(ReplacementServer.Req r) {
        JsonObject car = find(s.arr("driverCars"), "carNo", r.p("carNo").trim());
        return s.ok(car == null ? new JsonObject() : carResult(car));
    }

    /**
     * Every key the screen reads: carCode, carNo, carKindCode, carLengthCode, carOwnerName, carOwnerMobile,
     * status (the car), carRegistration (its licenseHead), carWeight (the company's car of that carCode) and
     * the names carKind, carLength of the two codes.
     */
    private JsonObject carResult(JsonObject car) {
        JsonObject result = pick(car, "carCode", "carNo", "carKindCode", "carLengthCode", "carOwnerName", "carOwnerMobile");
        result.addProperty("carRegistration", str(car, "licenseHead"));
        result.addProperty("carWeight", str(entry("cars", "carCode", str(car, "carCode"), false), "carWeight"));
        result.addProperty("status", str(car, "status").isEmpty() ? "1" : str(car, "status"));
        JsonObject kind = find(s.arr("carKinds"), "carKindCode", str(car, "carKindCode"));
        JsonObject length = find(s.arr("carLengths"), "carLengthCode", str(car, "carLengthCode"));
        result.addProperty("carKind", kind == null ? "" : str(kind, "carKind"));
        result.addProperty("carLength", length == null ? "" : str(length, "carLength"));
        return result;
    }

    /**
     * Multipart userCode, carNo, carKindCode, carLengthCode, carWeight, carOwnerName, carOwnerMobile, carCode
     * (when the screen loaded one) and the optional file part carRegistration → result {carCode, carNo}.
     * The car saved ("driverCars") is the user's with that plate, else anyone's (the plate the driver looked
     * up), else the user's car carCode names (its plate changes), else a new car of the user, as AddCarActivity
     * adds one; its weight goes to the company's car of that carCode ("cars"; a new one of the user's company
     * when there is none). It becomes the user's car (users.carCode, the car's userCode, cars.driverCode).
     * Refused: unknown user, an empty plate, owner name or weight, a kind or length not in the lists, a weight
     * that is no positive number, an owner mobile that is no mobile number, a frozen car or one another driver
     * drives.
     */
    private ReplacementServer.Reply modifyCarInfo(ReplacementServer.Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        String carNo = r.p("carNo").trim();
        if (carNo.isEmpty()) return s.refuse("请填写车牌号");
        if (find(s.arr("carKinds"), "carKindCode", r.p("carKindCode")) == null) return s.refuse("请选择车辆类型");
        if (find(s.arr("carLengths"), "carLengthCode", r.p("carLengthCode")) == null) return s.refuse("请选择车长");
        try {
            if (!(Double.parseDouble(r.p("carWeight")) > 0)) return s.refuse("吨位须大于0");
        } catch (NumberFormatException e) {
            return s.refuse("吨位格式不正确");
        }
        if (!r.has("carOwnerName")) return s.refuse("请填写车主姓名");
        if (!r.p("carOwnerMobile").matches("1[3-9]\\d{9}")) return s.refuse("手机号格式不正确");
        JsonObject car = CarRoutes.mine(s, r.p("userCode"), "carNo", carNo);
        if (car == null) car = find(s.arr("driverCars"), "carNo", carNo);
        if (car == null) car = CarRoutes.mine(s, r.p("userCode"), "carCode", r.p("carCode"));
        if (car == null) {
            car = new JsonObject();
            car.addProperty("id", String.valueOf(s.nextId("driverCar")));
            car.addProperty("carCode", "CAR" + s.nextId("carCode"));
            car.addProperty("carSign", "0");
            car.addProperty("auditStatus", "1");
            car.addProperty("carQueueStatus", "0");
            s.arr("driverCars").add(car);
        }
        String driver = str(car, "userCode");
        if (!driver.isEmpty() && !driver.equals(r.p("userCode"))) return s.refuse("该车辆已由其他司机使用");
        if ("9".equals(str(car, "status"))) return s.refuse("该车辆已被冻结");
        car.addProperty("userCode", r.p("userCode"));
        car.addProperty("carNo", carNo);
        for (String key : new String[] {"carKindCode", "carLengthCode", "carOwnerName", "carOwnerMobile"}) {
            car.addProperty(key, r.p(key));
        }
        keepFiles(r, car, "carRegistration", "licenseHead");
        JsonObject fleet = find(s.arr("cars"), "carCode", str(car, "carCode"));
        if (fleet == null) {
            fleet = new JsonObject();
            fleet.addProperty("carCode", str(car, "carCode"));
            fleet.addProperty("corpCode", str(user, "corpCode"));
            s.arr("cars").add(fleet);
        }
        fleet.addProperty("carNo", carNo);
        fleet.addProperty("carWeight", r.p("carWeight"));
        fleet.addProperty("driverCode", r.p("userCode"));
        user.addProperty("carCode", str(car, "carCode"));
        return s.ok(pick(car, "carCode", "carNo"));
    }

    // ------------------------------------------------------------------ carrier

    /**
     * Multipart userCode, corpName, phone, provCode, cityCode, areaCode, address and the optional file parts
     * license, tax, org → the company's name (corps.corpName) and its companyProfiles entry (phone, region,
     * address; each file part sent replaces the document of its type, see COMPANY_PHOTOS). Answers as getCompanyMessageInfo
     * (RouteRoutes).
     * Refused: unknown user or company, an empty company name, no province, codes that name no region or
     * don't nest, an empty address.
     */
    private ReplacementServer.Reply submitCompanyInfo(ReplacementServer.Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonObject corp = find(s.arr("corps"), "corpCode", str(user, "corpCode"));
        if (corp == null) return s.refuse("未找到承运商信息");
        if (!r.has("corpName")) return s.refuse("公司名称不能为空");
        String wrong = regionProblem(r, true);
        if (wrong != null) return s.refuse(wrong);
        if (!r.has("address")) return s.refuse("请填写地址");
        corp.addProperty("corpName", r.p("corpName").trim());
        JsonObject profile = entry("companyProfiles", "corpCode", str(corp, "corpCode"), true);
        for (String key : new String[] {"provCode", "cityCode", "areaCode", "address"}) {
            profile.addProperty(key, r.p(key));
        }
        if (r.has("phone")) profile.addProperty("phone", r.p("phone"));
        if (!profile.has("documents")) profile.add("documents", new JsonArray());
        for (String[] photo : COMPANY_PHOTOS) {
            JsonObject file = r.files.get(photo[0]);
            if (file == null) continue;
            JsonObject doc = find(profile.getAsJsonArray("documents"), "businessType", photo[2]);
            if (doc == null) {
                doc = new JsonObject();
                doc.addProperty("businessType", photo[2]);
                profile.getAsJsonArray("documents").add(doc);
            }
            doc.addProperty("fileId", str(file, "fileId"));
        }
        return RouteRoutes.companyMessageInfo(s, r);
    }

    /** The file id of the company's document of that businessType; "" without one. */
    static String document(JsonObject profile, String type) {
        JsonObject doc = find(profile.getAsJsonArray("documents"), "businessType", type);
        return doc == null ? "" : str(doc, "fileId");
    }

    // ------------------------------------------------------------------ helpers

    /** The entry of the named array whose key has this value; a new empty one (kept only when added) when there is none. */
    private JsonObject entry(String array, String key, String value, boolean add) {
        JsonObject o = find(s.arr(array), key, value);
        if (o == null) {
            o = new JsonObject();
            o.addProperty(key, value);
            if (add) s.arr(array).add(o);
        }
        return o;
    }

    /** Pairs of (file part, key): each file part sent replaces the stored file id under its key. */
    private static void keepFiles(ReplacementServer.Req r, JsonObject target, String... partAndKey) {
        for (int i = 0; i < partAndKey.length; i += 2) {
            JsonObject file = r.files.get(partAndKey[i]);
            if (file != null) target.addProperty(partAndKey[i + 1], str(file, "fileId"));
        }
    }

    /** Copies provCode, cityCode, areaCode of the source with provName, cityName, areaName ("" when unknown). */
    private void addRegion(JsonObject result, JsonObject source) {
        JsonObject prov = find(s.arr("provinces"), "provCode", str(source, "provCode"));
        JsonObject city = prov == null ? null : find(prov.getAsJsonArray("cities"), "cityCode", str(source, "cityCode"));
        JsonObject area = city == null ? null : find(city.getAsJsonArray("areas"), "areaCode", str(source, "areaCode"));
        result.addProperty("provCode", str(source, "provCode"));
        result.addProperty("provName", prov == null ? "" : str(prov, "provName"));
        result.addProperty("cityCode", str(source, "cityCode"));
        result.addProperty("cityName", city == null ? "" : str(city, "cityName"));
        result.addProperty("areaCode", str(source, "areaCode"));
        result.addProperty("areaName", area == null ? "" : str(area, "areaName"));
    }

    /**
     * Why provCode, cityCode, areaCode can't be kept, or null: each code sent must name a province, a city
     * of it, an area of that city (a code may be left out only after those before it); the province is
     * needed when required.
     */
    private String regionProblem(ReplacementServer.Req r, boolean required) {
        if (!r.has("provCode")) {
            return required ? "请填写省市" : r.has("cityCode") || r.has("areaCode") ? "请选择省份" : null;
        }
        JsonObject prov = find(s.arr("provinces"), "provCode", r.p("provCode"));
        if (prov == null) return "省份不存在：" + r.p("provCode");
        if (!r.has("cityCode")) return r.has("areaCode") ? "请选择城市" : null;
        JsonObject city = find(prov.getAsJsonArray("cities"), "cityCode", r.p("cityCode"));
        if (city == null) return "城市不属于所选省份：" + r.p("cityCode");
        if (!r.has("areaCode")) return null;
        return find(city.getAsJsonArray("areas"), "areaCode", r.p("areaCode")) == null
                ? "区县不属于所选城市：" + r.p("areaCode") : null;
    }
}
