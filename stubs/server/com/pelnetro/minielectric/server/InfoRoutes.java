// Backend stand-in: uploads, records, ads, shops, documents, notices, feedback and registration progress
// (CommonApi, MsgApi, FeedBackApi, BrandApi).
package com.pelnetro.minielectric.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.pelnetro.minielectric.server.Backend.*;

final class InfoRoutes {
    private InfoRoutes() {
    }

    static void routes() {
        open("oss-service/getUploadToken", r -> {
            return obj("url", root + "/" + BUCKET, "endpoint", root, "bucketName", BUCKET, "dir", "defaultdir",
                    "accessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 16), "accessKeySecret", UUID.randomUUID().toString(),
                    "securityToken", UUID.randomUUID().toString().replace("-", ""), "expireTime", time(now() + 3600000));
        });
        on("user-face-service/passport", r -> {
            UserRoutes.image(r.need("image", "请上传护照照片"));
            if (passport == null) return GSON.toJson(obj("error_code", 282103, "error_msg", "target recognize error"));
            JsonObject words = new JsonObject();
            passport.forEach((k, v) -> words.add(k, obj("words", v)));
            return GSON.toJson(obj("log_id", now(), "words_result_num", words.size(), "words_result", words));
        });
        open("area-service/getAreaTreeNode", r -> where("areas", a -> (r.s("id") == null ? "0" : r.s("id")).equals(s(a, "parentId"))));
        on("record-service/getList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : slice(mine("records", r), r)) out.add(record(x));
            return out;
        });
        on("record-service/getDetail", r -> record(own("records", "id", r.s("id"), r, "备案信息不存在")));
        on("ebike-certificate/applyAndGetInfo", r -> {
            JsonObject b = plate(r), rec = one("records", "ebikeId", s(b, "id"));
            if (rec == null || i(rec, "status") != 1) throw fail("车辆未完成备案，无法申领电子证照");
            if (i(UserRoutes.owner(r.user), "status") != 3) throw fail("请先完成实名认证");
            JsonObject c = one("certificates", "ebikeId", s(b, "id"));
            if (c == null) c = add("certificates", obj("ebikeId", s(b, "id"), "no", "DZ" + fmt(now(), "yyMMdd") + (seq++ % 10000),
                    "updateTime", now()));
            List<JsonObject> rows = new ArrayList<>();
            rows.add(certificate(b));
            return page(rows, r);
        });
        on("ebike-certificate/getCertificateInfo", r -> certificate(plate(r)));
        on("violationRecord-service/getListById", r -> page(violations(r, 0), r));
        on("statisticalAnalysis-service/rideMonthStatistics", r -> page(violations(r, Long.parseLong(fmt(now(), "yyyyMM"))), r));
        open("ga-register/getInfoByScanCode", r -> {
            JsonObject c = one("qualified", "code", r.s("id"));
            if (c == null) throw fail("未查询到该车辆合格证信息");
            return c;
        });
        open("ebike-adspace/getAdspaceListForApp", r -> page(where("ads", a -> match(a, r, "useCase") && match(a, r, "appType")
                && (!a.has("carConditionType") || match(a, r, "carConditionType"))), r));
        open("ebike-adspace/doClickCountAdd", r -> {
            JsonObject a = one("ads", "id", r.s("id"));
            if (a == null) throw fail("广告不存在");
            a.addProperty("clickCount", i(a, "clickCount") + 1);
            return true;
        });
        open("app-version/getUpdateVersion", r -> {
            JsonObject v = copy(db.getAsJsonObject("appVersion"));
            if (compare(s(v, "version"), r.s("currentVersion")) <= 0) {
                v.addProperty("upgradeType", 3);
                v.addProperty("updateContent", "当前已是最新版本");
            }
            return v;
        });
        open("ebikeDept-service/getListByServiceType", r -> {
            Double lat = r.d("lat"), lng = r.d("lng");
            String word = r.s("keyword") == null ? "" : r.s("keyword").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : where("depts", x -> (r.i("serviceType") == null || s(x, "_types").contains("," + r.i("serviceType") + ","))
                    && (s(x, "name") + s(x, "contactAddress")).contains(word))) {
                JsonObject v = copy(x);
                if (lat != null && lng != null) {
                    double k = km(lat, lng, d(x, "lat"), d(x, "lng"));
                    v.addProperty("distance", round(k, 2));
                    v.addProperty("distanceStr", k < 1 ? Math.round(k * 1000) + "m" : round(k, 1) + "km");
                }
                out.add(v);
            }
            out.sort((a, b) -> Double.compare(d(a, "distance"), d(b, "distance")));
            return page(out, r);
        });
        open("ebikeProtocolConfigRestService/getDetail", r -> {
            JsonObject p = one("protocols", "protocolType", r.s("protocolType") != null ? r.s("protocolType") : r.s("id"));
            if (p == null) throw fail("协议不存在");
            return p;
        });
        on("ebikeServiceShareRecordRestService/create", InfoRoutes::share);
        on("ebikeUserRecordRestService/create", InfoRoutes::share);

        open("pay-service/getPayActivityList", r -> page(where("activities", a -> match(a, r, "useCase") && match(a, r, "status")), r));
        on("ebike-notify/getList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : after(notices(r), "createTime", r)) {
                JsonObject v = copy(n);
                v.addProperty("isRead", read(n, r) ? 1 : 0);
                out.add(v);
            }
            return out;
        });
        on("ebike-notify/get", r -> {
            for (JsonObject n : notices(r))
                if (s(n, "id").equals(r.s("id"))) {
                    if (!read(n, r)) readBy(n).add(r.uid());
                    return n;
                }
            throw fail("消息不存在");
        });
        on("ebike-notify/getUnReadCount", r -> {
            int notify = 0;
            for (JsonObject n : notices(r)) if (!read(n, r)) notify++;
            return obj("notify", notify, "passAlert", where("passAlerts", a -> r.uid().equals(s(a, "userId")) && !a.has("read")).size());
        });
        on("electric-service/getPush", r -> BikeRoutes.bike(r, r.s("id")).getAsJsonObject("_push"));
        on("electric-service/setPush", r -> {
            List<JsonObject> bikes = r.s("id") != null ? List.of(BikeRoutes.bike(r, r.s("id"))) : mine("bikes", r);
            for (JsonObject b : bikes) {
                JsonObject push = b.getAsJsonObject("_push");
                if (r.i("status") != null && r.i("status") >= 0) push.addProperty("status", r.i("status"));
                Integer type = r.i("configValue");
                if (type == null || type < 0) continue;
                List<String> on = new ArrayList<>();
                for (String t : String.valueOf(s(push, "configValue")).split(",")) if (!t.isEmpty() && !t.equals("" + type)) on.add(t);
                if (r.i("switchValue") != null && r.i("switchValue") == 1) on.add("" + type);
                push.addProperty("configValue", String.join(",", on));
            }
            return true;
        });

        open("ebike-help/getCommonProblemList", r -> page(all("faq"), r));
        open("ebike-help/getCommonProblemDetail", r -> page(where("faq", f -> s(f, "id").equals(r.s("id"))), r));
        on("ebike-feedback-service/create", r -> {
            Integer type = r.i("feedbackType");
            String content = r.need("feedbackContent", "反馈内容不能为空"), fid = id("FB");
            add("feedback", obj("id", fid, "userId", r.uid(), "feedbackType", type == null ? 1 : type, "feedbackContent", content,
                    "feedbackAttach", r.s("feedbackAttach") == null || r.s("feedbackAttach").isEmpty() ? null : r.s("feedbackAttach"),
                    "status", 1, "createTime", time(now())));
            notice(r.uid(), "意见反馈", "您的反馈已收到，我们会尽快处理。", 4, fid);
            return fid;
        });
        on("ebike-feedback-service/getDetail", r -> own("feedback", "id", r.s("id"), r, "反馈不存在"));

        on("ga-register/getBillProgressList", r -> slice(mine("bills", r), r));
        on("ga-register/getBillProgressDetail", r -> bill(own("bills", "id", r.s("id"), r, "业务不存在")));
    }

    /** Adds a notice for one user (or everyone when uid is null). */
    static void notice(String uid, String title, String content, int type, String resourceId) {
        long t = now();
        add("notices", obj("id", id("N"), "userId", uid, "title", title, "content", content, "createTime", t,
                "createTimeStr", time(t), "notifyResourceType", type, "resourceId", resourceId));
    }

    static List<JsonObject> notices(Req r) {
        return where("notices", n -> s(n, "userId") == null || r.uid().equals(s(n, "userId")));
    }

    static boolean read(JsonObject n, Req r) {
        for (JsonElement e : readBy(n)) if (e.getAsString().equals(r.uid())) return true;
        return false;
    }

    static JsonArray readBy(JsonObject n) {
        if (!n.has("_readBy")) n.add("_readBy", new JsonArray());
        return n.getAsJsonArray("_readBy");
    }

    static boolean match(JsonObject o, Req r, String k) {
        return r.s(k) == null || !o.has(k) || r.s(k).equals(s(o, k));
    }

    static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int n = 0; n < Math.max(x.length, y.length); n++) {
            int p = n < x.length ? Integer.parseInt(x[n].replaceAll("\\D", "0")) : 0, q = n < y.length ? Integer.parseInt(y[n].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static JsonObject record(JsonObject x) {
        JsonObject v = copy(x), b = one("bikes", "id", s(x, "ebikeId")), u = one("users", "id", s(x, "userId"));
        for (String k : new String[]{"plateNo", "vinNo", "brand", "model", "color", "ratedVoltage", "batteryBuyTime", "ownerName"})
            if (b != null && b.has(k)) v.add(k, b.get(k));
        String status = BikeRoutes.RECORD_STATUS[i(x, "status")];
        v.addProperty("statusCn", status);
        v.addProperty("statusCN", status);
        v.addProperty("phone", s(u, "phone"));
        return v;
    }

    /** A business with the certificate record its certCode names: the vehicle's data, measures as plain numbers. */
    static JsonObject bill(JsonObject b) {
        JsonObject v = copy(b), q = one("qualified", "code", s(b, "certCode"));
        if (q == null) return v;
        for (Map.Entry<String, JsonElement> e : q.entrySet()) if (!v.has(e.getKey())) v.add(e.getKey(), e.getValue());
        String[] lhw = s(q, "lhw").split("×"), keys = {"bikeLength", "bikeWidth", "bikeHeight", "centerDistance", "weight",
                "maxSpeed", "ratedVolatage", "outputVolume"}, values = {lhw[0], lhw[1], lhw[2], s(q, "centerDistance"),
                s(q, "weight"), s(q, "maxSpeed"), s(q, "ratedVolatage"), s(q, "outputVolume")};
        for (int n = 0; n < keys.length; n++) v.addProperty(keys[n], values[n].replaceAll("[^\\d.].*", ""));
        return v;
    }

    static JsonObject plate(Req r) {
        JsonObject b = one("bikes", "plateNo", r.need("plateNo", "请选择车辆"));
        if (b == null || !r.uid().equals(s(b, "userId"))) throw fail("车辆不存在");
        return b;
    }

    /** The bike's electronic licence as issued (no number yet when none was applied for). */
    static JsonObject certificate(JsonObject b) {
        JsonObject c = one("certificates", "ebikeId", s(b, "id")), v = c == null ? new JsonObject() : copy(c);
        for (String k : new String[]{"plateNo", "vinNo", "brand", "model", "color", "ownerName"}) if (b.has(k)) v.add(k, b.get(k));
        int ins = i(b, "insuranceStatus");
        v.addProperty("orderStatus", ins == -1 ? "-1" : ins == 4 || l(b, "insuranceEndTime") < now() ? "4" : "1");
        v.addProperty("violatoinCount", where("violations", x -> s(b, "id").equals(s(x, "ebikeId"))).size());
        return v;
    }

    static List<JsonObject> violations(Req r, long month) {
        JsonObject b = BikeRoutes.bike(r, r.s("id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : where("violations", x -> s(b, "id").equals(s(x, "ebikeId"))))
            if (month == 0 || Long.parseLong(fmt(l(x, "passTime"), "yyyyMM")) == month) {
                JsonObject v = copy(x);
                v.addProperty("plateNo", s(b, "plateNo"));
                out.add(v);
            }
        out.sort((a, c) -> Long.compare(l(c, "passTime"), l(a, "passTime")));
        return out;
    }

    static Object share(Req r) {
        String sid = id("SH");
        JsonObject o = add("shares", copy(r.p));
        o.addProperty("id", sid);
        o.addProperty("userId", r.uid());
        o.addProperty("createTime", time(now()));
        return sid;
    }
}
