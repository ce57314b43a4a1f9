// Part of the replacement server (not the real backend): the requests of the evaluation, outbound,
// electronic receipt, exception report, payment, ID card (OCR gateway stand-in) and online check screens.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stub.server.ReplacementServer.Reply;
import stub.server.ReplacementServer.Req;

/**
 * State it reads: "orders" (a bill / waybill is found by billNo, transOrderDetailNo, transOrderNo or
 * goodsOrderNo), "files", and its own keys: "evaluationFactors" {userCategory: [factor names]},
 * "evaluations", "outbounds", "exceptionReports", "signCodes" [{transOrderNo, signCode}], "payments",
 * "dicts" {enumCode: [{enumFieldName, enumFieldCode}]} (answered by CarRoutes), "autoAudits", "ocrIdCard" (the ID card
 * the OCR stand-in holds) and "ocrRequests".
 */
final class KotlinScreensRoutes {

    private static final String[] ORDER_KEYS = {"billNo", "transOrderDetailNo", "transOrderNo", "goodsOrderNo"};
    /** bizeType of the four photos of the online check: 行驶证正面, 行驶证反面, 道路运输证, 环保清单. */
    private static final String[] AUDIT_PHOTO_TYPES = {"105", "111", "114", "116"};

    private final ReplacementServer s;

    private KotlinScreensRoutes(ReplacementServer s) {
        this.s = s;
    }

    static void add(ReplacementServer s) {
        KotlinScreensRoutes k = new KotlinScreensRoutes(s);
        // ScoreActivity: LoginManager.getEvaluate / submitEvaluate
        s.route("/api/user/getEvaluate", k::getEvaluate);
        s.route("/api/user/submitEvaluate", k::submitEvaluate);
        // OutboundActivity: LoginManager.getOUTBOUND / submitOutbound
        s.route("/api/user/getOUTBOUND", k::getOutbound);
        s.route("/api/user/submitOutbound", k::submitOutbound);
        // AbnormalReporteActivity: LoginManager.getReporting / submitReporte / sureSubmitReporte
        s.route("/api/user/getReporting", k::getReporting);
        s.route("/api/user/submitReporte", k::submitReporte);
        s.route("/api/user/sureSubmitReporte", k::sureSubmitReporte);
        // ElectronicReceiptActivity: LoginManager.singVerification / submitSign
        s.route("/api/user/singVerification", k::singVerification);
        s.route("/api/user/submitSign", k::submitSign);
        // TestPayActivity: LoginManager.getSelectPaymentApi (the payment stand-in)
        s.route("/api/user/getSelectPaymentApi", k::selectPayment);
        // OnlineCheckActivity: DictApi.sendResqus and LoginManager.saveAutoAudit
        s.route("/api/user/saveAutoAudit", k::saveAutoAudit);
        // PhotoIdCardActivity (and the other ID card screens): the OCR gateway stand-in
        s.route("/logistics/api/ocr/getIdCard", k::ocrIdCard);
        // UploadDriverPhotoActivity and CarrierRegistrationActivity: the driving licence and business licence OCR stand-ins
        s.route("/logistics/api/ocr/getBusinessLicense", r -> k.ocrDocument(r, "ocrBusinessLicense", "营业执照"));
    }

    // ------------------------------------------------------------------ evaluation

