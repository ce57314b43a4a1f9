// The replacement server's transport area (not the real server): dispatching a carrier's transport
// orders to cars and drivers, the dispatch lines, changing an order's car, receipt photos, the
// drivers' and carriers' history and an order's recorded route.
package stub.server;

import static stub.server.ReplacementServer.envelope;
import static stub.server.ReplacementServer.find;
import static stub.server.ReplacementServer.now;
import static stub.server.ReplacementServer.objects;
import static stub.server.ReplacementServer.str;
import static stub.server.ReplacementServer.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import stub.server.ReplacementServer.Reply;
import stub.server.ReplacementServer.Req;

/**
 * State used here:
 * <ul>
 * <li>"transOrders" (seed): a carrier's transport orders {transOrderCode, corpCode, status ("1" 生效,
 * "2" 完成, "9" 撤销), goodsOrderCode, goodsOrderType, billNo, buyerName, places, loadCarTime,
 * itemName, itemWeight, itemQuantity, itemRemaindWeight, itemRemaindQuantity, itemPriceType,
 * itemPrice, itemTotalPrice, linkman1..3, linkman1Mobile..3, recordUserMobile, createTime,
 * otherItemList}.</li>
 * <li>"orders" (the drivers' transport order details): a dispatch of a transOrder is an order with
 * transOrderNo = its transOrderCode. Status "2" 待取单, "3" 待装货, "4" 待到货, "9" 完成.</li>
 * <li>"revokedOrders": the dispatch lines revoked, as they were, with revokeTime.</li>
 * <li>An order handed over (retaryMyOrder) keeps transOrderType "1", transOrderUserCode,
 * transOrderOwnerName/Mobile (the driver it went to), oriUserCode/Name/Mobile (who handed it over).</li>
 * <li>"cars", "drivers", "users", "locations" (the reports of submitMyLocation), "files".</li>
 * </ul>
 * Numbers are kept as text, as the app sends and reads them.
 */
final class TransportRoutes {

    /** Dispatch lines not yet loaded: they may still be revoked or given another driver. */
    private static final Set<String> NOT_LOADED = Set.of("2", "3");
    private static final Pattern FILE_PART = Pattern.compile("file\\d+");

    private final ReplacementServer s;

    private TransportRoutes(ReplacementServer s) {
        this.s = s;
    }

    static void add(ReplacementServer s) {
        TransportRoutes t = new TransportRoutes(s);
        // Dispatch (DispatchActivity, CarListActivity, DriverActivity)
        s.route("/api/user/getCarinfo", t::dispatchCars);
        s.route("/api/user/getDriversInfo", t::dispatchDrivers);
        s.route("/api/user/submitCompanyOrder", t::submitCompanyOrder);
        // Dispatch lines (DispatchDetailsActivity, MyDispatchAdapter, DriverActivity with flag "1")
        s.route("/api/user/checkOrderList", t::dispatchLines);
        s.route("/api/user/revokeTransDetailOrder", t::revoke);
        s.route("/api/user/changeDriver", t::changeDriver);
        // Changing the car of an order (ChangeCarActivity)
        s.route("/api/user/getPersonCarList", t::personCars);
        s.route("/api/user/changeCar", t::changeCar);
        // Receipt photos (PhotoUploadActivity)
        s.route("/api/user/checkSheetPhoto", t::checkSheetPhoto);
        s.route("/api/user/secondUploadCheckSheetPhoto", t::secondCheckSheetPhoto);
        // History (HistoryActivity) and the recorded route (HistoryLineActivity, TransportLineActivity)
        s.route("/api/user/getHistoryMyOrder", t::driverHistory);
        s.route("/api/user/getCompanyTransOrder", t::companyOrders);
        s.route("/api/user/getCompanyCars", t::companyCars);
        s.route("/api/user/getMyLocation", t::route);
        // Handing a driver's order to another person (TransportAdapter's 转单)
        s.route("/api/user/getRelatedPersons", t::relatedPersons);
        s.route("/api/user/retaryMyOrder", t::handOver);
    }

    // ------------------------------------------------------------------ dispatch

