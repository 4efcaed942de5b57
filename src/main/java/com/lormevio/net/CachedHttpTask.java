/*
 * Runs one HTTP request on a background executor and hands the body to a subclass parser, with
 * optional conditional caching and an https socket factory built from one bundled certificate. run
 * builds a client, may rewrite the URL to a configured domain, builds a GET or POST, and calls the
 * subclass hooks in a fixed order. It then routes by status: a 200, or a 304 with stored content,
 * goes to parseStream; other statuses go to onStatusError; exceptions go to onError. The running
 * flag and the response stream are cleared or closed in finally on every path past the URL check.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lormevio.data.ContentCache;
import com.lormevio.database.ContentCacheStore;
import com.lormevio.lottery.WeiCai;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.TimeUtils;
import com.lormevio.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParserException;

public abstract class CachedHttpTask implements Runnable {

	/**
	 * Hands out sockets from an SSLContext initialised with the given trust managers, so the TLS
	 * handshake checks the server against those managers instead of the default store.
	 */
	class PinnedSocketFactory extends SSLSocketFactory {
		private SSLContext sslContext;
		private Certificate certificate;

		private PinnedSocketFactory(SSLContext sslContext,
				Certificate certificate, TrustManagerFactory trustManagerFactory)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super((KeyStore) null);
			this.sslContext = sslContext;
			this.certificate = certificate;
			// Null key managers and SecureRandom leave those choices to the installed providers.
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket() throws IOException {
			return this.sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			// Wraps an already open socket in TLS from the same context, so this path uses the
			// same trust managers as the plain one.
			return this.sslContext.getSocketFactory().createSocket(socket,
					host, port, autoClose);
		}

	}

	protected InputStream responseStream; // 服务器返回流，子类可直接访问
	private String cacheKey;
	/**
	 * Filled by attachCacheHeaders from cacheKey, and read in run to answer a 304 from the stored
	 * body.
	 */
	private ContentCache cachedContent;
	@Deprecated
	private String serverDate;
	private String serverTime;
	private long serverTimeMillis;
	/**
	 * Asset read by enableHttps. The one certificate it holds becomes the only entry of the https
	 * trust store.
	 */
	private static String certFileName = "cp_mobile.cer";

	protected String url;

	private HttpUriRequest request;

	/**
	 * When true, run passes the response to onRawResponse and skips header reading, status
	 * handling and parseStream.
	 */
	private boolean rawMode;

	public void setRawMode(boolean rawMode) {
		this.rawMode = rawMode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private Handler handler; // 消息处理句柄
	private AtomicBoolean running = new AtomicBoolean(false); // 任务是否在运行
	private String method = "POST";
	private boolean useCache;
	/**
	 * Incremented in finally, so it counts failed and raw-mode runs too. A null url returns before
	 * that point and is not counted.
	 */
	private int runCount = 0;
	private ContentCache.CachePolicy cachePolicy;
	
	private Context context;

	/**
	 * Created lazily by attachCacheHeaders. The save and remove calls in run happen only when a
	 * cache lookup already ran, so they see a non-null store.
	 */
	ContentCacheStore cacheStore;

	protected void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Keeps the application context, not the one passed in, so context must be non-null. Caching
	 * starts off.
	 */
	public CachedHttpTask(Context context, Handler handler, String method, String url) {
		this.useCache = false;
		this.cachePolicy = ContentCache.CachePolicy.Last_Modified;
		this.context = context.getApplicationContext();
		this.handler = handler;
		setMethod(method);
		this.url = url;
	}
	
	public Context getContext() {
		return this.context;
	}

	public Handler getHandler() {
		return this.handler;
	}
	
	/**
	 * Becomes true only after run passes its URL check on the worker thread. A task that is queued
	 * but not yet started reports false.
	 */
	public boolean isRunning() {
		return running.get();
	}	

	// The screens ask under these names too.
	public boolean isStarted() { return isRunning(); }

	public boolean isLoading() { return isRunning(); }

	public boolean isActive() { return isRunning(); }

	public boolean shouldRetry() {
		return false;
	}

	public boolean isCancelable() {
		return false;
	}

	public void onCancelled() {

	}

	public void disableCache() {
		useCache = false;
	}

	/**
	 * Every start alias below ends here: the shared ExecutorManager calls run on its own thread.
	 */
	public void enqueue() {
		ExecutorManager.getInstance().submit(this);
	}

	// The screens start a request under these names too.
	public void execute() { enqueue(); }

	public void start() { enqueue(); }

	public void startRequest() { enqueue(); }

	public void sendRequest() { enqueue(); }

	/**
	 * Calls only the onCancelled hook, which is empty in this class, so subclasses decide what
	 * cancelling does.
	 */
	public void cancel() { onCancelled(); }

	/**
	 * If a stored entry exists for cacheKey and its saved header name maps to a request header,
	 * that header is added with the stored value, so the server can answer 304.
	 */
	private void attachCacheHeaders(HttpUriRequest request) {
		if (cacheStore == null) {
			cacheStore = ContentCacheStore.getInstance(getContext());
		}
		cachedContent = cacheStore.get(cacheKey);
		if (cachedContent != null) {
			String cacheHeader = ContentCache.toRequestHeader(cachedContent.getHeaderName());
			if (cacheHeader != null) {
				String value = cachedContent.getValue();
				request.addHeader(cacheHeader, value);
			}
		}
	}

	@Deprecated
	public String getServerDate() {
		return serverDate;
	}

	public String getServerTime() {
		return serverTime;
	}

	/**
	 * Returns false only when Cache-Control contains no-cache or no-store. A missing header counts
	 * as cacheable, and the check is case-sensitive.
	 */
	private boolean isCacheable(HttpResponse response) {
		Header cacheControl = response.getFirstHeader("Cache-Control");
		if (cacheControl != null) {
			if (cacheControl.getValue().contains("no-cache")
					|| cacheControl.getValue().contains("no-store")) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}
    
	// 用 assets 中的证书为 https 注册只信任该证书的 SSLSocketFactory
	private void enableHttps(DefaultHttpClient httpclient) {
		// Any failure is only printed and the https scheme is not registered, so the client keeps
		// the https handling it already had.
		CertificateFactory cf;
		InputStream caInput = null;
		try {
			caInput = getContext().getResources().getAssets().open(certFileName);
			cf = CertificateFactory.getInstance("X.509");
			Certificate ca = cf.generateCertificate(caInput);
			Logger.log("AbstractRunnable", "cert key ：" + ca.getPublicKey().toString());
			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			keyStore.load(null, null);
			keyStore.setCertificateEntry("cert", ca);
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(tmfAlgorithm);
			tmf.init(keyStore);
			SSLContext ctx = SSLContext.getInstance("TLS");
			SSLSocketFactory sslFactory = new PinnedSocketFactory(ctx, ca, tmf);
			sslFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			Scheme httpsScheme = new Scheme("https", sslFactory, 443);
			httpclient.getConnectionManager().getSchemeRegistry().register(httpsScheme);
			Logger.log("AbstractRunnable","add https support for request");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (caInput != null) {
				try {
					caInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
	/**
	 * Called only for POST. A null return sends the POST without a body.
	 */
	protected abstract HttpEntity createEntity()
			throws UnsupportedEncodingException;

	protected void onRequestStart(HttpUriRequest request) {

	}

	protected void onRawResponse(HttpResponse response) throws IOException,
			XmlPullParserException {

	}

	protected void onPrepareRequest(HttpUriRequest request) {

	}

	protected void onResponseReceived(HttpResponse response) {

	}

	/**
	 * Called for any status other than 200, and also for a 304 when no stored entry was found.
	 */
	protected abstract void onStatusError(int statusCode);

	protected abstract void parseStream(InputStream is)
			throws XmlPullParserException, IOException;

	protected abstract void onError(String string, Exception e);

	public void onProgress(String stage) {

	}

	protected abstract String getRequestUrl();

	@Override
	public void run() {
		if (this.context == null) {
		}
		if (this.handler == null) {
		}
		// Without a URL the task returns before running is set, so no hook, callback or finally
		// block runs.
		if (this.url == null) {
			return;
		}

		running.set(true);

		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		NetworkClient httpClient;
		try {
			httpClient = Utility.createHttpClient(context);
		} catch (IOException e) {
			httpClient = new NetworkClient(context);
		}
		// The https check uses the URL before any domain rewrite below.
		if (url.startsWith("https://")) {
			enableHttps(httpClient);
        }
        //进行URL的处理
        AppConfig appConfig = AppConfig.getInstance(context);
        if (TextUtils.isEmpty(WeiCai.NetDomain)) {
        	String dongtaixiafaURL = appConfig.getDongtaixiafaDomain();
        	String dongtaixiafaApi = appConfig.getDongtaixiafaApi();
        	if(appConfig.isDomainUnchanged() && !TextUtils.isEmpty(dongtaixiafaURL) && !TextUtils.isEmpty(dongtaixiafaApi)){
 				String apis[] = dongtaixiafaApi.split(",");
		    	for(int i =0;i < apis.length;i++){
		        	if(url.contains(apis[i])){
		        		url = dongtaixiafaURL + url.substring(url.indexOf(apis[i]));
		            
		        		break;
		        	}
		        	
		   }
        }
        }
		if (method.equals("POST")) {
			request = new HttpPost(url);
		} else if (method.equals("GET")) {
			request = new HttpGet(url);
		}
		if (useCache) {
			attachCacheHeaders(request);
		}
		
		request.setHeader("Accept-Encoding", "gzip");

		// Hook order is onRequestStart, then createEntity for POST, then onPrepareRequest, so the
		// last hook sees the request with its body.
		onRequestStart(request);
		try {
			if (method.equals("POST")) {
				HttpEntity entity = createEntity();
				if (entity != null) {
					((HttpPost) request).setEntity(entity);
				}
			}

			onPrepareRequest(request);

			HttpResponse response = httpClient.executeRequest(request);
			if (rawMode) {
				onRawResponse(response);
				return;
			}
			Header serverDateHeader = response.getFirstHeader("Date");
			if (serverDateHeader != null) {
				serverDate = serverDateHeader.getValue();
			}
			
			Header serverTimeHeader = response.getFirstHeader("THE-TIME");
			if(serverTimeHeader != null) {
				serverTime = serverTimeHeader.getValue();
				serverTimeMillis = TimeUtils.parseDate(serverTime).getTime();
				Logger.log("AbstractRunnable","本地时区时间"+serverTimeHeader.getValue());
			}
			int statusCode = response.getStatusLine().getStatusCode();

			// A 304 with no stored entry falls to onStatusError below.
			if (statusCode == 304 && cachedContent != null) {
				String cachedStream = cachedContent.getContent();
				if (!TextUtils.isEmpty(cachedStream)) {
					parseStream(new ByteArrayInputStream(cachedStream.getBytes("utf-8")));
				} else {
					// 缓存内容为空，删除该缓存
					cacheStore.remove(cacheKey);
					onStatusError(statusCode);
				}
			} else {
				if (statusCode == 200) {
					onResponseReceived(response);

					// Kept in the field so finally can close it even when parsing throws.
					responseStream = Utility.getUngzippedContent(response.getEntity());

					if (useCache && isCacheable(response)) {
						// The stream can be read only once, so it is read fully into a string. The
						// string is saved if the policy header is present and then parsed from a
						// UTF-8 copy.
						String content = Utility.readStreamAsString(responseStream);
						Header policyHeader = response.getFirstHeader(ContentCache.toResponseHeader(cachePolicy));
						if (policyHeader != null) {
							String ctag = policyHeader.getValue();
							ContentCache contentCache = new ContentCache(cacheKey, policyHeader.getName(), ctag, content);
							cacheStore.save(contentCache);
						}
						parseStream(new ByteArrayInputStream(content.getBytes("utf-8")));
					} else {
						// A no-cache or no-store reply drops any stored entry, so a later 304
						// cannot bring it back.
						if (useCache && !isCacheable(response)) {
							cacheStore.remove(cacheKey);
							parseStream(responseStream);
						} else {
							parseStream(responseStream);
						}
					}
				} else {
					onStatusError(statusCode);
				}
			}
		} catch (UnsupportedEncodingException e) {
			onError("UnsupportedEncodingException", e);
		} catch (ConnectTimeoutException e) {
			onError("ConnectTimeoutException", e);
		} catch (ClientProtocolException e) {
			onError("ClientProtocolException", e);
		} catch (UnknownHostException e) {
			onError("UnknownHostException", e);
		} catch (SocketTimeoutException e) {
			onError("SocketTimeoutException", e);
		} catch (IOException e) {
			onError("IOException", e);
		} catch (XmlPullParserException e) {
			onError("XmlPullParserException", e);
		} catch (Exception e) {
			onError("unCachedException", e);
		} finally {
			// Runs for success, failure and the raw-mode return alike. A failure to close the
			// stream is ignored.
			running.set(false);
			if (httpClient != null) {
				httpClient.release();
			}
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (IOException e) {

				}
			}
			runCount++;
		}
	}
}
