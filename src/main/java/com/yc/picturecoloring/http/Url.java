/*
 * Builds endpoint addresses by appending path segments to one shared base address constant.
 */
package com.yc.picturecoloring.http;

public class Url {

    protected static final String ip = "https://app.api-host.example/api/v1/";

    public static final String upload = ip+"huanlian-send";
    public static final String huanLianList = ip+"huanlian-list";
    public static final String isOk = ip+"huanlian-config";
}
