/*
 * Holds one comment as the comment list shows it, with setters so a screen can build a comment
 * itself and flag it with local.
 */
package com.ixbemex.status_app_all.model;

/**
 * A comment on a status. local marks one that was just posted from this screen.
 */
public class Comment {

    private int id;
    private String user;
    private String content;
    private String image;
    /**
     * Defaults to the string "false", so a comment without the field, or one built locally, hides
     * the verified badge.
     */
    private String trusted = "false";
    private String created;
    /**
     * Only setLocal changes this flag; a comment read from the server starts as false.
     */
    private boolean local;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUserName() { return user; }
    public void setUserName(String user) { this.user = user; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getTrusted() { return trusted; }
    public void setTrusted(String trusted) { this.trusted = trusted; }
    public String getCreatedAt() { return created; }
    public void setCreatedAt(String created) { this.created = created; }
    public boolean isLocal() { return local; }
    public void setLocal(boolean local) { this.local = local; }
}
