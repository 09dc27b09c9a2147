/*
 * Shows the home screen's current time, local weather and UV index, and routes taps on its tiles
 * to other screens through AppUtils.showFragment. On each resume it either redraws the weather
 * from values cached with AppUtils under string keys, when the stored API_CALL_TIME is recent
 * enough, or clears those values and asks GpsTracker for a position. A usable fix starts a weather
 * request. Its success handler stores and shows the readings and then chains a second request for
 * the UV index. Both handlers write to the same cache that showCachedWeather and updateUvExplain
 * read back. Missing location permission leads to a permission request, and GPS being off leads to
 * a dialog that opens the location settings.
 */
package com.melvetec.howskinbiz;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.GpsTracker;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {
    private final String TAG = MainFragment.class.getSimpleName();
    /**
     * Set from getActivity() on every onCreateView and used for all AppUtils storage calls,
     * including those made inside the network callbacks.
     */
    private Context context;
    /**
     * Kept across view recreation, so the layout is inflated and bound once per fragment instance
     * and later onCreateView calls return the same view.
     */
    private View rootView;

    /**
     * Created anew on each location load; onDestroy stops its GPS use.
     */
    private GpsTracker locationHelper;
    private AlertDialog gpsDialog;
    /**
     * Set to false when the user cancels the GPS dialog, so later loads in this fragment instance
     * no longer prompt.
     */
    private boolean showGpsPrompt = true;

    /**
     * Filled in by the ButterKnife binding made in onCreateView; they are null before that.
     */
    @BindView(R.id.txt_current_time) TextView txtCurrentTime;
    @BindView(R.id.txt_province) TextView txtProvince;
    @BindView(R.id.txt_temperature) TextView txtTemperature;
    @BindView(R.id.txt_humidity) TextView txtHumidity;
    @BindView(R.id.txt_uv) TextView txtUv;
    @BindView(R.id.txt_uv_explain) TextView txtUvExplain;
    @BindView(R.id.img_icon) ImageView imgIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.main_fragment, container, false);
            ButterKnife.bind(this, rootView);
        }

        context = getActivity();

        // Formats month.day, short weekday, AM/PM marker and 12-hour time in the device locale;
        // the text is set once per view creation and is not refreshed afterwards.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd E a hh:mm", Locale.getDefault());
        Date resultDate = new Date(System.currentTimeMillis());

        txtCurrentTime.setText(sdf.format(resultDate));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A value of -1 is treated as no recorded call, which forces a fresh load.
        long apiCallTime = AppUtils.getLong(context, "API_CALL_TIME");

        if (apiCallTime != -1) {
            long elapsedTime = System.currentTimeMillis() - apiCallTime;

            // For example, 90 minutes elapsed is 5,400,000 ms, which is under the 7,200,000 ms
            // limit, so no request is sent.
            if (elapsedTime <= 2 * 60 * 60 * 1000) {
                // Cached weather is at most two hours old
                showCachedWeather();
                updateUvExplain();
            } else {
                // The handlers of any requests started here run later, after this clear, so the
                // values they write stay. If no request starts (no permission, GPS off or a zero
                // fix), the cache is left empty.
                loadWeatherForLocation();
                clearCachedWeather();
            }
        } else {
            loadWeatherForLocation();
            clearCachedWeather();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // locationHelper is only created once permission is granted, so it can still be null here.
        if (locationHelper != null) {
            locationHelper.stopUsingGps();
        }
    }

    @OnClick(R.id.txt_uv_detail)
    public void onUvDetailClick(View v) {
        // 196 is passed straight to AppUtils.showFragment as the screen to open, with no
        // arguments.
        AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 196, null);
    }

    @OnClick({R.id.linear_oil_moisture, R.id.linear_ph, R.id.linear_history, R.id.linear_customer_management})
    public void onClick(View v) {
        switch (v.getId()) {
            // Both measurement tiles check AppUtils.isFlag(). When it is set, the target screen
            // opens directly; otherwise screen 191 opens with the intended target stored under
            // TO_FRAGMENT.
            case R.id.linear_oil_moisture:
                if (AppUtils.isFlag()) {
                    AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 111, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TO_FRAGMENT", 111);

                    AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 191, bundle);
                }
                break;
            case R.id.linear_ph:
                if (AppUtils.isFlag()) {
                    AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 121, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TO_FRAGMENT", 121);

                    AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 191, bundle);
                }
                break;
            case R.id.linear_history:
                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 140, null);
                break;
            case R.id.linear_customer_management:
                AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 131, null);
                break;
        }
    }

    /**
     * Asks for fine-location permission if it is missing, may show the GPS dialog when location is
     * unavailable, and otherwise requests the weather for the current fix.
     */
    protected void loadWeatherForLocation() {
        // Permission Check
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The snackbar and request need the fragment attached, so nothing is shown when isAdded() is
            // false.
            if (isAdded()) {
                Snackbar.make(rootView, getString(R.string.msg_permission_access_fine_location), Snackbar.LENGTH_LONG).show();
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            locationHelper = new GpsTracker(context);

            if (locationHelper.canGetLocation()) {
                // If either coordinate is exactly 0, the fix counts as unusable: no request is
                // sent and API_CALL_TIME is left as it was.
                if (locationHelper.getLatitude() != 0 && locationHelper.getLongitude() != 0) {
                    fetchCurrentWeather(locationHelper.getLatitude(), locationHelper.getLongitude());
                    // The call time is recorded when the request is sent; a failed call removes it,
                    // so the next resume loads again.
                    AppUtils.putLong(context, "API_CALL_TIME", System.currentTimeMillis());
                }
            } else {
                if (showGpsPrompt) {
                    showGpsDialog();
                }
            }
        }
    }

    private void fetchCurrentWeather(final double lat, final double lng) {
        // Coordinates are appended in Double's default string form; units=metric makes the API
        // return temp in degrees Celsius.
        String endPoint = "https://api.openweathermap.org/data/2.5/weather?appid=YOUR_OPENWEATHERMAP_APP_ID&units=metric&lat=" + lat + "&lon=" + lng;

        // A new client is made for each call; the handler parses the body as a JSON object and
        // calls onSuccess or onFailure.
        new com.loopj.android.http.AsyncHttpClient().get(endPoint, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("weather")) {
                        // The response may arrive after the fragment is detached; views and the
                        // context are touched only while isAdded() holds.
                        if (MainFragment.this.isAdded()) {
                            // coord and wind are read only to require them. If either is missing,
                            // a JSONException goes to the catch below, and nothing further is
                            // shown or stored.
                            response.getJSONObject("coord");

                            JSONArray weatherArr = response.getJSONArray("weather");

                            JSONObject main = response.getJSONObject("main");
                            response.getJSONObject("wind");
                            JSONObject sys = response.getJSONObject("sys");

                            String country = sys.getString("country");
                            String cityName = response.getString("name");

                            // temp and humidity are read as strings, so they are shown and cached
                            // exactly as returned, for example 21.5 and 60.
                            String temp = main.getString("temp");
                            String humidity = main.getString("humidity");

                            String countryIso = response.getString("id");

                            String icon = "";

                            // When several weather entries are present, the icon of the last one
                            // is used.
                            for (int i = 0; i < weatherArr.length(); i++) {
                                JSONObject weatherLog = weatherArr.getJSONObject(i);

                                weatherLog.getString("id");
                                icon = weatherLog.getString("icon");
                            }

                            // The icon is shown and cached before the text fields, so an exception
                            // further down leaves the icon updated but the rest unchanged.
                            showWeatherIcon(icon);

                            AppUtils.putString(context, "COUNTRY", country);
                            AppUtils.putString(context, "COUNTRY_ISO_3166", countryIso);

                            // The city name is stored under both STATE and CITY; showCachedWeather
                            // reads CITY.
                            AppUtils.putString(context, "STATE", cityName);
                            AppUtils.putString(context, "CITY", cityName);

                            if (AppUtils.isNotEmpty(cityName)) {
                                txtProvince.setText(cityName);
                            }

                            txtTemperature.setText(temp);
                            AppUtils.putString(context, "TEMPERATURE", temp);

                            String hu = humidity;
                            // Any percent sign is stripped before display and caching, so 60%
                            // becomes 60.
                            hu = hu.replace("%", "");

                            txtHumidity.setText(hu);
                            AppUtils.putString(context, "HUMIDITY", hu);

                            // The immediate updateUvExplain call sees the UV value that onResume
                            // just cleared and shows the no-information text; fetchUvIndex calls
                            // it again once its value arrives.
                            fetchUvIndex(lat, lng);
                            updateUvExplain();
                        }
                    }

                } catch (Exception e) {
                    // Any parse error or runtime exception while updating the views is only logged
                    // to Crashlytics; the user sees no message.
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                AppUtils.remove(context, "API_CALL_TIME");
            }

        });
    }

    private void showWeatherIcon(String iconName) {
        // The resource id, or -1 for an unknown code, is cached under WEATHER_ICON for
        // showCachedWeather.
        int icon = getWeatherIconRes(iconName);
        AppUtils.putInt(context, "WEATHER_ICON", icon);

        Picasso.get().load(icon).into(imgIcon);
    }

    /**
     * The d suffix selects day art and n selects night art; codes 02 through 04 all map to cloudy,
     * and 09 and 10 both map to rain. The map is rebuilt on every call.
     */
    private int getWeatherIconRes(String iconName) {
        int icon = -1;

        try {
            Map myMap = new HashMap();

            myMap.put("01d", R.drawable.clear);
            myMap.put("02d", R.drawable.cloudy);
            myMap.put("03d", R.drawable.cloudy);
            myMap.put("04d", R.drawable.cloudy);
            myMap.put("09d", R.drawable.rain);
            myMap.put("10d", R.drawable.rain);
            myMap.put("11d", R.drawable.chancetstorms);
            myMap.put("13d", R.drawable.snow);
            myMap.put("50d", R.drawable.fog);

            myMap.put("01n", R.drawable.nt_clear);
            myMap.put("02n", R.drawable.nt_cloudy);
            myMap.put("03n", R.drawable.nt_cloudy);
            myMap.put("04n", R.drawable.nt_cloudy);
            myMap.put("09n", R.drawable.nt_rain);
            myMap.put("10n", R.drawable.nt_rain);
            myMap.put("11n", R.drawable.nt_chancetstorms);
            myMap.put("13n", R.drawable.nt_snow);
            myMap.put("50n", R.drawable.nt_fog);

            // For an unknown code, get returns null and the int cast throws NullPointerException
            // when it unboxes; the catch then leaves -1 as the result.
            icon = (int) myMap.get(iconName);
        } catch (Exception e) {
            // Unknown icon code: keep -1
        }

        return icon;
    }

    private void fetchUvIndex(double lat, double lng) {
        String endPoint = "https://api.openweathermap.org/data/2.5/uvi?APPID=YOUR_OPENWEATHERMAP_APP_ID&lat=" + lat + "&lon=" + lng;

        new com.loopj.android.http.AsyncHttpClient().get(endPoint, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    response.getString("date_iso");
                    String uv = response.getString("value");

                    // Empty values and the placeholder -- are not stored, so the cached UV, if
                    // any, is left as it was.
                    if (AppUtils.isNotEmpty(uv) && !"--".equals(uv)) {
                        AppUtils.putString(context, "UV", uv);

                        updateUvExplain();
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
            }
        });
    }

    public void showGpsDialog() {
        // Avoid multiple gps dialog
        if (gpsDialog != null && gpsDialog.isShowing()) {
            return;
        }

        // The builder and getResources need an attached fragment; when it is detached, nothing is
        // shown.
        if (isAdded()) {

            AlertDialog.Builder gpsDialogBuilder = new AlertDialog.Builder(context);
            gpsDialogBuilder.setTitle(getResources().getString(R.string.msg_gps_check_title));
            gpsDialogBuilder.setMessage(getResources().getString(R.string.msg_gps_check_msg));
            // The dialog cannot be cancelled by the user outside its buttons, so it closes only
            // through Settings or Cancel.
            gpsDialogBuilder.setCancelable(false);

            gpsDialogBuilder.setPositiveButton(getResources().getString(R.string.menu_settings),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // showGpsPrompt stays true on this path, so the dialog can appear
                            // again on a later load if GPS is still off.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    });

            gpsDialogBuilder.setNegativeButton(getResources().getString(R.string.btn_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            // Suppresses the dialog for the rest of this fragment instance's life.
                            showGpsPrompt = false;
                        }
                    });

            gpsDialog = gpsDialogBuilder.create();
            gpsDialog.show();
        }
    }

    /**
     * Reads back what fetchCurrentWeather and fetchUvIndex stored. The raw UV string shown here is
     * replaced by the rounded index when updateUvExplain runs right after.
     */
    private void showCachedWeather() {
        txtTemperature.setText(AppUtils.getString(context, "TEMPERATURE"));
        txtHumidity.setText(AppUtils.getString(context, "HUMIDITY"));
        txtProvince.setText(AppUtils.getString(context, "CITY"));
        txtUv.setText(AppUtils.getString(context, "UV"));

        int icon = AppUtils.getInt(context, "WEATHER_ICON");

        if (AppUtils.isNotEmpty(icon)) {
            Picasso.get().load(icon).into(imgIcon);
        }
    }

    /**
     * Rounds the cached UV and picks a band: 11 and up is dangerous, 8 to 10 very high, 6 to 7
     * high, 3 to 5 normal, 1 to 2 low, and anything else shows none with 0. For example, 7.6
     * rounds to 8 and shows very high with 8, while 0.4 rounds to 0 and shows none.
     */
    private void updateUvExplain() {
        txtUvExplain.setVisibility(View.VISIBLE);

        if (AppUtils.isEmpty(AppUtils.getString(context, "UV"))) {
            txtUvExplain.setText(R.string.msg_uv_information_none);
            txtUv.setText("0");
        } else {
            if (AppUtils.isNotEmpty(AppUtils.getString(context, "UV"))) {
                // Float.parseFloat throws NumberFormatException on a non-numeric string, and
                // nothing in this method catches it.
                int uvIndex = Math.round(Float.parseFloat(AppUtils.getString(context, "UV")));

                if (uvIndex >= 11) {
                    txtUvExplain.setText(R.string.msg_uv_information_dangerous);
                    txtUv.setText(String.valueOf(uvIndex));
                } else if (8 <= uvIndex && uvIndex < 11) {
                    txtUvExplain.setText(R.string.msg_uv_information_very_high);
                    txtUv.setText(String.valueOf(uvIndex));
                } else if (6 <= uvIndex && uvIndex < 8) {
                    txtUvExplain.setText(R.string.msg_uv_information_high);
                    txtUv.setText(String.valueOf(uvIndex));
                } else if (3 <= uvIndex && uvIndex < 6) {
                    txtUvExplain.setText(R.string.msg_uv_information_normal);
                    txtUv.setText(String.valueOf(uvIndex));
                } else if (0 < uvIndex && uvIndex < 3) {
                    txtUvExplain.setText(R.string.msg_uv_information_low);
                    txtUv.setText(String.valueOf(uvIndex));
                } else {
                    txtUvExplain.setText(R.string.msg_uv_information_none);
                    txtUv.setText("0");
                }
            }
        }
    }

    /**
     * Only the text values are removed; WEATHER_ICON and API_CALL_TIME stay stored.
     */
    private void clearCachedWeather() {
        AppUtils.remove(context, "COUNTRY");
        AppUtils.remove(context, "COUNTRY_ISO_3166");
        AppUtils.remove(context, "STATE");
        AppUtils.remove(context, "CITY");

        AppUtils.remove(context, "TEMPERATURE");
        AppUtils.remove(context, "HUMIDITY");
        AppUtils.remove(context, "UV");
    }
}
