// Part of the backend stand-in (see CartoonServer): people. Profiles with their posts, favourites
// and replies, follows (user field "follow", times in "followLog"), fans/follow lists, a user's
// own post lists, the points history and the four message lists, all read from what users did in
// the store (community "threads"/"threadReplies"/"forums", comic "reviews"/"tags", "notices").
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class PeopleApi {

    private final CartoonServer s;

    private PeopleApi(CartoonServer s) {
        this.s = s;
    }

    public static void register(CartoonServer s) {
        PeopleApi a = new PeopleApi(s);
        for (Object u : s.list("users")) {
            a.recount((JSONObject) u);
        }
        s.route("user/hiscenter", a::hiscenter);
        s.route("user/relations", a::relations);
        s.route("user/follow", a::follow);
        s.route("user/posts", a::posts);
        s.route("user/integral", a::integral);
        s.route("user/message", a::message);
    }

    // ---- store lookups ----

    private JSONObject user(Object uid) {
        JSONObject u = s.find("users", "uid", uid);
        return u == null ? new JSONObject() : u;
    }

    private List<JSONObject> threads() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("threads")) {
            out.add((JSONObject) o);
        }
        return out;
    }

    private JSONObject thread(Object pid) {
        return s.find("threads", "pid", pid);
    }

    private List<JSONObject> replies(Object pid) {
        return s.all("threadReplies", "pid", pid);
    }

    private static boolean has(JSONObject record, String field, Object uid) {
        return CartoonServer.set(record, field).contains(Integer.valueOf(String.valueOf(uid)));
    }

    private static int uid(JSONObject user) {
        return user == null ? 0 : user.getIntValue("uid");
    }

    private static void newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparing((JSONObject j) -> String.valueOf(j.getString("createTimeStamp"))).reversed());
    }

    // ---- shapes ----

    /** A post as the lists read it (MyTopicItem). */
    private JSONObject item(JSONObject t, JSONObject viewer) {
        JSONObject j = new JSONObject(true);
        JSONObject author = user(t.get("authorid"));
        JSONObject forum = s.find("forums", "fid", t.get("fid"));
        j.put("pid", t.get("pid"));
        j.put("fid", t.get("fid"));
        j.put("forumName", forum == null ? "" : forum.getString("name"));
        j.put("authorid", t.get("authorid"));
        j.put("author", author.getString("username"));
        j.put("avatar", s.abs(author.getString("profile_image_url")));
        j.put("ptype", t.get("ptype"));
        j.put("subject", t.get("subject"));
        j.put("content", t.get("content"));
        j.put("image", t.getString("image") == null || t.getString("image").isEmpty() ? "" : s.abs(t.getString("image")));
        j.put("clickGoodCount", CartoonServer.set(t, "likes").size());
        j.put("commentCount", replies(t.get("pid")).size());
        int votes = 0;
        for (Object o : CartoonServer.set(t, "options")) {
            votes += CartoonServer.set((JSONObject) o, "voters").size();
        }
        j.put("pollCount", votes);
        j.put("createTimeStamp", t.get("createTimeStamp"));
        j.put("isAppreciation", viewer != null && has(t, "likes", uid(viewer)));
        return j;
    }

    private JSONArray items(List<JSONObject> threads, JSONObject viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject t : threads) {
            a.add(item(t, viewer));
        }
        return a;
    }

    /** A reply as the reply lists read it (ReplyBean). */
    private JSONObject replyBean(JSONObject r, JSONObject viewer) {
        JSONObject j = new JSONObject(true);
        JSONObject t = thread(r.get("pid"));
        JSONObject author = user(r.get("uid"));
        j.put("cid", r.get("cid"));
        j.put("pid", r.get("pid"));
        j.put("ptype", t == null ? "" : t.get("ptype"));
        j.put("uid", r.get("uid"));
        j.put("username", author.getString("username"));
        j.put("avatar", s.abs(author.getString("profile_image_url")));
        j.put("gender", author.getString("gender"));
        j.put("floor", r.get("floor"));
        j.put("message", r.get("message"));
        j.put("image", r.getString("image") == null || r.getString("image").isEmpty() ? "" : s.abs(r.getString("image")));
        // as in the post's own reply list: replyId is the viewer, so uid == replyId marks the viewer's reply
        j.put("replyId", uid(viewer));
        j.put("replyName", r.get("replyName"));
        j.put("replyMessage", r.get("replyMessage"));
        j.put("clickGoodCount", CartoonServer.set(r, "likes").size());
        j.put("createTimeStamp", r.get("createTimeStamp"));
        j.put("isAppreciation", viewer != null && has(r, "likes", uid(viewer)));
        return j;
    }

    /** A user as the fans/follow lists read it; mutual: the viewer follows that user. */
    private JSONObject person(JSONObject u, JSONObject viewer) {
        JSONObject j = new JSONObject(true);
        j.put("uid", u.get("uid"));
        j.put("username", u.get("username"));
        j.put("avatar", s.abs(u.getString("profile_image_url")));
        j.put("gender", u.get("gender"));
        j.put("mutual", viewer != null && has(viewer, "follow", u.get("uid")));
        return j;
    }

    /**
     * One page of a list: by page number (1-based) when given, else after the first row whose key
     * equals lastId, else from the top.
     */
    private static JSONArray page(List<?> rows, CartoonServer.Req r, String key) {
        int size = r.i("pageSize", 20);
        int from = 0;
        if (!r.p("page").isEmpty()) {
            from = (r.i("page", 1) - 1) * size;
        } else if (!r.p("lastId").isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                if (r.p("lastId").equals(((JSONObject) rows.get(i)).getString(key))) {
                    from = i + 1;
                    break;
                }
            }
        }
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, from); i < rows.size() && out.size() < size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    // ---- follows ----

    private List<JSONObject> fansOf(Object uid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("users")) {
            if (has((JSONObject) o, "follow", uid)) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** Keeps the counts the login data carries in step with the follows. */
    private void recount(JSONObject u) {
        u.put("followCount", CartoonServer.set(u, "follow").size());
        u.put("fansCount", fansOf(u.get("uid")).size());
    }

    private Object follow(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject other = s.find("users", "uid", r.p("followuid"));
        if (other == null) {
            return CartoonServer.fail("5001", "用户不存在");
        }
        if (other == r.user) {
            return CartoonServer.fail("5002", "不能关注自己");
        }
        boolean on = CartoonServer.toggle(r.user, "follow", other.getIntValue("uid"));
        s.list("followLog").removeIf(o -> ((JSONObject) o).getIntValue("uid") == uid(r.user)
                && ((JSONObject) o).getIntValue("followuid") == uid(other));
        if (on) {
            JSONObject log = new JSONObject(true);
            log.put("uid", uid(r.user));
            log.put("followuid", uid(other));
            log.put("createTimeStamp", CartoonServer.now());
            s.list("followLog").add(log);
        }
        recount(r.user);
        recount(other);
        JSONObject o = CartoonServer.ok(null);
        o.put("msg", on ? "关注成功" : "已取消关注");
        return o;
    }

    /** relations=follow: whom uid follows, newest first; relations=fans: who follows uid. */
    private Object relations(CartoonServer.Req r) {
        JSONObject owner = s.find("users", "uid", r.p("uid"));
        if (owner == null) {
            return CartoonServer.fail("5001", "用户不存在");
        }
        List<JSONObject> rows = new ArrayList<>();
        if ("fans".equals(r.p("relations"))) {
            for (JSONObject u : fansOf(owner.get("uid"))) {
                rows.add(person(u, r.user));
            }
        } else {
            List<Object> ids = new ArrayList<>(CartoonServer.set(owner, "follow"));
            Collections.reverse(ids);
            for (Object id : ids) {
                rows.add(person(user(id), r.user));
            }
        }
        return CartoonServer.ok(page(rows, r, "uid"));
    }

    // ---- profiles and post lists ----

    private List<JSONObject> favorites(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object pid : CartoonServer.set(u, "favorite_THREAD")) {
            if (thread(pid) != null) {
                out.add(0, thread(pid));
            }
        }
        return out;
    }

    private List<JSONObject> postsBy(Object uid, String ptype) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : threads()) {
            if (String.valueOf(uid).equals(t.getString("authorid")) && (ptype == null || ptype.equals(t.getString("ptype")))) {
                out.add(t);
            }
        }
        newestFirst(out);
        return out;
    }

    private List<JSONObject> repliesBy(Object uid) {
        List<JSONObject> out = s.all("threadReplies", "uid", uid);
        newestFirst(out);
        return out;
    }

    /** user/hiscenter: the user's card (counts, isFollow for the viewer) and one list of theirs. */
    private Object hiscenter(CartoonServer.Req r) {
        JSONObject his = s.find("users", "uid", r.p("hisuid"));
        if (his == null) {
            return CartoonServer.fail("5001", "用户不存在");
        }
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"uid", "username", "gender", "introduce", "level"}) {
            info.put(k, his.get(k));
        }
        info.put("profile_image_url", s.abs(his.getString("profile_image_url")));
        info.put("followCount", CartoonServer.set(his, "follow").size());
        info.put("fansCount", fansOf(his.get("uid")).size());
        info.put("isFollow", r.user != null && has(r.user, "follow", his.get("uid")));
        info.put("postCount", postsBy(his.get("uid"), null).size());
        info.put("replyCount", repliesBy(his.get("uid")).size());
        info.put("favoriteCount", favorites(his).size());
        JSONArray rows;
        if ("reply".equals(r.p("action"))) {
            rows = new JSONArray();
            for (JSONObject rp : repliesBy(his.get("uid"))) {
                rows.add(replyBean(rp, r.user));
            }
        } else {
            rows = items("favorite".equals(r.p("action")) ? favorites(his) : postsBy(his.get("uid"), null), r.user);
        }
        JSONObject d = new JSONObject(true);
        d.put("userinfo", info);
        d.put("posts", page(rows, r, "pid"));
        return CartoonServer.ok(d);
    }

    /** user/posts: the logged-in user's topics, polls, posts replied to, polls voted in, or favourites. */
    private Object posts(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        Object me = r.user.get("uid");
        List<JSONObject> list;
        switch (r.p("action")) {
            case "poll":
                list = postsBy(me, "POLL");
                break;
            case "reply":
                list = new ArrayList<>();
                for (JSONObject rp : repliesBy(me)) {
                    JSONObject t = thread(rp.get("pid"));
                    if (t != null && !list.contains(t)) {
                        list.add(t);
                    }
                }
                break;
            case "pollvoter":
                list = new ArrayList<>();
                for (JSONObject t : threads()) {
                    for (Object o : CartoonServer.set(t, "options")) {
                        if (has((JSONObject) o, "voters", me) && !list.contains(t)) {
                            list.add(t);
                        }
                    }
                }
                newestFirst(list);
                break;
            case "favorite":
                list = favorites(r.user);
                break;
            default:
                list = postsBy(me, "THREAD");
        }
        return CartoonServer.ok(page(items(list, r.user), r, "pid"));
    }

    // ---- points and messages ----

    private Object integral(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject log : s.all("integralLog", "uid", r.user.get("uid"))) {
            JSONObject j = new JSONObject(true);
            j.put("title", log.get("name"));
            j.put("integral", log.get("integral"));
            j.put("createTimeStamp", log.get("createTime"));
            rows.add(j);
        }
        newestFirst(rows);
        JSONObject d = new JSONObject(true);
        d.put("integral", r.user.getIntValue("integral"));
        d.put("detail", page(rows, r, "createTimeStamp"));
        return CartoonServer.ok(d);
    }

    /** One message row (ZanListRes / ReplyReceiveListRes DataBean) about what another user did. */
    private JSONObject note(Object fromUid, String dataType, Object dataId, String pType, String content, Object time) {
        JSONObject from = user(fromUid);
        JSONObject j = new JSONObject(true);
        j.put("uid", from.get("uid"));
        j.put("username", from.get("username"));
        j.put("avatar", s.abs(from.getString("profile_image_url")));
        j.put("dataId", dataId);
        j.put("dataType", dataType);
        j.put("pType", pType);
        j.put("content", content);
        j.put("createTimeStamp", time);
        return j;
    }

    /** Replies others made to my posts (POST), my replies (COMMENT), my reviews (REVIEW) and my tags (TAGS). */
    private List<JSONObject> repliesToMe(int me) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("threadReplies")) {
            JSONObject rp = (JSONObject) o;
            JSONObject t = thread(rp.get("pid"));
            if (rp.getIntValue("uid") == me || t == null) {
                continue;
            }
            JSONObject n = null;
            if (rp.getIntValue("replyUid") == me) {
                n = note(rp.get("uid"), "COMMENT", t.get("pid"), t.getString("ptype"), rp.getString("replyMessage"), rp.get("createTimeStamp"));
            } else if (rp.getIntValue("replyUid") == 0 && t.getIntValue("authorid") == me) {
                n = note(rp.get("uid"), "POST", t.get("pid"), t.getString("ptype"), t.getString("subject"), rp.get("createTimeStamp"));
            }
            if (n != null) {
                n.put("message", rp.get("message"));
                out.add(n);
            }
        }
        for (Object o : s.list("reviews")) {
            JSONObject rv = (JSONObject) o;
            for (Object x : CartoonServer.set(rv, "replyList")) {
                JSONObject rp = (JSONObject) x;
                if (rp.getIntValue("uid") != me && (rp.getIntValue("replyUid") == me || rp.getIntValue("replyUid") == 0 && rv.getIntValue("authorid") == me)) {
                    JSONObject n = note(rp.get("uid"), "REVIEW", rv.get("reviewId"), "", rv.getString("content"), rp.get("createTimeStamp"));
                    n.put("message", rp.get("message"));
                    out.add(n);
                }
            }
        }
        for (Object o : s.list("tags")) {
            JSONObject tag = (JSONObject) o;
            for (Object x : CartoonServer.set(tag, "replyList")) {
                JSONObject rp = (JSONObject) x;
                if (rp.getIntValue("authorId") != me && (rp.getIntValue("replyUid") == me || rp.getIntValue("replyUid") == 0 && tag.getIntValue("authorid") == me)) {
                    JSONObject n = note(rp.get("authorId"), "TAGS", tag.get("tags_id"), "", tag.getString("title"), rp.get("createTimeStamp"));
                    n.put("message", rp.get("message"));
                    out.add(n);
                }
            }
        }
        return out;
    }

    /** Likes others gave my posts, replies, reviews and tags (the likes keep no time). */
    private List<JSONObject> likesToMe(int me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : postsBy(me, null)) {
            for (Object liker : CartoonServer.set(t, "likes")) {
                out.add(note(liker, "POST", t.get("pid"), t.getString("ptype"), t.getString("subject"), null));
            }
        }
        for (JSONObject rp : repliesBy(me)) {
            JSONObject t = thread(rp.get("pid"));
            for (Object liker : CartoonServer.set(rp, "likes")) {
                out.add(note(liker, "COMMENT", rp.get("pid"), t == null ? "" : t.getString("ptype"), rp.getString("message"), null));
            }
        }
        for (JSONObject rv : s.all("reviews", "authorid", me)) {
            for (Object liker : CartoonServer.set(rv, "likes")) {
                out.add(note(liker, "REVIEW", rv.get("reviewId"), "", rv.getString("content"), null));
            }
        }
        for (JSONObject tag : s.all("tags", "authorid", me)) {
            for (Object liker : CartoonServer.set(tag, "likes")) {
                out.add(note(liker, "TAGS", tag.get("tags_id"), "", tag.getString("title"), null));
            }
        }
        out.removeIf(n -> n.getIntValue("uid") == me);
        return out;
    }

    /** New fans, newest first, from the follow times. */
    private List<JSONObject> newFans(JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject log : s.all("followLog", "followuid", me.get("uid"))) {
            JSONObject fan = s.find("users", "uid", log.get("uid"));
            if (fan != null && has(fan, "follow", me.get("uid"))) {
                JSONObject j = person(fan, me);
                j.put("createTimeStamp", log.get("createTimeStamp"));
                out.add(j);
            }
        }
        return out;
    }

    /** Notices for everyone (uid 0) and for this user. */
    private List<JSONObject> notices(int me) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("notices")) {
            JSONObject n = (JSONObject) o;
            if (n.getIntValue("uid") == 0 || n.getIntValue("uid") == me) {
                JSONObject j = new JSONObject(true);
                j.put("title", n.get("title"));
                j.put("content", n.get("content"));
                j.put("createTimeStamp", n.get("createTimeStamp"));
                out.add(j);
            }
        }
        return out;
    }

    private Object message(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        int me = uid(r.user);
        List<JSONObject> rows;
        switch (r.p("action")) {
            case "receivesFollow":
                rows = newFans(r.user);
                break;
            case "receivesReply":
                rows = repliesToMe(me);
                break;
            case "receivesAppreciation":
                rows = likesToMe(me);
                break;
            default:
                rows = notices(me);
        }
        newestFirst(rows);
        return CartoonServer.ok(page(rows, r, "createTimeStamp"));
    }
}