    /** getCarinfo: corpCode, carNo (part of the plate, may be empty) → result {carList:[{carCode, carNo, carWeight, carType}]}. */
    private Reply dispatchCars(Req r) {
        if (!r.has("corpCode")) return s.refuse("企业编码不能为空");
        JsonArray list = new JsonArray();
        for (JsonObject car : objects(s.arr("cars"))) {
            if (r.p("corpCode").equals(str(car, "corpCode")) && str(car, "carNo").contains(r.p("carNo").trim())) {
                list.add(ReplacementServer.pick(car, "carCode", "carNo", "carWeight", "carType"));
            }
        }
        return s.ok(with("carList", list));
    }

    /**
     * getDriversInfo: corpCode, driverName (part of the name, may be empty), carType, carCode →
     * result {driverList:[{userName ("姓名-手机号"), userCode, userType, phone}]}: the corp's drivers.
     */
    private Reply dispatchDrivers(Req r) {
        if (!r.has("corpCode")) return s.refuse("企业编码不能为空");
        JsonArray list = new JsonArray();
        for (JsonObject driver : objects(s.arr("drivers"))) {
            if (r.p("corpCode").equals(str(driver, "corpCode")) && str(driver, "userName").contains(r.p("driverName").trim())) {
                JsonObject o = ReplacementServer.pick(driver, "userCode", "userType", "phone");
                o.addProperty("userName", str(driver, "userName") + "-" + str(driver, "phone"));
                list.add(o);
            }
        }
        return s.ok(with("driverList", list));
    }

    /**
     * submitCompanyOrder: userCode, transOrderCode, carCode, carNo, driverUserCode, driverName, weight,
     * quantity, dispatchType → a new dispatch line in "orders" (status "2" 待取单) for the car and the
     * driver, and the transport order's remaining weight and quantity go down by what it carries.
     * Refused unless the order is the user's corp's and in force ("1"), the car and the driver are
     * the corp's, and 0 &lt; weight ≤ remaining weight, 0 ≤ quantity ≤ remaining quantity.
     */
    private Reply submitCompanyOrder(Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonObject trans = find(s.arr("transOrders"), "transOrderCode", r.p("transOrderCode"));
        if (trans == null || !str(trans, "corpCode").equals(str(user, "corpCode"))) return s.refuse("运输单不存在");
        if (!"1".equals(str(trans, "status"))) return s.refuse("运输单已完成或已作废，不能调度");
        JsonObject car = find(s.arr("cars"), "carCode", r.p("carCode"));
        if (car == null || !str(car, "corpCode").equals(str(trans, "corpCode"))) return s.refuse("车辆不存在");
        JsonObject driver = find(s.arr("drivers"), "userCode", r.p("driverUserCode"));
        if (driver == null || !str(driver, "corpCode").equals(str(trans, "corpCode"))) return s.refuse("司机不存在");
        BigDecimal weight = number(r.p("weight"));
        BigDecimal quantity = number(r.p("quantity"));
        if (weight == null || weight.signum() <= 0) return s.refuse("调度重量不正确");
        if (quantity == null || quantity.signum() < 0) return s.refuse("调度件数不正确");
        BigDecimal leftWeight = number(str(trans, "itemRemaindWeight"));
        BigDecimal leftQuantity = number(str(trans, "itemRemaindQuantity"));
        if (leftWeight == null || weight.compareTo(leftWeight) > 0) return s.refuse("调度重量超过剩余重量");
        if (leftQuantity == null || quantity.compareTo(leftQuantity) > 0) return s.refuse("调度件数超过剩余件数");

        JsonObject line = new JsonObject();
        line.addProperty("goodsOrderNo", str(trans, "goodsOrderCode"));
        line.addProperty("transOrderNo", str(trans, "transOrderCode"));
        line.addProperty("transOrderDetailNo", "TD" + now().substring(2, 10).replace("-", "") + String.format("%03d", s.nextId("dispatch")));
        line.addProperty("driverCode", str(driver, "userCode"));
        line.addProperty("driverName", str(driver, "userName"));
        line.addProperty("corpCode", str(trans, "corpCode"));
        line.addProperty("carCode", str(car, "carCode"));
        line.addProperty("carNo", str(car, "carNo"));
        line.addProperty("status", "2");
        for (String key : new String[] {"itemName", "putGoodsPlace", "targetPlace"}) {
            line.addProperty(key, str(trans, key));
        }
        line.addProperty("itemWeight", text(weight));
        line.addProperty("itemQuantity", text(quantity));
        line.addProperty("dispatchType", r.p("dispatchType"));
        line.addProperty("dispatchUser", r.p("userCode"));
        line.addProperty("createTime", now());
        s.arr("orders").add(line);
        trans.addProperty("itemRemaindWeight", text(leftWeight.subtract(weight)));
        trans.addProperty("itemRemaindQuantity", text(leftQuantity.subtract(quantity)));
        return s.json(200, envelope("1", "调度成功", with("transOrderDetailNo", line.get("transOrderDetailNo"))));
    }