    /**
     * userCategory, billNo, userCode → extend {saveButtonShow}, result {evaluationList [{evaluationFactor,
     * evaluationValue}], evaluationContent, pictureUrl}. A bill already evaluated in that category
     * answers "1" (read only) with what was saved; otherwise "0" with the category's factors, unrated.
     */
    private Reply getEvaluate(Req r) {
        if (order(r.p("billNo")) == null) return s.refuse("运单不存在：" + r.p("billNo"));
        JsonArray factors = factors(r.p("userCategory"));
        if (factors == null) return s.refuse("评价人类别不正确");
        JsonObject saved = evaluation(r.p("billNo"), r.p("userCategory"));
        JsonObject result = new JsonObject();
        if (saved != null) {
            result.add("evaluationList", saved.get("evaluationList"));
            result.addProperty("evaluationContent", ReplacementServer.str(saved, "evaluationContent"));
            result.addProperty("pictureUrl", ReplacementServer.str(saved, "pictureUrl"));
        } else {
            JsonArray list = new JsonArray();
            for (JsonElement factor : factors) {
                list.add(factorValue(factor.getAsString(), ""));
            }
            result.add("evaluationList", list);
            result.addProperty("evaluationContent", "");
            result.addProperty("pictureUrl", "");
        }
        return withExtend(result, saved == null ? "0" : "1");
    }

