/*
 * greenDAO entity for search texts scoped to one store. Each row pairs a resultTag with a storeId,
 * both plain strings with no uniqueness rule, so repeats for the same store are stored as separate
 * rows.
 */
package com.example.jingpinji.api.utils.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class StoreSearchInfoEntity {
    /**
     * Null until inserted; autoincrement then fills it.
     */
    @Id(autoincrement = true)
    private Long id;
    private String resultTag;
    private String storeId;

    public StoreSearchInfoEntity(Long id, String resultTag, String storeId) {
        this.id = id;
        this.resultTag = resultTag;
        this.storeId = storeId;
    }

    public StoreSearchInfoEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResultTag() {
        return this.resultTag;
    }

    public void setResultTag(String resultTag) {
        this.resultTag = resultTag;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