    // ------------------------------------------------------------------ dispatch lines

    /**
     * checkOrderList: transOrderCode → result {transDetailOrderList:[{transDetailOrderCode,
     * transOrderCode, setTime, status, driverName, driverUserCode, carCode, carNo, itemWeight, actual,
     * carType}]}: the order's dispatch lines, oldest first.
     */
    private Reply dispatchLines(Req r) {
        if (!r.has("transOrderCode")) return s.refuse("运输单号不能为空");
        JsonArray list = new JsonArray();
        for (JsonObject line : sorted(s.arr("orders"), "createTime", false)) {
            if (!r.p("transOrderCode").equals(str(line, "transOrderNo"))) continue;
            JsonObject car = find(s.arr("cars"), "carCode", str(line, "carCode"));
            JsonObject o = new JsonObject();
            o.addProperty("transDetailOrderCode", str(line, "transOrderDetailNo"));
            o.addProperty("transOrderCode", str(line, "transOrderNo"));
            o.addProperty("setTime", str(line, "createTime"));
            o.addProperty("status", str(line, "status"));
            o.addProperty("driverName", str(line, "driverName"));
            o.addProperty("driverUserCode", str(line, "driverCode"));
            o.addProperty("carCode", str(line, "carCode"));
            o.addProperty("carNo", str(line, "carNo"));
            o.addProperty("itemWeight", str(line, "itemWeight"));
            o.addProperty("actual", str(line, "actualWeight"));
            o.addProperty("carType", car == null ? "" : str(car, "carType"));
            list.add(o);
        }
        return s.ok(with("transDetailOrderList", list));
    }

    /**
     * revokeTransDetailOrder: carCode, driverUserCode, transDetailOrderCode, transOrderCode → the line
     * leaves "orders" for "revokedOrders", and its weight and quantity go back to the transport
     * order's remaining. Refused when the line does not match or is already loaded.
     */
    private Reply revoke(Req r) {
        JsonObject line = line(r.p("transDetailOrderCode"), r.p("transOrderCode"));
        if (line == null) return s.refuse("调度单不存在");
        if (!r.p("carCode").equals(str(line, "carCode")) || !r.p("driverUserCode").equals(str(line, "driverCode"))) {
            return s.refuse("调度单的车辆或司机不符");
        }
        if (!NOT_LOADED.contains(str(line, "status"))) return s.refuse("该调度单已装货，不能撤销");
        s.arr("orders").remove(line);
        line.addProperty("revokeTime", now());
        s.arr("revokedOrders").add(line);
        JsonObject trans = find(s.arr("transOrders"), "transOrderCode", str(line, "transOrderNo"));
        if (trans != null) {
            giveBack(trans, "itemRemaindWeight", str(line, "itemWeight"));
            giveBack(trans, "itemRemaindQuantity", str(line, "itemQuantity"));
        }
        return s.json(200, envelope("1", "撤销成功", null));
    }

