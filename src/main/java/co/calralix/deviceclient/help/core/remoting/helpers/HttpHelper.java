package co.calralix.deviceclient.help.core.remoting.helpers;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Helper class that reads the answers of server requests.
 * <br/>
 */
public class HttpHelper {

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Reads the whole body of the response as text, which consumes the entity and so frees the
     * connection.
     *
     * @param response answer of the server
     * @return the body decoded with the charset of its Content-Type, UTF-8 when it names none;
     *         an empty string when the response has no body
     * @throws IOException when the body can not be read
     */
    public static String getContent(HttpResponse response) throws IOException {
        final HttpEntity entity = response.getEntity();
        // getEntity is null for an answer without a body, e.g. 204, which the caller then sees as
        // an empty string.
        if (entity == null) {
            return "";
        }
        // DEFAULT_CHARSET applies only when Content-Type names no charset; a named one wins.
        return EntityUtils.toString(entity, DEFAULT_CHARSET);
    }
}
