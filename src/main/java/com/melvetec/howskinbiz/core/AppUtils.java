/*
 * Static helpers used across the app: a synchronized boolean flag, emptiness checks,
 * non-cancelable alert dialogs, recursive JSON-to-Map conversion, age-group bucketing, and
 * navigation that maps numeric screen ids to fragments. The company-name title and the image base
 * URL both follow the language code held by ApiRequester. Every preference helper uses one private
 * SharedPreferences file, which is also where ApiRequester reads the device id and app version, so
 * values written here reach every request.
 */
package com.melvetec.howskinbiz.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.melvetec.howskinbiz.MainFragment;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.bb.Bb01Fragment;
import com.melvetec.howskinbiz.bb.Bb02Fragment;
import com.melvetec.howskinbiz.bb.Bb03Fragment;
import com.melvetec.howskinbiz.bb.Bb04Fragment;
import com.melvetec.howskinbiz.bb.Bb05Fragment;
import com.melvetec.howskinbiz.cm.Cm01Fragment;
import com.melvetec.howskinbiz.cm.Cm02Fragment;
import com.melvetec.howskinbiz.cm.Cm03Fragment;
import com.melvetec.howskinbiz.etc.Etc01Fragment;
import com.melvetec.howskinbiz.etc.Etc02Fragment;
import com.melvetec.howskinbiz.etc.Etc03Fragment;
import com.melvetec.howskinbiz.etc.Etc04Fragment;
import com.melvetec.howskinbiz.etc.Etc06Fragment;
import com.melvetec.howskinbiz.mh.Mh01Fragment;
import com.melvetec.howskinbiz.mh.Mh02Fragment;
import com.melvetec.howskinbiz.om.Om01Fragment;
import com.melvetec.howskinbiz.om.Om02Fragment;
import com.melvetec.howskinbiz.om.Om04Fragment;
import com.melvetec.howskinbiz.om.Om05Fragment;
import com.melvetec.howskinbiz.om.Om06Fragment;
import com.melvetec.howskinbiz.ph.Ph01Fragment;
import com.melvetec.howskinbiz.ph.Ph02Fragment;
import com.melvetec.howskinbiz.ph.Ph04Fragment;
import com.melvetec.howskinbiz.ph.Ph06Fragment;
import com.melvetec.howskinbiz.si.Si01Fragment;
import com.melvetec.howskinbiz.st.St01Activity;
import com.melvetec.howskinbiz.st.St04Fragment;
import com.melvetec.howskinbiz.st.St05Fragment;
import com.melvetec.howskinbiz.st.St06Fragment;
import com.melvetec.howskinbiz.st.St08Fragment;
import com.melvetec.howskinbiz.st.St09Fragment;
import com.melvetec.howskinbiz.tp.Tp01Fragment;
import com.melvetec.howskinbiz.tp.Tp02Fragment;
import com.melvetec.howskinbiz.tp.Tp03Fragment;
import com.melvetec.howskinbiz.tp.Tp04Fragment;
import com.melvetec.howskinbiz.tp.Tp05Fragment;
import com.melvetec.howskinbiz.tp.Tp06Fragment;
import com.melvetec.howskinbiz.tp.Tp07Fragment;
import com.melvetec.howskinbiz.tp.Tp08Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    private static final String TAG = "c";

    // region [플래그]

    private static boolean flag;

    /**
     * Both accessors are synchronized on the class, so a value written on one thread is seen by
     * readers on another. BluetoothServiceManager.stop resets the flag to false.
     */
    public synchronized static void setFlag(boolean flag) {
        AppUtils.flag = flag;
    }

    public synchronized static boolean isFlag() {
        return AppUtils.flag;
    }

    // endregion

    // region [데이터 유틸리티]

    public static boolean isEmpty(Object obj) {
        // "".equals matches only an empty String. The second check catches any other object whose
        // toString is empty, such as an empty StringBuilder. An empty ArrayList or HashMap is not
        // empty here, because its toString is "[]" or "{}".
        if (obj == null || "".equals(obj)) {
            return true;
        }

        if ((obj != null) && (obj.toString().length() == 0) ){
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        // This is the exact negation of isEmpty(Object). The Map and Collection overloads below
        // are picked only when the argument's static type is Map or Collection, and they test
        // element count rather than text.
        if (obj == null || "".equals(obj)) {
            return false;
        }

        if ((obj != null) && (obj.toString().length() == 0) ){
            return false;
        }
        return true;
    }

    public static boolean isNotEmpty(Map map) {
        // Null and zero-size maps both give false, so callers can skip a separate null check.
        if (map == null) {
            return false;
        }

        if ((map != null) && (map.isEmpty())) {
            return false;
        }
        return true;
    }

    public static boolean isNotEmpty(Collection collection) {
        // Same rule for collections: null or zero elements gives false.
        if (collection == null) {
            return false;
        }

        if ((collection != null) && (collection.isEmpty())) {
            return false;
        }
        return true;
    }

    // endregion

    // region [dialog 관련 메소드]

    public static void showAlert(Context context, CharSequence message) {
        // The dialog is not cancelable, so only the confirm button closes it; this overload
        // attaches no listener to that button.
        new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.btn_confirm), null)
            .setCancelable(false)
            .show();
    }

    public static void showAlert(Activity activity, CharSequence message) {
        showAlert(activity, message, null);
    }

    public static void showAlert(Activity activity, CharSequence message, DialogInterface.OnClickListener onClickListener) {
        // Nothing is shown while the activity is finishing. A null onClickListener makes the
        // button simply dismiss the dialog.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.btn_confirm), onClickListener)
                .setCancelable(false)
                .show();
        }
    }

    public static void showAlert(android.support.v4.app.Fragment fragment, CharSequence message) {
        showAlert(fragment, message, null);
    }

    public static void showAlert(android.support.v4.app.Fragment fragment, CharSequence message, DialogInterface.OnClickListener onClickListener) {
        // Shown only while the support fragment is attached to its host. The context is checked
        // again because a fragment can lose its host between calls.
        if (fragment != null && fragment.isAdded()) {
            Context context = fragment.getContext();

            if (context != null) {
                new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(context.getString(R.string.btn_confirm), onClickListener)
                    .setCancelable(false)
                    .show();
            }
        }
    }

    public static void showAlert(Fragment fragment, CharSequence message) {
        if (fragment != null && fragment.isAdded()) {
            // For a framework fragment, the dialog's context is its activity, taken only after
            // isAdded has returned true.
            Context context = fragment.getActivity();

            new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.btn_confirm), null)
                .setCancelable(false)
                .show();
        }
    }

    public static void showErrorAlert(Activity activity) {
        // Every showErrorAlert overload shows the same generic error message with a single confirm
        // button.
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.msg_error_occurred))
                .setPositiveButton(activity.getString(R.string.btn_confirm), null)
                .setCancelable(false)
                .show();
        }
    }

    public static void showErrorAlert(android.support.v4.app.Fragment fragment) {
        showErrorAlert(fragment, null);
    }

    public static void showErrorAlert(android.support.v4.app.Fragment fragment, DialogInterface.OnClickListener onClickListener) {
        // Same attachment check as showAlert. Here the optional listener lets the caller react
        // when the user confirms the error.
        if (fragment != null && fragment.isAdded()) {
            Context context = fragment.getContext();

            new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.msg_error_occurred))
                .setPositiveButton(context.getString(R.string.btn_confirm), onClickListener)
                .setCancelable(false)
                .show();
        }
    }

    public static void showErrorAlert(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            Context context = fragment.getActivity();

            new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.msg_error_occurred))
                .setPositiveButton(context.getString(R.string.btn_confirm), null)
                .setCancelable(false)
                .show();
        }
    }


    // endregion

    // region [json 변환 관련 메소드]

    public static Map<String, Object> toMap(JSONObject jsonObject) throws JSONException {
        // Nested JSONObjects become nested maps and JSONArrays become lists through toList,
        // recursively. Other values, including strings, numbers, booleans and JSONObject.NULL, are
        // stored exactly as get returns them. For example {"a":{"b":1},"c":[{"d":2}]} becomes
        // {a={b=1}, c=[{d=2}]}. A null input returns null rather than an empty map.
        if (jsonObject == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        Iterator keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = jsonObject.get(key);

            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);

            } else if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            map.put(key, value);
        }
        return map;
    }

    public static List<Map<String, Object>> toList(JSONArray jsonArray) throws JSONException {
        // Elements that are JSONObjects are converted with toMap. The list has the same length and
        // order as the array, so indexes match the JSON.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = null;

        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            Object value = jsonArray.get(i);

            if (value instanceof JSONObject) {
                map = toMap((JSONObject) value);
            }

            list.add(map);
        }
        return list;
    }

    // endregion

    // region [연령대 그룹 메소드]

    /**
     * 입력된 숫자에 따라 연령대 그룹을 리턴한다.
     * @param birthyear 출생년도
     */
    public static String getAgeGroup(int birthyear) {
        // Age is a plain difference of calendar years that ignores month and day. A person born 30
        // years before the current year therefore gets 30 and group "3", even before their
        // birthday.
        Calendar calendar = Calendar.getInstance();
        int thisyear = calendar.get(calendar.YEAR);
        int age = thisyear - birthyear;

        // Buckets: 0–19 gives "1", 20–29 "2", 30–39 "3", 40–49 "4", and 50 or more "5". A birth
        // year after the current year makes age negative and returns null.
        if (age > -1 && age <= 19) {
            return "1";
        } else if (age > 19 && age <= 29) {
            return "2";
        } else if (age > 29 && age <= 39) {
            return "3";
        } else if (age > 39 && age <= 49) {
            return "4";
        } else if (age > 49) {
            return "5";
        }
        return null;
    }

    // endregion

    // region [회사명 메소드]

    /**
     * 회사명을 리턴한다.
     */
    public static String getCompanyName(Activity activity) {
        // Codes "01", "02" and "03" read the Korean, English and Chinese names from preferences,
        // and any other code reads COMPANY_NAME_JA. The result is null if the chosen key was never
        // stored, because getString defaults to null.
        String langCode = ApiRequester.getLangCode();

        String companyName = "";
        if ("01".equals(langCode)) {            // 한국어
            companyName = getString(activity, "COMPANY_NAME");

        } else if ("02".equals(langCode)) {     // 영어
            companyName = getString(activity, "COMPANY_NAME_EN");

        } else if ("03".equals(langCode)) {     // 만다린어
            companyName = getString(activity, "COMPANY_NAME_ZH");

        } else {        // 일본어
            companyName = getString(activity, "COMPANY_NAME_JA");
        }

        return companyName;
    }

    // endregion


    // region [fragment 화면 보기 관련 메소드]

    public static void showFragment(Activity activity, android.support.v4.app.FragmentManager fragmentManager, int screenId, Bundle arguments) {
        // A screen id with a tag and a findFragmentByTag lookup reuses the instance the manager
        // already holds, and that instance keeps its original arguments. Every other id builds a
        // new fragment from the passed arguments each time.
        android.support.v4.app.Fragment fragment = null;
        String tag = null;
        // The title defaults to the company name. Only screens 111, 112, 121 and 122 replace it
        // with a measurement menu title.
        String title = getCompanyName(activity);

        // 0. 홈
        if (screenId == 100) {
            tag = MainFragment.class.getSimpleName();
            // Reuse relies on the tag given to replace below, because the class's simple name is
            // how the fragment is found again on the next visit.
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new MainFragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 101) {
            tag = Bb01Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Bb01Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 102) {
            tag = Bb02Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Bb02Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 103) {
            tag = Bb03Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Bb03Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 104) {
            tag = Bb04Fragment.class.getSimpleName();
            // A new instance is built even if one is already on the back stack, so each visit
            // starts fresh with the passed arguments.
            fragment = new Bb04Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 105) {
            tag = Bb05Fragment.class.getSimpleName();
            fragment = new Bb05Fragment();
            fragment.setArguments(arguments);

            // 피부유수분
        } else if (screenId == 111) {
            tag = Om01Fragment.class.getSimpleName();
            title = activity.getString(R.string.menu_oil_moisture_measure);
            fragment = new Om01Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 112) {
            tag = Om02Fragment.class.getSimpleName();
            title = activity.getString(R.string.menu_oil_moisture_measure);
            fragment = new Om02Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 113) {
            tag = Om04Fragment.class.getSimpleName();
            fragment = new Om04Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 114) {
            tag = Om05Fragment.class.getSimpleName();
            fragment = new Om05Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 115) {
            tag = Om06Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Om06Fragment();
                fragment.setArguments(arguments);
            }

            // pH
        } else if (screenId == 121) {
            tag = Ph01Fragment.class.getSimpleName();
            title = activity.getString(R.string.menu_ph_measure);
            fragment = new Ph01Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 122) {
            tag = Ph02Fragment.class.getSimpleName();
            title = activity.getString(R.string.menu_ph_measure);
            fragment = new Ph02Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 124) {
            tag = Ph04Fragment.class.getSimpleName();
            fragment = new Ph04Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 126) {
            tag = Ph06Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Ph06Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 131) {
            // With no tag, this fragment cannot be found by findFragmentByTag, and its back-stack
            // entry has no name.
            fragment = new Cm01Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 132) {
            fragment = new Cm02Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 133) {
            tag = Cm03Fragment.class.getSimpleName();
            fragment = new Cm03Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 191) {
            tag = Etc01Fragment.class.getSimpleName();
            fragment = new Etc01Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 192) {
            fragment = new Etc02Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 193) {
            fragment = new Etc03Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 194) {
            fragment = new Etc04Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 196) {
            tag = Etc06Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Etc06Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 140) {
            fragment = new Mh01Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 141) {
            fragment = new Mh02Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 171) {
            tag = Tp01Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Tp01Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 172) {
            tag = Tp02Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Tp02Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 173) {
            tag = Tp03Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Tp03Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 174) {
            tag = Tp04Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Tp04Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 175) {
            tag = Tp05Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Tp05Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 176) {
            tag = Tp06Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Tp06Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 177) {
            tag = Tp07Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Tp07Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 178) {
            tag = Tp08Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Tp08Fragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 161) {
            tag = Si01Fragment.class.getSimpleName();
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new Si01Fragment();
                fragment.setArguments(arguments);
            }
        }

        // The title is set right away, while commit only schedules the swap, so the title changes
        // before the new fragment is shown. The four custom animations are enter and exit for this
        // replace, then popEnter and popExit used when the back stack is popped. The transaction
        // is named after the tag, so a tagged screen can also be popped by that name.
        activity.setTitle(title);

        // 애니메이션과 함께 교체하고 백스택에 추가
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
            .replace(R.id.fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commit();
    }

    public static void showSettingsFragment(FragmentManager fragmentManager, int screenId, Bundle arguments) {
        Fragment fragment = null;

        // Settings screens use the framework FragmentManager and the settings container. Screen
        // 151 reuses a settings fragment found by its class-name tag; the others are created on
        // every call.
        if (screenId == 151) {
            fragment = fragmentManager.findFragmentByTag(St01Activity.SettingsFragment.class.getSimpleName());
            if (fragment == null) {
                fragment = new St01Activity.SettingsFragment();
                fragment.setArguments(arguments);
            }

        } else if (screenId == 154) {
            fragment = new St04Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 155) {
            fragment = new St05Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 156) {
            fragment = new St06Fragment();
            fragment.setArguments(arguments);

        } else if (screenId == 158) {
            // Screens 158 and 159 are created without the passed arguments.
            fragment = new St08Fragment();

        } else if (screenId == 159) {
            fragment = new St09Fragment();

        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is replaced with a null tag, so it cannot later be looked up by tag.
        transaction.replace(R.id.settings_container, fragment, null);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state. The trade-off is that this transaction can be lost if that saved state is later
        // restored.
        transaction.commitAllowingStateLoss();
    }

    // endregion

    // region [공유 설정 관련 메소드]

    public static void putString(Context context, String key, String value) {
        // Every preference helper opens the same private file by name, so a key written by a put
        // method is read back by the matching get method. apply updates the in-memory value at
        // once and writes to disk in the background.
        SharedPreferences sharedPreferences = context.getSharedPreferences("HOWSKINBIZ", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HOWSKINBIZ", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HOWSKINBIZ", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HOWSKINBIZ", context.MODE_PRIVATE);
        // Returns null when the key has never been stored.
        return sharedPreferences.getString(key, null);
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HOWSKINBIZ", context.MODE_PRIVATE);
        // Defaults to -1, so a stored -1 cannot be told apart from a missing key.
        return sharedPreferences.getInt(key, -1);
    }

    public static long getLong(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HOWSKINBIZ", context.MODE_PRIVATE);
        // Uses the same -1 default as getInt.
        return sharedPreferences.getLong(key, -1);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("HOWSKINBIZ", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    // endregion

    // region [앱 이미지 관련]

    public static String getImageBaseUrl() {
        // Code "04" selects the Japanese folder. "02" and any unlisted code fall through to the
        // English folder.
        String langCode = ApiRequester.getLangCode();

        if ("01".equals(langCode)) {    // 한국어
            return "http://server.example:8080/images/app/ko/";

        } else if ("03".equals(langCode)) { // 만다린어
            return "http://server.example:8080/images/app/zhCN/";

        } else if ("04".equals(langCode)) { // 일본어
            return "http://server.example:8080/images/app/ja/";

        } else {    // 영어
            return "http://server.example:8080/images/app/en/";
        }
    }

    public static String getCommonImageUrl() {
        // This folder does not depend on the language and sits on the same server as the language
        // folders.
        return "http://server.example:8080/images/app/common/";
    }

    // endregion
}
