/*
 * Runs the terms-agreement screen. Two checkboxes (terms of service and privacy policy) and one
 * agree-to-all checkbox are kept in step, and the confirm button is enabled only while both terms
 * are accepted. The two detail buttons hide the agreement controls and show St04Fragment in a
 * container, passing which text to show. The contentVisible flag lets onBackPressed undo that
 * swap. Confirm posts the agreement to the server; on a "Y" result it stores an "agreement" flag
 * and moves to MainActivity.
 */
package com.melvetec.howskinbiz.etc;

import cz.msebera.android.httpclient.Header;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.st.St04Fragment;

import org.json.JSONObject;

import java.util.Map;

public class Etc05Activity extends AppCompatActivity {
    private static final String TAG = "Etc05Activity";

    @BindView(R.id.linear_contents)
    LinearLayout linearContents;
    @BindView(R.id.fragment_container)
    FrameLayout frameContainer;
    @BindView(R.id.check_terms_of_service)
    CheckBox checkTermsOfService;
    @BindView(R.id.check_privacy_policy)
    CheckBox checkPrivacyPolicy;
    @BindView(R.id.check_agree_terms_policy)
    CheckBox checkAgreeTermsAndPolicy;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * True while the agreement controls are shown, false while the terms fragment container is
     * shown; onButtonClick clears it and onBackPressed restores it.
     */
    private boolean contentVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc05_activity);
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so while the fragment is showing, back only swaps visibility; the
        // fragment left in the container is replaced on the next detail-button click.
        if (contentVisible) {
            finish();
        } else {
            frameContainer.setVisibility(View.GONE);
            linearContents.setVisibility(View.VISIBLE);
            contentVisible = true;
        }
    }

    /**
     * Both individual boxes share this handler, and only the case where both are checked enables
     * confirm. Checking both one by one does not tick the agree-to-all box. Unchecking either one
     * also clears agree-to-all, so it never stays ticked over a missing term: with both ticked,
     * unticking privacy gives agree-to-all off and confirm disabled.
     */
    @OnClick({R.id.check_terms_of_service, R.id.check_privacy_policy})
    public void setConfirmButtonEnabled() {
        if (checkTermsOfService.isChecked() && checkPrivacyPolicy.isChecked()) {
            btnConfirm.setEnabled(true);
        } else {
            checkAgreeTermsAndPolicy.setChecked(false);
            btnConfirm.setEnabled(false);
        }
    }

    /**
     * Copies the agree-to-all state onto both term boxes. setChecked does not fire their click
     * listeners, so the button state is set directly here and not through setConfirmButtonEnabled.
     */
    @OnClick(R.id.check_agree_terms_policy)
    public void onAgreeClick(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            checkTermsOfService.setChecked(true);
            checkPrivacyPolicy.setChecked(true);
            btnConfirm.setEnabled(true);
        } else {
            checkTermsOfService.setChecked(false);
            checkPrivacyPolicy.setChecked(false);
            btnConfirm.setEnabled(false);
        }
    }

    /**
     * Shared by both detail buttons. The clicked id picks the TERMS_CODE argument, "terms" or
     * "privacy", that the fragment receives.
     */
    @OnClick({R.id.btn_terms_of_service, R.id.btn_privacy_policy})
    public void onButtonClick(View view) {
        int id = view.getId();

        Bundle bundle = new Bundle();
        if (id == R.id.btn_terms_of_service) {
            bundle.putString("TERMS_CODE", "terms");
        } else if (id == R.id.btn_privacy_policy) {
            bundle.putString("TERMS_CODE", "privacy");
        }

        linearContents.setVisibility(View.GONE);
        frameContainer.setVisibility(View.VISIBLE);
        contentVisible = false;

        // A new fragment is created on every click, and the replace is added to the back stack
        // each time.
        Fragment st04Fragment = new St04Fragment();
        st04Fragment.setArguments(bundle);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, st04Fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The request carries no parameters. The outcome is handled only in the callbacks below, so
     * the screen stays open until the server answers.
     */
    @OnClick(R.id.btn_confirm)
    public void onConfirmClick() {
        // 동의 테이블 갱신
        ApiRequester.send(this, "/api/b2b/insertAgreement.do", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A response without "result", or with a success value other than "Y", gets
                    // the same error alert as a network failure. The constant-first equals also
                    // covers a missing "success" key.
                    if (response.has("result")) {
                        Map<String, Object> resultMap = AppUtils.toMap(response.getJSONObject("result"));

                        if ("Y".equals(resultMap.get("success"))) {
                            // 동의 완료인 경우, 동의 여부 저장
                            AppUtils.putString(Etc05Activity.this, "agreement", "Y");

                            // 메인 화면으로 이동
                            Intent intent = new Intent(Etc05Activity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen, so back from the main screen does not
                            // return to the agreement form.
                            finish();

                        } else {
                            AppUtils.showErrorAlert(Etc05Activity.this);
                        }
                    } else {
                        AppUtils.showErrorAlert(Etc05Activity.this);
                    }

                } catch (Exception e) {
                    // Catches JSON parsing errors from getJSONObject or toMap, shows the alert and
                    // reports the exception.
                    AppUtils.showErrorAlert(Etc05Activity.this);
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Covers HTTP errors and unparsable bodies; the throwable is reported as it is.
                AppUtils.showErrorAlert(Etc05Activity.this);
                com.crashlytics.android.Crashlytics.logException(throwable);
            }
        });
    }
}
