package com.galmeto.base.bean;

/**
 * An application to join a family, waiting for the family's answer.
 */
public class JoinFamilyModel {
    public int familyId;
    public String familyname;
    public String status;
}