    /**
     * changeDriver: newDriverCode, newDriverName, transOrderDetailCode, transOrderCode → the line's
     * driver becomes that driver of the same corp. Refused when the line is already loaded.
     */
    private Reply changeDriver(Req r) {
        JsonObject line = line(r.p("transOrderDetailCode"), r.p("transOrderCode"));
        if (line == null) return s.refuse("调度单不存在");
        JsonObject driver = find(s.arr("drivers"), "userCode", r.p("newDriverCode"));
        if (driver == null || !str(driver, "corpCode").equals(str(line, "corpCode"))) return s.refuse("司机不存在");
        if (!NOT_LOADED.contains(str(line, "status"))) return s.refuse("该调度单已装货，不能更换司机");
        line.addProperty("driverCode", str(driver, "userCode"));
        line.addProperty("driverName", str(driver, "userName"));
        line.addProperty("driverChangeTime", now());
        return s.json(200, envelope("1", "更换司机成功", null));
    }

    private JsonObject line(String detailNo, String transOrderNo) {
        JsonObject line = find(s.arr("orders"), "transOrderDetailNo", detailNo);
        return line != null && transOrderNo.equals(str(line, "transOrderNo")) ? line : null;
    }

    private static void giveBack(JsonObject trans, String key, String amount) {
        BigDecimal left = number(str(trans, key));
        BigDecimal back = number(amount);
        if (left != null && back != null) trans.addProperty(key, text(left.add(back)));
    }

    // ------------------------------------------------------------------ changing an order's car

    /**
     * getPersonCarList: corpCode, userCode, userType, carNo (part of the plate) → result {carList:[{carCode,
     * carNo, carWeight, carType}]}: a driver's cars as 我的车辆 lists them ("driverCars"), a carrier's the
     * corp's; carWeight and carType are those of the corp's car ("cars") of that carCode, if any.
     */
    private Reply personCars(Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonArray list = new JsonArray();
        for (JsonObject car : carsOf(user)) {
            if (str(car, "carNo").contains(r.p("carNo").trim())) {
                JsonObject o = ReplacementServer.pick(car, "carCode", "carNo");
                JsonObject fleet = find(s.arr("cars"), "carCode", str(car, "carCode"));
                o.addProperty("carWeight", fleet == null ? "" : str(fleet, "carWeight"));
                o.addProperty("carType", fleet == null ? "" : str(fleet, "carType"));
                list.add(o);
            }
        }
        return s.ok(with("carList", list));
    }

