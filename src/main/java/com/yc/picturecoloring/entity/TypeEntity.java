/*
 * Plain holder for an editing tab: an icon resource id, a numeric type code, and a display name.
 */
package com.yc.picturecoloring.entity;

public class TypeEntity {
    public int icon;
    public int type;
    public String name;

    public TypeEntity() {
    }

    public TypeEntity(int icon, int type) {
        this.icon = icon;
        this.type = type;
    }

    public TypeEntity(int icon, int type, String name) {
        this.icon = icon;
        this.type = type;
        this.name = name;
    }
}
