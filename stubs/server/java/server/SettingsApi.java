// Part of the backend stand-in (see CartoonServer): app settings. Update check against the version
// held in the seed (and the APK it points to), daily sign-in points, feedback, share info and the
// per-category message push switches.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class SettingsApi {

    /** The seven message push switches kept on each user (user/setting keys). */
    static final String[] MESSAGE_FLAGS = {"threadByReply", "commentByReply", "threadByAppreciation",
            "commentByAppreciation", "byFollow", "reviewByReply", "tagsByReply"};

    private final CartoonServer s;

    private SettingsApi(CartoonServer s) {
        this.s = s;
    }

    public static void register(CartoonServer s) {
        SettingsApi a = new SettingsApi(s);
        s.route("index/upgrade", a::upgrade);
        s.route("apk", a::apk);
        s.route("index/signin", a::signin);
        s.route("index/feedback", a::feedback);
        s.route("index/share", a::share);
        s.route("user/setting", a::setting);
    }

    /** Compares dotted versions number by number: negative when a is older than b. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("[^0-9]", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** index/upgrade: an update is offered only when the server's version is newer than the app's. */
    private Object upgrade(CartoonServer.Req r) {
        JSONObject latest = s.db.getJSONObject("latestVersion");
        JSONObject d = new JSONObject(true);
        boolean newer = compare(r.p("version"), latest.getString("version")) < 0;
        d.put("upgrade", newer);
        d.put("force", newer && latest.getBooleanValue("force"));
        d.put("appurl", s.url() + "/apk/cartoon.apk");
        d.put("title", latest.getString("title"));
        d.put("content", latest.getString("content"));
        JSONObject o = CartoonServer.ok(d);
        o.put("isAndroidOnline", latest.getString("isAndroidOnline"));
        return o;
    }

    /** The APK of the server's version: a zip, as APKs are. */
    private Object apk(CartoonServer.Req r) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                // The archive holds only a version.txt entry with the version string, so it is a
                // zip but not an installable package: a real Android APK also carries
                // AndroidManifest.xml, compiled code and signing data, and the package installer
                // rejects an archive without them.
                z.putNextEntry(new ZipEntry("version.txt"));
                z.write(s.db.getJSONObject("latestVersion").getString("version").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return new CartoonServer.Raw(200, "application/vnd.android.package-archive", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** index/signin: points once a day; a second sign-in the same day answers 0 points. */
    private Object signin(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        String today = CartoonServer.now().substring(0, 10);
        JSONObject o = CartoonServer.ok(null);
        if (today.equals(r.user.getString("signinDate"))) {
            o.put("msg", "今日已签到");
            o.put("integral", 0);
            return o;
        }
        int points = s.db.getIntValue("signinIntegral");
        r.user.put("signinDate", today);
        s.addIntegral(r.user, points, "每日签到");
        o.put("msg", "签到成功");
        o.put("integral", points);
        return o;
    }

    /**
     * index/feedback (multipart, optional file "image"). Logged-out users may send feedback too: the
     * settings page offers it without a login, so the sender's uid is kept only when known.
     */
    private Object feedback(CartoonServer.Req r) {
        JSONObject f = new JSONObject(true);
        f.put("id", s.nextId("feedbacks", "id"));
        f.put("uid", r.user == null ? 0 : r.user.getIntValue("uid"));
        for (String k : new String[]{"feedback_type", "att_id", "content", "account_qq", "account_mobile"}) {
            f.put(k, r.p(k));
        }
        if (r.files.containsKey("image")) {
            f.put("image", s.saveImage(r.files.get("image")));
        }
        f.put("createTimeStamp", CartoonServer.now());
        s.list("feedbacks").add(f);
        JSONObject o = CartoonServer.ok(null);
        o.put("msg", "感谢您的反馈");
        return o;
    }

    /** index/share (uid, type): what to share for that type, with the sharing user in the link. */
    private Object share(CartoonServer.Req r) {
        JSONObject info = s.db.getJSONObject("shareInfo");
        JSONObject d = new JSONObject(true);
        d.put("title", info.getString("title"));
        d.put("content", info.getString("content"));
        d.put("url", s.url() + "/share/" + r.p("type") + "?uid=" + r.p("uid"));
        d.put("image", s.abs(info.getString("image")));
        return CartoonServer.ok(d);
    }

    /** user/setting: one of the message switches as key=1/0. */
    private Object setting(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        boolean any = false;
        for (String flag : MESSAGE_FLAGS) {
            if (!r.p(flag).isEmpty()) {
                r.user.put(flag, "1".equals(r.p(flag)));
                any = true;
            }
        }
        return any ? CartoonServer.ok(null) : CartoonServer.fail("4002", "没有要修改的设置");
    }
}
