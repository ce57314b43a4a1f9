// The replacement server's answers for grabbing and bidding for a goods order, the arrival data of a
// transport order and the driver's supplementary report on the queue page: not the real server.
package stub.server;

import static stub.server.ReplacementServer.find;
import static stub.server.ReplacementServer.now;
import static stub.server.ReplacementServer.objects;
import static stub.server.ReplacementServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

/**
 * State: "goodsOrders" (the goods orders that are offered: goodsOrderType "1" to grab, "2" to bid for;
 * status "0" open, "1" closed; corpCode/corpName of the shipper; remainWeight once grabbing began),
 * "bids" (one per user and goods order), "orders" (the transport orders; a grab adds one),
 * "flowReports" (the drivers' reports of a car for a goods order), "lineUps" (the queue entries; a
 * confirmation sets status "3").
 */
final class SupplyRoutes {

    private SupplyRoutes() {
    }

    static void add(ReplacementServer s) {
        // GrapItemActivity, OfferDetailsActivity: LoginManager.verifyCodeDisplay
        s.route("/newGoods/getGoodOrderNumByCorp", r -> orderNumByCorp(s, r));
        // GrapItemActivity (raw client)
        s.route("/api/user/grabOrder", r -> grabOrder(s, r));
        // OfferDetailsActivity: LoginManager.offer
        s.route("/api/user/priceOrder", r -> priceOrder(s, r));
        // ArriveInfoActivity: LoginManager.arriveInfo
        s.route("/api/user/arrivalDataMaintain", r -> arrivalData(s, r));
        // DialogUploadActivity: LoginManager.corpByDriverUserCode, carByDriverUserCode, driverNewFlowReport
        s.route("/api/goodsOrder/corpByDriverUserCode", r -> ordersOfDriver(s, r));
        s.route("/api/goodsOrder/carByDriverUserCode", r -> s.ok(carsOfUser(s, r.p("userCode"))));
        s.route("/api/goodsOrder/driverNewFlowReport", r -> flowReport(s, r));
        // LineUpFragment: LoginManager.goodsOrderCorpConfirm
        s.route("/api/goodsOrder/goodsOrderCorpConfirm", r -> corpConfirm(s, r));
    }

    /**
     * userCode, goodsOrderNo, carNo, driverCode → the user's queue entry ("lineUps") for that goods
     * order, 待确认 (checkType "2") with that car, is confirmed: status "3" 已承运. The page reads
     * "code" here, so the reply carries it beside msgcode. Refused: no such entry, one not 待确认 or
     * already confirmed, another car.
     */
    private static ReplacementServer.Reply corpConfirm(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject entry = null;
        for (JsonObject l : objects(s.arr("lineUps"))) {
            if (r.p("userCode").equals(str(l, "userCode")) && r.p("goodsOrderNo").equals(str(l, "goodsOrderNo"))) entry = l;
        }
        String msg = entry == null ? "排队记录不存在"
                : !"2".equals(str(entry, "checkType")) || "3".equals(str(entry, "status")) ? "当前状态不能确认"
                : !r.p("carNo").equals(str(entry, "carNo")) ? "车辆不符" : null;
        if (msg == null) {
            entry.addProperty("status", "3");
            entry.addProperty("confirmTime", now());
        }
        JsonObject reply = ReplacementServer.envelope(msg == null ? "1" : "0", msg == null ? "确认成功" : msg, null);
        reply.addProperty("code", msg == null ? "1" : "0");
        return s.json(200, reply);
    }

