/*
 * Holds one row of MESSAGE_ENTITY for greenDAO: MessageEntityDao builds it through the
 * two-argument constructor and writes it from the getters.
 */
package net.ralroren.bus.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A message the user has read: a row per message id.
 */
@Entity
public class MessageEntity {

    /**
     * Null until inserted; the DAO then stores the new row id here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String messageId;

    public MessageEntity(Long id, String messageId) {
        this.id = id;
        this.messageId = messageId;
    }

    public MessageEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
