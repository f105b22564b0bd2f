package com.nortetec.wds.cd.constants;

public enum ClientDataRequestEnum {
    /**
     * Constant order gives each ordinal; reordering changes any stored or compared ordinal values.
     */
    STATUSUPDATE, //for sending statuses
    GET_DEVICE_DATA,
	SPEEDTEST,
	CONTEXT, //retrieve context info
	SHOW_ARTICLE
}
