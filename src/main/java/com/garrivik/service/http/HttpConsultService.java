/*
 * Requests shop goods listings from the ConsultService endpoint. Both methods send an empty JSON
 * object, which URL-encodes to %7B%7D, and return the string from HttpUtils_2.getData.
 */
package com.garrivik.service.http;

import com.garrivik.utils.HttpUtils_2;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpConsultService {
    private static final String HTTP = "http://";
    private static final String TAG = HttpConsultService.class.getSimpleName();
    public static final String CONSULT_SERVICE_METHOD = "/rcserver/rcservice?serviceName=ConsultService&method=";
    private static final String PARM_JSON = "&parmJson=";

    //商城物品
    public static String getShopGoods() throws Exception {
        JSONObject jo = new JSONObject();

        String url = HTTP + "api.example:8080"
                + CONSULT_SERVICE_METHOD + "getShopGoods" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");

        return HttpUtils_2.getData(url, "UTF-8");
    }

    public static String getShopGoods2() throws Exception {
        JSONObject jo = new JSONObject();

        String url = HTTP + "api.example:8080"
                + CONSULT_SERVICE_METHOD + "getShopGoods2" + PARM_JSON
                + URLEncoder.encode(jo.toString(), "UTF-8");
        // Prints the full URL to standard output before the call; apart from the server method
        // name, this is the only difference from getShopGoods.
        System.out.println("url--->" + url);
        return HttpUtils_2.getData(url, "UTF-8");
    }
}
