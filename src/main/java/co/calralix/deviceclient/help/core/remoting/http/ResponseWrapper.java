package co.calralix.deviceclient.help.core.remoting.http;

/**
 * Wrapper that holds the information about the request execution.
 * <br/>
 * The information is the following:
 * <ul>
 * 	<li>status code - showing the status of the executed operation.</li><br/>
 * 	<li>status reason - a short description of the status.</li>
 * </ul>
 * <br/>
 * 
 */
public class ResponseWrapper {
	private int code;
	private String content;
	private String reason;
	
	/**
	 * The reason is kept only for toString; no getter exposes it.
	 */
	public ResponseWrapper(int code, String reason, String content)
	{
		this.code = code;
		this.content =  content;
		this.reason = reason;
	}
	
	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Integer getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "ResponseWrapper [code=" + code + ", reason=" + reason
				+ ", content=" + content + "]";
	}
}
