// Part of the backend stand-in (see CartoonServer): the community — circles, posts and polls, replies,
// likes, votes, events and sign-ups, previews and upcoming updates, the banner, search and reports.
// Store: forums (members), threads (likes, options with voters), threadReplies, activities (attendees),
// issues (wantView), preparations, banners, reports. A user's followed uids are read from user field "follow".
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

class CommunityApi {

    private static final int POST_POINTS = 5;
    private static final int REPLY_POINTS = 2;
    private static final int LIKE_POINTS = 1;

    private static final Comparator<JSONObject> BY_PID = Comparator.comparingInt((JSONObject p) -> p.getIntValue("pid")).reversed();
    private static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject p) -> p.getString("createTimeStamp"))
            .thenComparingInt(p -> p.getIntValue("pid")).reversed();

    private final CartoonServer s;

    private CommunityApi(CartoonServer s) {
        this.s = s;
    }

    public static void register(CartoonServer s) {
        CommunityApi a = new CommunityApi(s);
        // the seed's extra user joins the users list
        for (Object u : s.list("communityUsers")) {
            if (s.find("users", "uid", ((JSONObject) u).get("uid")) == null) {
                s.list("users").add(u);
            }
        }
        s.db.remove("communityUsers");
        s.route("index/advertisement", a::advertisement);
        s.route("index/reporting", a::reporting);
        s.route("cartoon/issue", a::issue);
        s.route("cartoon/wantview", a::wantview);
        s.route("cartoon/preparation", a::preparation);
        s.route("community/posts", a::posts);
        s.route("community/feedback", r -> CartoonServer.ok(a.page(a.threads(p -> p.getBooleanValue("tucao")), r, "lastId")));
        s.route("community/forum", a::forum);
        s.route("community/join", r -> a.member(r, true));
        s.route("community/logout", r -> a.member(r, false));
        s.route("community/info", a::info);
        s.route("community/detail", a::detail);
        s.route("community/delete", a::delete);
        s.route("community/appreciation", a::appreciation);
        s.route("community/poll", a::poll);
        s.route("community/activity", a::activity);
        s.route("community/attend", a::attend);
        s.route("community/association", a::association);
        s.route("community/search", a::search);
        s.route("community/release", a::release);
        s.route("community/reply", a::reply);
    }

    // ---- helpers ----

    private static int uid(JSONObject user) {
        return user == null ? 0 : user.getIntValue("uid");
    }

    private static boolean has(JSONObject record, String field, JSONObject user) {
        return user != null && CartoonServer.set(record, field).contains(user.getIntValue("uid"));
    }

    private String img(String path) {
        return path == null || path.isEmpty() ? "" : s.abs(path);
    }

    private static JSONObject message(JSONObject answer, String msg) {
        answer.put("msg", msg);
        return answer;
    }

    private List<JSONObject> threads(Predicate<JSONObject> which) {
        List<JSONObject> out = s.all("threads", null, null).stream().filter(which).collect(Collectors.toList());
        out.sort(BY_PID);
        return out;
    }

    /** Posts (newest pid first) after the pid in the cursor parameter, at most pageSize. */
    private JSONArray page(List<JSONObject> posts, CartoonServer.Req r, String cursor) {
        int last = r.i(cursor, Integer.MAX_VALUE);
        JSONArray out = new JSONArray();
        for (JSONObject p : posts) {
            if (p.getIntValue("pid") < last && out.size() < r.i("pageSize", 20)) {
                out.add(item(p, r.user));
            }
        }
        return out;
    }

    private int votes(JSONObject post) {
        int n = 0;
        for (Object o : CartoonServer.set(post, "options")) {
            n += CartoonServer.set((JSONObject) o, "voters").size();
        }
        return n;
    }

    private JSONObject votedOption(JSONObject post, JSONObject user) {
        for (Object o : CartoonServer.set(post, "options")) {
            if (has((JSONObject) o, "voters", user)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A post as the lists read it (MyTopicItem); integral is what a like would earn. */
    private JSONObject item(JSONObject p, JSONObject viewer) {
        JSONObject j = new JSONObject(true);
        for (String k : Arrays.asList("pid", "fid", "authorid", "ptype", "subject", "content", "createTimeStamp")) {
            j.put(k, p.get(k));
        }
        JSONObject forum = s.find("forums", "fid", p.get("fid"));
        j.put("forumName", forum == null ? "" : forum.getString("name"));
        JSONObject author = s.find("users", "uid", p.get("authorid"));
        j.put("author", author.getString("username"));
        j.put("avatar", img(author.getString("profile_image_url")));
        j.put("image", img(p.getString("image")));
        j.put("clickGoodCount", CartoonServer.set(p, "likes").size());
        j.put("commentCount", s.all("threadReplies", "pid", p.get("pid")).size());
        j.put("pollCount", votes(p));
        boolean liked = has(p, "likes", viewer);
        j.put("isAppreciation", liked);
        j.put("integral", liked ? 0 : LIKE_POINTS);
        return j;
    }

    private JSONObject circle(JSONObject f, JSONObject viewer) {
        JSONObject j = new JSONObject(true);
        j.put("fid", f.get("fid"));
        j.put("name", f.get("name"));
        j.put("cover", img(f.getString("cover")));
        j.put("members", CartoonServer.set(f, "members").size());
        j.put("posts", s.all("threads", "fid", f.get("fid")).size());
        j.put("isJoin", has(f, "members", viewer));
        return j;
    }

    /** A reply (ReplyBean). replyId is the viewer's uid, so uid == replyId marks the viewer's own reply. */
    private JSONObject replyJson(JSONObject c, JSONObject viewer) {
        JSONObject post = s.find("threads", "pid", c.get("pid"));
        JSONObject u = s.find("users", "uid", c.get("uid"));
        JSONObject j = new JSONObject(true);
        for (String k : Arrays.asList("cid", "pid", "uid", "floor", "message", "createTimeStamp", "replyName", "replyMessage")) {
            j.put(k, c.get(k));
        }
        j.put("ptype", post.get("ptype"));
        j.put("subject", post.get("subject"));
        j.put("username", u.getString("username"));
        j.put("avatar", img(u.getString("profile_image_url")));
        j.put("gender", u.getString("gender"));
        j.put("image", img(c.getString("image")));
        j.put("replyId", uid(viewer));
        j.put("clickGoodCount", CartoonServer.set(c, "likes").size());
        boolean liked = has(c, "likes", viewer);
        j.put("isAppreciation", liked);
        j.put("integral", liked ? 0 : LIKE_POINTS);
        return j;
    }

    /** TopicDetailRes data: the post with its author block, poll options and one page of replies. */
    private JSONObject topic(JSONObject p, CartoonServer.Req r) {
        JSONObject author = item(p, r.user);
        author.put("gender", s.find("users", "uid", p.get("authorid")).getString("gender"));
        boolean image = !author.getString("image").isEmpty();
        author.put("imageWidth", image ? p.getIntValue("imageWidth") > 0 ? p.getIntValue("imageWidth") : 120 : 0);
        author.put("imageHeight", image ? p.getIntValue("imageHeight") > 0 ? p.getIntValue("imageHeight") : 160 : 0);
        author.put("isFavorite", r.user != null && CartoonServer.set(r.user, "favorite_THREAD").contains(p.getIntValue("pid")));
        author.put("isPoll", votedOption(p, r.user) != null);
        int total = votes(p);
        JSONArray poll = new JSONArray();
        for (Object o : CartoonServer.set(p, "options")) {
            JSONObject opt = (JSONObject) o;
            int count = CartoonServer.set(opt, "voters").size();
            JSONObject j = new JSONObject(true);
            j.put("option_id", opt.get("option_id"));
            j.put("polloption", opt.get("polloption"));
            j.put("count", count);
            j.put("proportion", total == 0 ? 0 : count * 100 / total);
            poll.add(j);
        }
        List<JSONObject> replies = s.all("threadReplies", "pid", p.get("pid"));
        replies.removeIf(c -> "1".equals(r.p("isAuthor")) && c.getIntValue("uid") != p.getIntValue("authorid"));
        replies.sort(Comparator.comparingInt(c -> c.getIntValue("floor")));
        int size = r.i("pageSize", 20);
        int lastId = r.i("lastId", 0);
        int from = lastId > 0 ? (int) replies.stream().filter(c -> c.getIntValue("cid") <= lastId).count() : (Math.max(r.i("page", 1), 1) - 1) * size;
        JSONArray reply = new JSONArray();
        for (JSONObject c : replies.subList(Math.min(from, replies.size()), Math.min(from + size, replies.size()))) {
            reply.add(replyJson(c, r.user));
        }
        JSONObject d = new JSONObject(true);
        d.put("author", author);
        d.put("poll", poll);
        d.put("reply", reply);
        return d;
    }

    private JSONObject topicAnswer(JSONObject p, CartoonServer.Req r) {
        JSONObject o = CartoonServer.ok(topic(p, r));
        JSONObject share = new JSONObject(true);
        share.put("title", p.getString("subject"));
        share.put("content", p.getString("content").isEmpty() ? p.getString("subject") : p.getString("content"));
        share.put("url", s.url() + "/share/thread/" + p.get("pid"));
        share.put("image", p.getString("image").isEmpty() ? img(s.find("users", "uid", p.get("authorid")).getString("profile_image_url")) : img(p.getString("image")));
        o.put("share", share);
        return o;
    }

    private static int imageSide(byte[] data, boolean width) {
        try {
            BufferedImage b = ImageIO.read(new ByteArrayInputStream(data));
            return b == null ? 0 : width ? b.getWidth() : b.getHeight();
        } catch (IOException e) {
            return 0;
        }
    }

    // ---- index ----

    private Object advertisement(CartoonServer.Req r) {
        JSONArray data = new JSONArray();
        for (Object o : s.list("banners")) {
            JSONObject b = (JSONObject) o;
            JSONObject c = new JSONObject(true);
            c.put("image", img(b.getString("image")));
            c.put("url", b.getString("url"));
            String type = b.getString("type");
            JSONObject target = "CARTOON".equals(type) ? s.find("comics", "cartoon_id", b.get("url"))
                    : "THREAD".equals(type) ? s.find("threads", "pid", b.get("url"))
                    : "FORUM".equals(type) ? s.find("forums", "fid", b.get("url"))
                    : "ACTIVITY".equals(type) ? s.find("activities", "aid", b.get("url")) : b;
            if (target == null) {
                continue;
            }
            c.put("name", "CARTOON".equals(type) ? target.get("cartoon_name") : "THREAD".equals(type) ? target.get("subject") : target.get("name"));
            if ("THREAD".equals(type)) {
                c.put("pType", target.get("ptype"));
            }
            c.put("isOnline", "ACTIVITY".equals(type) && target.getBooleanValue("isOnline"));
            JSONObject item = new JSONObject(true);
            item.put("type", type);
            item.put("content", c);
            data.add(item);
        }
        return CartoonServer.ok(data);
    }

    private Object reporting(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        if (r.p("idvalue").isEmpty() || r.p("idtype").isEmpty()) {
            return CartoonServer.fail("3001", "举报内容不存在");
        }
        JSONObject report = new JSONObject(true);
        report.put("uid", uid(r.user));
        report.put("idvalue", r.p("idvalue"));
        report.put("idtype", r.p("idtype"));
        report.put("createTimeStamp", CartoonServer.now());
        s.list("reports").add(report);
        return message(CartoonServer.ok(null), "举报成功");
    }

    // ---- previews and updates ----

    private Object issue(CartoonServer.Req r) {
        List<JSONObject> issues = s.all("issues", null, null);
        issues.sort(Comparator.comparing(i -> i.getString("createTimeStamp")));
        JSONArray data = new JSONArray();
        for (JSONObject i : issues) {
            JSONObject j = new JSONObject(true);
            for (String k : Arrays.asList("id", "fid", "title", "description", "url", "createTimeStamp")) {
                j.put(k, i.get(k));
            }
            j.put("cover", img(i.getString("cover")));
            j.put("wantViewCount", CartoonServer.set(i, "wantView").size());
            j.put("wantView", has(i, "wantView", r.user));
            data.add(j);
        }
        return CartoonServer.ok(data);
    }

    private Object wantview(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject i = s.find("issues", "id", r.p("issue_id"));
        if (i == null) {
            return CartoonServer.fail("3002", "预告不存在");
        }
        boolean on = CartoonServer.toggle(i, "wantView", uid(r.user));
        return message(CartoonServer.ok(null), on ? "已加入想看" : "已取消想看");
    }

    private Object preparation(CartoonServer.Req r) {
        Map<String, JSONArray> byDate = new TreeMap<>();
        for (Object o : s.list("preparations")) {
            JSONObject u = (JSONObject) o;
            JSONObject c = s.find("comics", "cartoon_id", u.get("cartoon_id"));
            if (c == null) {
                continue;
            }
            JSONObject j = new JSONObject(true);
            j.put("cartoon_id", c.get("cartoon_id"));
            j.put("cartoon_name", c.get("cartoon_name"));
            j.put("cover", img(c.getString("cover")));
            j.put("anthology", u.get("anthology"));
            j.put("date", u.get("date"));
            byDate.computeIfAbsent(u.getString("date"), d -> new JSONArray()).add(j);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byDate.entrySet()) {
            JSONObject g = new JSONObject(true);
            g.put("date", e.getKey());
            g.put("cartoon", e.getValue());
            data.add(g);
        }
        return CartoonServer.ok(data);
    }

    // ---- feeds and circles ----

    private Object posts(CartoonServer.Req r) {
        Predicate<JSONObject> which = p -> r.p("fid").isEmpty() || r.p("fid").equals(p.getString("fid"));
        if ("follow".equals(r.p("action"))) {
            if (r.user == null) {
                return CartoonServer.needLogin();
            }
            JSONArray follow = r.user.getJSONArray("follow");
            which = which.and(p -> follow != null && follow.contains(p.getIntValue("authorid"))
                    || has(s.find("forums", "fid", p.get("fid")), "members", r.user));
        }
        List<JSONObject> list = threads(which);
        list.sort(NEWEST);
        String lastDate = r.p("lastDate");
        int lastId = r.i("lastId", Integer.MAX_VALUE);
        JSONArray data = new JSONArray();
        for (JSONObject p : list) {
            int cmp = p.getString("createTimeStamp").compareTo(lastDate);
            boolean after = lastDate.isEmpty() ? p.getIntValue("pid") < lastId : cmp < 0 || cmp == 0 && p.getIntValue("pid") < lastId;
            if (after && data.size() < r.i("pageSize", 20)) {
                data.add(item(p, r.user));
            }
        }
        return CartoonServer.ok(data);
    }

    private Object forum(CartoonServer.Req r) {
        JSONArray all = new JSONArray();
        JSONArray follow = new JSONArray();
        for (Object o : s.list("forums")) {
            JSONObject f = (JSONObject) o;
            all.add(circle(f, r.user));
            if (has(f, "members", r.user)) {
                follow.add(circle(f, r.user));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("all", all);
        d.put("follow", follow);
        return CartoonServer.ok(d);
    }

    private Object member(CartoonServer.Req r, boolean join) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject f = s.find("forums", "fid", r.p("fid"));
        if (f == null) {
            return CartoonServer.fail("3003", "圈子不存在");
        }
        JSONArray members = CartoonServer.set(f, "members");
        Integer u = uid(r.user);
        members.remove(u);
        if (join) {
            members.add(u);
        }
        return message(CartoonServer.ok(null), join ? "加入成功" : "已退出圈子");
    }

    /** Community/info: the circle, its pinned posts and a page of the other posts (all, digest or ask). */
    private Object info(CartoonServer.Req r) {
        JSONObject f = s.find("forums", "fid", r.p("fid"));
        if (f == null) {
            return CartoonServer.fail("3003", "圈子不存在");
        }
        JSONObject d = circle(f, r.user);
        JSONObject comic = s.find("comics", "fid", f.get("fid"));
        d.put("cartoon_id", comic == null ? 0 : comic.getIntValue("cartoon_id"));
        JSONArray top = new JSONArray();
        for (JSONObject p : threads(p -> f.getString("fid").equals(p.getString("fid")) && p.getBooleanValue("top"))) {
            top.add(item(p, r.user));
        }
        String filter = "digest".equals(r.p("action")) ? "digest" : "ask".equals(r.p("action")) ? "ask" : null;
        d.put("top", top);
        d.put("postData", page(threads(p -> f.getString("fid").equals(p.getString("fid")) && !p.getBooleanValue("top")
                && (filter == null || p.getBooleanValue(filter))), r, "lastId"));
        return CartoonServer.ok(d);
    }

    // ---- posts ----

    private Object detail(CartoonServer.Req r) {
        JSONObject p = s.find("threads", "pid", r.p("pid"));
        return p == null ? CartoonServer.fail("3004", "帖子不存在") : topicAnswer(p, r);
    }

    private Object delete(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject c = s.find("threadReplies", "cid", r.p("cid"));
        if (c == null) {
            return CartoonServer.fail("3005", "回复不存在");
        }
        if (c.getIntValue("uid") != uid(r.user)) {
            return CartoonServer.fail("3006", "只能删除自己的回复");
        }
        s.list("threadReplies").remove(c);
        return message(CartoonServer.ok(null), "删除成功");
    }

    private Object appreciation(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject target = "REPLY".equals(r.p("action")) ? s.find("threadReplies", "cid", r.p("id"))
                : "THREAD".equals(r.p("action")) ? s.find("threads", "pid", r.p("id")) : null;
        if (target == null) {
            return CartoonServer.fail("3004", "内容不存在");
        }
        boolean on = CartoonServer.toggle(target, "likes", uid(r.user));
        if (on) {
            s.addIntegral(r.user, LIKE_POINTS, "点赞");
        }
        JSONObject o = message(CartoonServer.ok(null), on ? "点赞成功" : "已取消点赞");
        o.put("integral", on ? LIKE_POINTS : 0);
        return o;
    }

    private Object poll(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject p = s.find("threads", "pid", r.p("pid"));
        if (p == null || !"POLL".equals(p.getString("ptype"))) {
            return CartoonServer.fail("3004", "投票不存在");
        }
        if (votedOption(p, r.user) != null) {
            return CartoonServer.fail("3007", "你已经投过票了");
        }
        for (Object o : CartoonServer.set(p, "options")) {
            if (((JSONObject) o).getString("option_id").equals(r.p("option_id"))) {
                CartoonServer.set((JSONObject) o, "voters").add(uid(r.user));
                return message(topicAnswer(p, r), "投票成功");
            }
        }
        return CartoonServer.fail("3008", "请选择投票选项");
    }

    private Object release(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        if (s.find("forums", "fid", r.p("fid")) == null) {
            return CartoonServer.fail("3003", "请选择圈子");
        }
        int aid = r.i("aid", 0);
        if (aid != 0 && s.find("activities", "aid", aid) == null) {
            return CartoonServer.fail("3009", "活动不存在");
        }
        if (r.p("subject").trim().isEmpty()) {
            return CartoonServer.fail("3010", "标题不能为空");
        }
        boolean poll = "poll".equals(r.p("type"));
        JSONArray options = new JSONArray();
        if (poll) {
            List<Object> texts;
            try {
                texts = JSON.parseArray(r.p("content"));
            } catch (RuntimeException e) {
                texts = null;
            }
            for (Object t : texts == null ? new ArrayList<>() : texts) {
                if (t != null && !t.toString().trim().isEmpty()) {
                    JSONObject opt = new JSONObject(true);
                    opt.put("option_id", options.size() + 1);
                    opt.put("polloption", t.toString().trim());
                    opt.put("voters", new JSONArray());
                    options.add(opt);
                }
            }
            if (options.size() < 2) {
                return CartoonServer.fail("3011", "至少需要两个投票选项");
            }
        } else if (r.p("content").trim().isEmpty()) {
            return CartoonServer.fail("3012", "内容不能为空");
        }
        JSONObject p = new JSONObject(true);
        p.put("pid", s.nextId("threads", "pid"));
        p.put("fid", r.i("fid", 0));
        p.put("aid", aid);
        p.put("authorid", uid(r.user));
        p.put("ptype", poll ? "POLL" : "THREAD");
        p.put("subject", r.p("subject").trim());
        p.put("content", poll ? "" : r.p("content"));
        byte[] image = r.files.get("image");
        p.put("image", image == null || image.length == 0 ? "" : s.saveImage(image));
        if (image != null && image.length > 0) {
            p.put("imageWidth", imageSide(image, true));
            p.put("imageHeight", imageSide(image, false));
        }
        p.put("createTimeStamp", CartoonServer.now());
        p.put("top", false);
        p.put("digest", false);
        p.put("ask", "1".equals(r.p("is_ask")));
        p.put("tucao", false);
        p.put("likes", new JSONArray());
        if (poll) {
            p.put("options", options);
        }
        s.list("threads").add(p);
        s.addIntegral(r.user, POST_POINTS, poll ? "发起投票" : "发表话题");
        JSONObject o = CartoonServer.ok(item(p, r.user));
        o.put("integral", POST_POINTS);
        return o;
    }

    private Object reply(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject p = s.find("threads", "pid", r.p("pid"));
        if (p == null) {
            return CartoonServer.fail("3004", "帖子不存在");
        }
        if (r.p("message").trim().isEmpty()) {
            return CartoonServer.fail("3013", "回复内容不能为空");
        }
        int floor = 0;
        for (JSONObject c : s.all("threadReplies", "pid", p.get("pid"))) {
            floor = Math.max(floor, c.getIntValue("floor"));
        }
        JSONObject c = new JSONObject(true);
        c.put("cid", s.nextId("threadReplies", "cid"));
        c.put("pid", p.getIntValue("pid"));
        c.put("uid", uid(r.user));
        c.put("floor", floor + 1);
        c.put("message", r.p("message"));
        byte[] image = r.files.get("image");
        c.put("image", image == null || image.length == 0 ? "" : s.saveImage(image));
        JSONObject quoted = s.find("threadReplies", "cid", r.p("cid"));
        if (quoted != null) {
            c.put("replyUid", r.i("authorid", quoted.getIntValue("uid")));
            c.put("replyName", r.p("author").isEmpty() ? s.find("users", "uid", quoted.get("uid")).getString("username") : r.p("author"));
            c.put("replyMessage", quoted.getString("message"));
        }
        c.put("createTimeStamp", CartoonServer.now());
        c.put("likes", new JSONArray());
        s.list("threadReplies").add(c);
        s.addIntegral(r.user, REPLY_POINTS, "回复话题");
        JSONObject o = CartoonServer.ok(replyJson(c, r.user));
        o.put("integral", REPLY_POINTS);
        return o;
    }

    // ---- events ----

    private JSONObject event(JSONObject a, JSONObject viewer) {
        JSONObject j = new JSONObject(true);
        j.put("aid", a.get("aid"));
        j.put("name", a.get("name"));
        j.put("image", img(a.getString("image")));
        j.put("end_time", a.get("end_time"));
        JSONArray attendees = CartoonServer.set(a, "attendees");
        j.put("userCount", attendees.size());
        j.put("isJoin", viewer != null && attendees.stream().anyMatch(x -> ((JSONObject) x).getIntValue("uid") == uid(viewer)));
        return j;
    }

    private Object activity(CartoonServer.Req r) {
        if (r.p("aid").isEmpty()) {
            List<JSONObject> list = s.all("activities", null, null);
            list.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("aid")).reversed());
            int last = r.i("lastId", Integer.MAX_VALUE);
            JSONArray data = new JSONArray();
            for (JSONObject a : list) {
                if (a.getIntValue("aid") < last && data.size() < r.i("pageSize", 20)) {
                    data.add(event(a, r.user));
                }
            }
            return CartoonServer.ok(data);
        }
        JSONObject a = s.find("activities", "aid", r.p("aid"));
        if (a == null) {
            return CartoonServer.fail("3009", "活动不存在");
        }
        JSONObject d = event(a, r.user);
        d.put("start_time", a.get("start_time"));
        d.put("isOnline", a.getBooleanValue("isOnline"));
        JSONArray content = new JSONArray();
        for (Object o : CartoonServer.set(a, "content")) {
            JSONObject part = new JSONObject(true);
            part.putAll((JSONObject) o);
            if (part.containsKey("imgurl")) {
                part.put("imgurl", img(part.getString("imgurl")));
            }
            content.add(part);
        }
        d.put("content", content);
        d.put("posts", page(threads(p -> a.getIntValue("aid") == p.getIntValue("aid")), r, "lastId"));
        return CartoonServer.ok(d);
    }

    private Object attend(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject a = s.find("activities", "aid", r.p("aid"));
        if (a == null) {
            return CartoonServer.fail("3009", "活动不存在");
        }
        if (r.p("username").trim().isEmpty() || r.p("mobile").trim().isEmpty()) {
            return CartoonServer.fail("3014", "请填写姓名和手机号");
        }
        if (event(a, r.user).getBooleanValue("isJoin")) {
            return CartoonServer.fail("3015", "你已经报名了");
        }
        JSONObject who = new JSONObject(true);
        who.put("uid", uid(r.user));
        who.put("username", r.p("username").trim());
        who.put("mobile", r.p("mobile").trim());
        who.put("createTimeStamp", CartoonServer.now());
        CartoonServer.set(a, "attendees").add(who);
        JSONObject d = new JSONObject(true);
        d.put("userCount", CartoonServer.set(a, "attendees").size());
        return message(CartoonServer.ok(d), "报名成功");
    }

    // ---- search ----

    private static boolean matches(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    private JSONArray suggestions(String list, String id, String name, String keyword) {
        JSONArray out = new JSONArray();
        for (Object o : s.list(list)) {
            JSONObject x = (JSONObject) o;
            if (!keyword.isEmpty() && matches(x.getString(name), keyword) && out.size() < 10) {
                JSONObject j = new JSONObject(true);
                j.put("id", x.get(id));
                j.put("name", x.get(name));
                out.add(j);
            }
        }
        return out;
    }

    private Object association(CartoonServer.Req r) {
        String kw = r.p("keyword").trim();
        String action = r.p("action");
        JSONObject d = new JSONObject(true);
        d.put("forum", "THREAD".equals(action) ? new JSONArray() : suggestions("forums", "fid", "name", kw));
        d.put("thread", "FORUM".equals(action) ? new JSONArray() : suggestions("threads", "pid", "subject", kw));
        d.put("user", "ALL".equals(action) ? suggestions("users", "uid", "username", kw) : new JSONArray());
        return CartoonServer.ok(d);
    }

    private Object search(CartoonServer.Req r) {
        String kw = r.p("keyword").trim();
        if ("THREAD".equals(r.p("action"))) {
            return CartoonServer.ok(page(threads(p -> matches(p.getString("subject"), kw) || matches(p.getString("content"), kw)), r, "dataId"));
        }
        if (!"FORUM".equals(r.p("action"))) {
            return CartoonServer.fail("3016", "搜索类型不正确");
        }
        List<JSONObject> forums = s.all("forums", null, null);
        forums.sort(Comparator.comparingInt(f -> f.getIntValue("fid")));
        int last = r.i("dataId", 0);
        JSONArray data = new JSONArray();
        for (JSONObject f : forums) {
            if (f.getIntValue("fid") > last && matches(f.getString("name"), kw) && data.size() < r.i("pageSize", 20)) {
                data.add(circle(f, r.user));
            }
        }
        return CartoonServer.ok(data);
    }
}
