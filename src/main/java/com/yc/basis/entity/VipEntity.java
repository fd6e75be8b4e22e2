/*
 * One VIP plan from the vip-list answer, with a price for each payment way.
 */
package com.yc.basis.entity;

public class VipEntity {
    public String id;
    public String name;
    public String zfbMoney;
    public String wxMoney;
}
