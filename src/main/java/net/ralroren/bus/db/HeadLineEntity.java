/*
 * Holds one row of HEAD_LINE_ENTITY for greenDAO: HeadLineEntityDao builds it through the
 * two-argument constructor and writes it from the getters.
 */
package net.ralroren.bus.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A headline the user has read: a row per headline id.
 */
@Entity
public class HeadLineEntity {

    /**
     * Null until inserted; the DAO then stores the new row id here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String headLineId;

    public HeadLineEntity(Long id, String headLineId) {
        this.id = id;
        this.headLineId = headLineId;
    }

    public HeadLineEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHeadLineId() {
        return this.headLineId;
    }

    public void setHeadLineId(String headLineId) {
        this.headLineId = headLineId;
    }
}
