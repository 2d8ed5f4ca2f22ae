/*
 * Maps the table-of-contents response: data is a list of chapters, each holding its pages as
 * ChapterBean entries, next to a share object. Server fields arrive with the response. showMode on
 * a chapter and the position fields on a page are plain mutable fields that the app fills in
 * afterwards, so the same objects carry both server data and client state. Nothing in these
 * classes keeps those fields consistent; whoever fills them is responsible for that.
 */
package com.lorvavo.cartoondetail.entity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

/**
 * 漫画目录：data 为章节列表，每章含其图片页。
 */
public class AnthologyRes extends BaseEntity {

    private List<DataBean> data;
    private ShareBean share;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * 一个章节。showMode 只在客户端使用：0 未选，1 已选，2 已下载。
     */
    public static class DataBean extends BaseEntity {

        /**
         * Chapter id. Pages refer back to it through chapterid, which is set separately and not
         * checked here.
         */
        private int id;
        private String title;
        /**
         * 是否读过本章
         */
        private boolean isView;
        /**
         * 读到的页 id
         */
        private int viewChapterId;
        /**
         * May be null if the response had no page list; nothing here defaults it to an empty list.
         */
        private List<ChapterBean> chapterList;
        /**
         * An unset int is 0, so every chapter starts in the first state until the app sets
         * another.
         */
        private int showMode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isIsView() {
            return isView;
        }

        public void setIsView(boolean isView) {
            this.isView = isView;
        }

        public int getViewChapterId() {
            return viewChapterId;
        }

        public void setViewChapterId(int viewChapterId) {
            this.viewChapterId = viewChapterId;
        }

        public List<ChapterBean> getChapterList() {
            return chapterList;
        }

        public void setChapterList(List<ChapterBean> chapterList) {
            this.chapterList = chapterList;
        }

        public int getShowMode() {
            return showMode;
        }

        public void setShowMode(int showMode) {
            this.showMode = showMode;
        }
    }

    /**
     * 章节中的一页图片。id 和 url 来自服务器，其余字段由阅读页在展开目录时填写。
     */
    public static class ChapterBean extends BaseEntity {

        private int id;
        private String url;
        /**
         * Tags for this page, or null when never set.
         */
        private List<TagItem> tagsList;
        /**
         * 所属章节 id
         */
        private int chapterid;
        /**
         * Holds the chapter title on the page itself, so a page carries its chapter's title
         * without a reference to the parent DataBean.
         */
        private String chapterTitle;
        /**
         * The three index fields are unchecked ints and default to 0. An unfilled page therefore
         * cannot be told apart from one whose indexes were set to 0.
         */
        private int chapterIndex;
        private int indexOfinChapter;
        private int indexOfinList;
        /**
         * 本章页数
         */
        private int count;
        /**
         * 已下载时的本地文件
         */
        private String localPath;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<TagItem> getTagsList() {
            return tagsList;
        }

        public void setTagsList(List<TagItem> tagsList) {
            this.tagsList = tagsList;
        }

        public int getChapterid() {
            return chapterid;
        }

        public void setChapterid(int chapterid) {
            this.chapterid = chapterid;
        }

        public String getChapterTitle() {
            return chapterTitle;
        }

        public void setChapterTitle(String chapterTitle) {
            this.chapterTitle = chapterTitle;
        }

        public int getChapterIndex() {
            return chapterIndex;
        }

        public void setChapterIndex(int chapterIndex) {
            this.chapterIndex = chapterIndex;
        }

        public int getIndexOfinChapter() {
            return indexOfinChapter;
        }

        public void setIndexOfinChapter(int indexOfinChapter) {
            this.indexOfinChapter = indexOfinChapter;
        }

        public int getIndexOfinList() {
            return indexOfinList;
        }

        public void setIndexOfinList(int indexOfinList) {
            this.indexOfinList = indexOfinList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