    /**
     * photos (JSON [{bizeNo, bizeId, bizeType, bizeUrl}]), billNo, createBy, userCategory, plateformType,
     * evaluationFactors / evaluationValues ("A,B" and "4.0,3.0"), evaluationContent, createByName.
     * Every factor of the category needs a rating of 1 to 5; a bill is evaluated once per category; a
     * photo with a bizeId must be a stored file.
     */
    private Reply submitEvaluate(Req r) {
        if (order(r.p("billNo")) == null) return s.refuse("运单不存在：" + r.p("billNo"));
        JsonArray factors = factors(r.p("userCategory"));
        if (factors == null) return s.refuse("评价人类别不正确");
        if (evaluation(r.p("billNo"), r.p("userCategory")) != null) return s.refuse("该运单已评价");
        List<String> names = split(r.p("evaluationFactors"));
        List<String> values = split(r.p("evaluationValues"));
        if (names.size() != factors.size() || values.size() != names.size()) return s.refuse("评价项不完整");
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            if (!factors.contains(new JsonPrimitive(names.get(i)))) return s.refuse("评价项不存在：" + names.get(i));
            double value;
            try {
                value = Double.parseDouble(values.get(i));
            } catch (NumberFormatException e) {
                return s.refuse(names.get(i) + "评分不正确");
            }
            if (value < 1 || value > 5) return s.refuse(names.get(i) + "评分不正确");
            list.add(factorValue(names.get(i), values.get(i)));
        }
        String pictureUrl = "";
        JsonArray photos = jsonArray(r.p("photos"));
        if (photos == null) return s.refuse("图片信息不正确");
        for (JsonObject photo : ReplacementServer.objects(photos)) {
            String fileId = ReplacementServer.str(photo, "bizeId");
            if (fileId.isEmpty()) continue;
            if (ReplacementServer.find(s.arr("files"), "fileId", fileId) == null) return s.refuse("图片不存在：" + fileId);
            if (pictureUrl.isEmpty()) pictureUrl = ReplacementServer.str(photo, "bizeUrl");
        }
        JsonObject saved = new JsonObject();
        for (String key : new String[] {"billNo", "userCategory", "createBy", "createByName", "plateformType"}) {
            saved.addProperty(key, r.p(key));
        }
        saved.add("evaluationList", list);
        saved.addProperty("evaluationContent", r.p("evaluationContent"));
        saved.addProperty("pictureUrl", pictureUrl);
        saved.add("photos", photos);
        saved.addProperty("createTime", ReplacementServer.now());
        s.arr("evaluations").add(saved);
        return s.ok(null);
    }

    private JsonArray factors(String userCategory) {
        JsonElement all = s.data().get("evaluationFactors");
        if (all == null || !all.isJsonObject() || userCategory.isEmpty()) return null;
        JsonElement list = all.getAsJsonObject().get(userCategory);
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : null;
    }

    private JsonObject evaluation(String billNo, String userCategory) {
        for (JsonObject e : ReplacementServer.objects(s.arr("evaluations"))) {
            if (billNo.equals(ReplacementServer.str(e, "billNo")) && userCategory.equals(ReplacementServer.str(e, "userCategory"))) return e;
        }
        return null;
    }

    private static JsonObject factorValue(String factor, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("evaluationFactor", factor);
        o.addProperty("evaluationValue", value);
        return o;
    }

    // ------------------------------------------------------------------ outbound quantity

    /**
     * transOrderCode → extend {saveButtonShow}, result {outboundWeight, outboundTime}: "0" (editable, empty
     * values) until the waybill's outbound quantity is recorded, then "1" with the recorded values.
     */
    private Reply getOutbound(Req r) {
        if (order(r.p("transOrderCode")) == null) return s.refuse("运输单不存在：" + r.p("transOrderCode"));
        JsonObject saved = ReplacementServer.find(s.arr("outbounds"), "transOrderCode", r.p("transOrderCode"));
        JsonObject result = new JsonObject();
        result.addProperty("outboundWeight", saved == null ? "" : ReplacementServer.str(saved, "outboundWeight"));
        result.addProperty("outboundTime", saved == null ? "" : ReplacementServer.str(saved, "outboundTime"));
        return withExtend(result, saved == null ? "0" : "1");
    }

    /**
     * transOrderCode, warehouseName, outboundWeight (a positive number), outboundTime ("yyyy-MM-dd
     * HH:mm:ss") → recorded once; a second submit is refused.
     */
    private Reply submitOutbound(Req r) {
        if (order(r.p("transOrderCode")) == null) return s.refuse("运输单不存在：" + r.p("transOrderCode"));
        if (ReplacementServer.find(s.arr("outbounds"), "transOrderCode", r.p("transOrderCode")) != null) {
            return s.refuse("出库量已维护，不能修改");
        }
        try {
            if (!(Double.parseDouble(r.p("outboundWeight")) > 0)) return s.refuse("出库重量不正确");
        } catch (NumberFormatException e) {
            return s.refuse("出库重量不正确");
        }
        if (!isTime(r.p("outboundTime"))) return s.refuse("出库时间不正确");
        JsonObject saved = new JsonObject();
        for (String key : new String[] {"transOrderCode", "warehouseName", "outboundWeight", "outboundTime"}) {
            saved.addProperty(key, r.p(key));
        }
        saved.addProperty("createTime", ReplacementServer.now());
        s.arr("outbounds").add(saved);
        return s.ok(null);
    }

    // ------------------------------------------------------------------ exception report

    /**
     * orderNumber, nowRoleName, type ("1" report, "2" confirm) → extend {saveButtonShow}, result
     * {createTime, exceptionDescription}. Type 1: "0" (editable) while the order has no report, else "1"
     * with the report. Type 2: the order's report must exist; "0" while it awaits confirmation, "1" once
     * confirmed.
     */
    private Reply getReporting(Req r) {
        if (order(r.p("orderNumber")) == null) return s.refuse("单据不存在：" + r.p("orderNumber"));
        JsonObject report = ReplacementServer.find(s.arr("exceptionReports"), "orderNumber", r.p("orderNumber"));
        String show;
        if ("2".equals(r.p("type"))) {
            if (report == null) return s.refuse("该单据没有异常上报");
            show = "1".equals(ReplacementServer.str(report, "confirmed")) ? "1" : "0";
        } else {
            show = report == null ? "0" : "1";
        }
        JsonObject result = new JsonObject();
        result.addProperty("createTime", report == null ? "" : ReplacementServer.str(report, "createTime"));
        result.addProperty("exceptionDescription", report == null ? "" : ReplacementServer.str(report, "exceptionDescription"));
        return withExtend(result, show);
    }

    /** orderNumber, exceptionDescription, nowRoleName, dispatched, roleName → one report per order. */
    private Reply submitReporte(Req r) {
        if (order(r.p("orderNumber")) == null) return s.refuse("单据不存在：" + r.p("orderNumber"));
        if (!r.has("exceptionDescription")) return s.refuse("异常原因不能为空");
        if (ReplacementServer.find(s.arr("exceptionReports"), "orderNumber", r.p("orderNumber")) != null) {
            return s.refuse("该单据已上报异常");
        }
        JsonObject report = new JsonObject();
        for (String key : new String[] {"orderNumber", "exceptionDescription", "nowRoleName", "dispatched", "roleName"}) {
            report.addProperty(key, r.p(key));
        }
        report.addProperty("createTime", ReplacementServer.now());
        report.addProperty("confirmed", "0");
        s.arr("exceptionReports").add(report);
        return s.ok(null);
    }

    /** orderNumber, exceptionDescription, nowRoleName, roleName → confirms the order's report, once. */
    private Reply sureSubmitReporte(Req r) {
        JsonObject report = ReplacementServer.find(s.arr("exceptionReports"), "orderNumber", r.p("orderNumber"));
        if (report == null) return s.refuse("该单据没有异常上报");
        if ("1".equals(ReplacementServer.str(report, "confirmed"))) return s.refuse("该异常已确认");
        if (!r.has("exceptionDescription")) return s.refuse("异常原因不能为空");
        report.addProperty("confirmed", "1");
        report.addProperty("confirmDescription", r.p("exceptionDescription"));
        report.addProperty("confirmRoleName", r.p("nowRoleName"));
        report.addProperty("confirmTime", ReplacementServer.now());
        return s.ok(null);
    }

    // ------------------------------------------------------------------ electronic receipt

    /** transOrderNo, signCode → the waybill's sign code must match; marks it verified. */
    private Reply singVerification(Req r) {
        JsonObject sign = ReplacementServer.find(s.arr("signCodes"), "transOrderNo", r.p("transOrderNo"));
        if (sign == null) return s.refuse("该运单无需电子签收");
        if ("1".equals(ReplacementServer.str(sign, "signed"))) return s.refuse("该运单已签收");
        if (!r.p("signCode").equals(ReplacementServer.str(sign, "signCode"))) return s.refuse("签收验证码错误");
        sign.addProperty("verified", "1");
        return s.ok(null);
    }

    /**
     * transOrderDetailNo (the waybill key), points (JSON [{lon, lat, address}]) → signs a verified
     * waybill, keeps the receipt as a file and answers its URL as result.
     */
    private Reply submitSign(Req r) {
        JsonObject sign = ReplacementServer.find(s.arr("signCodes"), "transOrderNo", r.p("transOrderDetailNo"));
        if (sign == null) return s.refuse("该运单无需电子签收");
        if ("1".equals(ReplacementServer.str(sign, "signed"))) return s.refuse("该运单已签收");
        if (!"1".equals(ReplacementServer.str(sign, "verified"))) return s.refuse("请先校验签收验证码");
        JsonArray points = jsonArray(r.p("points"));
        if (points == null || points.isEmpty()) return s.refuse("签收位置不能为空");
        sign.addProperty("signed", "1");
        sign.addProperty("signTime", ReplacementServer.now());
        sign.add("points", points);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("transOrderNo", ReplacementServer.str(sign, "transOrderNo"));
        receipt.addProperty("signTime", ReplacementServer.str(sign, "signTime"));
        receipt.add("points", points);
        JsonObject file = s.storeFile("receipt-" + ReplacementServer.str(sign, "transOrderNo") + ".json", "application/json",
                receipt.toString().getBytes(StandardCharsets.UTF_8));
        String url = s.baseUrl() + "/file/" + ReplacementServer.str(file, "fileId");
        sign.addProperty("receiptUrl", url);
        return s.ok(new JsonPrimitive(url));
    }

    // ------------------------------------------------------------------ payment stand-in

    /**
     * The payment stand-in: opens a payment request for the online vehicle check (kept in "payments")
     * and answers it, unpaid (payStatus "0"). Nothing here ever marks a payment paid.
     */
    private Reply selectPayment(Req r) {
        JsonObject payment = new JsonObject();
        payment.addProperty("reqsn", "TLJY" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                + String.format("%06d", s.nextId("payment")));
        payment.addProperty("body", "车辆在线自动审核");
        payment.addProperty("trxamt", "1");
        payment.addProperty("payStatus", "0");
        payment.addProperty("createTime", ReplacementServer.now());
        s.arr("payments").add(payment);
        return s.ok(payment.deepCopy());
    }

    // ------------------------------------------------------------------ online vehicle check

    /** DictApi.sendResqus: enumCode → result {dataList [{enumFieldName, enumFieldCode}]}. */
    private JsonArray dictionary(String enumCode) {
        JsonElement all = s.data().get("dicts");
        if (all == null || !all.isJsonObject() || enumCode.isEmpty()) return null;
        JsonElement list = all.getAsJsonObject().get(enumCode);
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : null;
    }

    /**
     * carKindCode, carNo, trailer (a tractor's), fuelType, reqsn, vin, networkStatus, photos (JSON, one
     * of each AUDIT_PHOTO_TYPES naming a stored file) → gateway reply; kept in "autoAudits". The check is paid for beforehand:
     * without a paid payment (payStatus "1") under reqsn it is refused with a "C:" message, which the
     * screen shows in a dialog.
     */
    private Reply saveAutoAudit(Req r) {
        if (ReplacementServer.find(dictionary("car_kind"), "enumFieldCode", r.p("carKindCode")) == null) {
            return s.gatewayRefuse("400", "车型不正确");
        }
        if (!r.has("carNo")) return s.gatewayRefuse("400", "车牌号不能为空");
        if (!r.has("vin")) return s.gatewayRefuse("400", "车辆识别代码不能为空");
        if (ReplacementServer.find(dictionary("fuel_type"), "enumFieldCode", r.p("fuelType")) == null) {
            return s.gatewayRefuse("400", "燃料类型不正确");
        }
        if (r.has("networkStatus") && ReplacementServer.find(dictionary("network_status"), "enumFieldCode", r.p("networkStatus")) == null) {
            return s.gatewayRefuse("400", "联网状态不正确");
        }
        JsonArray photos = jsonArray(r.p("photos"));
        if (photos == null) return s.gatewayRefuse("400", "证件照片不完整");
        for (String type : AUDIT_PHOTO_TYPES) {
            JsonObject photo = ReplacementServer.find(photos, "bizeType", type);
            if (photo == null || ReplacementServer.find(s.arr("files"), "fileId", ReplacementServer.str(photo, "bizeId")) == null) {
                return s.gatewayRefuse("400", "证件照片不完整");
            }
        }
        JsonObject payment = ReplacementServer.find(s.arr("payments"), "reqsn", r.p("reqsn"));
        if (payment == null || !"1".equals(ReplacementServer.str(payment, "payStatus"))) {
            return s.gatewayRefuse("500", "C:车辆在线审核费用未支付，请先完成支付");
        }
        JsonObject audit = new JsonObject();
        for (String key : new String[] {"carKindCode", "carNo", "trailer", "fuelType", "reqsn", "vin", "networkStatus"}) {
            audit.addProperty(key, r.p(key));
        }
        audit.add("photos", photos);
        audit.addProperty("createTime", ReplacementServer.now());
        s.arr("autoAudits").add(audit);
        return s.gateway("提交成功", null);
    }

    // ------------------------------------------------------------------ OCR gateway stand-in

    /**
     * JSON {faceData, backData} (Base64 pictures of the card's two sides) → result = the fields of the ID
     * card the stand-in holds ("ocrIdCard": idcard, name, sex, ethnicity, birth, address, issue,
     * validFrom, validTo). It recognises nothing: it keeps the pictures as files, notes the request in
     * "ocrRequests" and refuses when the face is missing or a side sent is not a picture (CarrierRegistrationActivity
     * sends the face alone, backData "").
     */
    private Reply ocrIdCard(Req r) {
        byte[] face = picture(r.p("faceData"));
        byte[] back = picture(r.p("backData"));
        if (face == null) return s.refuse("身份证正面照片无法识别");
        if (back == null && r.has("backData")) return s.refuse("身份证反面照片无法识别");
        JsonElement card = s.data().get("ocrIdCard");
        if (card == null || !card.isJsonObject()) return s.refuse("未识别到身份证信息");
        JsonObject request = new JsonObject();
        request.addProperty("faceFileId", ReplacementServer.str(s.storeFile("idcard-face.jpg", null, face), "fileId"));
        request.addProperty("backFileId", back == null ? "" : ReplacementServer.str(s.storeFile("idcard-back.jpg", null, back), "fileId"));
        request.addProperty("idcard", ReplacementServer.str(card.getAsJsonObject(), "idcard"));
        request.addProperty("createTime", ReplacementServer.now());
        s.arr("ocrRequests").add(request);
        return s.ok(card.deepCopy());
    }

    /**
     * JSON {faceData, backData} → result = the fields of the document the stand-in holds under the
     * state key (a driving licence: idcard, name, sex, nationality, address, birthday, firstGetDocDate,
     * quasiDriveType, beginDate, endDate, fileNumber, record, issuingAuthority; a business licence: name,
     * legalRepresentative, businessScope, address, registeredCapital, registrationNumber). It recognises
     * nothing: it keeps the pictures sent as files, notes the request in "ocrRequests" and refuses when
     * the face is missing or a side sent is not a picture.
     */
    private Reply ocrDocument(Req r, String key, String name) {
        byte[] face = picture(r.p("faceData"));
        byte[] back = picture(r.p("backData"));
        if (face == null) return s.refuse(name + "正面照片无法识别");
        if (back == null && r.has("backData")) return s.refuse(name + "反面照片无法识别");
        JsonElement document = s.data().get(key);
        if (document == null || !document.isJsonObject()) return s.refuse("未识别到" + name + "信息");
        JsonObject request = new JsonObject();
        request.addProperty("document", key);
        request.addProperty("faceFileId", ReplacementServer.str(s.storeFile(key + "-face.jpg", null, face), "fileId"));
        request.addProperty("backFileId", back == null ? "" : ReplacementServer.str(s.storeFile(key + "-back.jpg", null, back), "fileId"));
        request.addProperty("createTime", ReplacementServer.now());
        s.arr("ocrRequests").add(request);
        return s.ok(document.deepCopy());
    }

    /** The decoded Base64 text when it is a non-empty picture (JPEG, PNG or GIF), else null. */
    private static byte[] picture(String base64) {
        if (base64.isEmpty()) return null;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return ReplacementServer.contentType(bytes, "", null).startsWith("image/") ? bytes : null;
    }

    // ------------------------------------------------------------------ helpers

    /** The order a bill / waybill number names, else null. */
    private JsonObject order(String no) {
        for (String key : ORDER_KEYS) {
            JsonObject o = ReplacementServer.find(s.arr("orders"), key, no);
            if (o != null) return o;
        }
        return null;
    }

    /** App server success whose envelope also carries extend {saveButtonShow}. */
    private Reply withExtend(JsonObject result, String saveButtonShow) {
        JsonObject body = ReplacementServer.envelope("1", "成功", result);
        body.add("extend", ReplacementServer.with("saveButtonShow", new JsonPrimitive(saveButtonShow)));
        return s.json(200, body);
    }

    /** "a,b," → [a, b] (the app ends each list with a comma). */
    private static List<String> split(String text) {
        List<String> out = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    private static JsonArray jsonArray(String text) {
        try {
            JsonElement el = JsonParser.parseString(text);
            return el.isJsonArray() ? el.getAsJsonArray() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static boolean isTime(String text) {
        try {
            LocalDateTime.parse(text, ReplacementServer.TIME);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
