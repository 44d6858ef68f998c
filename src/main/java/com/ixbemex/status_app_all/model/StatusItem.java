/*
 * A data holder for one status. Gson fills it by field name, so the field names must match the
 * server's JSON keys, while the getters use clearer names (original is getOriginalUrl, type is
 * getMimeType, woow is getWowCount). The same object serves as a list row, and its viewType picks
 * the adapter's layout. color has a getter but no setter.
 */
package com.ixbemex.status_app_all.model;

/**
 * One status (a video, gif, image or quote) as the server sends it and as the favorites and
 * downloads stores keep it. viewType tells the list adapter how to draw the row; a status from
 * the server or the stores is a regular row (2).
 */
public class StatusItem {

    /**
     * Boxed, so it stays null when the id is missing, unlike the int fields, which default to 0.
     */
    private Integer id;
    private String title;
    private String description;
    private String thumbnail;
    private String original;
    /**
     * The MIME type. kind is a separate field, and it is what the list compares to "gif" to choose
     * the detail screen.
     */
    private String type;
    private String extension;
    private String kind;
    private String color;
    private String user;
    /**
     * The author's numeric id, while user holds the display name.
     */
    private int userid;
    private String userimage;
    /**
     * comment is the flag for whether comments are allowed; comments is the comment count.
     */
    private boolean comment;
    private int comments;
    private int downloads;
    private int views;
    private String tags;
    private boolean review;
    private String created;
    /**
     * A file path that the list adapter passes on only for the downloads list.
     */
    private String local;
    /**
     * The six reaction counts, each with its own add and delete endpoint. The field woow is
     * exposed as getWowCount and setWowCount.
     */
    private int like;
    private int love;
    private int woow;
    private int angry;
    private int sad;
    private int haha;
    /**
     * Defaults to 2, so any status not given another type is drawn as a regular row. The values 0,
     * 1, 6, 10 and 11 turn the item into a header, a featured card or an ad row.
     */
    private int viewType = 2;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getOriginalUrl() { return original; }
    public void setOriginalUrl(String original) { this.original = original; }
    public String getMimeType() { return type; }
    public void setMimeType(String type) { this.type = type; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }
    public String getColor() { return color; }
    public String getUserName() { return user; }
    public void setUserName(String user) { this.user = user; }
    public int getUserId() { return userid; }
    public void setUserId(int userid) { this.userid = userid; }
    public String getUserImage() { return userimage; }
    public void setUserImage(String userimage) { this.userimage = userimage; }
    public boolean isCommentsEnabled() { return comment; }
    public void setCommentsEnabled(boolean comment) { this.comment = comment; }
    public int getCommentCount() { return comments; }
    public void setCommentCount(int comments) { this.comments = comments; }
    public int getDownloads() { return downloads; }
    public void setDownloads(int downloads) { this.downloads = downloads; }
    public int getViews() { return views; }
    public void setViews(int views) { this.views = views; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public boolean isReview() { return review; }
    public void setReview(boolean review) { this.review = review; }
    public String getCreatedAt() { return created; }
    public void setCreatedAt(String created) { this.created = created; }
    public String getLocalPath() { return local; }
    public void setLocalPath(String local) { this.local = local; }
    public int getLikeCount() { return like; }
    public void setLikeCount(int like) { this.like = like; }
    public int getLoveCount() { return love; }
    public void setLoveCount(int love) { this.love = love; }
    public int getWowCount() { return woow; }
    public void setWowCount(int woow) { this.woow = woow; }
    public int getAngryCount() { return angry; }
    public void setAngryCount(int angry) { this.angry = angry; }
    public int getSadCount() { return sad; }
    public void setSadCount(int sad) { this.sad = sad; }
    public int getHahaCount() { return haha; }
    public void setHahaCount(int haha) { this.haha = haha; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
}
