package com.lotterypro.weixin;

import com.lormevio.utils.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/**
 * 简单的HTTP GET（第三方接口，如IP所在城市查询）。
 */
public final class HttpHelper {

    private static final int TIMEOUT = 15000;

    private HttpHelper() {
    }

    /**
     * @return 响应，连接失败时返回null
     */
    public static HttpResponse doGet(String url) {
        HttpGet get = new HttpGet(url);
        get.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build());
        try {
            return HttpClients.createDefault().execute(get);
        } catch (IOException e) {
            Logger.error("HttpHelper", e);
            return null;
        }
    }
}
