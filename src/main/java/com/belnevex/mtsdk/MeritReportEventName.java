/*
 * Event-name strings for reports; four carry the eyu_ prefix, while the AF level constant is
 * af_level_achieved.
 */
package com.belnevex.mtsdk;

public class MeritReportEventName {
    public static final String EYU_CUSTOM_CREATE_ROLE = "eyu_custom_create_role";
    public static final String EYU_LOGIN = "eyu_login";
    public static final String EYU_LEVEL_ACHIEVED = "eyu_level_achieved";
    public static final String EYU_AF_LEVEL_ACHIEVED = "af_level_achieved";
    public static final String EYU_COMPLETE_REGISTRATION = "eyu_complete_registration";
}
