// Backend stand-in: accounts, sessions, profile, face and identity (UserApi, EbikeOwnerApi).
package com.pelnetro.minielectric.server;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

import static com.pelnetro.minielectric.server.Backend.*;

final class UserRoutes {
    static final String[] OWNER_STATUS = {"", "未认证", "待审核", "已认证", "认证失败"};

    private UserRoutes() {
    }

    static void routes() {
        open("user-service/login", r -> {
            JsonObject u = registered(r.need("phone", "请输入手机号"));
            if (!String.valueOf(r.s("password")).equalsIgnoreCase(s(u, "password"))) throw fail("手机号或密码错误");
            return login(u);
        });
        on("user-service/autoLogin", r -> login(r.user));
        open("user-service/validatePhone", r -> one("users", "phone", r.need("phone", "请输入手机号")) == null);
        open("user-service/sendRegisterVerifyCode", r -> {
            String phone = phone(r.s("phone"));
            if (one("users", "phone", phone) != null) throw fail("手机号已注册");
            sendSms(phone);
            return true;
        });
        open("user-service/sendResetPwdVerifyCode", r -> {
            sendSms(s(registered(r.s("phone")), "phone"));
            return true;
        });
        open("user-service/register", r -> {
            String phone = phone(r.s("phone"));
            if (one("users", "phone", phone) != null) throw fail("手机号已注册");
            String pwd = r.need("password", "请输入密码");
            checkSms(phone, r.s("verifyCode"));
            String uid = id("U"), oid = id("O");
            add("owners", obj("id", oid, "ownerId", oid, "userId", uid, "phone", phone, "status", 1));
            return login(add("users", obj("id", uid, "phone", phone, "password", pwd, "nickname", "", "sex", -1,
                    "ownerId", oid, "lat", r.d("lat"), "lng", r.d("lng"), "createTime", time(now()))));
        });
        open("user-service/resetPassword", r -> {
            JsonObject u = registered(r.s("phone"));
            String pwd = r.need("newPassword", "请输入新密码");
            checkSms(s(u, "phone"), r.s("verifyCode"));
            u.addProperty("password", pwd);
            TOKENS.values().removeIf(s(u, "id")::equals);
            return true;
        });
        on("user-service/changePassword", r -> {
            if (!String.valueOf(r.s("oldPassword")).equalsIgnoreCase(s(r.user, "password"))) throw fail("原密码错误");
            r.user.addProperty("password", r.need("newPassword", "请输入新密码"));
            return true;
        });
        on("user-service/changeSex", r -> change(r, "sex"));
        on("user-service/changeBirthday", r -> change(r, "birthday"));
        on("user-service/changeNickname", r -> change(r, "nickname"));
        on("user-service/changeOccupation", r -> change(r, "occupation"));
        on("user-service/changeLocation", r -> change(r, "province") && change(r, "city"));
        on("user-service/changePhoto", r -> {
            r.user.addProperty("photo", url(r.need("picId", "请上传头像")));
            return true;
        });
        on("user-service/getUserDetailDTO", r -> {
            JsonObject d = copy(r.user), o = owner(r.user);
            d.remove("password");
            d.addProperty("userId", s(r.user, "id"));
            d.addProperty("ownerStatus", i(o, "status"));
            d.addProperty("ownerStatusCN", OWNER_STATUS[i(o, "status")]);
            d.addProperty("realname", s(o, "realname"));
            return d;
        });
        on("user-face-service/userFaceVerification", r -> {
            byte[] img = image(r.need("image", "请上传人像"));
            String fid = id("F"), key = "face/" + fid + ".jpg";
            FILES.put(BUCKET + "/" + key, img);
            r.user.addProperty("faceId", fid);
            r.user.addProperty("facePicurl", url(key));
            return face(r.user);
        });
        on("user-face-service/getUserFace", r -> {
            if (s(r.user, "faceId") == null) throw fail("尚未进行人像认证");
            return face(r.user);
        });
        on("electric-service/faceAuthentication", r -> {
            BikeRoutes.bike(r, r.s("id"));
            if (s(r.user, "faceId") == null) throw fail("请先进行人像认证");
            return image(r.need("faceImage", "未采集到人脸")).length > 0;
        });
        on("user-service/logout", r -> {
            TOKENS.remove(r.token);
            return "退出成功";
        });
        on("user-service/cancle", r -> {
            r.user.addProperty("cancelled", true);
            return "注销申请已提交";
        });
        on("ebike-owner/getOwnerById", r -> {
            JsonObject o = owner(r.user);
            if (r.s("id") != null && !r.s("id").equals(s(o, "id"))) throw fail("车主信息不存在");
            return o;
        });
        on("ebike-owner/insertOwner", r -> {
            JsonObject o = owner(r.user);
            if (i(o, "status") == 3) throw fail("已完成实名认证");
            String card = r.need("cardId", "请输入证件号码");
            if (one("owners", "cardId", card) != null && !card.equals(s(o, "cardId"))) throw fail("该证件已被认证");
            for (String k : new String[]{"realname", "cardType", "cardFrontPic", "cardBackPic", "address", "nativeCity", "community"})
                if (r.p.has(k)) o.add(k, r.p.get(k));
            o.addProperty("realname", r.need("realname", "请输入姓名"));
            o.addProperty("cardId", card);
            o.addProperty("status", 2);
            return o;
        });
    }

    static JsonObject registered(String phone) {
        JsonObject u = one("users", "phone", phone(phone));
        if (u == null) throw fail("该手机号未注册");
        return u;
    }

    static String phone(String phone) {
        if (phone == null || !phone.trim().matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return phone.trim();
    }

    static JsonObject login(JsonObject u) {
        if (u.has("cancelled")) throw fail("该账号已注销");
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, s(u, "id"));
        JsonObject o = owner(u);
        return obj("token", token, "userId", s(u, "id"), "phone", s(u, "phone"), "nickname", s(u, "nickname"),
                "ownerId", s(o, "id"), "authStatus", i(o, "status"), "realname", s(o, "realname"),
                "faceId", s(u, "faceId"), "facePicurl", s(u, "facePicurl"), "appConfigList", db.get("appConfig"));
    }

    static JsonObject owner(JsonObject user) {
        return one("owners", "userId", s(user, "id"));
    }

    static boolean change(Req r, String field) {
        if (!r.p.has(field)) throw fail("参数不能为空");
        r.user.add(field, r.p.get(field));
        return true;
    }

    static JsonObject face(JsonObject u) {
        return obj("id", s(u, "faceId"), "userId", s(u, "id"), "facePicurl", s(u, "facePicurl"));
    }

    static byte[] image(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            throw fail("图片格式错误");
        }
    }
}
