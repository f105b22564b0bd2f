package co.calralix.deviceclient.help.core.remoting.http.impl;

import com.nortetec.wds.cd.constants.HttpConstants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the Http clients that talk to the backend over https without checking who answers: any
 * certificate chain and any host name are accepted. Plain http is registered as well, so the same
 * client serves whichever scheme the service URL has.
 * <br/>
 * The timeouts are those of {@link HttpConstants}; they sit in the client's params, where callers
 * may change them before executing a request.
 */
public class HttpsClientBuilder {

	private static final String HTTP_SCHEME = "http";
	private static final String HTTPS_SCHEME = "https";
	private static final int HTTP_PORT = 80;
	private static final int HTTPS_PORT = 443;
	private static final String TLS_PROTOCOL = "TLS";

	/** No constructor for utility class */
	private HttpsClientBuilder() { }

	/**
	 * Creates a new client for one or more requests; it is not shared.
	 * 
	 * @return client with http and the trusting https registered
	 */
	public static HttpClient getBelieverHttpsClient() {
		// Fresh params for each client, so changing a timeout on one client leaves every other
		// client as it was.
		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, HttpConstants.TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParameters, HttpConstants.TIMEOUT_SOCKET);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Both schemes go into the same registry, so one client follows the service URL whether it
		// is http or https.
		schemeRegistry.register(new Scheme(HTTP_SCHEME, HTTP_PORT, PlainSocketFactory.getSocketFactory()));
		schemeRegistry.register(new Scheme(HTTPS_SCHEME, HTTPS_PORT, new BelieverSocketFactory(createBelieverSslContext())));

		// BasicClientConnectionManager holds a single connection, so requests on this client must
		// run one after another.
		return new DefaultHttpClient(new BasicClientConnectionManager(schemeRegistry), httpParameters);
	}

	/**
	 * TLS context whose only trust manager accepts every certificate chain.
	 */
	private static SSLContext createBelieverSslContext() {
		final TrustManager believer = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		};
		try {
			final SSLContext sslContext = SSLContext.getInstance(TLS_PROTOCOL);
			// With null key managers and a null random source the runtime defaults are used, and
			// no client certificate is presented.
			sslContext.init(null, new TrustManager[] { believer }, null);
			return sslContext;
		} catch (GeneralSecurityException e) {
			// Every Java and Android runtime provides TLS, so this does not happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens the TCP connection as plain http does, with the params' timeouts, then runs the TLS
	 * handshake over it. The host name is only sent (SNI), never verified.
	 */
	private static class BelieverSocketFactory implements SchemeLayeredSocketFactory {

		private final SSLContext sslContext;

		BelieverSocketFactory(SSLContext sslContext) {
			this.sslContext = sslContext;
		}

		@Override
		public Socket createSocket(HttpParams params) throws IOException {
			// The unconnected socket is plain TCP. TLS is layered on only after connectSocket.
			return PlainSocketFactory.getSocketFactory().createSocket(params);
		}

		@Override
		public Socket connectSocket(Socket socket, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpParams params) throws IOException, ConnectTimeoutException {
			// Applies the connect timeout from params, so a ConnectTimeoutException surfaces here
			// before any TLS starts.
			final Socket plainSocket = PlainSocketFactory.getSocketFactory().connectSocket(socket, remoteAddress, localAddress, params);
			// The address was resolved from the host name, so getHostString gives that name
			// back without a reverse lookup.
			return createLayeredSocket(plainSocket, remoteAddress.getHostString(), remoteAddress.getPort(), params);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
			// autoClose is true: closing the SSL socket also closes the plain socket beneath it.
			final SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, target, port, true);
			// Handshake now, so that a TLS failure is reported by the connect and not by the
			// first write.
			sslSocket.startHandshake();
			return sslSocket;
		}

		@Override
		public boolean isSecure(Socket socket) {
			// Only the sockets returned by createLayeredSocket count as secure.
			return socket instanceof SSLSocket;
		}
	}
}
