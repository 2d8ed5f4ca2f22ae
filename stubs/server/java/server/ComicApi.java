// Part of the backend stand-in (see CartoonServer): comics, chapters and pages, reviews, page tags,
// favourites, reading history and the chapter download (a zip of the pages, with Range and 206).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ComicApi {

    private final CartoonServer s;

    private ComicApi(CartoonServer s) {
        this.s = s;
    }

    static void register(CartoonServer s) {
        ComicApi a = new ComicApi(s);
        s.route("cartoon/index", r -> CartoonServer.ok(a.items(s.list("comics"), r.user)));
        s.route("cartoon/info", a::info);
        s.route("cartoon/anthology", a::anthology);
        s.route("cartoon/report", a::report);
        s.route("cartoon/review", a::review);
        s.route("cartoon/doreview", a::doreview);
        s.route("cartoon/doreply", a::doreply);
        s.route("cartoon/appreciation", a::appreciation);
        s.route("cartoon/favorite", r -> r.user == null ? CartoonServer.needLogin() : CartoonServer.ok(a.items(a.comics(CartoonServer.set(r.user, "favorite_CARTOON")), r.user)));
        s.route("cartoon/cancelfavorite", a::cancelfavorite);
        s.route("cartoon/history", a::history);
        s.route("community/favorite", a::favorite);
        s.route("tags/dotags", a::dotags);
        s.route("tags/info", a::tagInfo);
        s.route("tags/doreply", a::tagReply);
        s.route("tags/appreciation", a::tagAppreciation);
        s.route("download/cartoon", a::download);
    }

    private JSONObject comic(Object id) {
        return s.find("comics", "cartoon_id", id);
    }

    private List<Object> comics(List<Object> ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) {
            if (comic(id) != null) {
                out.add(comic(id));
            }
        }
        return out;
    }

    private JSONObject history(JSONObject user, int cartoonId) {
        return user == null ? null : (JSONObject) CartoonServer.set(user, "history").stream()
                .filter(h -> ((JSONObject) h).getIntValue("cartoon_id") == cartoonId).findFirst().orElse(null);
    }

    /** Comics as the list screens read them (CartoonItem), with the user's reading place. */
    private JSONArray items(List<Object> comics, JSONObject user) {
        JSONArray out = new JSONArray();
        for (Object o : comics) {
            JSONObject c = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            for (String k : Arrays.asList("cartoon_id", "cartoon_name", "author", "fid", "updateTime", "star", "viewsCount")) {
                item.put(k, c.get(k));
            }
            item.put("cover", s.abs(c.getString("cover")));
            JSONArray chapters = c.getJSONArray("chapters");
            item.put("lastChapter", String.valueOf(chapters.size()));
            item.put("tagsCount", s.all("tags", "cartoon_id", c.get("cartoon_id")).size());
            List<JSONObject> reviews = reviews(c.getIntValue("cartoon_id"));
            if (!reviews.isEmpty()) {
                item.put("review", reviewJson(reviews.get(0), user));
            }
            JSONObject h = history(user, c.getIntValue("cartoon_id"));
            if (h != null) {
                item.put("viewAnthologyId", h.get("anthology_id"));
                for (int i = 0; i < chapters.size(); i++) {
                    if (chapters.getJSONObject(i).getIntValue("id") == h.getIntValue("anthology_id")) {
                        item.put("viewAnthologyIndex", i + 1);
                    }
                }
            }
            out.add(item);
        }
        return out;
    }

    private List<JSONObject> reviews(int cartoonId) {
        List<JSONObject> list = s.all("reviews", "cartoon_id", cartoonId);
        list.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("reviewId")).reversed());
        return list;
    }

    private JSONObject reviewJson(JSONObject r, JSONObject user) {
        JSONObject j = new JSONObject(true);
        j.putAll(r);
        JSONObject author = s.find("users", "uid", r.get("authorid"));
        j.put("username", author.getString("username"));
        j.put("profile_image_url", s.abs(author.getString("profile_image_url")));
        j.put("clickGoodCount", CartoonServer.set(r, "likes").size());
        j.put("isAppreciation", user != null && CartoonServer.set(r, "likes").contains(user.getIntValue("uid")));
        j.put("replyCount", CartoonServer.set(r, "replyList").size());
        j.remove("likes");
        return j;
    }

    private JSONObject share(String title, String content, String image) {
        JSONObject j = new JSONObject(true);
        j.put("title", title);
        j.put("content", content);
        j.put("url", s.url() + "/share/" + title.hashCode());
        j.put("image", s.abs(image));
        return j;
    }

    private Object info(CartoonServer.Req r) {
        JSONObject c = comic(r.p("cartoon_id"));
        if (c == null) {
            return CartoonServer.fail("2001", "漫画不存在");
        }
        JSONObject d = new JSONObject(true);
        for (String k : Arrays.asList("cartoon_id", "cartoon_name", "description", "star", "viewsCount", "authorList")) {
            d.put(k, c.get(k));
        }
        d.put("cover", s.abs(c.getString("cover")));
        d.put("tagsCount", s.all("tags", "cartoon_id", c.get("cartoon_id")).size());
        d.put("isFavorite", r.user != null && CartoonServer.set(r.user, "favorite_CARTOON").contains(c.getIntValue("cartoon_id")));
        int lastId = r.i("lastId", Integer.MAX_VALUE);
        JSONArray page = new JSONArray();
        for (JSONObject rv : reviews(c.getIntValue("cartoon_id"))) {
            if (rv.getIntValue("reviewId") < lastId && page.size() < r.i("pageSize", 20)) {
                page.add(reviewJson(rv, r.user));
            }
        }
        d.put("reviewList", page);
        JSONObject o = CartoonServer.ok(d);
        o.put("share", share(c.getString("cartoon_name"), c.getString("description"), c.getString("cover")));
        return o;
    }

    private JSONObject tagJson(JSONObject t) {
        JSONObject j = new JSONObject(true);
        for (String k : Arrays.asList("tags_id", "title", "position", "position_x", "position_y")) {
            j.put(k, t.get(k));
        }
        return j;
    }

    private Object anthology(CartoonServer.Req r) {
        JSONObject c = comic(r.p("cartoon_id"));
        if (c == null) {
            return CartoonServer.fail("2001", "漫画不存在");
        }
        JSONObject h = history(r.user, c.getIntValue("cartoon_id"));
        JSONArray data = new JSONArray();
        for (Object o : c.getJSONArray("chapters")) {
            JSONObject ch = (JSONObject) o;
            if (!r.p("anthology").isEmpty() && !r.p("anthology").equals(ch.getString("id"))) {
                continue;
            }
            JSONObject d = new JSONObject(true);
            d.put("id", ch.get("id"));
            d.put("title", ch.get("title"));
            boolean viewing = h != null && h.getIntValue("anthology_id") == ch.getIntValue("id");
            d.put("isView", viewing);
            d.put("viewChapterId", viewing ? h.getIntValue("chapter_id") : 0);
            JSONArray pages = new JSONArray();
            for (int n = 1; n <= ch.getIntValue("pages"); n++) {
                int pageId = ch.getIntValue("id") * 100 + n;
                JSONObject p = new JSONObject(true);
                p.put("id", pageId);
                p.put("url", s.url() + "/img/page-" + ch.get("id") + "-" + n + ".png");
                JSONArray tags = new JSONArray();
                for (JSONObject t : s.all("tags", "chapter_id", pageId)) {
                    tags.add(tagJson(t));
                }
                if (!tags.isEmpty()) {
                    p.put("tagsList", tags);
                }
                pages.add(p);
            }
            d.put("chapterList", pages);
            data.add(d);
        }
        JSONObject o = CartoonServer.ok(data);
        o.put("share", share(c.getString("cartoon_name"), c.getString("description"), c.getString("cover")));
        return o;
    }

    /** Reading progress: anthology_id is the chapter, chapter_id the page. */
    private Object report(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject h = history(r.user, r.i("cartoon_id", 0));
        if (h == null) {
            h = new JSONObject(true);
            h.put("cartoon_id", r.i("cartoon_id", 0));
        }
        CartoonServer.set(r.user, "history").remove(h);
        CartoonServer.set(r.user, "history").add(0, h);
        h.put("anthology_id", r.i("anthology_id", 0));
        h.put("chapter_id", r.i("chapter_id", 0));
        return CartoonServer.ok(null);
    }

    private Object history(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        List<Object> ids = new ArrayList<>();
        for (Object h : CartoonServer.set(r.user, "history")) {
            ids.add(((JSONObject) h).get("cartoon_id"));
        }
        return CartoonServer.ok(items(comics(ids), r.user));
    }

    /** Every shelf tab's delete: the ids leave the user's favourites and reading history. */
    private Object cancelfavorite(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        for (Object id : JSON.parseArray(r.p("cartoon_id"))) {
            CartoonServer.set(r.user, "favorite_CARTOON").remove(id);
            CartoonServer.set(r.user, "history").remove(history(r.user, (Integer) id));
        }
        return CartoonServer.ok(null);
    }

    /** Community/favorite: action CARTOON or THREAD toggles the id in the user's favourites. */
    private Object favorite(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        boolean on = CartoonServer.toggle(r.user, "favorite_" + r.p("action"), r.i("id", 0));
        JSONObject o = CartoonServer.ok(null);
        o.put("msg", on ? "收藏成功" : "已取消收藏");
        return o;
    }

    private Object review(CartoonServer.Req r) {
        JSONObject rv = s.find("reviews", "reviewId", r.p("review_id"));
        return rv == null ? CartoonServer.fail("2002", "点评不存在") : CartoonServer.ok(reviewJson(rv, r.user));
    }

    private Object doreview(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject c = comic(r.p("cartoon_id"));
        if (c == null || r.p("content").trim().isEmpty()) {
            return CartoonServer.fail("2003", "点评内容不能为空");
        }
        JSONObject rv = new JSONObject(true);
        rv.put("reviewId", s.nextId("reviews", "reviewId"));
        rv.put("cartoon_id", c.getIntValue("cartoon_id"));
        rv.put("cartoon_name", c.getString("cartoon_name"));
        rv.put("authorid", r.user.getIntValue("uid"));
        rv.put("content", r.p("content"));
        rv.put("star", (r.i("review_style", 0) + r.i("review_story", 0)) / 2f);
        rv.put("createTimeStamp", CartoonServer.now());
        s.list("reviews").add(rv);
        s.addIntegral(r.user, 5, "发表点评");
        JSONObject o = CartoonServer.ok(reviewJson(rv, r.user));
        o.put("integral", 5);
        return o;
    }

    private Object doreply(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject rv = s.find("reviews", "reviewId", r.p("review_id"));
        if (rv == null || r.p("message").trim().isEmpty()) {
            return CartoonServer.fail("2004", "回复内容不能为空");
        }
        JSONArray replies = CartoonServer.set(rv, "replyList");
        JSONObject reply = new JSONObject(true);
        reply.put("replyId", replies.size() + 1);
        reply.put("uid", r.user.getIntValue("uid"));
        reply.put("username", r.user.getString("username"));
        reply.put("message", r.p("message"));
        reply.put("replyUid", r.i("reply_uid", 0));
        reply.put("replyUsername", r.p("reply_username"));
        reply.put("createTimeStamp", CartoonServer.now());
        replies.add(reply);
        s.addIntegral(r.user, 2, "回复点评");
        JSONObject o = CartoonServer.ok(reply);
        o.put("integral", 2);
        return o;
    }

    private Object appreciation(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject rv = s.find("reviews", "reviewId", r.p("id"));
        if (rv == null) {
            return CartoonServer.fail("2002", "点评不存在");
        }
        boolean on = CartoonServer.toggle(rv, "likes", r.user.getIntValue("uid"));
        int points = on ? 1 : 0;
        if (on) {
            s.addIntegral(r.user, points, "点赞");
        }
        JSONObject o = CartoonServer.ok(reviewJson(rv, r.user));
        o.put("integral", points);
        return o;
    }

    private Object dotags(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        if (r.p("name").trim().isEmpty()) {
            return CartoonServer.fail("2005", "标签内容不能为空");
        }
        JSONObject t = new JSONObject(true);
        t.put("tags_id", s.nextId("tags", "tags_id"));
        t.put("title", r.p("name"));
        t.put("cartoon_id", r.i("cartoon_id", 0));
        t.put("chapter_id", r.i("chapter_id", 0));
        t.put("position", r.i("position", 0));
        t.put("position_x", Double.parseDouble(r.p("position_x")));
        t.put("position_y", Double.parseDouble(r.p("position_y")));
        t.put("authorid", r.user.getIntValue("uid"));
        t.put("createTimeStamp", CartoonServer.now());
        s.list("tags").add(t);
        JSONArray tags = new JSONArray();
        for (JSONObject x : s.all("tags", "chapter_id", t.get("chapter_id"))) {
            tags.add(tagJson(x));
        }
        return CartoonServer.ok(tags);
    }

    private Object tagInfo(CartoonServer.Req r) {
        JSONObject t = s.find("tags", "tags_id", r.p("tags_id"));
        if (t == null) {
            return CartoonServer.fail("2006", "标签不存在");
        }
        JSONObject author = s.find("users", "uid", t.get("authorid"));
        int page = t.getIntValue("chapter_id");
        JSONObject d = new JSONObject(true);
        d.put("tagsId", t.get("tags_id"));
        d.put("tagsName", t.get("title"));
        d.put("cartoon_id", t.get("cartoon_id"));
        d.put("chapter_id", page);
        d.put("tagsImage", s.url() + "/img/page-" + page / 100 + "-" + page % 100 + ".png");
        d.put("tagsPositionX", t.getString("position_x"));
        d.put("tagsPositionY", t.getString("position_y"));
        d.put("clickGoodCount", CartoonServer.set(t, "likes").size());
        d.put("authorid", t.get("authorid"));
        d.put("anthorName", author.getString("username"));
        d.put("avatar", s.abs(author.getString("profile_image_url")));
        d.put("createTimeStamp", t.get("createTimeStamp"));
        d.put("isAppreciation", r.user != null && CartoonServer.set(t, "likes").contains(r.user.getIntValue("uid")));
        d.put("replyList", CartoonServer.set(t, "replyList"));
        return CartoonServer.ok(d);
    }

    private Object tagReply(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject t = s.find("tags", "tags_id", r.p("tags_id"));
        if (t == null || r.p("message").trim().isEmpty()) {
            return CartoonServer.fail("2004", "回复内容不能为空");
        }
        JSONArray replies = CartoonServer.set(t, "replyList");
        JSONObject reply = new JSONObject(true);
        reply.put("replyId", replies.size() + 1);
        reply.put("tagsId", t.get("tags_id"));
        reply.put("authorId", r.user.getIntValue("uid"));
        reply.put("authorName", r.user.getString("username"));
        reply.put("message", r.p("message"));
        reply.put("replyUid", r.i("reply_uid", 0));
        reply.put("replyUsername", r.p("reply_username"));
        reply.put("createTimeStamp", CartoonServer.now());
        replies.add(reply);
        return CartoonServer.ok(reply);
    }

    private Object tagAppreciation(CartoonServer.Req r) {
        if (r.user == null) {
            return CartoonServer.needLogin();
        }
        JSONObject t = s.find("tags", "tags_id", r.p("id"));
        if (t == null) {
            return CartoonServer.fail("2006", "标签不存在");
        }
        CartoonServer.toggle(t, "likes", r.user.getIntValue("uid"));
        return CartoonServer.ok(null);
    }

    /** GET download/cartoon?uid=&anthology_id=: the chapter's pages as a zip (1.png, 2.png, ...). */
    private Object download(CartoonServer.Req r) {
        JSONObject chapter = null;
        for (Object c : s.list("comics")) {
            for (Object ch : ((JSONObject) c).getJSONArray("chapters")) {
                if (((JSONObject) ch).getString("id").equals(r.p("anthology_id"))) {
                    chapter = (JSONObject) ch;
                }
            }
        }
        if (chapter == null) {
            return new CartoonServer.Raw(404, "text/plain", "Not Found".getBytes());
        }
        byte[] zip = zip(chapter);
        String range = r.headers.get("range");
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("[^0-9-]", "").split("-")[0]);
        CartoonServer.Raw raw = new CartoonServer.Raw(range == null ? 200 : 206, "application/zip",
                Arrays.copyOfRange(zip, (int) Math.min(from, zip.length), zip.length));
        if (range != null) {
            raw.headers.put("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
        }
        return raw;
    }

    private byte[] zip(JSONObject chapter) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                for (int n = 1; n <= chapter.getIntValue("pages"); n++) {
                    // a fixed entry time keeps the zip the same bytes on every request, so a resumed range fits
                    ZipEntry e = new ZipEntry(n + ".png");
                    e.setTime(0);
                    z.putNextEntry(e);
                    z.write(CartoonServer.png(("page-" + chapter.get("id") + "-" + n + ".png").hashCode() & 0xffffff, 120, 160));
                    z.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
