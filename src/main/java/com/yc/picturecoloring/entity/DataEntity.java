/*
 * Plain holder for a list item: a url that may be a drawable id or a path, a type label, and an
 * optional path.
 */
package com.yc.picturecoloring.entity;

public class DataEntity {
    public Object url;
    public String type;
    public String path;

    public DataEntity() {
    }

    public DataEntity(Object url, String type) {
        this.url = url;
        this.type = type;
    }

    public DataEntity(Object url, String path, String type) {
        this.url = url;
        this.path = path;
        this.type = type;
    }
}
