/*
 * Runs the launch screen. It shows the stored company logo, sets the API language code, and
 * obtains READ_PHONE_STATE before storing a device id. With a stored COMPANY_SN it goes straight
 * to loadInitValue. Otherwise the user picks personal or business use, the chosen number is
 * RSA-encrypted with a key fetched from the server and sent to selectCompany, and the returned
 * company data is saved. loadInitValue then leads to checkAgreement, which opens MainActivity or
 * Etc05Activity; each request runs through ApiRequester, and any failure or malformed reply shows
 * AppUtils.showErrorAlert and ends the chain there.
 */
package com.melvetec.howskinbiz;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.etc.Etc05Activity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import io.fabric.sdk.android.Fabric;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity
{

	private final String TAG = IntroActivity.class.getSimpleName();
	/**
	 * Milliseconds when onCreate finished its setup; goToMain and goToTerms wait until 1000 ms
	 * have passed since this value.
	 */
	private long startTime;
	/**
	 * Filled in by ButterKnife.bind in onCreate; shows the company logo.
	 */
	@BindView(R.id.img_company_ci)
	ImageView imgCompanyCi;
	/**
	 * Account-type dialog, replaced by a new instance on each showAccountSelectDialog call.
	 */
	private AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_activity);
		// Crashlytics is set up here, ahead of the request chain whose failures it logs.
		Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());
		ButterKnife.bind(this);
		// A logo URL exists only after an earlier selectCompany or loadInitValue saved one, so on
		// a first launch nothing is loaded here; if a load fails, Picasso shows img_howskin.
		String company_ci_url = AppUtils.getString(this, "COMPANY_CI_URL");
		if (AppUtils.isNotEmpty(company_ci_url))
		{
			Picasso.get().load("http://app-server.example:8080/" + company_ci_url)
					 .error(R.drawable.img_howskin)
					 .into(imgCompanyCi);
		}

		setLanguage();
		saveAppVersion();
		// Taken before checkPermission, so time spent in the permission and account dialogs counts
		// toward the one-second minimum.
		startTime = System.currentTimeMillis();
		checkPermission();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Recomputes the language code after a configuration change, so requests follow the new
		// system locale.
		setLanguage();
	}

	/**
	 * Entry point of the start-up chain, also re-run from the cancel button of the denial dialog.
	 * When the permission is denied, it explains why and requests it with code 2, which
	 * onRequestPermissionsResult handles. When it is granted, it stores the device id and then
	 * uses the stored COMPANY_SN, where -1 means no company has been chosen yet.
	 */
	public void checkPermission()
	{
		if (ContextCompat.checkSelfPermission(this, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED)
		{
			// Skips the dialog when the activity is already finishing, since a dialog cannot be
			// shown on a closing window.
			if (!this.isFinishing())
			{
				new AlertDialog.Builder(this).setMessage(getString(R.string.msg_permission_read_phone_state))
										   .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener()
										   {
											   @Override
											   public void onClick(DialogInterface dialog, int which)
											   {
												   android.support.v4.app.ActivityCompat.requestPermissions(IntroActivity.this,
													   new String[]
														   {
															   permission.READ_PHONE_STATE
														   },
													   2);
											   }
										   })
										   .setCancelable(false)
										   .show();
			}
		}
		else
		{
			saveDeviceId();
			if (AppUtils.getInt(this, "COMPANY_SN") != -1)
			{
				loadInitValue();
			}
			else
			{
				showAccountSelectDialog();
			}
		}
	}

	/**
	 * Asks whether the user is personal or business. Personal goes straight to encryption with the
	 * fixed number; business opens showAuthDialog.
	 */
	private void showAccountSelectDialog()
	{
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(getString(R.string.msg_input_account_select));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.msg_input_personal_user), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// personal users share a fixed authentication number
				encryptAuthNumber("00000000");
				dialog.dismiss();
			}
		});
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.msg_input_business_user), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				showAuthDialog(true);
				dialog.dismiss();
			}
		});
		// Touching outside is disabled, so this runs only on the back key; it closes the launch
		// screen.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialogInterface)
			{
				dialogInterface.dismiss();
				IntroActivity.this.finish();
			}
		});
		dialog.show();

		// getButton returns the buttons only after show(). The positive button's LayoutParams
		// object, with weight 10, is given to both buttons so they share the row equally.
		Button btnOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnOk.getLayoutParams();
		layoutParams.weight = 10;
		btnOk.setLayoutParams(layoutParams);
		btnCancel.setLayoutParams(layoutParams);
	}

	/**
	 * Handles request code 2. A grant stores the device id and opens the account dialog directly,
	 * without looking at COMPANY_SN. A denial, or an empty results array from an interrupted
	 * request, offers a choice: confirm finishes the activity, and cancel runs checkPermission
	 * again, which asks once more.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results)
	{
		switch (requestCode)
		{
			case 2:
				if (results.length == 1 && results[0] == PackageManager.PERMISSION_GRANTED)
				{
					saveDeviceId();
					showAccountSelectDialog();
				}
				else
				{
					if (!this.isFinishing())
					{
						new AlertDialog.Builder(this).setMessage(getString(R.string.msg_cannot_using_app))
												   .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener()
												   {
													   @Override
													   public void onClick(DialogInterface dialog, int which)
													   {
														   IntroActivity.this.finish();
													   }
												   })
												   .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
												   {
													   @Override
													   public void onClick(DialogInterface dialog, int which)
													   {
														   checkPermission();
													   }
												   })
												   .setCancelable(false)
												   .show();
					}
				}
				break;
		}
	}

	/**
	 * Collects a numeric authentication number. The value true is passed from the business button.
	 * Retries pass false, which puts the invalid-number message before the prompt; they come after
	 * empty input or a selectCompany reply of "N". Cancel goes back to the account dialog.
	 */
	public void showAuthDialog(boolean isEnterpriseUser)
	{
		final EditText input = new EditText(this);
		// Number keypad with masked digits.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		if (!this.isFinishing())
		{
			String message;
			if (isEnterpriseUser)
			{
				message = getString(R.string.msg_input_authentication_number);
			}
			else {
				message = getString(R.string.msg_invalid_authentication_number) + getString(R.string.msg_input_authentication_number);
			}
			new AlertDialog.Builder(this).setView(input)
									   .setMessage(message)
									   .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener()
									   {
										   @Override
										   public void onClick(DialogInterface dialog, int which)
										   {
											   // Empty input is never sent; the dialog is shown
											   // again with the invalid-number prefix.
											   if (AppUtils.isNotEmpty(input.getText().toString()))
											   {
												   encryptAuthNumber(input.getText().toString());
											   }
											   else
											   {
												   showAuthDialog(false);
											   }
										   }
									   })
									   .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
									   {
										   @Override
										   public void onClick(DialogInterface dialog, int which)
										   {
											   showAccountSelectDialog();
										   }
									   })
									   .setCancelable(false)
									   .show();
		}
	}

	/**
	 * Fetches a fresh RSA public key on every call, encrypts authNumber with it, and hands the
	 * Base64 text to selectCompany. Base64.DEFAULT wraps lines and ends with a newline, so the
	 * string sent contains line breaks.
	 */
	private void encryptAuthNumber(final String authNumber)
	{
		ApiRequester.send(this, "/api/b2b/getPublicKey.do", null, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				try
				{
					Map<String, Object> responseMap = AppUtils.toMap(response.getJSONObject("result"));
					// Both values arrive as hex text; for example, an exponent of "10001" parses
					// to 65537. A missing or non-string value throws, and the catch block shows
					// the error alert.
					BigInteger modulus = new BigInteger((String) responseMap.get("modulus"), 16);
					BigInteger publicExponent = new BigInteger((String) responseMap.get("exponent"), 16);
					RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus, publicExponent);
					KeyFactory keyFactory = KeyFactory.getInstance("RSA");
					PublicKey publicKey = keyFactory.generatePublic(rsaPublicKeySpec);
					Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
					cipher.init(Cipher.ENCRYPT_MODE, publicKey);
					// PKCS#1 padding limits the plaintext to the key size in bytes minus 11; a
					// longer input throws and ends up in the catch block.
					byte[] encryptedBytes = cipher.doFinal(authNumber.getBytes("UTF-8"));
					String encryptedStr = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
					selectCompany(encryptedStr);
				}
				catch (Exception e)
				{
					Crashlytics.logException(e);
					AppUtils.showErrorAlert(IntroActivity.this);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				AppUtils.showErrorAlert(IntroActivity.this);
				Crashlytics.logException(throwable);
			}
		});
	}

	/**
	 * Sends the encrypted number. A "success" of "N" reopens the auth dialog as a retry. Any other
	 * value, including none, saves the company data and continues to loadInitValue, which then
	 * reads the COMPANY_SN just stored.
	 */
	private void selectCompany(String encryptedNumber)
	{
		RequestParams params = new RequestParams();
		params.put("authentication_number", encryptedNumber);
		ApiRequester.send(this, "/api/b2b/selectCompany.do", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				try
				{
					if (response.has("result") && !response.isNull("result"))
					{
						Map<String, Object> responseMap = AppUtils.toMap(response.getJSONObject("result"));
						if ("N".equals(responseMap.get("success")))
						{
							showAuthDialog(false);
						}
						else
						{
							saveCompanyInfo(responseMap);
							loadInitValue();
						}
					}
					else
					{
						AppUtils.showErrorAlert(IntroActivity.this);
					}
				}
				catch (Exception e)
				{
					AppUtils.showErrorAlert(IntroActivity.this);
					Crashlytics.logException(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				AppUtils.showErrorAlert(IntroActivity.this);
				Crashlytics.logException(throwable);
			}
		});
	}

	/**
	 * Sends the stored COMPANY_SN and overwrites the saved company fields with the server's
	 * current values before checkAgreement.
	 */
	private void loadInitValue()
	{
		RequestParams params = new RequestParams();
		params.put("company_sn", AppUtils.getInt(this, "COMPANY_SN"));
		ApiRequester.send(this, "/api/b2b/selectInitValue.do", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				try
				{
					if (response.has("result") && !response.isNull("result"))
					{
						Map<String, Object> responseMap = AppUtils.toMap(response.getJSONObject("result"));
						saveCompanyInfo(responseMap);
						checkAgreement();
					}
					else
					{
						AppUtils.showErrorAlert(IntroActivity.this);
					}
				}
				catch (Exception e)
				{
					AppUtils.showErrorAlert(IntroActivity.this);
					Crashlytics.logException(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				AppUtils.showErrorAlert(IntroActivity.this);
				Crashlytics.logException(throwable);
			}
		});
	}

	/**
	 * A locally stored "Y" skips the request. A server "Y" is stored, so later launches skip it
	 * too; any other value opens Etc05Activity. A null result makes getJSONObject throw, which is
	 * caught and shown as an error.
	 */
	private void checkAgreement()
	{
		if ("Y".equals(AppUtils.getString(this, "agreement")))
		{
			goToMain();
		}
		else
		{
			ApiRequester.send(this, "/api/b2b/selectAgreement.do", null, new JsonHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					try
					{
						if (response.has("result"))
						{
							if (
									"Y"
											.equals(AppUtils.toMap(response.getJSONObject("result")).get("agreement")))
							{
								AppUtils.putString(IntroActivity.this, "agreement", "Y");
								goToMain();
							}
							else
							{
								goToTerms();
							}
						}
						else
						{
							AppUtils.showErrorAlert(IntroActivity.this);
						}
					}
					catch (Exception e)
					{
						AppUtils.showErrorAlert(IntroActivity.this);
						Crashlytics.logException(e);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
				{
					AppUtils.showErrorAlert(IntroActivity.this);
					Crashlytics.logException(throwable);
				}
			});
		}
	}

	/**
	 * Overwrites seven preferences from the reply. A value of the wrong type throws
	 * ClassCastException, which the calling handler's catch block turns into the error alert.
	 */
	private void saveCompanyInfo(Map<String, Object> responseMap)
	{
		AppUtils.putInt(this, "COMPANY_SN", (Integer) responseMap.get("company_sn"));
		AppUtils.putString(this, "COMPANY_NAME", (String) responseMap.get("company_name"));
		AppUtils.putString(this, "COMPANY_NAME_EN", (String) responseMap.get("company_name_en"));
		AppUtils.putString(this, "COMPANY_NAME_JA", (String) responseMap.get("company_name_ja"));
		AppUtils.putString(this, "COMPANY_NAME_ZH", (String) responseMap.get("company_name_zh"));
		AppUtils.putString(this, "COMPANY_CI_URL", (String) responseMap.get("company_ci_url"));
		AppUtils.putString(this, "COMPANY_PRODUCT_YN", (String) responseMap.get("product_yn"));
	}

	/**
	 * Keeps the launch screen up for at least 1000 ms from startTime: after 400 ms it waits 600
	 * more, and after 1500 ms it leaves at once. finish() removes this screen from the back stack.
	 */
	private void goToMain()
	{
		long endTime = System.currentTimeMillis();
		long rtnTime = endTime - startTime;

		if (rtnTime >= 1000)
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					Intent intent = new Intent(IntroActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}, 1000 - rtnTime);
		}
	}

	/**
	 * Follows the same one-second timing as goToMain but opens Etc05Activity.
	 */
	private void goToTerms()
	{
		long endTime = System.currentTimeMillis();
		long rtnTime = endTime - startTime;

		if (rtnTime >= 1000)
		{
			Intent intent = new Intent(this, Etc05Activity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					Intent intent = new Intent(IntroActivity.this, Etc05Activity.class);
					startActivity(intent);
					finish();
				}
			}, 1000 - rtnTime);
		}
	}

	/**
	 * Checks the permission again because onRequestPermissionsResult also calls it. The "" +
	 * prefix turns a null identifier into the string "null", so hashCode never meets a null and
	 * the id stays the same across launches for the same values.
	 */
	private void saveDeviceId()
	{
		if (ContextCompat.checkSelfPermission(this, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
		{
			TelephonyManager tM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice = "" + tM.getDeviceId();
			final String tmSerial = "" + tM.getSimSerialNumber();
			final String androidId = "" + Secure.getString(getContentResolver(), Secure.ANDROID_ID);
			// device id built from the Android id and the telephony identifiers
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			// The UUID's high 64 bits are the Android id's hash. Its low 64 bits are the device
			// id's hash shifted into the upper 32 bits, ORed with the SIM serial's hash.
			String deviceId = deviceUuid.toString();
			AppUtils.putString(this, "DEVICE_ID", deviceId);
		}
	}

	/**
	 * Maps the default locale to an API code: ko is "01", zh only with country CN is "03", ja is
	 * "04", and everything else is "02", so zh-TW also gets "02".
	 */
	public void setLanguage()
	{
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		if (lang.equals(new Locale("ko").getLanguage()))
		{
			// 한국어
			ApiRequester.setLangCode("01");
		}
		else if (lang.equals(new Locale("zh").getLanguage()) && "CN".equals(locale.getCountry()))
		{
			// 중국어
			ApiRequester.setLangCode("03");
		}
		else if (lang.equals(new Locale("ja").getLanguage()))
		{
			// 일본어
			ApiRequester.setLangCode("04");
		}
		else
		{
			// 영어
			ApiRequester.setLangCode("02");
		}
	}

	/**
	 * A lookup failure is only logged, and any APP_VERSION stored earlier stays unchanged.
	 */
	private void saveAppVersion()
	{
		try
		{
			AppUtils.putString(this, "APP_VERSION", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		}
		catch (Exception e)
		{
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
}
