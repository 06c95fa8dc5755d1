/*
 * Plain serializable carrier of public string fields for an account request, all null until
 * assigned.
 */
package com.quavetec.student.phone.entity;

import java.io.Serializable;

public class UserQo implements Serializable {

    public String operatingMode;

    public String verifyIdentity;

    public String code;

    public String password;

    public String repeatPassword;

    public String email;

    public String telNum;
}