    /**
     * goodsOrderCode → plain text: how many goods orders the shipper of this one has open ("0" for an
     * unknown order). The app asks for no picture code when the answer is "1".
     */
    private static ReplacementServer.Reply orderNumByCorp(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject order = find(s.arr("goodsOrders"), "goodsOrderNo", r.p("goodsOrderCode"));
        int count = 0;
        if (order != null) {
            for (JsonObject o : objects(s.arr("goodsOrders"))) {
                if (str(o, "corpCode").equals(str(order, "corpCode")) && "0".equals(str(o, "status"))) count++;
            }
        }
        return new ReplacementServer.Reply(200, "text/plain; charset=UTF-8",
                String.valueOf(count).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * userCode, goodsOrderNo, qdWeight, qdPrice → a new transport order for the user (status "3"
     * 待装货, on the user's car; itemWeight qdWeight, itemQuantity its share of the goods order's,
     * itemTotalPrice qdPrice, the goods order's unit price, places, load time and goods) and result
     * {transDetailOrderNo}. The weight comes off the goods order's
     * remainWeight; a whole order (itemSplit "0") or one with nothing left closes (status "1").
     * Refused: unknown user or goods order, an order not open, a second grab of the same order by
     * the same user, a weight that is not a positive number or more than what is left.
     */
    private static ReplacementServer.Reply grabOrder(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonObject goods = find(s.arr("goodsOrders"), "goodsOrderNo", r.p("goodsOrderNo"));
        if (goods == null || !"1".equals(str(goods, "goodsOrderType"))) return s.refuse("货源不存在");
        if (!"0".equals(str(goods, "status"))) return s.refuse("该货源已被抢完");
        for (JsonObject o : objects(s.arr("orders"))) {
            if (str(o, "goodsOrderNo").equals(str(goods, "goodsOrderNo")) && str(o, "driverCode").equals(r.p("userCode"))) {
                return s.refuse("您已抢过该货源，请勿重复抢单");
            }
        }
        double remain = number(goods.has("remainWeight") ? str(goods, "remainWeight") : str(goods, "itemTotalWeight"));
        double weight = number(r.p("qdWeight"));
        if (!(weight > 0) || weight > remain + 1e-9) return s.refuse("抢单重量有误");
        remain = "0".equals(str(goods, "itemSplit")) ? 0 : remain - weight;
        goods.addProperty("remainWeight", plain(remain));
        if (remain <= 1e-9) goods.addProperty("status", "1");

        JsonObject car = find(s.arr("cars"), "carCode", str(user, "carCode"));
        long n = s.nextId("transOrder");
        JsonObject order = new JsonObject();
        order.addProperty("goodsOrderNo", str(goods, "goodsOrderNo"));
        order.addProperty("transOrderNo", "TO" + n);
        order.addProperty("transOrderDetailNo", "TD" + n);
        order.addProperty("driverCode", r.p("userCode"));
        order.addProperty("corpCode", str(user, "corpCode"));
        order.addProperty("carCode", car == null ? "" : str(car, "carCode"));
        order.addProperty("carNo", car == null ? "" : str(car, "carNo"));
        order.addProperty("status", "3");
        for (String key : new String[] {"itemName", "itemTypeName", "itemPriceType", "itemPrice", "putGoodsPlace", "targetPlace",
                "billNo", "getBillPlace", "loadCarTime", "itemDesc", "cgZyContractNo"}) {
            order.addProperty(key, str(goods, key));
        }
        order.addProperty("buyerName", str(goods, "corpName"));
        order.addProperty("recordUserMobile", str(goods, "createUserMobile"));
        order.addProperty("itemWeight", r.p("qdWeight"));
        double quantity = number(str(goods, "itemQuantity")) * weight / number(str(goods, "itemTotalWeight"));
        order.addProperty("itemQuantity", Double.isFinite(quantity) ? plain(quantity) : "");
        order.addProperty("itemTotalPrice", r.p("qdPrice"));
        if (goods.has("otherItemList")) order.add("otherItemList", goods.get("otherItemList").deepCopy());
        order.addProperty("createTime", now());
        s.arr("orders").add(order);
        JsonObject result = new JsonObject();
        result.addProperty("transDetailOrderNo", str(order, "transOrderDetailNo"));
        return s.json(200, ReplacementServer.envelope("1", "抢单成功", result));
    }

    /**
     * userCode, goodsOrderNo, priceOrderUnit, priceOrderTotal → the bid is kept in "bids".
     * Refused: unknown user or goods order (or one not offered for bidding), bidding closed (status or
     * auctionStopTime passed), a unit price or total that is not a positive number, a second bid.
     */
    private static ReplacementServer.Reply priceOrder(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        JsonObject goods = find(s.arr("goodsOrders"), "goodsOrderNo", r.p("goodsOrderNo"));
        if (goods == null || !"2".equals(str(goods, "goodsOrderType"))) return s.refuse("货源不存在");
        if (!"0".equals(str(goods, "status")) || str(goods, "auctionStopTime").compareTo(now()) <= 0) {
            return s.refuse("竞价已结束");
        }
        if (!(number(r.p("priceOrderUnit")) > 0)) return s.refuse("请输入正确的报价单价");
        if (!(number(r.p("priceOrderTotal")) > 0)) return s.refuse("报价总价有误");
        for (JsonObject bid : objects(s.arr("bids"))) {
            if (str(bid, "goodsOrderNo").equals(r.p("goodsOrderNo")) && str(bid, "userCode").equals(r.p("userCode"))) {
                return s.refuse("竞价失败：您当前已有一条竞价记录!");
            }
        }
        JsonObject bid = new JsonObject();
        bid.addProperty("bidNo", "BID" + s.nextId("bid"));
        bid.addProperty("goodsOrderNo", r.p("goodsOrderNo"));
        bid.addProperty("userCode", r.p("userCode"));
        bid.addProperty("priceOrderUnit", r.p("priceOrderUnit"));
        bid.addProperty("priceOrderTotal", r.p("priceOrderTotal"));
        bid.addProperty("createTime", now());
        s.arr("bids").add(bid);
        return s.json(200, ReplacementServer.envelope("1", "报价成功", ReplacementServer.with("bidNo", bid.get("bidNo"))));
    }

    /**
     * transOrderDetailNo, arrivalQuantityForm, arrivalWeightForm, arrivalDateForm → kept on the
     * transport order as arrivalQuantity, arrivalWeight, arrivalDate. Refused: unknown order, an order
     * not yet 待到货 ("4") or 完成 ("9"), neither count nor weight, a count or weight that is not a
     * number, a time not "yyyy-MM-dd HH:mm:ss".
     */
    private static ReplacementServer.Reply arrivalData(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject order = find(s.arr("orders"), "transOrderDetailNo", r.p("transOrderDetailNo"));
        if (order == null) return s.refuse("运单不存在");
        if (!"4".equals(str(order, "status")) && !"9".equals(str(order, "status"))) return s.refuse("运单尚未装货，不能维护到货信息");
        String quantity = r.p("arrivalQuantityForm").trim();
        String weight = r.p("arrivalWeightForm").trim();
        if (quantity.isEmpty() && weight.isEmpty()) return s.refuse("请填写到货件数或到货重量");
        if ((!quantity.isEmpty() && !(number(quantity) >= 0)) || (!weight.isEmpty() && !(number(weight) >= 0))) {
            return s.refuse("到货件数或重量有误");
        }
        try {
            LocalDateTime.parse(r.p("arrivalDateForm"), ReplacementServer.TIME);
        } catch (DateTimeParseException e) {
            return s.refuse("到货时间有误");
        }
        order.addProperty("arrivalQuantity", quantity);
        order.addProperty("arrivalWeight", weight);
        order.addProperty("arrivalDate", r.p("arrivalDateForm"));
        return s.json(200, ReplacementServer.envelope("1", "保存成功", null));
    }

    /**
     * userCode → result [{corpCode, corpName, goodsOrderNo, transOrderNo}]: the user's transport
     * orders not finished, with the customer (the goods order's shipper, else the order's corp).
     */
    private static ReplacementServer.Reply ordersOfDriver(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        JsonArray list = new JsonArray();
        for (JsonObject o : objects(s.arr("orders"))) {
            if (!r.p("userCode").equals(str(o, "driverCode")) || ReplacementServer.DONE_STATUSES.contains(str(o, "status"))) continue;
            JsonObject goods = find(s.arr("goodsOrders"), "goodsOrderNo", str(o, "goodsOrderNo"));
            JsonObject corp = find(s.arr("corps"), "corpCode", str(o, "corpCode"));
            JsonObject row = new JsonObject();
            row.addProperty("corpCode", goods != null ? str(goods, "corpCode") : str(o, "corpCode"));
            row.addProperty("corpName", goods != null ? str(goods, "corpName") : corp != null ? str(corp, "corpName") : "");
            row.addProperty("goodsOrderNo", str(o, "goodsOrderNo"));
            row.addProperty("transOrderNo", str(o, "transOrderNo"));
            list.add(row);
        }
        return s.ok(list);
    }

    /** The cars the user drives (driverCode) and, for a carrier, the company's cars: [{carCode, carNo}]. */
    private static JsonArray carsOfUser(ReplacementServer s, String userCode) {
        JsonObject user = find(s.arr("users"), "userCode", userCode);
        JsonArray list = new JsonArray();
        if (user == null) return list;
        boolean carrier = !"tansper".equals(str(user, "type"));
        for (JsonObject car : objects(s.arr("cars"))) {
            if (userCode.equals(str(car, "driverCode")) || (carrier && str(user, "corpCode").equals(str(car, "corpCode")))) {
                list.add(ReplacementServer.pick(car, "carCode", "carNo"));
            }
        }
        return list;
    }

    /**
     * userCode, goodsOrderNo, carCode → a report in "flowReports" and result {reportNo}. Refused:
     * unknown user, no or unknown goods order, no car or one that is not the user's.
     */
    private static ReplacementServer.Reply flowReport(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        if (!r.has("goodsOrderNo")) return s.refuse("请选择货源单");
        if (find(s.arr("goodsOrders"), "goodsOrderNo", r.p("goodsOrderNo")) == null
                && find(s.arr("orders"), "goodsOrderNo", r.p("goodsOrderNo")) == null) {
            return s.refuse("货源单不存在");
        }
        if (!r.has("carCode")) return s.refuse("请选择车辆");
        JsonObject car = find(carsOfUser(s, r.p("userCode")), "carCode", r.p("carCode"));
        if (car == null) return s.refuse("车辆不存在");
        JsonObject report = new JsonObject();
        report.addProperty("reportNo", "FR" + s.nextId("flowReport"));
        report.addProperty("goodsOrderNo", r.p("goodsOrderNo"));
        report.addProperty("carCode", str(car, "carCode"));
        report.addProperty("carNo", str(car, "carNo"));
        report.addProperty("userCode", r.p("userCode"));
        report.addProperty("createTime", now());
        s.arr("flowReports").add(report);
        return s.json(200, ReplacementServer.envelope("1", "上报成功", ReplacementServer.with("reportNo", report.get("reportNo"))));
    }

    /** The text as a number; NaN when it is not one. */
    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    /** A weight as plain text: 12.5, 30 (not 30.0). */
    static String plain(double value) {
        return java.math.BigDecimal.valueOf(value).setScale(3, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
