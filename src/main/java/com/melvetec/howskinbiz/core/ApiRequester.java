package com.melvetec.howskinbiz.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.b.a.a.a_2;
import com.b.a.a.c_2;
import com.b.a.a.q;
import com.melvetec.howskinbiz.R;

public class ApiRequester {

    private static a_2 client = new a_2();

    private static String _langCode = "01";

    static {
        // 타입아웃 설정
        client.a(30000); // 30s
    }

    public static void setLangCode(String langCode) {
        _langCode = langCode;
    }

    static String getLangCode() {
        return _langCode;
    }

    public static void send(Context context, String apiUrl, q params, c_2 client) {
        if (isNetworkAvailable(context)) {
            // 기본 파라미터 설정
            if (AppUtils.isEmpty(params)) {
                params = new q();
            }
            params.a("device_id", AppUtils.getString2(context, "DEVICE_ID"));
            params.a("lang_code", _langCode);
            params.a("app_type_code", "A01");
            params.a("app_version", AppUtils.getString2(context, "APP_VERSION"));
            apiUrl = "http://server.example:8080/" + apiUrl;
            ApiRequester.client.a(apiUrl, params, client);
        } else {
            AppUtils.showAlert(context, context.getString(R.string.msg_unavailable_network));
        }
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