    /**
     * changeCar: transOrderNo, userCode, oldCarCode, newCarCode → every unfinished order of the user
     * with that transOrderNo and the old car gets the new car (carCode, carNo). Refused when there
     * is no such order, the car is the same, or the new car is not one of the user's.
     */
    private Reply changeCar(Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : objects(s.arr("orders"))) {
            if (r.p("transOrderNo").equals(str(order, "transOrderNo")) && r.p("userCode").equals(str(order, "driverCode"))
                    && r.p("oldCarCode").equals(str(order, "carCode")) && !ReplacementServer.DONE_STATUSES.contains(str(order, "status"))) {
                orders.add(order);
            }
        }
        if (orders.isEmpty()) return s.refuse("运输订单不存在");
        if (r.p("newCarCode").equals(r.p("oldCarCode"))) return s.refuse("新车辆与原车辆相同");
        JsonObject car = carsOf(user).stream().filter(c -> r.p("newCarCode").equals(str(c, "carCode"))).findFirst().orElse(null);
        if (car == null) return s.refuse("车辆不存在");
        for (JsonObject order : orders) {
            order.addProperty("carCode", str(car, "carCode"));
            order.addProperty("carNo", str(car, "carNo"));
            order.addProperty("carChangeTime", now());
        }
        return s.json(200, envelope("1", "更换成功", null));
    }

    /** A driver's cars as 我的车辆 lists them ("driverCars"), a carrier's the corp's ("cars"). */
    private List<JsonObject> carsOf(JsonObject user) {
        if ("tansper".equals(str(user, "type"))) return CarRoutes.carsOf(s, str(user, "userCode"));
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : objects(s.arr("cars"))) {
            if (!str(user, "corpCode").isEmpty() && str(user, "corpCode").equals(str(car, "corpCode"))) cars.add(car);
        }
        return cars;
    }

    // ------------------------------------------------------------------ receipt photos

    /**
     * checkSheetPhoto (multipart): transOrderDetailNo, files file0..fileN, points → the order keeps
     * checkSheetPhoto (the first file's id, served at /file/id), checkSheetPhotos (all ids, comma
     * separated), checkSheetPoints and checkSheetTime. Refused without a photo or an order.
     */
    private Reply checkSheetPhoto(Req r) {
        JsonObject order = find(s.arr("orders"), "transOrderDetailNo", r.p("transOrderDetailNo"));
        if (order == null) return s.refuse("运输单不存在");
        String ids = photoIds(r);
        if (ids.isEmpty()) return s.refuse("请先拍照");
        order.addProperty("checkSheetPhoto", ids.split(",")[0]);
        order.addProperty("checkSheetPhotos", ids);
        order.addProperty("checkSheetPoints", r.p("points"));
        order.addProperty("checkSheetTime", now());
        return s.json(200, envelope("1", "上传成功", null));
    }

    /**
     * secondUploadCheckSheetPhoto (multipart): transOrderDetailNo, files file0..fileN,
     * secondCheckSheetPhoto (file), points → the order keeps secondCheckSheetPhoto (that file's id),
     * secondCheckSheetPhotos, and its secondUploadFlag becomes "2" (uploaded). Refused unless the
     * order asks for a second upload (secondUploadFlag "1").
     */
    private Reply secondCheckSheetPhoto(Req r) {
        JsonObject order = find(s.arr("orders"), "transOrderDetailNo", r.p("transOrderDetailNo"));
        if (order == null) return s.refuse("运输单不存在");
        if (!"1".equals(str(order, "secondUploadFlag"))) return s.refuse("该运输单无需二次上传");
        JsonObject second = r.files.get("secondCheckSheetPhoto");
        if (second == null) return s.refuse("请先拍照");
        order.addProperty("secondCheckSheetPhoto", str(second, "fileId"));
        order.addProperty("secondCheckSheetPhotos", photoIds(r));
        order.addProperty("secondCheckSheetPoints", r.p("points"));
        order.addProperty("secondUploadFlag", "2");
        return s.json(200, envelope("1", "上传成功", null));
    }

    private static String photoIds(Req r) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonObject> part : r.files.entrySet()) {
            if (FILE_PART.matcher(part.getKey()).matches()) ids.add(str(part.getValue(), "fileId"));
        }
        return String.join(",", ids);
    }

    // ------------------------------------------------------------------ history

    /**
     * getHistoryMyOrder: userCode, page (from "1"), orderCount → result {transDetailOrder:[...]}: the
     * driver's finished orders (DONE_STATUSES), newest first, one page; each with the fields of its
     * carrier's transport order where the order itself has none, and always an otherItemList.
     */
    private Reply driverHistory(Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : sorted(s.arr("orders"), "createTime", true)) {
            if (r.p("userCode").equals(str(order, "driverCode")) && ReplacementServer.DONE_STATUSES.contains(str(order, "status"))) {
                mine.add(order);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : page(mine, r)) {
            list.add(driverRow(s, order, "buyerName", "billNo", "goodsDesc", "getBillPlace", "putGoodsPlace", "targetPlace",
                    "loadCarTime", "itemQuantity", "itemPrice", "itemTotalPrice", "itemPriceType", "status", "transOrderDetailNo",
                    "oriUserMobile", "oriUserName", "carrierMobile", "carrierName", "linkman1Mobile", "linkman2Mobile",
                    "linkman3Mobile", "actualWeight", "actualQuantity", "actualAmount", "itemDesc", "transOrderNo", "weighWeight",
                    "weightTime", "checkSheetPhoto", "secondUploadFlag", "secondCheckSheetPhoto", "arrivalQuantity",
                    "arrivalWeight", "arrivalDate"));
        }
        return s.ok(with("transDetailOrder", list));
    }

    /**
     * A driver's order under the keys his screens read (the history, TrackFragment's rows, TransprtActivity):
     * each key's own value, else its transport order's; itemTypeName, itemUnitWeight and recordUserMoblie
     * from itemName, itemWeight and recordUserMobile; and always an otherItemList.
     */
    static JsonObject driverRow(ReplacementServer s, JsonObject order, String... keys) {
        JsonObject trans = find(s.arr("transOrders"), "transOrderCode", str(order, "transOrderNo"));
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.addProperty(key, either(order, trans, key));
        }
        o.addProperty("itemTypeName", either(order, trans, "itemName"));
        o.addProperty("itemUnitWeight", either(order, trans, "itemWeight"));
        o.addProperty("recordUserMoblie", either(order, trans, "recordUserMobile"));
        o.add("otherItemList", otherItems(order, trans));
        return o;
    }

    /**
     * getCompanyTransOrder: userCode, page, orderCount, type ("2" history: the corp's finished and
     * revoked orders, status "2"/"9"; else TrackFragment's list, by its status filter: see trackFilter), billNo (part of it), carCode (a car that
     * carried it), carNo (part of the plate of a car that carried it; TrackFragment), startDate,
     * endDate (TrackFragment: endTime) ("yyyy-MM-dd", on createTime, both ends included) →
     * result {transOrderList:[...]}, newest first, one page. driverName, carNo and phone list the
     * order's dispatch lines; the receipt photos are those of its first line that has one.
     */
    private Reply companyOrders(Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject trans : sorted(s.arr("transOrders"), "createTime", true)) {
            String status = str(trans, "status");
            String day = str(trans, "createTime").length() >= 10 ? str(trans, "createTime").substring(0, 10) : "";
            if (!str(trans, "corpCode").equals(str(user, "corpCode"))) continue;
            if ("2".equals(r.p("type")) ? "1".equals(status) : !trackFilter(trans, r.p("status"))) continue;
            if (!str(trans, "billNo").contains(r.p("billNo").trim())) continue;
            if (r.has("carCode") && linesOf(trans).stream().noneMatch(l -> r.p("carCode").equals(str(l, "carCode")))) continue;
            if (r.has("startDate") && day.compareTo(r.p("startDate")) < 0) continue;
            if (r.has("carNo") && linesOf(trans).stream().noneMatch(l -> str(l, "carNo").contains(r.p("carNo").trim()))) continue;
            String end = r.has("endDate") ? r.p("endDate") : r.p("endTime");
            if (!end.isEmpty() && day.compareTo(end) > 0) continue;
            found.add(trans);
        }
        JsonArray list = new JsonArray();
        for (JsonObject trans : page(found, r)) {
            JsonObject o = ReplacementServer.pick(trans, "transOrderCode", "status", "getBillPlace", "putGoodsPlace", "targetPlace",
                    "loadCarTime", "goodsOrderCode", "itemWeight", "itemQuantity", "itemRemaindWeight", "itemRemaindQuantity",
                    "itemPriceType", "itemPrice", "itemTotalPrice", "itemName", "linkman1", "linkman2", "linkman3", "buyerName",
                    "billNo", "goodsDesc", "recordUserMobile", "itemDesc", "goodsOrderType", "cgZyContractNo");
            o.addProperty("linkman1Mobile1", str(trans, "linkman1Mobile"));
            o.addProperty("linkman2Mobile2", str(trans, "linkman2Mobile"));
            o.addProperty("linkman3Mobile3", str(trans, "linkman3Mobile"));
            o.addProperty("transOrderNo", str(trans, "transOrderCode"));
            o.addProperty("getGoodsOrderCode", str(trans, "goodsOrderCode"));
            o.addProperty("WEIGHT_TIME", str(trans, "createTime"));
            o.addProperty("CREATE_TIME", str(trans, "createTime"));
            o.addProperty("BILL_STATUS", "1".equals(str(trans, "status")) ? "0" : "1");
            List<JsonObject> lines = linesOf(trans);
            o.addProperty("driverName", joined(lines, "driverName"));
            o.addProperty("carNo", joined(lines, "carNo"));
            List<String> phones = new ArrayList<>();
            for (JsonObject line : lines) {
                JsonObject driver = find(s.arr("drivers"), "userCode", str(line, "driverCode"));
                if (driver != null && !phones.contains(str(driver, "phone"))) phones.add(str(driver, "phone"));
            }
            o.addProperty("phone", String.join(",", phones));
            JsonObject signed = lines.stream().filter(l -> !str(l, "checkSheetPhoto").isEmpty()).findFirst().orElse(new JsonObject());
            for (String key : new String[] {"checkSheetPhoto", "secondUploadFlag", "secondCheckSheetPhoto"}) {
                o.addProperty(key, str(signed, key));
            }
            o.add("otherItemList", otherItems(null, trans));
            list.add(o);
        }
        return s.ok(with("transOrderList", list));
    }

    /**
     * TrackFragment's filter (its popup's isD): "0" 全部 every order; "2" 待装货 an order with a
     * dispatch line not yet loaded ("2" 待取单, "3" 待装货); "3" 已装货 one with a line loaded and on
     * its way ("4" 待到货); "1" 未完成 (and none given) the orders in force ("1").
     */
    private boolean trackFilter(JsonObject trans, String filter) {
        switch (filter) {
            case "0":
                return true;
            case "2":
                return linesOf(trans).stream().anyMatch(l -> NOT_LOADED.contains(str(l, "status")));
            case "3":
                return linesOf(trans).stream().anyMatch(l -> "4".equals(str(l, "status")));
            default:
                return "1".equals(str(trans, "status"));
        }
    }

    /** getCompanyCars: userCode → result {cars:[{carCode, carNo}]}: the cars of the user's corp. */
    private Reply companyCars(Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonArray cars = new JsonArray();
        for (JsonObject car : objects(s.arr("cars"))) {
            if (!str(user, "corpCode").isEmpty() && str(user, "corpCode").equals(str(car, "corpCode"))) {
                cars.add(ReplacementServer.pick(car, "carCode", "carNo"));
            }
        }
        return s.ok(with("cars", cars));
    }

    private List<JsonObject> linesOf(JsonObject trans) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : sorted(s.arr("orders"), "createTime", false)) {
            if (str(trans, "transOrderCode").equals(str(line, "transOrderNo"))) lines.add(line);
        }
        return lines;
    }

    /** The page of the list that page (from "1") and orderCount name. */
    private static List<JsonObject> page(List<JsonObject> all, Req r) {
        int size = Math.max(1, intOr(r.p("orderCount"), 10));
        int from = (Math.max(1, intOr(r.p("page"), 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    // ------------------------------------------------------------------ handing an order over

    /**
     * getRelatedPersons: userCode → result {linkman:[{userCode, userName, phone, carNo, createTime}]}:
     * the other drivers of the user's current car (the "drivers" with the user's carCode).
     */
    private Reply relatedPersons(Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonArray list = new JsonArray();
        for (JsonObject driver : related(user)) {
            JsonObject o = ReplacementServer.pick(driver, "userCode", "userName", "phone", "createTime");
            JsonObject car = find(s.arr("cars"), "carCode", str(driver, "carCode"));
            o.addProperty("carNo", car == null ? "" : str(car, "carNo"));
            list.add(o);
        }
        return s.ok(with("linkman", list));
    }

    private List<JsonObject> related(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject driver : objects(s.arr("drivers"))) {
            if (!str(user, "carCode").isEmpty() && str(user, "carCode").equals(str(driver, "carCode"))
                    && !str(user, "userCode").equals(str(driver, "userCode"))) {
                list.add(driver);
            }
        }
        return list;
    }

    /**
     * retaryMyOrder: userCode, toUserCode, toUserName, transDetailOrderCode, userName → the user's
     * order (not yet taken, status "2", not handed over before) goes to that related person: its
     * driver becomes him, transOrderType "1" (handed over), transOrderUserCode and
     * transOrderOwnerName/Mobile name him, oriUserCode/Name/Mobile the user who handed it over.
     */
    private Reply handOver(Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonObject order = find(s.arr("orders"), "transOrderDetailNo", r.p("transDetailOrderCode"));
        if (order == null || !r.p("userCode").equals(str(order, "driverCode"))) return s.refuse("运输单不存在");
        if (!"2".equals(str(order, "status")) || !"0".equals(str(order, "transOrderType").isEmpty() ? "0" : str(order, "transOrderType"))) {
            return s.refuse("该运输单已取单或已转单，不能转单");
        }
        if (!r.has("toUserCode")) return s.refuse("请选择司机");
        JsonObject to = related(user).stream().filter(d -> r.p("toUserCode").equals(str(d, "userCode"))).findFirst().orElse(null);
        if (to == null) return s.refuse("该司机不是当前车辆的关联司机");
        order.addProperty("driverCode", str(to, "userCode"));
        order.addProperty("driverName", str(to, "userName"));
        order.addProperty("transOrderType", "1");
        order.addProperty("transOrderUserCode", str(to, "userCode"));
        order.addProperty("transOrderOwnerName", str(to, "userName"));
        order.addProperty("transOrderOwnerMobile", str(to, "phone"));
        order.addProperty("oriUserCode", str(user, "userCode"));
        order.addProperty("oriUserName", str(user, "userName"));
        order.addProperty("oriUserMobile", str(user, "phone"));
        order.addProperty("retaryTime", now());
        return s.json(200, envelope("1", "转单成功", null));
    }

    // ------------------------------------------------------------------ recorded route

    /**
     * getMyLocation: userCode, transDetailOrderCode → result {locations:[{posX (longitude), posY
     * (latitude), currentLocationName, createTime}]}: the reports of submitMyLocation that the order's
     * driver sent while carrying it (goodsOrderNo = its transOrderDetailNo, goodsOrderNo or
     * transOrderNo), oldest first. Only the driver and the order's corp may see them.
     */
    private Reply route(Req r) {
        JsonObject order = find(s.arr("orders"), "transOrderDetailNo", r.p("transDetailOrderCode"));
        if (order == null) return s.refuse("运输单不存在");
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        boolean driver = r.p("userCode").equals(str(order, "driverCode"));
        boolean corp = user != null && !str(user, "corpCode").isEmpty() && str(user, "corpCode").equals(str(order, "corpCode"));
        if (!driver && !corp) return s.refuse("无权查看该运输单的轨迹");
        Set<String> names = Set.of(str(order, "transOrderDetailNo"), str(order, "goodsOrderNo"), str(order, "transOrderNo"));
        JsonArray list = new JsonArray();
        for (JsonObject report : sorted(s.arr("locations"), "createTime", false)) {
            if (str(order, "driverCode").equals(str(report, "userCode")) && !str(report, "goodsOrderNo").isEmpty()
                    && names.contains(str(report, "goodsOrderNo"))) {
                list.add(ReplacementServer.pick(report, "posX", "posY", "currentLocationName", "createTime"));
            }
        }
        return s.ok(with("locations", list));
    }

    // ------------------------------------------------------------------ helpers

    /** The objects of the array sorted on a text key (times "yyyy-MM-dd HH:mm:ss" sort as text). */
    private static List<JsonObject> sorted(JsonArray array, String key, boolean newestFirst) {
        List<JsonObject> list = objects(array);
        Comparator<JsonObject> byKey = Comparator.comparing(o -> str(o, key));
        list.sort(newestFirst ? byKey.reversed() : byKey);
        return list;
    }

    /** The order's own value of the key, else its transport order's. */
    private static String either(JsonObject order, JsonObject trans, String key) {
        String v = order == null ? "" : str(order, key);
        return v.isEmpty() && trans != null ? str(trans, key) : v;
    }

    private static JsonArray otherItems(JsonObject order, JsonObject trans) {
        for (JsonObject o : new JsonObject[] {order, trans}) {
            if (o != null && o.has("otherItemList") && o.get("otherItemList").isJsonArray()) {
                return o.getAsJsonArray("otherItemList").deepCopy();
            }
        }
        return new JsonArray();
    }

    private static String joined(List<JsonObject> lines, String key) {
        List<String> values = new ArrayList<>();
        for (JsonObject line : lines) {
            if (!str(line, key).isEmpty() && !values.contains(str(line, key))) values.add(str(line, key));
        }
        return String.join(",", values);
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    private static int intOr(String text, int or) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return or;
        }
    }
}
