package net.ralroren.bus.db;

import java.io.Serializable;

/**
 * A push message as handed to MainActivity in the "push.value" extra; type is the link type the
 * click opens (as JumpUtils.jump), url its target.
 */
public class PushMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private int type;
    private String url;

    public PushMessageEntity(String title, String content, int type, String url) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.url = url;
    }

    public PushMessageEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
