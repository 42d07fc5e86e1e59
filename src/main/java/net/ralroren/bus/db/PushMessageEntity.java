package net.ralroren.bus.db;

import java.io.Serializable;

/**
 * A push message as handed to MainActivity in the "push.value" extra; type is the link type the
 * click opens (as JumpUtils.jump), url its target.
 */
public class PushMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
