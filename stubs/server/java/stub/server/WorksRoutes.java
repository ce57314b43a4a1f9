// The replacement server's answers for deliveries into the works (the bookings, 决心书 "bookEntry"),
// their suppliers, contracts and photos: not the real server.
package stub.server;

import static stub.server.CarRoutes.dictItems;
import static stub.server.ReplacementServer.find;
import static stub.server.ReplacementServer.now;
import static stub.server.ReplacementServer.objects;
import static stub.server.ReplacementServer.pick;
import static stub.server.ReplacementServer.str;
import static stub.server.SupplyRoutes.number;
import static stub.server.SupplyRoutes.plain;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * State: "dicts" (the dictionary CarRoutes answers api/common/code from; "loadType" here), "suppliers" ([{supplyCode, supplyName,
 * contracts: [{cgZyContractNo, cgContractNo, itemName, putGoodsPlace, targetPlace}]}]) and "bookings"
 * (one per delivery: the EnterFactoryItemEntity keys, userCode and photos [{relativePath, ...}]).
 * A booking's dispatchStatus: "1" 待维护 (loading data not yet kept), "2" 已维护 (may be changed,
 * photographed, deleted or booked), "3" 已预约 (booked into the works).
 */
final class WorksRoutes {

    /** The keys of a booking that the app reads (EnterFactoryItemEntity). */
    static final String[] BOOKING_KEYS = {"bookNo", "billNo", "billType", "transOrderDetailNo", "loadType", "loadTypeName",
            "originalWeight", "grossLoad", "tare", "driverCode", "driverName", "driverPhone", "driverIDCard", "carCode", "carNo",
            "putGoodsPlace", "targetPlace", "cgContractNo", "cgZyContractNo", "cgSupplyName", "dispatchStatus",
            "dispatchStatusName", "itemName", "itemQuantity", "itemWeight", "goodsQuantity", "createTime", "bookTime", "photoFlag"};
    static final int MAX_PHOTOS = 5;

    private WorksRoutes() {
    }

    static void add(ReplacementServer s) {
        // CgSupplyCompanyActivity, AddEnterFactoryActivity, LoadModifyActivity: LoginManager.queryBulkSuppliers
        s.route("/api/bookEntry/queryBulkSuppliers", r -> suppliers(s, r));
        // AddEnterFactoryActivity, LoadModifyActivity (raw client)
        s.route("/api/bookEntry/saveBookData", r -> saveBooking(s, r));
        s.route("/api/bookEntry/getBookEntry", r -> getBooking(s, r));
        // TakePhotosActivity: LoginManager.lookPhotos, raw multipart upload
        s.route("/api/bookEntry/lookPhotos", r -> lookPhotos(s, r));
        s.route("/api/bookEntry/uploadPhotos", r -> uploadPhotos(s, r));
        // EnterFactoryAdapter's row buttons (raw client)
        s.route("/api/bookEntry/deleteBookInfo", r -> deleteBooking(s, r));
        s.route("/api/bookEntry/bookNotice", r -> book(s, r, true));
        s.route("/api/bookEntry/cancelBookNotice", r -> book(s, r, false));
    }

    /**
     * queryFlag "supplyName": suppliers whose name holds supplyName → [{supplyName, supplyCode}];
     * "contrctNo": the supplier's contracts → [{cgZyContractNo, itemName}];
     * "addressInfo": that contract's places → [{putGoodsPlace, targetPlace}].
     * The supplier is found by supplyCode, else by its exact name. Refused: unknown flag, supplier or contract.
     */
    private static ReplacementServer.Reply suppliers(ReplacementServer s, ReplacementServer.Req r) {
        JsonArray list = new JsonArray();
        switch (r.p("queryFlag")) {
            case "supplyName":
                for (JsonObject supplier : objects(s.arr("suppliers"))) {
                    if (str(supplier, "supplyName").contains(r.p("supplyName").trim())) {
                        list.add(pick(supplier, "supplyName", "supplyCode"));
                    }
                }
                return s.ok(list);
            case "contrctNo": {
                JsonObject supplier = supplier(s, r.p("supplyCode"), r.p("supplyName"));
                if (supplier == null) return s.refuse("供应商不存在");
                for (JsonObject contract : objects(supplier.getAsJsonArray("contracts"))) {
                    list.add(pick(contract, "cgZyContractNo", "itemName"));
                }
                return s.ok(list);
            }
            case "addressInfo": {
                JsonObject supplier = supplier(s, r.p("supplyCode"), r.p("supplyName"));
                if (supplier == null) return s.refuse("供应商不存在");
                JsonObject contract = find(supplier.getAsJsonArray("contracts"), "cgZyContractNo", r.p("contrctNo"));
                if (contract == null) return s.refuse("合同不存在：" + r.p("contrctNo"));
                list.add(pick(contract, "putGoodsPlace", "targetPlace"));
                return s.ok(list);
            }
            default:
                return s.refuse("查询类型有误");
        }
    }

