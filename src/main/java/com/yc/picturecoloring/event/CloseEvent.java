/*
 * Event that carries a flag string; finsh_SelectPhoto is one predefined flag value.
 */
package com.yc.picturecoloring.event;

public class CloseEvent {
    public String flag;
    public final static String finsh_SelectPhoto = "关闭图片选择界面";

    public CloseEvent(String flag) {
        this.flag = flag;
    }
}
