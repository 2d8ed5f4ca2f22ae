// Part of the backend stand-in (see CartoonServer): accounts. Image and SMS codes, register, login by
// mobile + password or by a bound WeChat/QQ/Weibo account, binding a mobile, password reset and
// change, mobile change, logout, and profile edits (fields, push switch, avatar upload).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class AccountApi {

    private final CartoonServer s;
    private final Random random = new Random();
    /** Mobiles whose SMS code passed index/verification, with that action; user/forgetpassword needs "reset". */
    private final Map<String, String> verified = new HashMap<>();
    /** Image-code uuids already used to send an SMS, with that mobile: a resend for the same mobile may reuse it. */
    private final Map<String, String> imageUsedBy = new HashMap<>();

    private AccountApi(CartoonServer s) {
        this.s = s;
    }

    public static void register(CartoonServer s) {
        AccountApi a = new AccountApi(s);
        s.route("index/imagecode", a::imagecode);
        s.route("index/verifycode", a::verifycode);
        s.route("index/verification", a::verification);
        s.route("user/register", a::registerUser);
        s.route("user/login", a::login);
        s.route("user/otherlogin", a::otherlogin);
        s.route("user/bindmobile", a::bindmobile);
        s.route("user/forgetpassword", a::forgetpassword);
        s.route("user/logout", a::logout);
        s.route("user/modifypassword", a::modifypassword);
        s.route("user/modifymobile", a::modifymobile);
        s.route("user/modify", a::modify);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    /** GET index/imagecode?uuid=: a new 4-digit code for the uuid, shown as a placeholder picture. */
    private Object imagecode(CartoonServer.Req r) {
        String code = digits(4);
        s.imageCodes.put(r.p("uuid"), code);
        imageUsedBy.remove(r.p("uuid"));
        System.out.println("image code for " + r.p("uuid") + ": " + code);
        return new CartoonServer.Raw(200, "image/png", CartoonServer.png(Integer.parseInt(code) * 4099 & 0xffffff, 120, 48));
    }

    /**
     * Sends an SMS code after the image code of the uuid is checked. BindMobileActivity asks for a
     * "bind" code without an image code (its page has none), so that one is sent on the mobile alone.
     */
    private Object verifycode(CartoonServer.Req r) {
        String mobile = r.p("mobile");
        String uuid = r.p("uuid");
        String action = r.p("action");
        if (!uuid.isEmpty() || !"bind".equals(action)) {
            String code = s.imageCodes.get(uuid);
            String usedBy = imageUsedBy.get(uuid);
            if (code == null || !code.equals(r.p("image_verifycode")) || usedBy != null && !usedBy.equals(mobile)) {
                s.imageCodes.remove(uuid);
                return CartoonServer.fail("3001", "图形验证码错误");
            }
            imageUsedBy.put(uuid, mobile);
        }
        boolean exists = s.find("users", "mobile", mobile) != null;
        if (exists && !"reset".equals(action) && !"bind".equals(action)) {
            return CartoonServer.fail("3002", "该手机号已注册");
        }
        if (!exists && "reset".equals(action)) {
            return CartoonServer.fail("3003", "该手机号未注册");
        }
        String sms = digits(6);
        s.smsCodes.put(mobile, sms);
        verified.remove(mobile);
        System.out.println("SMS code for " + mobile + " (" + action + "): " + sms);
        JSONObject o = CartoonServer.ok(null);
        o.put("msg", "验证码已发送");
        return o;
    }

    /** Checks the SMS code without using it up: user/register or user/bindmobile sends it again. */
    private Object verification(CartoonServer.Req r) {
        String code = s.smsCodes.get(r.p("mobile"));
        if (code == null || !code.equals(r.p("verify_code"))) {
            return CartoonServer.fail("3004", "短信验证码错误");
        }
        verified.put(r.p("mobile"), r.p("action"));
        return CartoonServer.ok(null);
    }

    /** Uses up the mobile's SMS code when it matches. */
    private boolean takeSmsCode(String mobile, String code) {
        if (s.smsCodes.get(mobile) == null || !s.smsCodes.get(mobile).equals(code)) {
            return false;
        }
        s.smsCodes.remove(mobile);
        verified.remove(mobile);
        return true;
    }

    private JSONObject newUser(String mobile, String password) {
        JSONObject u = new JSONObject(true);
        int uid = s.nextId("users", "uid");
        u.put("uid", uid);
        u.put("username", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("gender", "");
        u.put("introduce", "");
        u.put("profile_image_url", "/img/avatar-" + uid + ".png");
        u.put("level", 1);
        u.put("integral", 0);
        u.put("followCount", 0);
        u.put("fansCount", 0);
        u.put("isPush", true);
        for (String flag : SettingsApi.MESSAGE_FLAGS) {
            u.put(flag, true);
        }
        s.list("users").add(u);
        return u;
    }

    private Object registerUser(CartoonServer.Req r) {
        if (s.find("users", "mobile", r.p("mobile")) != null) {
            return CartoonServer.fail("3002", "该手机号已注册");
        }
        if (!takeSmsCode(r.p("mobile"), r.p("verify_code"))) {
            return CartoonServer.fail("3004", "短信验证码错误");
        }
        return s.login(newUser(r.p("mobile"), r.p("password")));
    }

    private Object login(CartoonServer.Req r) {
        JSONObject u = s.find("users", "mobile", r.p("mobile"));
        if (u == null) {
            return CartoonServer.fail("3003", "该手机号未注册");
        }
        if (!r.p("password").equals(u.getString("password"))) {
            return CartoonServer.fail("3005", "密码错误");
        }
        return s.login(u);
    }

    /** The account's own id in the platform's login map: WeChat's unionid or openid, QQ's and Weibo's uid. */
    private static String accountId(String value) {
        JSONObject m = JSON.parseObject(value);
        for (String k : new String[]{"unionid", "openid", "uid"}) {
            if (m.getString(k) != null && !m.getString(k).isEmpty()) {
                return m.getString(k);
            }
        }
        return value;
    }

    private JSONObject boundUser(String type, String id) {
        for (Object o : s.list("users")) {
            JSONObject bindings = ((JSONObject) o).getJSONObject("bindings");
            if (bindings != null && id.equals(bindings.getString(type))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private Object otherlogin(CartoonServer.Req r) {
        JSONObject u = boundUser(r.p("bind_account_type"), accountId(r.p("bind_account_value")));
        return u == null ? CartoonServer.fail("6001", "请绑定手机号") : s.login(u);
    }

    /**
     * Binds the third-party account to the mobile. A mobile already registered keeps its account
     * (its password must match); a new one becomes an account with the platform's name and avatar.
     */
    private Object bindmobile(CartoonServer.Req r) {
        String type = r.p("bind_account_type");
        if (type.isEmpty() || r.p("bind_account_value").isEmpty()) {
            return CartoonServer.fail("3006", "第三方账号信息缺失");
        }
        JSONObject u = s.find("users", "mobile", r.p("mobile"));
        if (u != null && !r.p("password").equals(u.getString("password"))) {
            return CartoonServer.fail("3005", "密码错误");
        }
        if (!takeSmsCode(r.p("mobile"), r.p("verify_code"))) {
            return CartoonServer.fail("3004", "短信验证码错误");
        }
        if (u == null) {
            u = newUser(r.p("mobile"), r.p("password"));
            JSONObject info = JSON.parseObject(r.p("bind_account_value"));
            if (info.getString("screen_name") != null) {
                u.put("username", info.getString("screen_name"));
            }
            if (info.getString("profile_image_url") != null) {
                u.put("profile_image_url", info.getString("profile_image_url"));
            }
            if (info.getString("gender") != null) {
                u.put("gender", info.getString("gender"));
            }
        }
        JSONObject bindings = u.getJSONObject("bindings");
        if (bindings == null) {
            bindings = new JSONObject(true);
            u.put("bindings", bindings);
        }
        bindings.put(type, accountId(r.p("bind_account_value")));
        return s.login(u);
    }

    private void endSessions(JSONObject u) {
        s.tokens.values().removeIf(uid -> uid == u.getIntValue("uid"));
    }

    /** Sets a new password for a mobile whose reset code passed index/verification; its sessions end. */
    private Object forgetpassword(CartoonServer.Req r) {
        JSONObject u = s.find("users", "mobile", r.p("mobile"));
        if (u == null) {
            return CartoonServer.fail("3003", "该手机号未注册");
        }
        if (!"reset".equals(verified.get(r.p("mobile")))) {
            return CartoonServer.fail("3004", "请先验证短信验证码");
        }
        s.smsCodes.remove(r.p("mobile"));
        verified.remove(r.p("mobile"));
        u.put("password", r.p("password"));
        endSessions(u);
        return CartoonServer.ok(null);
    }

    /** Ends the request's token; a token already ended needs no more. */
    private Object logout(CartoonServer.Req r) {
        s.tokens.remove(r.headers.get("token"));
        return CartoonServer.ok(null);
    }

    private Object modifypassword(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        if (!r.p("old_password").equals(r.user.getString("password"))) {
            return CartoonServer.fail("3005", "原密码错误");
        }
        r.user.put("password", r.p("new_password"));
        JSONObject o = CartoonServer.ok(null);
        o.put("msg", "密码修改成功");
        return o;
    }

    /** Moves the account to a new mobile after its password is checked, and answers a new session. */
    private Object modifymobile(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        if (!r.p("password").equals(r.user.getString("password"))) {
            return CartoonServer.fail("3005", "密码错误");
        }
        JSONObject other = s.find("users", "mobile", r.p("mobile"));
        if (other != null && other != r.user) {
            return CartoonServer.fail("3002", "该手机号已注册");
        }
        r.user.put("mobile", r.p("mobile"));
        s.tokens.remove(r.headers.get("token"));
        return s.login(r.user);
    }

    /**
     * Profile edits: any of username, gender, introduce, is_push ("1"/"0"), or the avatar file
     * "image". Answers the whole user with the session's own token, which the app stores again.
     */
    private Object modify(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        for (String k : new String[]{"username", "gender", "introduce"}) {
            if (!r.p(k).isEmpty()) {
                r.user.put(k, r.p(k));
            }
        }
        if (!r.p("is_push").isEmpty()) {
            r.user.put("isPush", "1".equals(r.p("is_push")));
        }
        if (r.files.containsKey("image")) {
            r.user.put("profile_image_url", s.saveImage(r.files.get("image")));
        }
        JSONObject data = new JSONObject(true);
        data.putAll(r.user);
        data.remove("password");
        data.put("token", r.headers.get("token"));
        data.put("profile_image_url", s.abs(r.user.getString("profile_image_url")));
        return CartoonServer.ok(data);
    }
}
