package com.tencent.ysdk.module.user;

import java.util.Vector;

/** Stand-in for the YSDK sign-in and billing SDK (not served): only what this SDK calls. */
public class UserRelationRet {
    public int flag;
    public String msg;
    public int platform;
    public Vector<PersonInfo> persons;
}
