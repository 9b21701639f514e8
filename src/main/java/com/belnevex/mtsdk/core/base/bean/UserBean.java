package com.belnevex.mtsdk.core.base.bean;

/**
 * The user part of a login request; a channel login sends it empty.
 */
public class UserBean {
}
