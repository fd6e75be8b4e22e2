package com.yc.basis.entity;

/**
 * Posted after a sign-in: flag "1" when it succeeded.
 */
public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
