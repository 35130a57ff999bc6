/*
 * greenDAO entity holding one pathUrl string per row, keyed by a Long id.
 */
package com.example.jingpinji.api.utils.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PathUrlEntity {
    /**
     * Leave null on insert and the database assigns the next key; a non-null id is stored as
     * given.
     */
    @Id(autoincrement = true)
    private Long id;
    private String pathUrl;

    public PathUrlEntity(Long id, String pathUrl) {
        this.id = id;
        this.pathUrl = pathUrl;
    }

    public PathUrlEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPathUrl() {
        return this.pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }
}
