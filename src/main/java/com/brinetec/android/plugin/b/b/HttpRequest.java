package com.brinetec.android.plugin.b.b;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.mime.MultipartEntity;
import com.brinetec.android.plugin.c.PluginState;

/**
 * Holds one request's settings plus session state that carries over between calls. The cookie
 * store and session id captured by one call are reused by the next call on the same instance.
 */
public class HttpRequest {
	
	public final static String POST_METHOD = "post";
	public final static String GET_METHOD = "get";
	public final static String UPLOAD_METHOD = "upload";
	
	private String url;
	private String charset = "UTF-8";
	private String userAgent;
	private String sessionId;
	private CookieStore cookieStore;
	private int connectTimeoutSeconds = 10;
	private int socketTimeoutSeconds = 120;
	private List<NameValuePair> params;
	private Map<String, File> files;
	private Map<String, ContentBody> contentBodies;
	private int statusCode;
	private String method = POST_METHOD;
	
	public HttpRequest() {
		
	}

	public HttpRequest(String url) {
		super();
		this.url = url;
	}
	
	/**
	 * A method value other than "post" or "upload" (case ignored), including null, is sent as a
	 * GET.
	 */
	public String execute() throws Exception {
		if (POST_METHOD.equalsIgnoreCase(method)) {
			return doPost();
		} else if (UPLOAD_METHOD.equalsIgnoreCase(method)) {
			return doUpload();
		} else {
			return doGet();
		}
	}
	
	public String doPost() throws Exception {
		HttpPost post = new HttpPost(url);
		// params must be set before a POST. It is form-encoded with the configured charset.
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, charset);
		post.setEntity(entity);
		return doRequest(post);
	}
	
	public String doGet() throws Exception {
		HttpGet get = new HttpGet(url);
		return doRequest(get);
	}
	
	@SuppressWarnings("deprecation")
	public String doUpload() throws Exception {
		HttpPost post = new HttpPost(url);
		MultipartEntity multipart = new MultipartEntity();
		if (params != null && !params.isEmpty()) {
			for (NameValuePair nvp : params) {
				StringBody content = new StringBody(nvp.getValue(),Charset.forName(charset));
				multipart.addPart(nvp.getName(), content);
			}
		}
		if (files != null && !files.isEmpty()) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				FileBody content = new FileBody(entry.getValue());
				multipart.addPart(entry.getKey(), content);
			}
		}
		if (contentBodies != null && !contentBodies.isEmpty()) {
			for (Map.Entry<String, ContentBody> entry : contentBodies.entrySet()) {
				multipart.addPart(entry.getKey(), entry.getValue());
			}
		}
		post.setEntity(multipart);
		return doRequest(post);
	}

	@SuppressWarnings("deprecation")
	public void syncCookieToWebView(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, "JSESSIONID="+sessionId);
        CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * A new client is built on every call, so the cookie store is the only connection state
	 * carried from one call to the next.
	 */
	private String doRequest(HttpUriRequest request) throws Exception {
		DefaultHttpClient client = createClient();
		try {
		if (cookieStore != null) {
			client.setCookieStore(cookieStore);
		}
		HttpResponse response = client.execute(request);
		// Keep the client's store so the next call sends the same cookies.
		cookieStore = client.getCookieStore();
		//get the jsessionid
		if (cookieStore != null) {
			List<Cookie> cookies = cookieStore.getCookies();
			if (!cookies.isEmpty()) {
				for (Cookie cookie : cookies) {
					// The first JSESSIONID whose domain appears in url is taken. It is also
					// published as the plugin-wide app id.
					if ("JSESSIONID".equalsIgnoreCase(cookie.getName())
							&& url.contains(cookie.getDomain())) {
						sessionId = cookie.getValue();
						PluginState.setAppId(sessionId);
						break;
					}
				}
			}
		}
		// The body is read only on 200. Any other status returns null, and getStatusCode2 tells
		// the cases apart.
		statusCode = response.getStatusLine().getStatusCode();
		@SuppressWarnings("deprecation")
		String content = statusCode == HttpStatus.SC_OK?EntityUtils.toString(response.getEntity()):null;
		return content;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Timeouts are held in seconds and converted here: the defaults of 10 s and 120 s become 10000
	 * ms and 120000 ms. A value above 2147483 seconds overflows int.
	 */
	private DefaultHttpClient createClient() throws Exception {
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectTimeoutSeconds*1000);
		HttpConnectionParams.setSoTimeout(params, socketTimeoutSeconds*1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);
		if (userAgent != null) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, charset);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager conn = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient client = new DefaultHttpClient(conn, params);
		return client;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	/**
	 * Seconds, not milliseconds.
	 */
	public int getConnectTimeout() {
		return connectTimeoutSeconds;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeoutSeconds = connectTimeout;
	}

	public int getSocketTimeout() {
		return socketTimeoutSeconds;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeoutSeconds = socketTimeout;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public Map<String, File> getFiles() {
		return files;
	}

	public void setFiles(Map<String, File> files) {
		this.files = files;
	}

	public Map<String, ContentBody> getContentBodies() {
		return contentBodies;
	}

	public void setContentBodies(Map<String, ContentBody> contentBodies) {
		this.contentBodies = contentBodies;
	}

	/**
	 * Status of the last executed request, or 0 before any request.
	 */
	public int getStatusCode2() {
		return statusCode;
	}
	
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
