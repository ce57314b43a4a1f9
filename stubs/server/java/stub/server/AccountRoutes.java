// The account and start-up requests of the replacement server: not the real server.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stub.server.ReplacementServer.find;
import static stub.server.ReplacementServer.now;
import static stub.server.ReplacementServer.objects;
import static stub.server.ReplacementServer.pick;
import static stub.server.ReplacementServer.str;
import static stub.server.ReplacementServer.with;

/**
 * Log in, the SMS code, a forgotten or changed password, and what MainActivity's four tabs ask for
 * when they open (the supply lists, queue list, delivery bookings, transport orders, the
 * verification state). Every answer is computed from the state: "users", "corps", "cars",
 * "orders" (transport order details), "bookings", and the keys added for these requests:
 * "goodsOrders" (freight orders to grab, goodsOrderType "1", or to bid for, "2"), "lineUps"
 * (a driver's queue entries) and "verifyCodes" (issued SMS codes).
 */
final class AccountRoutes {

    /** Freight order row keys the supply lists read (TransEntity/GrapEntity/OfferEntity fields). */
    private static final String[] GOODS_KEYS = {"goodsOrderNo", "billNo", "goodsOrderType", "putGoodsPlace", "targetPlace",
            "itemTypeName", "itemName", "itemSplit", "itemTotalWeight", "itemWeight", "itemUnitWeight", "itemQuantity",
            "itemPrice", "itemTotalPrice", "itemPriceType", "itemLowPrice", "minBidItemPrice", "auctionStopTime", "corpName",
            "loadCarTime", "itemDesc", "getBillPlace", "distance", "createUserMobile", "linkmanMobile1", "oriented",
            "flowDirection", "validTime", "cgZyContractNo", "createTime"};
    /** Transport order detail keys TrackFragment reads for a driver (beside TransportRoutes.driverRow's own). */
    private static final String[] DETAIL_KEYS = {"buyerName", "billNo", "goodsDesc", "getBillPlace", "putGoodsPlace",
            "targetPlace", "loadCarTime", "itemQuantity", "itemPrice", "itemTotalPrice",
            "itemPriceType", "status", "transOrderDetailNo", "oriUserMobile", "oriUserName",
            "carrierMobile", "carrierName", "transOrderNo", "linkman1Mobile", "linkman2Mobile", "linkman3Mobile",
            "transOrderType", "transOrderUserCode", "transOrderOwnerName", "transOrderOwnerMobile", "actualWeight",
            "actualQuantity", "actualAmount", "itemDesc", "warehouseName", "carCode", "carNo", "secondUploadFlag",
            "arrivalQuantity", "arrivalWeight", "arrivalDate", "cgZyContractNo", "printDuration", "itemName", "createTime"};
    /** Booking keys EnterFactoryFragment reads (EnterFactoryItemEntity fields). */
    private static final String[] BOOKING_KEYS = {"bookNo", "billNo", "transOrderDetailNo", "billType", "loadType",
            "loadTypeName", "originalWeight", "grossLoad", "tare", "driverCode", "carCode", "carNo", "putGoodsPlace",
            "targetPlace", "cgContractNo", "cgZyContractNo", "cgSupplyName", "driverName", "driverPhone", "driverIDCard",
            "dispatchStatus", "dispatchStatusName", "itemName", "itemQuantity", "itemWeight", "goodsQuantity",
            "createTime", "bookTime", "photoFlag"};

    private AccountRoutes() {
    }

