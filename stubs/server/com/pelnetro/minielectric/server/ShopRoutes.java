// Backend stand-in: service catalogue, bookings, orders and payment, coupons, insurance, videos and transfers
// (ServiceApi, PayApi, CouponApi, InsuranceApi). Payment only ever ends unpaid here unless Backend.markPaid is called.
package com.pelnetro.minielectric.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.pelnetro.minielectric.server.Backend.*;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void routes() {
        open("ebike-service-catalog-service/getPutawayList", r -> page(all("catalog"), r));
        open("ebike-package/getServiceListForApp", r -> where("packages", p -> r.i("serviceType") == null || r.i("serviceType") == i(p, "serviceType")));
        open("ebike-package/getServicePackageDetail", r -> pkg(r.s("id")));
        on("appoint_record-service/checkPlateNo", r -> check("plateNo", r.need("plateNo", "请输入车牌号")));
        on("appoint_record-service/checkVinNo", r -> check("vinNo", r.need("vinNo", "请输入车架号")));
        on("appoint_record-service/create", r -> {
            JsonObject p = pkg(r.s("packageId"));
            String plate = r.need("plateNo", "请输入车牌号");
            if (check("plateNo", plate).get("hasAppoint").getAsBoolean()) throw fail("该车牌已预约");
            long t = now();
            String aid = id("AP");
            JsonObject order = order(r, p, plate, r.s("couponId"));
            add("appointments", obj("id", aid, "userId", r.uid(), "packageId", s(p, "id"), "packageName", s(p, "name"),
                    "packagePicUrl", s(p, "coverPic"), "plateNo", plate, "vinNo", r.s("vinNo"), "drivingLicPic", r.s("drivingLicPic"),
                    "depId", r.s("depId"), "remark", r.s("remark"), "serviceType", i(p, "serviceType"),
                    "totalFee", new BigDecimal(s(order, "realMoney")).movePointRight(2).intValue(), "status", -1,
                    "createTime", t, "createTimeStr", time(t), "orderCode", s(order, "orderCode"), "payOrderId", s(order, "id")));
            order.addProperty("recordId", aid);
            if (d(order, "realMoney") == 0) paid(s(order, "id"));
            return obj("appointRecordId", aid, "payOrderId", s(order, "id"));
        });
        on("pay-service/createOrder", r -> {
            String pid = r.s("packageId") != null ? r.s("packageId") : r.s("servicePackageId");
            JsonObject b = r.s("ebikeId") != null ? BikeRoutes.bike(r, r.s("ebikeId")) : one("bikes", "plateNo", r.s("plateNo"));
            if (b == null || !r.uid().equals(s(b, "userId"))) throw fail("请选择车辆");
            JsonObject o = order(r, pkg(pid), s(b, "plateNo"), r.s("couponId"));
            o.addProperty("ebikeId", s(b, "id"));
            if (d(o, "realMoney") == 0) paid(s(o, "id"));
            return s(o, "id");
        });
        on("pay-service/payOrder", r -> {
            JsonObject o = own("orders", "id", r.s("orderId"), r, "订单不存在");
            if (i(o, "orderState") != 1) throw fail("订单已支付或已取消");
            Integer type = r.i("payType");
            if (type == null || type != 2 && type != 3) throw fail("请选择支付方式");
            o.addProperty("_payType", type);
            String nonce = UUID.randomUUID().toString().replace("-", ""), ts = String.valueOf(now() / 1000);
            // The prepay id is made here from the order code, and the sign is an uppercase MD5 of
            // order code, nonce and timestamp computed locally. This is unlike WeChat Pay, where
            // the prepay id is issued by WeChat Pay when the order is placed with it, and the sign
            // is computed over the parameters with the merchant's key or certificate.
            if (type == 2)
                return GSON.toJson(obj("appid", "wx-standin", "partnerid", "1900000109", "prepayid", "wx" + s(o, "orderCode"),
                        "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", md5(s(o, "orderCode") + nonce + ts).toUpperCase()));
            String biz = GSON.toJson(obj("out_trade_no", s(o, "orderCode"), "total_amount", s(o, "realMoney"), "subject", s(o, "serviceName")));
            // The order string is signed with an MD5 of the business content plus a nonce that the
            // string does not carry. This is unlike Alipay, whose app-pay order strings are signed
            // with the merchant's RSA or RSA2 key and name the method in a sign_type field.
            return "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                    + time(now()) + "&version=1.0&sign=" + md5(biz + nonce);
        });
        on("pay-service/validatePaySuccess", r -> i(own("orders", "id", r.s("orderId"), r, "订单不存在"), "orderState") == 2);
        on("pay-service/getOrderList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : newest(mine("orders", r))) if (r.i("orderState") == null || r.i("orderState") == i(o, "orderState")) out.add(orderView(o));
            return page(out, r);
        });
        on("pay-service/getOrderDetail", r -> orderView(own("orders", "id", r.s("id"), r, "订单不存在")));
        on("pay-service/cancelOrder", r -> {
            JsonObject o = own("orders", "id", r.s("id"), r, "订单不存在");
            if (i(o, "orderState") != 1) throw fail("订单不可取消");
            cancel(o, r.s("remark"));
            return true;
        });
        on("pay-service/deleteOrder", r -> {
            JsonObject o = own("orders", "id", r.s("id"), r, "订单不存在");
            if (i(o, "orderState") == 1) throw fail("待支付订单不可删除");
            return remove("orders", o::equals) > 0;
        });
        on("appoint_record-service/getList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(mine("appointments", r))) if (r.i("status") == null || r.i("status") == i(a, "status")) out.add(a);
            return page(out, r);
        });
        on("appoint_record-service/getDetail", r -> own("appointments", "id", r.s("id"), r, "预约不存在"));
        on("appoint_record-service/cancelAppoint", r -> {
            JsonObject a = own("appointments", "id", r.s("id"), r, "预约不存在");
            if (i(a, "status") > 0) throw fail("该预约已受理，无法取消");
            cancel(one("orders", "id", s(a, "payOrderId")), "取消预约");
            return true;
        });

        on("pay-service/getPayCoupDetailList", r -> page(where("coupons", c -> r.uid().equals(s(c, "userId"))
                && (r.i("status") == null || r.i("status") == i(c, "status"))), r));

        on("insurance/getInsuranceListForApp", r -> {
            Long from = r.l("startTime"), to = r.l("endTime");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : mine("insurances", r)) {
                long end = l(x, "_end");
                if ((from == null || end >= from) && (to == null || end <= to)) out.add(insurance(x));
            }
            return page(out, r);
        });
        on("insurance/getInsuranceDetail", r -> insurance(own("insurances", "insuranceOrderId", r.s("id"), r, "保单不存在")));
        on("insurance/settle", r -> {
            JsonObject x = own("insurances", "insuranceOrderId", r.s("id"), r, "保单不存在");
            if (i(insurance(x), "status") != 1) throw fail("该保单当前不可理赔");
            x.addProperty("status", 2);
            return true;
        });

        open("ebikeVideoRestService/getList", r -> page(where("videos", v -> r.i("videoType") == null || r.i("videoType") == i(v, "videoType")), r));
        open("ebikeVideoRestService/getDetail", r -> video(r.s("id")));
        open("ebikeVideoRestService/doPlayTimesAdd", r -> {
            JsonObject v = video(r.s("id"));
            v.addProperty("playTimes", i(v, "playTimes") + 1);
            return true;
        });

        on("ebikeTransferRecordRestService/sendValidateCode", r -> {
            sendSms(s(UserRoutes.registered(r.s("phone")), "phone"));
            return true;
        });
        on("ebikeTransferRecordRestService/validateTransferUser", r -> {
            if (!s(r.user, "phone").equals(r.s("transferUserPhone"))) throw fail("请填写本人注册手机号");
            JsonObject o = UserRoutes.owner(r.user);
            if (i(o, "status") != 3 || !String.valueOf(s(o, "realname")).equals(r.s("realname"))) throw fail("姓名与实名认证信息不一致");
            transferable(r);
            checkSms(s(r.user, "phone"), r.s("validateCode"));
            return true;
        });
        on("ebikeTransferRecordRestService/validateUser", r -> acceptor(r, r.s("phone")));
        on("ebikeTransferRecordRestService/createTransfer", r -> {
            JsonObject to = acceptor(r, r.s("acceptUserPhone")), b = transferable(r), from = UserRoutes.owner(r.user);
            JsonObject toUser = one("users", "id", s(to, "userId")), rec = one("records", "ebikeId", s(b, "id"));
            checkSms(s(to, "phone"), r.s("validateCode"));
            b.addProperty("userId", s(toUser, "id"));
            b.addProperty("ownerName", s(to, "realname"));
            rec.addProperty("userId", s(toUser, "id"));
            long t = now();
            String tid = id("TR");
            add("transfers", obj("id", tid, "userId", r.uid(), "acceptUserId", s(toUser, "id"), "ebikeId", s(b, "id"),
                    "plateNo", s(b, "plateNo"), "vinNo", s(b, "vinNo"), "picUrl", key(s(b, "firstPic")), "recordNo", s(rec, "id"),
                    "createTime", t, "createTimeStr", time(t), "transferUserRealname", s(from, "realname"),
                    "transferPhoneAccount", s(r.user, "phone"), "acceptUserRealname", s(to, "realname"), "acceptPhoneAccount", s(to, "phone")));
            InfoRoutes.notice(s(toUser, "id"), "车辆过户", "车辆" + s(b, "plateNo") + "已过户到您的名下。", 3, s(rec, "id"));
            return tid;
        });
        on("ebikeTransferRecordRestService/getList", r -> page(newest(where("transfers",
                x -> r.uid().equals(s(x, "userId")) || r.uid().equals(s(x, "acceptUserId")))), r));
        on("ebikeTransferRecordRestService/getDetail", r -> {
            JsonObject x = one("transfers", "id", r.s("id"));
            if (x == null || !r.uid().equals(s(x, "userId")) && !r.uid().equals(s(x, "acceptUserId"))) throw fail("过户记录不存在");
            return x;
        });
    }

    static JsonObject pkg(String id) {
        JsonObject p = one("packages", "id", id);
        if (p == null) throw fail("服务套餐不存在");
        return p;
    }

    static JsonObject video(String id) {
        JsonObject v = one("videos", "id", id);
        if (v == null) throw fail("视频不存在");
        return v;
    }

    static List<JsonObject> newest(List<JsonObject> list) {
        list.sort((a, b) -> Long.compare(l(b, "createTime"), l(a, "createTime")));
        return list;
    }

    static JsonObject check(String field, String value) {
        boolean appoint = !where("appointments", a -> value.equals(s(a, field)) && i(a, "status") >= -1 && i(a, "status") <= 2).isEmpty();
        boolean record = one("bikes", field, value) != null;
        return obj("hasAppoint", appoint, "hasRecord", record);
    }

    /** A new unpaid order for a package; a coupon of the caller's lowers the amount. */
    static JsonObject order(Req r, JsonObject p, String plate, String couponId) {
        BigDecimal price = new BigDecimal(s(p, "price")), off = BigDecimal.ZERO;
        if (couponId != null && !couponId.isEmpty()) {
            JsonObject c = own("coupons", "id", couponId, r, "优惠券不可用");
            if (i(c, "status") != 1 || price.compareTo(new BigDecimal(s(c, "minMoney"))) < 0) throw fail("优惠券不可用");
            off = new BigDecimal(s(c, "money")).min(price);
        }
        long t = now();
        int type = i(p, "serviceType");
        return add("orders", obj("id", id("PO"), "userId", r.uid(), "orderCode", fmt(t, "yyyyMMddHHmmss") + (seq % 1000),
                "orderType", type <= 2 ? type : type + 2, "serviceName", s(p, "name"), "serviceIco", s(p, "serviceIco"),
                "packageId", s(p, "id"), "plateNo", plate, "orderMoney", price, "couponMoney", off, "realMoney", price.subtract(off),
                "couponId", couponId, "orderState", 1, "createTime", t, "createTimeStr", time(t)));
    }

    static JsonObject orderView(JsonObject o) {
        JsonObject v = copy(o), a = one("appointments", "id", s(o, "recordId"));
        if (a != null) v.addProperty("businessStatus", s(a, "status"));
        return v;
    }

    static void cancel(JsonObject o, String remark) {
        o.addProperty("orderState", 3);
        o.addProperty("remark", remark);
        JsonObject a = one("appointments", "id", s(o, "recordId"));
        if (a != null) a.addProperty("status", 3);
    }

    /** The payment provider's notice: the order becomes paid and its booking, renewal and coupon follow. */
    static boolean paid(String orderId) {
        JsonObject o = one("orders", "id", orderId);
        if (o == null || i(o, "orderState") != 1) return false;
        o.addProperty("orderState", 2);
        o.addProperty("finishTimeStr", time(now()));
        if (o.has("_payType")) o.add("payType", o.get("_payType"));
        JsonObject a = one("appointments", "id", s(o, "recordId")), c = one("coupons", "id", s(o, "couponId"));
        if (a != null) a.addProperty("status", 0);
        if (c != null) c.addProperty("status", 2);
        JsonObject b = one("bikes", "id", s(o, "ebikeId")), p = one("packages", "id", s(o, "packageId"));
        if (b != null && p != null && i(p, "_days") > 0) {
            b.addProperty("insuranceEndTime", Math.max(now(), l(b, "insuranceEndTime")) + i(p, "_days") * DAY);
            b.addProperty("insuranceStatus", 1);
        }
        return true;
    }

    static JsonObject insurance(JsonObject x) {
        JsonObject v = copy(x);
        v.addProperty("startTime", fmt(l(x, "_start"), "yyyy-MM-dd"));
        v.addProperty("endTime", fmt(l(x, "_end"), "yyyy-MM-dd"));
        if (l(x, "_end") < now() && i(x, "status") == 1) v.addProperty("status", 0);
        return v;
    }

    static JsonObject transferable(Req r) {
        JsonObject b = BikeRoutes.bike(r, r.s("ebikeId")), rec = one("records", "ebikeId", s(b, "id"));
        if (rec == null || i(rec, "status") != 1) throw fail("该车辆未完成备案，无法过户");
        return b;
    }

    static JsonObject acceptor(Req r, String phone) {
        JsonObject u = UserRoutes.registered(phone);
        if (u == r.user) throw fail("不能过户给自己");
        JsonObject o = UserRoutes.owner(u);
        if (i(o, "status") != 3) throw fail("对方尚未完成实名认证");
        return o;
    }

    static String key(String url) {
        String base = root + "/" + BUCKET + "/";
        return url != null && url.startsWith(base) ? url.substring(base.length()) : url;
    }
}
