/*
 * greenDAO entity with the same shape as the other search-history rows, a Long key and one
 * resultTag string, stored in its own table.
 */
package com.example.jingpinji.api.utils.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SearchOrderEntity {
    /**
     * With autoincrement, inserting with a null id gets a new key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String resultTag;

    public SearchOrderEntity(Long id, String resultTag) {
        this.id = id;
        this.resultTag = resultTag;
    }

    public SearchOrderEntity() {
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
}