    static void add(ReplacementServer s) {
        // LoginActivity
        s.route("/api/user/login", r -> login(s, r));
        // RegisterActivity, CarrierRegistActivity, ForgetActivity: VerifyManager.getUidCode / getVerify
        s.route("/api/user/getUidCode", r -> uidCode(s));
        s.route("/api/user/getVerifyCode", r -> verifyCode(s, r));
        s.route("/api/user/verifyMsgCode", r -> verifyMsgCode(s, r));
        // ForgetActivity (LoginManager.forget), RestPassWordActivity (LoginManager.rest)
        s.route("/api/user/findPwd", r -> findPwd(s, r));
        s.route("/api/user/modifyPassword", r -> modifyPassword(s, r));
        // MainActivity's tabs when they open
        s.route("/api/user/isChecked", r -> isChecked(s, r));
        s.route("/api/user/getSysTimeNow", r -> s.ok(with("sysTime", new JsonPrimitive(now()))));
        s.route("/api/user/getGoodsOrder", r -> goodsOrders(s, r));
        s.route("/api/goodsOrder/newGoodsOrderLineUpList", r -> lineUps(s, r));
        s.route("/api/bookEntry/getBookEntryList", r -> bookings(s, r));
        s.route("/api/user/getScheOrder", r -> driverOrders(s, r));
        // CarrierRegistActivity (LoginManager.carrierResginter): the older carrier registration
        s.route("/api/user/companyRegister", r -> companyRegister(s, r));
        // UploadDriverPhotoActivity (LoginManager.driverRegisterNew): a driver's registration, a JSON body
        s.route("/api/user/register", r -> driverRegister(s, r));
        // CarrierRegistrationActivity (LoginManager.companyRegisterNew) with ChooseBankActivity (getBankList)
        s.route("/api/user/companyRegisterNew", r -> companyRegisterNew(s, r));
        s.route("/api/user/getBankList", r -> bankList(s, r));
        // (a carrier's getCompanyTransOrder and getCompanyCars: TransportRoutes, for HistoryActivity too)
    }

    // ------------------------------------------------------------------ log in

    /**
     * loginName (login name or phone), password, channelIdType → result {userCode, userName,
     * type ("tansper" driver / "tanscom" carrier), loginName, phone, idCard, car (object {carCode,
     * carNo}, or "" without a car), corp {corpCode, corpName}, comPhone (the company's phone), attach {userType}}.
     * Refused: an empty name or password, an unknown name, a wrong password.
     */
    private static ReplacementServer.Reply login(ReplacementServer s, ReplacementServer.Req r) {
        if (!r.has("loginName") || !r.has("password")) return s.refuse("用户名和密码不能为空");
        JsonObject user = userByName(s, r.p("loginName"));
        if (user == null) return s.refuse("用户不存在");
        if (!r.p("password").equals(str(user, "password"))) return s.refuse("密码错误");
        JsonObject result = pick(user, "userCode", "userName", "type", "loginName", "phone", "idCard");
        JsonObject car = find(s.arr("cars"), "carCode", str(user, "carCode"));
        if (car != null) {
            result.add("car", pick(car, "carCode", "carNo"));
        } else {
            result.addProperty("car", "");
        }
        JsonObject corp = find(s.arr("corps"), "corpCode", str(user, "corpCode"));
        result.add("corp", corp == null ? new JsonObject() : pick(corp, "corpCode", "corpName"));
        result.addProperty("comPhone", corp == null ? "" : str(corp, "comPhone"));
        result.add("attach", pick(user, "userType"));
        user.addProperty("lastLoginTime", now());
        return s.ok(result);
    }

    private static JsonObject userByName(ReplacementServer s, String name) {
        JsonObject user = find(s.arr("users"), "loginName", name);
        return user != null ? user : find(s.arr("users"), "phone", name);
    }

    // ------------------------------------------------------------------ SMS code

    /**
     * The replies of these two are read both as app-server replies (CarrierRegistActivity) and as
     * gateway replies (RegisterActivity, ForgetActivity), so they carry both envelopes.
     */
    private static ReplacementServer.Reply both(ReplacementServer s, boolean ok, String msg, JsonElement result) {
        JsonObject o = ReplacementServer.envelope(ok ? "1" : "0", msg, result);
        o.addProperty("code", ok ? "200" : "400");
        o.addProperty("message", msg);
        return s.json(200, o);
    }

