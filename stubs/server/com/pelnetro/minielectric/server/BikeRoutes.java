// Backend stand-in: bikes and their GPS/RFID devices, trips, fences, alerts (EbikeInfoApi, GpsInfoApi,
// EbikeMonitorApi, ElectricFenceApi, AlertApi).
package com.pelnetro.minielectric.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import static com.pelnetro.minielectric.server.Backend.*;

final class BikeRoutes {
    static final String[] RECORD_STATUS = {"待审核", "已备案", "已注销", "审核中", "已过户", "待激活"};

    private BikeRoutes() {
    }

    static void routes() {
        on("ebike-info/getMyEbikeList", r -> {
            Integer status = r.i("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : mine("bikes", r)) if (status == null || status == i(b, "status")) out.add(view(b));
            if (out.isEmpty()) throw new Fail(1, 0, "暂无备案车辆");
            return out;
        });
        on("ebike-info/getMyEbikeInsuranceList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : mine("bikes", r)) if (i(b, "insuranceStatus") != -1) out.add(view(b));
            return out;
        });
        on("ebike-info/updateEbikeInfoGPS", r -> {
            JsonObject b = bike(r, r.s("id"));
            JsonObject brand = one("brands", "id", r.s("brandId")), model = one("models", "id", r.s("modelId"));
            if (brand != null) b.addProperty("brand", s(brand, "name"));
            if (model != null) b.addProperty("model", s(model, "name"));
            if (r.i("ratedVoltage") != null) b.addProperty("ratedVoltage", r.i("ratedVoltage"));
            if (r.l("batteryBuyTime") != null) b.addProperty("batteryBuyTime", r.l("batteryBuyTime"));
            return true;
        });
        on("autolock-config/getAutoLockList", r -> all("autoLockConfig"));
        on("ebike-info/autoLock", r -> {
            JsonObject b = bike(r, r.s("ebikeId"));
            JsonObject c = null;
            for (JsonObject x : all("autoLockConfig"))
                if (r.i("autoLock") != null && i(x, "autoLock") == r.i("autoLock") && r.i("interval") != null && i(x, "interval") == r.i("interval")) c = x;
            if (c == null) throw fail("不支持的自动设防时间");
            b.addProperty("autoLock", i(c, "autoLock"));
            b.addProperty("interval", i(c, "interval"));
            b.addProperty("autoLockStr", s(c, "name"));
            return true;
        });
        on("ebike-security/pass-alert/fortify", r -> fortify(bike(r, r.s("ebikeId")), true));
        on("ebike-security/pass-alert/cancelFortify", r -> fortify(bike(r, r.s("ebikeId")), false));
        open("ebike-brand-model-service/getBrandList", r -> page(all("brands"), r));
        open("ebike-brand-model-service/getModelList", r -> {
            JsonObject brand = r.s("brandId") != null ? one("brands", "id", r.s("brandId")) : one("brands", "name", r.s("brandName"));
            if (brand == null) throw fail("请选择品牌");
            return page(where("models", m -> s(brand, "id").equals(s(m, "brandId"))), r);
        });
        on("record-service/activeEbikePlateNo", r -> {
            JsonObject rec = own("records", "id", r.s("recordId"), r, "备案信息不存在");
            if (i(rec, "status") != 5) throw fail("该车辆无需激活");
            String plate = r.need("plateNo", "请输入车牌号");
            if (one("bikes", "plateNo", plate) != null) throw fail("该车牌已被使用");
            JsonObject b = one("bikes", "id", s(rec, "ebikeId"));
            b.addProperty("plateNo", plate);
            if (r.s("vinNo") != null) b.addProperty("vinNo", r.s("vinNo"));
            rec.addProperty("status", 1);
            rec.addProperty("recordTime", time(now()));
            for (String k : new String[]{"drivingLicPic", "ebikeFrontPic"}) if (r.s(k) != null) rec.addProperty(k, r.s(k));
            if (r.s("ebikeFrontPic") != null) b.addProperty("firstPic", url(r.s("ebikeFrontPic")));
            return true;
        });

        on("electric-service/getGpsCondition", r -> condition(bike(r, r.s("id"))));
        on("electric-service/getBatteryInfo", r -> {
            JsonObject b = bike(r, r.s("id")), g = gps(b);
            double cap = d(b, "_capacity"), used = round(total(b) * 0.012, 1);
            return obj("power", round(cap * i(g, "battery") / 100, 2), "energyPower", i(g, "battery"),
                    "distance", expect(g), "voltage", r.d("volt") != null ? r.d("volt") : d(b, "ratedVoltage"),
                    "totalPower", used, "health", s(b, "_health"), "batteryNo", s(b, "gpsDeviceNo"),
                    "cycleTimes", (int) (used / Math.max(cap, 0.1)), "temprature", s(b, "_temperature"),
                    "timeBatteryDTOList", b.get("_batteryCurve"));
        });
        on("electric-service/safeCheck", r -> {
            JsonObject b = bike(r, r.s("id")), g = gps(b), push = b.getAsJsonObject("_push");
            boolean on = i(push, "status") == 1;
            String conf = "," + s(push, "configValue") + ",";
            JsonObject t = db.getAsJsonObject("alertTypes");
            return obj("controllerStatus", i(g, "is_online") == 1, "turnonStatus", i(g, "is_turnon") == 0,
                    "defenceStatus", i(g, "is_defence") == 1, "netStatus", i(g, "is_online") == 1, "pushStatus", on,
                    "carTheftStatus", on && conf.contains("," + s(t, "CAR_THEFT_ALARM") + ","),
                    "vibrationStatus", on && conf.contains("," + s(t, "ABNORMAL_VIBRATION") + ","),
                    "fenceStatus", !where("fences", f -> s(b, "id").equals(s(f, "ebikeId"))).isEmpty(),
                    "illeagalStartStatus", on && conf.contains("," + s(t, "ILLEGAL_START") + ","),
                    "interruptStatus", on && conf.contains("," + s(t, "POWER_OFF") + ","));
        });
        command("locking", (b, g) -> {
            g.addProperty("is_lock", 1);
            g.addProperty("is_turnon", 0);
        });
        command("unlocking", (b, g) -> g.addProperty("is_lock", 0));
        command("switchOn", (b, g) -> {
            if (i(g, "is_defence") == 1) throw fail("车辆处于设防状态，请先撤防");
            if (i(g, "is_lock") == 1) throw fail("车辆已远程锁车，请先解锁");
            g.addProperty("is_turnon", 1);
        });
        command("switchOff", (b, g) -> g.addProperty("is_turnon", 0));
        command("trumpet", (b, g) -> g.addProperty("is_trumpet", 1));
        command("trumpetOn", (b, g) -> g.addProperty("is_trumpet", 1));
        command("trumpetOff", (b, g) -> g.addProperty("is_trumpet", 0));
        command("defence", (b, g) -> fortify(b, true));
        command("noDefence", (b, g) -> fortify(b, false));
        on("electric-service/getHistoryTrip", r -> {
            Map<Long, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject t : trips(bike(r, r.s("id")))) {
                JsonObject day = days.computeIfAbsent(l(t, "date"), k -> obj("date", k, "totalMile", 0, "tripCount", 0));
                day.addProperty("totalMile", round(d(day, "totalMile") + d(t, "mile"), 2));
                day.addProperty("tripCount", i(day, "tripCount") + 1);
            }
            return page(new ArrayList<>(days.values()), r);
        });
        on("electric-service/getHistoryMileage", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : trips(bike(r, r.s("id")))) if (r.l("date") != null && l(t, "date") == r.l("date")) out.add(t);
            return out;
        });
        on("electric-service/getLastMileage", r -> {
            Long begin = r.l("begin"), end = r.l("end");
            for (JsonObject t : trips(bike(r, r.s("id"))))
                if ((r.s("tripid") == null || r.s("tripid").equals(s(t, "tripid"))) && (begin == null || l(t, "begin") >= begin)
                        && (end == null || l(t, "end") <= end)) return t;
            throw fail("暂无行程");
        });
        on("electric-service/getMileageStat", r -> {
            JsonObject b = bike(r, r.s("id"));
            List<JsonObject> t = trips(b), out = new ArrayList<>();
            double odo = d(gps(b), "_odometer");
            for (int n = t.size() - 1; n >= 0; n--) {
                JsonObject x = t.get(n), day = out.isEmpty() ? null : out.get(out.size() - 1);
                odo += d(x, "mile");
                if (day == null || i(day, "time") != l(x, "date")) out.add(day = obj("time", l(x, "date"), "mile", 0, "energy", 0, "_s", 0));
                day.addProperty("mile", round(d(day, "mile") + d(x, "mile"), 2));
                day.addProperty("energy", round(d(day, "energy") + d(x, "energy"), 3));
                day.addProperty("_s", d(day, "_s") + l(x, "duration"));
                day.addProperty("speed", round(d(day, "mile") / d(day, "_s") * 3600, 1));
                day.addProperty("oldDistance", round(odo, 1));
            }
            return out;
        });

        on("electric-service/getLastRecord", r -> {
            List<JsonObject> p = passes(bike(r, r.s("id")), 0, Long.MAX_VALUE);
            if (p.isEmpty()) throw fail("暂无车辆位置信息");
            return p.get(p.size() - 1);
        });
        on("electric-service/getTrajectory", r -> {
            Long from = r.l("startTime"), to = r.l("endTime");
            return passes(bike(r, r.s("ebikeId")), from == null ? 0 : from, to == null || to <= 0 ? Long.MAX_VALUE : to);
        });
        on("ebike-security/alert/sendAlert", BikeRoutes::report);
        on("ebike-security/alert/sendAlertNew", BikeRoutes::report);

        on("electric-service/queryFence", r -> where("fences", f -> s(bike(r, r.s("id")), "id").equals(s(f, "ebikeId"))));
        on("electric-service/saveFence", r -> {
            JsonObject b = bike(r, r.s("id"));
            gps(b);
            if (where("fences", f -> s(b, "id").equals(s(f, "ebikeId"))).size() >= 5) throw fail("最多设置5个安全区域");
            return fence(r, add("fences", obj("id", id("FE"), "ebikeId", s(b, "id"), "imei", s(b, "gpsDeviceNo"))));
        });
        on("electric-service/updateFence", r -> fence(r, myFence(r)));
        on("electric-service/delFence", r -> remove("fences", myFence(r)::equals) > 0);

        on("ebike-security/pass-alert/getPassAlertList", r -> {
            List<JsonObject> out = after(mine("passAlerts", r), "passTime", r);
            for (JsonObject a : out) a.addProperty("read", true);
            return out;
        });
        on("ebike-security/clearPassAlert", r -> {
            return remove("passAlerts", a -> r.uid().equals(s(a, "userId"))) >= 0;
        });
        on("ebike-security/alert/getAlertList", r -> after(mine("alerts", r), "lastdate", r));
        on("ebike-security/alert/getAlert", r -> {
            JsonObject a = one("alerts", "alertId", r.s("id"));
            if (a == null || !r.uid().equals(s(a, "userId"))) throw fail("报警信息不存在");
            return a;
        });
    }

    /** The caller's bike by id, or a refusal. */
    static JsonObject bike(Req r, String id) {
        return own("bikes", "id", id, r, "车辆不存在");
    }

    static JsonObject gps(JsonObject b) {
        if (i(b, "deviceType") != 1) throw fail("该车辆未安装北斗定位设备");
        return b.getAsJsonObject("_gps");
    }

    /** A bike as the app's list shows it, with its record state and remaining service days. */
    static JsonObject view(JsonObject b) {
        JsonObject v = copy(b), rec = one("records", "ebikeId", s(b, "id"));
        int rs = rec == null ? 0 : i(rec, "status");
        v.addProperty("recordStatus", rs);
        v.addProperty("statusForRecord", rs);
        v.addProperty("recordTimeStr", rec == null ? null : s(rec, "recordTime"));
        v.addProperty("insuranceRemainDay", Math.max(0L, (l(b, "insuranceEndTime") - now() + DAY - 1) / DAY));
        return v;
    }

    static void command(String name, BiConsumer<JsonObject, JsonObject> run) {
        on("electric-service/" + name, r -> {
            JsonObject b = bike(r, r.s("id")), g = gps(b);
            if (i(g, "is_online") != 1) throw fail("设备已离线");
            run.accept(b, g);
            return true;
        });
    }

    static boolean fortify(JsonObject b, boolean on) {
        b.addProperty("locked", on ? 1 : 0);
        if (i(b, "deviceType") == 1) {
            JsonObject g = gps(b);
            g.addProperty("is_defence", on ? 1 : 0);
            if (on) g.addProperty("is_turnon", 0);
        }
        return true;
    }

    static JsonObject condition(JsonObject b) {
        JsonObject g = copy(gps(b));
        List<JsonObject> t = trips(b);
        boolean moving = i(g, "is_online") == 1 && i(g, "is_turnon") == 1 && i(g, "is_defence") == 0 && i(g, "is_lock") == 0;
        g.addProperty("speed", moving ? i(g, "_cruise") : 0);
        g.addProperty("expect_mile", (int) expect(g));
        g.addProperty("total_mile", round(total(b), 1));
        g.addProperty("last_mile", t.isEmpty() ? 0 : d(t.get(0), "mile"));
        return g;
    }

    static double expect(JsonObject g) {
        return round(d(g, "_range") * i(g, "battery") / 100, 1);
    }

    static double total(JsonObject b) {
        double sum = d(b.getAsJsonObject("_gps"), "_odometer");
        for (JsonObject t : trips(b)) sum += d(t, "mile");
        return sum;
    }

    /** The bike's trips, newest first, with distance, duration and speeds worked out from their points. */
    static List<JsonObject> trips(JsonObject b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : where("trips", x -> s(b, "id").equals(s(x, "ebikeId")))) {
            JsonArray pts = t.getAsJsonArray("points"), trail = new JsonArray();
            double mile = 0, max = 0;
            JsonArray prev = null;
            long begin = l(t, "begin"), duration = l(t, "minutes") * 60;
            for (JsonElement e : pts) {
                JsonArray p = e.getAsJsonArray();
                if (prev != null) mile += km(prev.get(0).getAsDouble(), prev.get(1).getAsDouble(), p.get(0).getAsDouble(), p.get(1).getAsDouble());
                max = Math.max(max, p.get(2).getAsDouble());
                trail.add(obj("time", begin + duration * trail.size() / Math.max(1, pts.size() - 1), "lat", p.get(0), "lng", p.get(1),
                        "speed", p.get(2), "landmark", p.get(3), "address", p.get(3)));
                prev = p;
            }
            out.add(obj("id", s(t, "id"), "tripid", s(t, "id"), "ebikeId", s(b, "id"), "begin", begin, "end", begin + duration, "duration", duration,
                    "mile", round(mile, 2), "speed", round(mile / duration * 3600, 1), "maxSpeed", max,
                    "energy", round(mile * 0.012, 3), "accuracy", 10, "date", Long.parseLong(fmt(begin * 1000, "yyyyMMdd")),
                    "addressBegin", trail.get(0).getAsJsonObject().get("landmark"),
                    "addressEnd", trail.get(trail.size() - 1).getAsJsonObject().get("landmark"), "trailMileage", trail));
        }
        out.sort((x, y) -> Long.compare(l(y, "begin"), l(x, "begin")));
        return out;
    }

    /** The bike's position records between two times, oldest first. */
    static List<JsonObject> passes(JsonObject b, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : where("passes", x -> s(b, "id").equals(s(x, "ebikeId")) && l(x, "passTime") >= from && l(x, "passTime") <= to)) {
            JsonObject v = copy(p);
            v.addProperty("passTimeStr", time(l(p, "passTime")));
            out.add(v);
        }
        out.sort((x, y) -> Long.compare(l(x, "passTime"), l(y, "passTime")));
        return out;
    }

    /** A lost-bike report to the police; it shows in the alarm history and as a notice. */
    static Object report(Req r) {
        JsonObject b = bike(r, r.s("ebikeId")), o = UserRoutes.owner(r.user), rec = one("records", "ebikeId", s(b, "id"));
        for (JsonObject a : mine("alerts", r))
            if (s(b, "id").equals(s(a, "ebikeId")) && i(a, "status") == 2) throw fail("该车辆已报警，请等待公安机关处理");
        long t = now();
        String aid = id("AL");
        add("alerts", obj("alertId", aid, "id", aid, "userId", r.uid(), "ebikeId", s(b, "id"), "lastdate", t, "createTime", time(t),
                "status", 2, "statusCn", "待受理", "typeCn", "车辆被盗", "findEbike", 0, "address", r.s("address"),
                "ownerName", s(o, "realname"), "phone", r.s("phone") != null ? r.s("phone") : s(r.user, "phone"),
                "plateNo", s(b, "plateNo"), "model", s(b, "brand") + s(b, "model"), "color", s(b, "color"),
                "recordTime", rec == null ? null : s(rec, "recordTime"), "recordAddress", rec == null ? null : s(rec, "address")));
        InfoRoutes.notice(r.uid(), "报警已提交", "您的车辆" + s(b, "plateNo") + "报警信息已提交公安机关，请保持电话畅通。", 2, aid);
        return aid;
    }

    static JsonObject myFence(Req r) {
        JsonObject f = one("fences", "id", r.s("fence_id"));
        if (f == null) throw fail("安全区域不存在");
        bike(r, s(f, "ebikeId"));
        return f;
    }

    static JsonObject fence(Req r, JsonObject f) {
        Double lat = r.d("lat"), lng = r.d("lng"), radius = r.d("radius");
        if (lat == null || lng == null || radius == null) throw fail("请选择安全区域位置和范围");
        f.addProperty("areaName", r.need("fence_name", "请输入安全区域名称"));
        f.addProperty("areaAddr", r.s("fence_addr"));
        f.addProperty("lat", lat);
        f.addProperty("lng", lng);
        f.addProperty("radius", radius.intValue());
        return f;
    }
}
