/*
 * Models the circle detail response: the circle's own fields inherited from CircleItem, plus the
 * linked cartoon id and two post lists. Pinned posts and ordinary posts share the MyTopicItem
 * type, so both lists expose identical fields. Each part is null or zero until set.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 圈子详情。
 */
public class CircleDetailRes extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 圈子加上关联漫画、置顶帖和帖子列表。
     */
    public static class DataBean extends CircleItem {

        /**
         * Zero when unset, as for any int field. The accessors keep the underscore name as it
         * stands.
         */
        private int cartoon_id;
        /**
         * Pinned posts, held separately from postData.
         */
        private List<MyTopicItem> top;
        /**
         * Ordinary posts. Null when never set, independently of top.
         */
        private List<MyTopicItem> postData;

        public int getCartoon_id() {
            return cartoon_id;
        }

        public void setCartoon_id(int cartoon_id) {
            this.cartoon_id = cartoon_id;
        }

        public List<MyTopicItem> getTop() {
            return top;
        }

        public void setTop(List<MyTopicItem> top) {
            this.top = top;
        }

        public List<MyTopicItem> getPostData() {
            return postData;
        }

        public void setPostData(List<MyTopicItem> postData) {
            this.postData = postData;
        }
    }
}
