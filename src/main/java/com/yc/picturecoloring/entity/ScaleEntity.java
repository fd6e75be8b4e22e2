/*
 * Plain value holder grouping a bl label string with an integer width and height.
 */
package com.yc.picturecoloring.entity;

public class ScaleEntity {
    public String bl;
    public int width;
    public int height;


    public ScaleEntity(String bl, int width, int height) {
        this.bl = bl;
        this.width = width;
        this.height = height;
    }
}
