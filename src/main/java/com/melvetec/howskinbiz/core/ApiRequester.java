/*
 * Posts API calls through one shared async client with a 30-second timeout. Before each call it
 * checks connectivity and adds device, language, app type and version parameters; when offline it
 * shows an alert instead. AppUtils reads the language code held here to choose company names and
 * image folders.
 */
package com.melvetec.howskinbiz.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.RequestParams;
import com.melvetec.howskinbiz.R;

public class ApiRequester {

    private static AsyncHttpClient client = new AsyncHttpClient();

    private static String _langCode = "01";

    static {
        // 타입아웃 설정
        client.setTimeout(30000); // 30s
    }

    public static void setLangCode(String langCode) {
        _langCode = langCode;
    }

    static String getLangCode() {
        return _langCode;
    }

    public static void send(Context context, String apiUrl, RequestParams params, ResponseHandlerInterface responseHandler) {
        // When offline nothing is sent, so responseHandler never receives a callback for this
        // call.
        if (isNetworkAvailable(context)) {
            // 기본 파라미터 설정
            if (AppUtils.isEmpty(params)) {
                // A null or empty params gets a fresh object. A caller's own object is modified in
                // place by the puts below.
                params = new RequestParams();
            }
            params.put("device_id", AppUtils.getString(context, "DEVICE_ID"));
            params.put("lang_code", _langCode);
            params.put("app_type_code", "A01");
            params.put("app_version", AppUtils.getString(context, "APP_VERSION"));
            apiUrl = "http://server.example:8080/" + apiUrl;
            client.post(apiUrl, params, responseHandler);
        } else {
            AppUtils.showAlert(context, context.getString(R.string.msg_unavailable_network));
        }
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and a connection that is
        // still being set up counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
