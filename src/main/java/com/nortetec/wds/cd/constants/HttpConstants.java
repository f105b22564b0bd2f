package com.nortetec.wds.cd.constants;

public class HttpConstants {

	/**No constructor for constants and utility class*/
	private HttpConstants() { }
	
    public static final String HEADER_NAME_CONTENT_TYPE   =    "Content-Type";
    public static final String HEADER_VALUE_APPLICATION_JSON    =    "application/json";
    /**
     * Define socket timeout in milliseconds. Timeout is the timeout for waiting for data.<br/>
     * A timeout value of zero is interpreted as an infinite timeout. <br/>
     * <b>Earlier than android 2.2</b>, this timeout value must be non-negative.
     */
    public static final int TIMEOUT_SOCKET = 10000;
    
    /**
     * Define connection timeout in milliseconds. Time taken for doing TCP Handshake<br/>
     * A timeout value of zero is interpreted as an infinite timeout. <br/>
     * <b>Earlier than android 2.2</b>, this timeout value must be non-negative.
     */
    public static final int TIMEOUT_CONNECTION = 8000;

}
