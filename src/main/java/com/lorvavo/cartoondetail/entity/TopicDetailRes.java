/*
 * Models the post detail response: the post body as an AuthorBean, the poll options, the replies,
 * and a ShareBean alongside. AuthorBean extends MyTopicItem, so the body carries every list field
 * plus gender, image size, and the favorite and voted flags. PollBean mixes received values (id,
 * text, count, percentage) with a checked flag that only the client sets. A freshly built PollBean
 * therefore starts with checked false.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 帖子详情：帖子本身、投票项和回复。
 */
public class TopicDetailRes extends BaseEntity {

    private DataBean data;
    private ShareBean share;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * Groups the three parts of the detail. Each part is null until set, independently of the
     * others.
     */
    public static class DataBean extends BaseEntity {

        /**
         * Despite its name, this holds the whole post body, not only the author.
         */
        private AuthorBean author;
        /**
         * Options kept in stored order. Null until set.
         */
        private List<PollBean> poll;
        /**
         * The same ReplyBean type that the people-center reply lists use.
         */
        private List<ReplyBean> reply;

        public AuthorBean getAuthor() {
            return author;
        }

        public void setAuthor(AuthorBean author) {
            this.author = author;
        }

        public List<PollBean> getPoll() {
            return poll;
        }

        public void setPoll(List<PollBean> poll) {
            this.poll = poll;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        /**
         * 帖子正文：帖子条目加上性别、图片尺寸、收藏和投票状态。integral 来自 BaseEntity。
         */
        public static class AuthorBean extends MyTopicItem {

            private String gender;
            /**
             * Paired with imageHeight. Both are zero when unset, so a ratio computed from them
             * must guard against division by zero, as in 0/0.
             */
            private int imageWidth;
            private int imageHeight;
            /**
             * Favorite state of this post. False by default.
             */
            private boolean isFavorite;
            /**
             * 当前用户是否已投票
             */
            private boolean isPoll;

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public int getImageWidth() {
                return imageWidth;
            }

            public void setImageWidth(int imageWidth) {
                this.imageWidth = imageWidth;
            }

            public int getImageHeight() {
                return imageHeight;
            }

            public void setImageHeight(int imageHeight) {
                this.imageHeight = imageHeight;
            }

            public boolean isIsFavorite() {
                return isFavorite;
            }

            public void setIsFavorite(boolean isFavorite) {
                this.isFavorite = isFavorite;
            }

            public boolean isIsPoll() {
                return isPoll;
            }

            public void setIsPoll(boolean isPoll) {
                this.isPoll = isPoll;
            }
        }

        /**
         * 投票选项；checked 只在客户端使用。
         */
        public static class PollBean extends BaseEntity {

            /**
             * Option id. The accessors keep the underscore name as it stands.
             */
            private int option_id;
            private String polloption;
            /**
             * Raw vote count, stored beside proportion. Nothing here derives one from the other:
             * setting counts of 1 and 3 does not set proportions to 25 and 75, so both must be
             * set.
             */
            private int count;
            /**
             * 得票百分比
             */
            private int proportion;
            /**
             * Defaults to false. setChecked is the only way it changes in this class.
             */
            private boolean checked;

            public int getOption_id() {
                return option_id;
            }

            public void setOption_id(int option_id) {
                this.option_id = option_id;
            }

            public String getPolloption() {
                return polloption;
            }

            public void setPolloption(String polloption) {
                this.polloption = polloption;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getProportion() {
                return proportion;
            }

            public void setProportion(int proportion) {
                this.proportion = proportion;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