    private static JsonObject supplier(ReplacementServer s, String supplyCode, String supplyName) {
        JsonObject supplier = find(s.arr("suppliers"), "supplyCode", supplyCode);
        return supplier != null ? supplier : find(s.arr("suppliers"), "supplyName", supplyName);
    }

    /**
     * bookNo ("" adds a booking, else keeps the loading data of that one), billNo, transOrderDetailNo,
     * billType, operateType, putGoodsPlace, targetPlace, cgSupplyName, cgZyContractNo, itemName (only
     * on adding), loadType, carCode, carNo, driverCode, driverName, driverPhone, driverIdCard, userCode,
     * originalWeight, grossLoad, tare. The booking is then 已维护 ("2").
     * Refused: an empty field, an unknown load type, a contract that is not the supplier's, weights
     * that are not numbers or whose net weight is not gross − tare, an unknown booking, one already
     * booked ("3"), or another user's.
     */
    private static ReplacementServer.Reply saveBooking(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        String[][] required = {{"putGoodsPlace", "发货地址"}, {"targetPlace", "收货地址"}, {"cgSupplyName", "供应商名称"},
                {"cgZyContractNo", "主业合同号"}, {"loadType", "装车类型"}, {"carNo", "车牌号"}, {"driverName", "司机姓名"},
                {"driverPhone", "手机号码"}, {"driverIdCard", "身份证号"}, {"grossLoad", "毛重"}, {"tare", "皮重"},
                {"originalWeight", "原净重"}};
        for (String[] field : required) {
            if (!r.has(field[0])) return s.refuse(field[1] + "不能为空");
        }
        JsonObject loadType = find(dictItems(s, "loadType"), "enumFieldCode", r.p("loadType"));
        if (loadType == null) return s.refuse("装车类型不存在");
        JsonObject supplier = find(s.arr("suppliers"), "supplyName", r.p("cgSupplyName"));
        JsonObject contract = supplier == null ? null : find(supplier.getAsJsonArray("contracts"), "cgZyContractNo", r.p("cgZyContractNo"));
        if (contract == null) return s.refuse("主业合同号与供应商不符");
        double gross = number(r.p("grossLoad"));
        double tare = number(r.p("tare"));
        double net = number(r.p("originalWeight"));
        if (Double.isNaN(gross) || Double.isNaN(tare) || Double.isNaN(net)) return s.refuse("重量必须是数字");
        if (gross < tare) return s.refuse("毛重必须大于皮重");
        if (Math.abs(gross - tare - net) > 0.0005) return s.refuse("原净重应为毛重减皮重");

        JsonObject booking;
        if (r.has("bookNo")) {
            booking = find(s.arr("bookings"), "bookNo", r.p("bookNo"));
            if (booking == null) return s.refuse("记录不存在");
            if (!r.p("userCode").equals(str(booking, "userCode"))) return s.refuse("不能修改他人的记录");
            if ("3".equals(str(booking, "dispatchStatus"))) return s.refuse("已预约的记录不能修改");
        } else {
            booking = new JsonObject();
            booking.addProperty("bookNo", "BK" + s.nextId("booking"));
            booking.addProperty("billNo", "");
            booking.addProperty("transOrderDetailNo", "");
            booking.addProperty("billType", "add");
            booking.addProperty("userCode", r.p("userCode"));
            booking.addProperty("itemName", r.p("itemName").isEmpty() ? str(contract, "itemName") : r.p("itemName"));
            booking.addProperty("createTime", now());
            booking.addProperty("bookTime", "");
            booking.addProperty("photoFlag", "0");
            s.arr("bookings").add(booking);
        }
        for (String key : new String[] {"putGoodsPlace", "targetPlace", "cgSupplyName", "cgZyContractNo", "loadType",
                "carCode", "carNo", "driverCode", "driverName", "driverPhone", "grossLoad", "tare"}) {
            booking.addProperty(key, r.p(key));
        }
        booking.addProperty("driverIDCard", r.p("driverIdCard"));
        booking.addProperty("originalWeight", plain(net));
        booking.addProperty("loadTypeName", str(loadType, "enumFieldName"));
        booking.addProperty("cgContractNo", str(contract, "cgContractNo"));
        booking.addProperty("dispatchStatus", "2");
        booking.addProperty("dispatchStatusName", "已维护");
        booking.addProperty("modifyTime", now());
        return s.json(200, ReplacementServer.envelope("1", "保存成功", ReplacementServer.with("bookNo", booking.get("bookNo"))));
    }

