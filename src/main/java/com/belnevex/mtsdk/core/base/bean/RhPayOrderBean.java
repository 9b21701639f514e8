package com.belnevex.mtsdk.core.base.bean;

import java.util.Map;

/**
 * Asks the back-end for the channel order of a pay init: its order id and the channel's
 * parameters (MeritRhImp.payBefore).
 */
public class RhPayOrderBean {
    public String order_id;
    public Map pay_params;
}
