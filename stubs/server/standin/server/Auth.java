/*
 * Stand-in for the app's backend, which can't be had: users, sessions and verification codes.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.one;

/**
 * The paths that work without a session: codes, register, login and password recovery.
 */
final class Auth {
    private static final String[] THIRD_PARTY = {"qqId", "wechatId", "weiboId"};

    private Auth() {
    }

    static Map<String, Object> handle(StandInServer s, String path, Map<String, String> p) {
        Store st = s.store();
        String phone = p.get("phone");
        Map<String, Object> user = empty(phone) ? null : st.find("user", "phone", phone.trim());
        switch (path) {
            case "mobile/sendSmsVerify":
            case "appUser/sendLoginCode":
            case "mobile/sendRegSmsVerify":
            case "mobile/sendRegSmsVerify/fresh":
            case "mobile/sendForgetSmsVerify": {
                if (empty(phone)) {
                    return fail("10302", "手机号不能为空");
                }
                if (path.startsWith("mobile/sendRegSmsVerify") && user != null) {
                    return fail("1", "该手机号已注册");
                }
                if ((path.equals("mobile/sendForgetSmsVerify") || path.equals("appUser/sendLoginCode")) && user == null) {
                    return fail("10401", "用户不存在");
                }
                s.sendCode(phone.trim());
                return ok();
            }
            case "mobile/checkVerifyCode": {
                Map<String, Object> bad = s.peekCode(phone, p.get("verifyCode"));
                return bad != null ? bad : ok();
            }
            case "appUser/register": {
                for (String k : new String[]{"phone", "password", "verifyCode"}) {
                    if (empty(p.get(k))) {
                        return fail("10302", k + "不能为空");
                    }
                }
                if (user != null) {
                    return fail("1", "该手机号已注册");
                }
                Map<String, Object> bad = s.checkCode(phone, p.get("verifyCode"));
                if (bad != null) {
                    return bad;
                }
                Map<String, Object> rec = Generic.values(p);
                rec.remove("verifyCode");
                rec.put("phone", phone.trim());
                rec.putIfAbsent("nickName", phone.trim());
                rec.put("integral", 0);
                rec.put("money", "0.00");
                rec.put("ffId", 0);
                // No region and no sex until the user sets them.
                rec.putIfAbsent("regionId", 0);
                rec.putIfAbsent("sex", -1);
                rec.put("safeCode", p.get("safeCode"));
                Map<String, Object> added = st.add("user", "userId", rec);
                // The operators' notices reach each new account.
                for (Map<String, Object> n : st.all("activityNotice")) {
                    Map<String, Object> a = new LinkedHashMap<>(n);
                    a.keySet().removeAll(List.of("noticeId", "messageType", "text"));
                    Notices.send(s, added.get("userId"), "activity", (String) n.get("messageType"), (String) n.get("text"), a);
                }
                return login(s, added, p);
            }
            case "appUser/loginnew":
                return loginNew(s, p, user);
            case "appUser/checkLoginCode": {
                if (user == null) {
                    return fail("10401", "用户不存在");
                }
                Map<String, Object> bad = s.checkCode(phone, p.get("code"));
                if (bad != null) {
                    return bad;
                }
                s.failures().remove(phone.trim());
                return login(s, user, p);
            }
            case "appUser/foundPassword": {
                if (empty(p.get("newPassword"))) {
                    return fail("10302", "新密码不能为空");
                }
                if (user == null) {
                    return fail("10401", "用户不存在");
                }
                Map<String, Object> bad = s.checkCode(phone, p.get("verifyCode"));
                if (bad != null) {
                    return bad;
                }
                user.put("password", p.get("newPassword"));
                s.failures().remove(phone.trim());
                return ok();
            }
            case "appUser/logout":
                s.endSession(p.get("session"));
                return ok();
            default:
                return null;
        }
    }

    private static Map<String, Object> loginNew(StandInServer s, Map<String, String> p, Map<String, Object> user) {
        Store st = s.store();
        for (String id : THIRD_PARTY) {
            if (empty(p.get(id))) {
                continue;
            }
            Map<String, Object> linked = st.find("user", id, p.get(id));
            if (linked == null && user != null) {
                user.put(id, p.get(id));
                linked = user;
            }
            if (linked == null) {
                return fail("10404", "请绑定手机号");
            }
            return login(s, linked, p);
        }
        String phone = p.get("phone");
        if (empty(phone) || empty(p.get("password"))) {
            return fail("10302", "手机号和密码不能为空");
        }
        if (user == null) {
            return fail("10401", "用户不存在");
        }
        int failed = s.failures().getOrDefault(phone.trim(), 0);
        if (failed >= StandInServer.MAX_PASSWORD_FAILURES) {
            return fail("10701", "日输入密码次数过多，账号已被锁定");
        }
        if (!p.get("password").equals(user.get("password"))) {
            s.failures().put(phone.trim(), failed + 1);
            return fail("10402", "密码错误");
        }
        s.failures().remove(phone.trim());
        return login(s, user, p);
    }

    /**
     * Opens a session and answers the user with it.
     */
    static Map<String, Object> login(StandInServer s, Map<String, Object> user, Map<String, String> p) {
        String uid = String.valueOf(user.get("userId"));
        if (!empty(p.get("safeCode"))) {
            user.put("safeCode", p.get("safeCode"));
        }
        Map<String, Object> v = new LinkedHashMap<>(Generic.view(s, "user", user, uid));
        v.put("session", s.newSession(uid));
        // The chat account the app signs in to the IM service with.
        v.put("imAccount", "user_" + uid);
        v.put("imPassword", java.util.UUID.nameUUIDFromBytes(("im" + uid).getBytes()).toString());
        return one(v);
    }
}