    /** bookNo → result = the booking (its EnterFactoryItemEntity keys); unknown → refused. */
    private static ReplacementServer.Reply getBooking(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject booking = find(s.arr("bookings"), "bookNo", r.p("bookNo"));
        if (booking == null) return s.refuse("记录不存在");
        return s.ok(pick(booking, BOOKING_KEYS));
    }

    /** bizeId (= bookNo), bizeType "bookEntry" → result [{relativePath}] of its photos, served under /file/. */
    private static ReplacementServer.Reply lookPhotos(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject booking = find(s.arr("bookings"), "bookNo", r.p("bizeId"));
        if (booking == null || !"bookEntry".equals(r.p("bizeType"))) return s.refuse("记录不存在");
        JsonArray list = new JsonArray();
        JsonElement photos = booking.get("photos");
        if (photos != null && photos.isJsonArray()) {
            for (JsonObject photo : objects(photos.getAsJsonArray())) list.add(pick(photo, "relativePath"));
        }
        return s.ok(list);
    }

    /**
     * Multipart image_0 … image_N (at most five), bookNo, uploadAdrress, lon, lat → the files are
     * stored and become the booking's photos (relativePath = file id, with the place), photoFlag "1".
     * Refused: unknown booking, no image, more than five, no location.
     */
    private static ReplacementServer.Reply uploadPhotos(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject booking = find(s.arr("bookings"), "bookNo", r.p("bookNo"));
        if (booking == null) return s.refuse("记录不存在");
        JsonArray photos = new JsonArray();
        for (Map.Entry<String, JsonObject> file : r.files.entrySet()) {
            if (!file.getKey().startsWith("image_")) continue;
            JsonObject photo = new JsonObject();
            photo.addProperty("relativePath", str(file.getValue(), "fileId"));
            photo.addProperty("uploadAdrress", r.p("uploadAdrress"));
            photo.addProperty("lon", r.p("lon"));
            photo.addProperty("lat", r.p("lat"));
            photo.addProperty("createTime", now());
            photos.add(photo);
        }
        if (photos.size() == 0) return s.refuse("请上传图片");
        if (photos.size() > MAX_PHOTOS) return s.refuse("图片不能超过" + MAX_PHOTOS + "张");
        if (Double.isNaN(number(r.p("lon"))) || Double.isNaN(number(r.p("lat")))) return s.refuse("定位信息不完整");
        booking.add("photos", photos);
        booking.addProperty("photoFlag", "1");
        return s.json(200, ReplacementServer.envelope("1", "上传成功", null));
    }

    /** bookNo → the booking is removed; only an 已维护 ("2") one may be. */
    private static ReplacementServer.Reply deleteBooking(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject booking = find(s.arr("bookings"), "bookNo", r.p("bookNo"));
        if (booking == null) return s.refuse("记录不存在");
        if (!"2".equals(str(booking, "dispatchStatus"))) return s.refuse("当前状态不能删除");
        s.arr("bookings").remove(booking);
        return s.json(200, ReplacementServer.envelope("1", "删除成功", null));
    }

    /** bookNo → booked ("3", bookTime now) from "2", or back to "2" when the booking is cancelled. */
    private static ReplacementServer.Reply book(ReplacementServer s, ReplacementServer.Req r, boolean book) {
        JsonObject booking = find(s.arr("bookings"), "bookNo", r.p("bookNo"));
        if (booking == null) return s.refuse("记录不存在");
        if (!(book ? "2" : "3").equals(str(booking, "dispatchStatus"))) return s.refuse(book ? "当前状态不能预约" : "当前状态不能取消预约");
        booking.addProperty("dispatchStatus", book ? "3" : "2");
        booking.addProperty("dispatchStatusName", book ? "已预约" : "已维护");
        booking.addProperty("bookTime", book ? now() : "");
        return s.json(200, ReplacementServer.envelope("1", book ? "预约成功" : "取消预约成功", null));
    }
}
