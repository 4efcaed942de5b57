package com.lotterypro.weixin;

import com.lormevio.utils.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import java.io.IOException;

/**
 * 简单的HTTP GET（第三方接口，如IP所在城市查询），用应用其余请求所用的Apache DefaultHttpClient。
 */
public final class HttpHelper {

    private static final int TIMEOUT = 15000;

    private HttpHelper() {
    }

    /**
     * @return 响应，连接失败时返回null
     */
    public static HttpResponse doGet(String url) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            if (response.getEntity() != null) {
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            return response;
        } catch (IOException e) {
            Logger.error("HttpHelper", e);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