    /** No params → result = a new uid (kept in "verifyCodes"), under which a code is then asked for. */
    private static ReplacementServer.Reply uidCode(ReplacementServer s) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uidCode", "uid" + s.nextId("uidCode"));
        entry.addProperty("createTime", now());
        s.arr("verifyCodes").add(entry);
        return both(s, true, "获取成功", new JsonPrimitive(str(entry, "uidCode")));
    }

    /**
     * phone, uidCode (type, when sent) → issues a 6-digit code for that phone under that uid
     * (entry gets phone, code, type, sendTime; "sending" the SMS is keeping it there).
     * Refused: a phone that is not 11 digits starting with 1, an unknown uid.
     */
    private static ReplacementServer.Reply verifyCode(ReplacementServer s, ReplacementServer.Req r) {
        if (!r.p("phone").matches("1\\d{10}")) return both(s, false, "手机号格式不正确", null);
        JsonObject entry = find(s.arr("verifyCodes"), "uidCode", r.p("uidCode"));
        if (entry == null) return both(s, false, "请重新获取验证码", null);
        entry.addProperty("phone", r.p("phone"));
        entry.addProperty("code", String.format("%06d", (s.nextId("smsCode") * 7919 + 123457) % 1000000));
        entry.addProperty("type", r.p("type"));
        entry.addProperty("sendTime", now());
        entry.addProperty("used", "0");
        System.out.println("SMS to " + r.p("phone") + ": " + str(entry, "code"));
        return both(s, true, "验证码已发送", null);
    }

    /** The newest unused code issued for the phone, or null. */
    private static JsonObject issuedFor(ReplacementServer s, String phone) {
        JsonObject last = null;
        for (JsonObject e : objects(s.arr("verifyCodes"))) {
            if (phone.equals(str(e, "phone")) && !"1".equals(str(e, "used"))) last = e;
        }
        return last;
    }

    /** verifyCode, uidCode → gateway code "200" when it is the code issued under that uid, else "400". */
    private static ReplacementServer.Reply verifyMsgCode(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject entry = find(s.arr("verifyCodes"), "uidCode", r.p("uidCode"));
        if (entry == null || !r.has("verifyCode") || !r.p("verifyCode").equals(str(entry, "code"))) {
            return s.gatewayRefuse("400", "验证码错误");
        }
        return s.gateway("验证成功", null);
    }

    // ------------------------------------------------------------------ passwords

    /**
     * newPassword, phone, verifyCode, aginPassword → sets the password of the user with that phone
     * and uses up the code. Refused: no user with that phone, new password not 8-20 characters or
     * not repeated, a code that is not the newest one issued for that phone.
     */
    private static ReplacementServer.Reply findPwd(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject user = find(s.arr("users"), "phone", r.p("phone"));
        if (user == null) return s.refuse("该手机号未注册");
        String pwd = r.p("newPassword");
        if (pwd.length() < 8 || pwd.length() > 20) return s.refuse("新密码长度应为8—20位");
        if (!pwd.equals(r.p("aginPassword"))) return s.refuse("两次输入的密码不一致");
        JsonObject issued = issuedFor(s, r.p("phone"));
        if (issued == null || !r.p("verifyCode").equals(str(issued, "code"))) return s.refuse("验证码错误");
        issued.addProperty("used", "1");
        user.addProperty("password", pwd);
        user.addProperty("passwordTime", now());
        return s.ok(null);
    }

    /** userCode, oldPassword, newPassword → sets it. Refused: unknown user, wrong old password, length. */
    private static ReplacementServer.Reply modifyPassword(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        if (!r.p("oldPassword").equals(str(user, "password"))) return s.refuse("原密码错误");
        String pwd = r.p("newPassword");
        if (pwd.length() < 8 || pwd.length() > 20) return s.refuse("新密码长度应为8—20位");
        user.addProperty("password", pwd);
        user.addProperty("passwordTime", now());
        return s.ok(null);
    }

    // ------------------------------------------------------------------ the tabs

    /** userCode → result {checked}: "1" verified, anything else waits for review. */
    private static ReplacementServer.Reply isChecked(ReplacementServer s, ReplacementServer.Req r) {
        JsonObject user = find(s.arr("users"), "userCode", r.p("userCode"));
        if (user == null) return s.refuse("用户不存在");
        return s.ok(with("checked", new JsonPrimitive(str(user, "checked"))));
    }

    /** The slice of page (1-based) of size count ("10" when not a number). */
    private static <T> List<T> page(List<T> all, String page, String count) {
        int p = parse(page, 1), n = parse(count, 10);
        int from = Math.min(all.size(), Math.max(0, (p - 1) * n));
        return all.subList(from, Math.min(all.size(), from + n));
    }

    private static int parse(String v, int fallback) {
        try {
            int i = Integer.parseInt(v.trim());
            return i > 0 ? i : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean contains(JsonObject o, String key, String filter) {
        return filter.isEmpty() || str(o, key).contains(filter);
    }

    /** Dates compare as text: "yyyy-MM-dd" against the first 10 characters of the row's time. */
    private static boolean within(String time, String begin, String end) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    /** The row with every key (absent ones ""), and otherItemList as an array (empty when absent). */
    private static JsonObject row(JsonObject from, String[] keys) {
        JsonObject o = pick(from, keys);
        JsonElement items = from.get("otherItemList");
        o.add("otherItemList", items != null && items.isJsonArray() ? items.deepCopy() : new JsonArray());
        return o;
    }

    /**
     * getGoodsOrder: goodsOrderType ("1" grab / "2" bid), orderCount, page, userCode,
     * flowDirection, billNo, cgZyContractNo (substring filters), beginTime/endTime (yyyy-MM-dd on
     * createTime) → result {goodsBill: the open orders of that type, newest first}. An order is
     * open while its status is "0" (a grab that takes it all sets "1"). minBidItemPrice is the
     * user's bid on the order (its unit price) once there is one. Unknown user refused.
     */
    private static ReplacementServer.Reply goodsOrders(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : objects(s.arr("goodsOrders"))) {
            if (r.p("goodsOrderType").equals(str(g, "goodsOrderType")) && "0".equals(str(g, "status"))
                    && contains(g, "flowDirection", r.p("flowDirection")) && contains(g, "billNo", r.p("billNo"))
                    && contains(g, "cgZyContractNo", r.p("cgZyContractNo"))
                    && within(str(g, "createTime"), r.p("beginTime"), r.p("endTime"))) {
                hits.add(g);
            }
        }
        hits.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray bill = new JsonArray();
        for (JsonObject g : page(hits, r.p("page"), r.p("orderCount"))) {
            JsonObject o = row(g, GOODS_KEYS);
            for (JsonObject bid : objects(s.arr("bids"))) {
                if (str(bid, "goodsOrderNo").equals(str(g, "goodsOrderNo")) && str(bid, "userCode").equals(r.p("userCode"))) {
                    o.addProperty("minBidItemPrice", str(bid, "priceOrderUnit"));
                }
            }
            bill.add(o);
        }
        return s.ok(with("goodsBill", bill));
    }

    /**
     * newGoodsOrderLineUpList (GET): pageNo, pageSize, userCode, billNo, flowDirection,
     * beginTime/endTime → {msgcode "1", data {list}}: the user's queue entries ("lineUps", by
     * userCode), each joined with its freight order's places, item and bill number.
     */
    private static ReplacementServer.Reply lineUps(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject l : objects(s.arr("lineUps"))) {
            if (!r.p("userCode").equals(str(l, "userCode"))) continue;
            JsonObject joined = new JsonObject();
            JsonObject g = find(s.arr("goodsOrders"), "goodsOrderNo", str(l, "goodsOrderNo"));
            if (g != null) {
                for (String k : new String[] {"goodsOrderNo", "billNo", "itemName", "itemDesc", "flowDirection", "putGoodsPlace",
                        "targetPlace", "itemWeight", "itemQuantity", "linkmanMobile1"}) {
                    joined.addProperty(k, str(g, k));
                }
            }
            for (String k : l.keySet()) joined.add(k, l.get(k).deepCopy());
            if (contains(joined, "billNo", r.p("billNo")) && contains(joined, "flowDirection", r.p("flowDirection"))
                    && within(str(joined, "isSueTimeStr"), r.p("beginTime"), r.p("endTime"))) {
                hits.add(joined);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject j : page(hits, r.p("pageNo"), r.p("pageSize"))) list.add(j);
        JsonObject o = ReplacementServer.envelope("1", "成功", null);
        o.add("data", with("list", list));
        return s.json(200, o);
    }

    /**
     * getBookEntryList (GET): pageNo, pageSize, userCode, status (dispatchStatus; "" all),
     * dispatchTimeBegin/End (on createTime), billNo, cgZyContractNo → result {dataList: the user's
     * bookings, newest first}.
     */
    private static ReplacementServer.Reply bookings(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : objects(s.arr("bookings"))) {
            if (r.p("userCode").equals(str(b, "userCode"))
                    && (!r.has("status") || r.p("status").equals(str(b, "dispatchStatus")))
                    && contains(b, "billNo", r.p("billNo")) && contains(b, "cgZyContractNo", r.p("cgZyContractNo"))
                    && within(str(b, "createTime"), r.p("dispatchTimeBegin"), r.p("dispatchTimeEnd"))) {
                hits.add(b);
            }
        }
        hits.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray list = new JsonArray();
        for (JsonObject b : page(hits, r.p("pageNo"), r.p("pageSize"))) list.add(pick(b, BOOKING_KEYS));
        return s.ok(with("dataList", list));
    }

    /**
     * The filter TrackFragment's menu sets (isD): "0" all, "1" (the default) not finished, "2"
     * waiting to load (status "3"), "3" loaded and on the way (status "4"). Statuses are the
     * driver's: "2" 待取单, "3" 待装货, "4" 待到货, "9" 已完成.
     */
    private static Predicate<JsonObject> statusFilter(String filter) {
        switch (filter) {
            case "0":
                return o -> true;
            case "2":
                return o -> "3".equals(str(o, "status"));
            case "3":
                return o -> "4".equals(str(o, "status"));
            default:
                return o -> !ReplacementServer.DONE_STATUSES.contains(str(o, "status"));
        }
    }

    /**
     * getScheOrder: userCode, status (filter above), billNo (the row's), carNo (substring), startDate/endDate
     * (on createTime), page, orderCount → result {transDetailOrder: the driver's order details
     * (driverCode = userCode), newest first, with their transport order's fields as the history takes
     * them (TransportRoutes.driverRow)}. Defaults the details may lack: itemPriceType "1", transOrderType "0".
     */
    private static ReplacementServer.Reply driverOrders(ReplacementServer s, ReplacementServer.Req r) {
        if (find(s.arr("users"), "userCode", r.p("userCode")) == null) return s.refuse("用户不存在");
        Predicate<JsonObject> status = statusFilter(r.p("status"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : objects(s.arr("orders"))) {
            if (r.p("userCode").equals(str(o, "driverCode")) && status.test(o)
                    && contains(TransportRoutes.driverRow(s, o, "billNo"), "billNo", r.p("billNo"))
                    && contains(o, "carNo", r.p("carNo")) && within(str(o, "createTime"), r.p("startDate"), r.p("endDate"))) {
                hits.add(o);
            }
        }
        hits.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray list = new JsonArray();
        for (JsonObject o : page(hits, r.p("page"), r.p("orderCount"))) {
            JsonObject d = TransportRoutes.driverRow(s, o, DETAIL_KEYS);
            if (str(d, "itemPriceType").isEmpty()) d.addProperty("itemPriceType", "1");
            if (str(d, "transOrderType").isEmpty()) d.addProperty("transOrderType", "0");
            list.add(d);
        }
        return s.ok(with("transDetailOrder", list));
    }

    // ------------------------------------------------------------------ registration

    /** A phone or login name no user holds yet, else the refusal's message. */
    private static String taken(ReplacementServer s, String... names) {
        for (String n : names) {
            if (!n.isEmpty() && userByName(s, n) != null) return "该手机号或账号已注册";
        }
        return null;
    }

    /** Uses up the newest code issued for the phone when it is the code given; false otherwise. */
    private static boolean useCode(ReplacementServer s, String phone, String code) {
        JsonObject issued = issuedFor(s, phone);
        if (issued == null || code.isEmpty() || !code.equals(str(issued, "code"))) return false;
        issued.addProperty("used", "1");
        return true;
    }

    /** A new user (checked "0": waits for review) with a new corp when corpName is given. */
    static JsonObject newUser(ReplacementServer s, String type, String loginName, String phone, String password,
                              String userName, String corpName) {
        JsonObject user = new JsonObject();
        boolean driver = "tansper".equals(type);
        user.addProperty("userCode", "U" + (driver ? "1" : "2") + String.format("%03d", 100 + s.nextId("userCode")));
        user.addProperty("loginName", loginName);
        user.addProperty("password", password);
        user.addProperty("userName", userName);
        user.addProperty("type", type);
        user.addProperty("phone", phone);
        user.addProperty("corpCode", "");
        user.addProperty("carCode", "");
        user.addProperty("userType", driver ? "1" : "2");
        user.addProperty("checked", "0");
        user.addProperty("createTime", now());
        if (!corpName.isEmpty()) {
            JsonObject corp = new JsonObject();
            corp.addProperty("corpCode", "CORP" + (10 + s.nextId("corpCode")));
            corp.addProperty("corpName", corpName);
            corp.addProperty("comPhone", phone);
            s.arr("corps").add(corp);
            user.addProperty("corpCode", str(corp, "corpCode"));
        }
        s.arr("users").add(user);
        return user;
    }

    /**
     * username (the login name), fpassword, corpname, corpnameAbbr, linkmanMobile, linkman, smsCode →
     * a new carrier user and its corp (corpnameAbbr and linkman kept on the corp). Refused: an empty
     * name, password or unit name, a taken name or phone, a code that is not the newest issued for
     * linkmanMobile.
     */
    private static ReplacementServer.Reply companyRegister(ReplacementServer s, ReplacementServer.Req r) {
        if (!r.has("username") || !r.has("fpassword") || !r.has("corpname")) return s.refuse("登录名、密码和单位名称不能为空");
        String taken = taken(s, r.p("username"), r.p("linkmanMobile"));
        if (taken != null) return s.refuse(taken);
        if (!useCode(s, r.p("linkmanMobile"), r.p("smsCode"))) return s.refuse("验证码错误");
        JsonObject user = newUser(s, "tanscom", r.p("username"), r.p("linkmanMobile"), r.p("fpassword"), r.p("linkman"),
                r.p("corpname"));
        JsonObject corp = find(s.arr("corps"), "corpCode", str(user, "corpCode"));
        corp.addProperty("corpnameAbbr", r.p("corpnameAbbr"));
        corp.addProperty("linkman", r.p("linkman"));
        return s.ok(pick(user, "userCode"));
    }

    // ------------------------------------------------------------------ registration (newer forms)

    /** The key UploadDriverPhotoActivity encrypts the password with (util.AesUtils: AES/ECB/PKCS5Padding, Base64). */
    private static final String REGISTER_KEY = "YOUR_AES_KEY_16B";

    /** The password the app encrypted, or null when it does not decrypt with the app's key. */
    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(REGISTER_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Uses up the code issued under the uid (getUidCode) for the phone when it is the code given; false otherwise. */
    private static boolean useCodeUnder(ReplacementServer s, String uid, String phone, String code) {
        JsonObject entry = find(s.arr("verifyCodes"), "uidCode", uid);
        if (entry == null || uid.isEmpty() || code.isEmpty() || !phone.equals(str(entry, "phone"))
                || !code.equals(str(entry, "code")) || "1".equals(str(entry, "used"))) return false;
        entry.addProperty("used", "1");
        return true;
    }

    /**
     * register (JSON): linkmanMobile (the login name), password (AES, see REGISTER_KEY), regRedisKey
     * (the uid of getUidCode), validierung (the SMS code), realName, idCard, address, drivingNo,
     * drivingType, businessId, cardPhotoFileId, cardPhotoViceFileId, drivingLicenseFileId,
     * drivingLicenseViceFileId, appCode, corpType → gateway code "200" and a new driver (type
     * "tansper", waiting for review) holding those fields. Refused (code "400"): a phone not 11
     * digits, taken, a password that does not decrypt or is not 8-20 characters, a code not issued
     * under that uid for that phone, an empty name, ID card or licence, a photo that is not a file
     * uploaded under businessId.
     */
    private static ReplacementServer.Reply driverRegister(ReplacementServer s, ReplacementServer.Req r) {
        String phone = r.p("linkmanMobile");
        if (!phone.matches("1\\d{10}")) return s.gatewayRefuse("400", "手机号格式不正确");
        String taken = taken(s, phone);
        if (taken != null) return s.gatewayRefuse("400", taken);
        String pwd = decrypt(r.p("password"));
        if (pwd == null || pwd.length() < 8 || pwd.length() > 20) return s.gatewayRefuse("400", "密码长度应为8—20位");
        if (!r.has("realName") || !r.has("idCard")) return s.gatewayRefuse("400", "身份证信息不完整");
        if (!r.has("drivingNo") || !r.has("drivingType")) return s.gatewayRefuse("400", "驾驶证信息不完整");
        for (String key : new String[] {"cardPhotoFileId", "cardPhotoViceFileId", "drivingLicenseFileId", "drivingLicenseViceFileId"}) {
            JsonObject file = find(s.arr("files"), "fileId", r.p(key));
            if (file == null || !r.p("businessId").equals(str(file, "businessId"))) return s.gatewayRefuse("400", "请上传证件照片");
        }
        if (!useCodeUnder(s, r.p("regRedisKey"), phone, r.p("validierung"))) return s.gatewayRefuse("400", "验证码错误");
        JsonObject user = newUser(s, "tansper", phone, phone, pwd, r.p("realName"), "");
        for (String key : new String[] {"idCard", "address", "drivingNo", "drivingType", "businessId", "cardPhotoFileId",
                "cardPhotoViceFileId", "drivingLicenseFileId", "drivingLicenseViceFileId"}) {
            user.addProperty(key, r.p(key));
        }
        return s.gateway("注册成功，请等待审核", null);
    }

    /** An app-server reply that also carries "code" (CarrierRegistrationActivity reads code and msg). */
    private static ReplacementServer.Reply coded(ReplacementServer s, boolean ok, String msg) {
        JsonObject o = ReplacementServer.envelope(ok ? "1" : "0", msg, null);
        o.addProperty("code", ok ? "1" : "0");
        return s.json(200, o);
    }

    /**
     * companyRegisterNew (form): userName (the login name), phone, password, verifyCode, redisKey
     * (the uid of getUidCode), corpName, companyTypeCode (a "company_type" entry of "dicts"),
     * accountBankCode (a bank of "banks"), and the company's other fields (kept on the corp) → code
     * "1" and a new carrier (type "tanscom", waiting for review) with its corp. Refused (code "0"):
     * an empty name, phone or company name, a taken name or phone, a password not 8-20 characters,
     * an unknown company type or bank, a code not issued under that uid for that phone.
     */
    private static ReplacementServer.Reply companyRegisterNew(ReplacementServer s, ReplacementServer.Req r) {
        if (!r.has("userName") || !r.has("phone") || !r.has("corpName")) return coded(s, false, "账号、手机号和公司名称不能为空");
        String taken = taken(s, r.p("userName"), r.p("phone"));
        if (taken != null) return coded(s, false, taken);
        if (r.p("password").length() < 8 || r.p("password").length() > 20) return coded(s, false, "密码长度应为8—20位");
        JsonElement types = s.data().getAsJsonObject("dicts").get("company_type");
        if (find(types.getAsJsonArray(), "enumFieldCode", r.p("companyTypeCode")) == null) return coded(s, false, "请选择公司性质");
        if (find(s.arr("banks"), "bankCode", r.p("accountBankCode")) == null) return coded(s, false, "请选择开户银行");
        if (!useCodeUnder(s, r.p("redisKey"), r.p("phone"), r.p("verifyCode"))) return coded(s, false, "验证码错误");
        JsonObject user = newUser(s, "tanscom", r.p("userName"), r.p("phone"), r.p("password"), r.p("linkman"), r.p("corpName"));
        JsonObject corp = find(s.arr("corps"), "corpCode", str(user, "corpCode"));
        for (String key : new String[] {"legalPerson", "legalPersonIdCard", "legalPersonMobile", "fixedTelephone", "companyType",
                "companyTypeCode", "unionSocietyCode", "registeredCapital", "provName", "cityName", "areaName",
                "detailedAddress", "businessScope", "faxNumber", "zipCode", "linkman", "linkmanEmail", "linkmanIdCard",
                "accountName", "accountBankCode", "accountBankName", "bankAccount"}) {
            corp.addProperty(key, r.p(key));
        }
        return coded(s, true, "注册成功，请等待审核");
    }

    /** bankName, bankCode (substring filters) → result = [{bankName, bankCode}] of "banks". */
    private static ReplacementServer.Reply bankList(ReplacementServer s, ReplacementServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject bank : objects(s.arr("banks"))) {
            if (contains(bank, "bankName", r.p("bankName")) && contains(bank, "bankCode", r.p("bankCode"))) {
                list.add(pick(bank, "bankName", "bankCode"));
            }
        }
        return s.ok(list);
    }
}
