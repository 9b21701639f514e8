/*
 * Real-name check result: auth, allow and a message, false or empty by default.
 */
package com.belnevex.mtsdk.core.base.bean;

public class RealNameInfo {
    public boolean auth = false;
    public boolean allow = false;
    public String message = "";
}
