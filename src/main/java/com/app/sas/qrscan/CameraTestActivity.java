/*
 * Runs a QR scan through ZXing as soon as the screen opens, then validates the scanned code and
 * moves on to ActivityCapture. onCreate sets up the helpers and calls initZxing, and the scan
 * result comes back in onActivityResult, which stores it in DATA.qrCode and calls validateQR. When
 * offline, validateQR skips the server and goes straight on; otherwise it posts the code and user
 * id, and fetchDataCallback handles the reply. On both paths, when ActivityHome.checkInOrCheckout
 * is 2, checkDayEnd compares the time of day with the saved day end time. Once that time has
 * passed, it shows a dialog that requires a late reason before capture opens.
 */
package com.app.sas.qrscan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.sas.ActivityCapture;
import com.app.sas.ActivityHome;
import com.app.sas.R;
import com.app.sas.api.ApiCallBack;
import com.app.sas.api.ApiManager;
import com.app.sas.util.CheckInternetConnection;
import com.app.sas.util.CustomToast;
import com.app.sas.util.DATA;
import com.app.sas.util.OpenActivity;
import com.app.sas.util.SharedPrefsHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraTestActivity extends Activity implements ApiCallBack {
	/**
	 * Static, so every instance shares it; onActivityResult clears it before calling validateQR,
	 * and validateQR and fetchDataCallback set it back to true.
	 */
	static boolean shouldProceed = true;
	Activity activity;
	ApiCallBack apiCallBack;
	OpenActivity openActivity;
	CustomToast customToast;
	SharedPrefsHelper sharedPrefsHelper;
	CheckInternetConnection checkInternetConnection;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.main);
		activity = this;
		openActivity = new OpenActivity(this);
		customToast = new CustomToast(activity);
		apiCallBack = this;
		sharedPrefsHelper = SharedPrefsHelper.getInstance();
		checkInternetConnection = new CheckInternetConnection(activity);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});


		// Scanning starts at once, and its result arrives in onActivityResult.
		initZxing();
	}

	public void validateQR(String qrCode) {
		// When offline, the server check is skipped and the flow continues as if the code were
		// accepted, still subject to the day end check when checkInOrCheckout is 2.
		if (!checkInternetConnection.isConnectedToInternet()) {
			shouldProceed = true;
			System.out.println("-- validateQR");
			if (ActivityHome.checkInOrCheckout == 2) {
				// checkDayEnd opens the late dialog itself when it returns false, so nothing more
				// is done here.
				if(checkDayEnd()){
					startActivity(new Intent(activity,ActivityCapture.class));
					finish();
				}

			} else {
				startActivity(new Intent(activity,ActivityCapture.class));
				finish();
			}
			return;
		}

		RequestParams params = new RequestParams();
		params.put("qrcode", qrCode);
		params.put("user_id", sharedPrefsHelper.getUser()._id);
		new ApiManager("validateQR", "post", params, apiCallBack, activity).loadURL();
		// The flag is reset as soon as loadURL returns, not when the reply arrives in
		// fetchDataCallback.
		shouldProceed = true;
	}

	@Override
	public void fetchDataCallback(String tag, String apiName, String response) {
		if (apiName.equals("validateQR")) {

			try {
				JSONObject json = new JSONObject(response);
				String status = json.getString("status");
				// Both keys are required; a missing one throws JSONException and ends in the error
				// toast below.
				String msg = json.getString("msg");
				customToast.showToast(msg, Toast.LENGTH_SHORT, 1);
				shouldProceed = true;

				// This is saved before the status check so that checkDayEnd below reads the end
				// time the server just sent.
				if(json.has("data") && json.getJSONObject("data").has("day_endtime")){
					sharedPrefsHelper.save("day_endtime", json.getJSONObject("data").getString("day_endtime"));
				}

				if (status.equalsIgnoreCase("Success")) {
					if (ActivityHome.checkInOrCheckout == 2) {
						if(checkDayEnd()){
							startActivity(new Intent(activity,ActivityCapture.class));
							finish();
						}

					} else {
						startActivity(new Intent(activity,ActivityCapture.class));
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				customToast.showToast("Internal server error. JSON Exception", Toast.LENGTH_SHORT, 0);
			}
		}
	}

	/**
	 * Returns true while the day end time has not been reached, and false after showing the late
	 * dialog. With the default 20:30:00, at 18:00:00 compareTo gives 1, so day_ended becomes false
	 * and true is returned; at 21:00:00, or at exactly 20:30:00, the result is not 1, so day_ended
	 * is set and the alert is shown. A stored value that fails to parse falls through to true.
	 */
	public boolean checkDayEnd() {
		String dayEndTime = sharedPrefsHelper.get("day_endtime","20:30:00");

		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		try {
			Date dayEndLimitDate = dateFormat.parse(dayEndTime);
			Date now = dateFormat.parse(dateFormat.format(new Date())); // Keeps only the time of day
			System.out.println("-- dayEndLimitDate= " + dayEndLimitDate + "  Now: " + now);

			int compare = dayEndLimitDate.compareTo(now);
			System.out.println("-- compare: " + compare);
			if (compare != 1) {
				ActivityHome.day_ended = true;
				showLateAlert();
				return false;
			} else {
				ActivityHome.day_ended = false;
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return true;
	}

	/**
	 * The dialog is non-cancelable, so the user must choose: Checkout stores the typed reason in
	 * ActivityHome.day_ended_note and opens capture only when it is non-empty, while Cancel closes
	 * this screen without capturing.
	 */
	public void showLateAlert() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_day_end);
		dialog.setCancelable(false);

		final EditText etLateReason = (EditText) dialog.findViewById(R.id.etLateReason);
		Button btnCheckout = (Button) dialog.findViewById(R.id.btnCheckout);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		btnCheckout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityHome.day_ended_note = etLateReason.getText().toString();
				if (ActivityHome.day_ended_note.isEmpty()) {
					etLateReason.setError("This field is required");
				} else {
					dialog.dismiss();
					startActivity(new Intent(activity,ActivityCapture.class));
					finish();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
	}

	public void scanBarcodeCustomLayout(View v) {
		initZxing();
	}

	private void initZxing() {
		IntentIntegrator integrator = new IntentIntegrator(this);
		integrator.setPrompt("Please scan your company QR code");
		integrator.setOrientationLocked(false);
		integrator.setBeepEnabled(true);
		integrator.initiateScan();
		System.out.println("HMGM");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null for request codes that are not the scanner's, and those
		// are passed to super.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, intent);
		if (scanResult != null) {
			// handle scan result
			if (scanResult.getContents() == null)
				finish();
			else {
				// Contents are null when the scan is cancelled, which closes the screen; otherwise
				// the code is kept in the static DATA.qrCode.
				DATA.qrCode=scanResult.getContents();
				System.out.println("-- qr: "+DATA.qrCode);

				// This blocks a second validateQR while one is still running.
				if(shouldProceed){
					shouldProceed=false;
					validateQR(DATA.qrCode);
				}

			}

		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
