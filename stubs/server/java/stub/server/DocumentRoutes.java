// Part of the replacement server (not the real backend): the OCR gateway stand-in for the vehicle
// documents screen (driving licence, vehicle licence, road transport licence) and the app's release.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import stub.server.ReplacementServer.Reply;
import stub.server.ReplacementServer.Req;

/**
 * State: "ocrDriverLicense", "ocrVehicleLicense", "ocrVehicleRoadLicense" (the document fields the OCR
 * stand-in holds, like "ocrIdCard"), "ocrRequests" (each recognition asked for), "appRelease" {name,
 * version, remarks, apk (Base64 of the package), fileId once it is served} and "files".
 */
final class DocumentRoutes {

    private final ReplacementServer s;

    private DocumentRoutes(ReplacementServer s) {
        this.s = s;
    }

    static void add(ReplacementServer s) {
        DocumentRoutes d = new DocumentRoutes(s);
        // UploadVehicleLicenseActivity: getDrivingLicenseInfo / getVehicleLicenseInfo / getVehicleRoadLicenseInfo
        s.route("/logistics/api/ocr/getDriverLicense", r -> d.ocr(r, "ocrDriverLicense", "驾驶证", true));
        s.route("/logistics/api/ocr/getVehicleLicense", r -> d.ocr(r, "ocrVehicleLicense", "行驶证", true));
        s.route("/logistics/api/ocr/getVehicleRoadLicense", r -> d.ocr(r, "ocrVehicleRoadLicense", "道路运输证", false));
        // APKManager.getAPkUpdate (MainActivity's version check)
        s.route("/index/downloanApp", d::release);
    }

    /**
     * JSON body faceData (and backData for two-page documents), Base64 pictures → result = the fields the
     * stand-in holds under key. It recognises nothing: it keeps the pictures as files, notes the request
     * in "ocrRequests" and refuses when a page is missing or not a picture.
     */
    private Reply ocr(Req r, String key, String document, boolean twoPages) {
        byte[] face = picture(r.p("faceData"));
        byte[] back = twoPages ? picture(r.p("backData")) : null;
        if (face == null) return s.refuse(document + "主页照片无法识别");
        if (twoPages && back == null) return s.refuse(document + "副页照片无法识别");
        JsonElement fields = s.data().get(key);
        if (fields == null || !fields.isJsonObject()) return s.refuse("未识别到" + document + "信息");
        JsonObject request = new JsonObject();
        request.addProperty("document", key);
        request.addProperty("faceFileId", ReplacementServer.str(s.storeFile(key + "-face.jpg", null, face), "fileId"));
        if (twoPages) {
            request.addProperty("backFileId", ReplacementServer.str(s.storeFile(key + "-back.jpg", null, back), "fileId"));
        }
        request.addProperty("createTime", ReplacementServer.now());
        s.arr("ocrRequests").add(request);
        JsonObject result = fields.getAsJsonObject().deepCopy();
        result.remove("userCode");
        return s.ok(result);
    }

    /** The decoded Base64 text when it is a non-empty picture, else null. */
    private static byte[] picture(String base64) {
        if (base64.isEmpty()) return null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return ReplacementServer.contentType(bytes, "", null).startsWith("image/") ? bytes : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * GET → the bare release {name, version, url, remarks} (APKEntity, no envelope); url serves the package
     * from "files" (stored from "appRelease".apk the first time).
     */
    private Reply release(Req r) {
        JsonElement element = s.data().get("appRelease");
        if (element == null || !element.isJsonObject()) return s.refuse("没有可下载的版本");
        JsonObject release = element.getAsJsonObject();
        if (!release.has("fileId")) {
            byte[] apk = Base64.getDecoder().decode(ReplacementServer.str(release, "apk"));
            JsonObject file = s.storeFile(ReplacementServer.str(release, "name") + ".apk",
                    "application/vnd.android.package-archive", apk);
            release.addProperty("fileId", ReplacementServer.str(file, "fileId"));
        }
        JsonObject result = ReplacementServer.pick(release, "name", "version", "remarks");
        result.addProperty("url", s.baseUrl() + "/file/" + ReplacementServer.str(release, "fileId"));
        return s.json(200, result);
    }
}
