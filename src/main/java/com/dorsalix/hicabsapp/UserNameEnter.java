/*
 * Last step of sign-up: takes a name, an optional promo code and the email passed from
 * UserEmailEnter, and submits them through ProfileDataViewModel. Next stays disabled until the
 * name field holds non-blank text, which validateName checks after each edit. Next calls
 * submitRegistration, which shows a progress dialog and calls updateOrRegisterProfile with the
 * token saved in preferences. The observer of getUpdateProfileResult dismisses the dialog and then
 * shows either the success popup, which leads to MainActivity, or an error toast.
 */
package com.dorsalix.hicabsapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dorsalix.hicabsapp.base.Result;
import com.dorsalix.hicabsapp.ui.activity.MainActivity;
import com.dorsalix.hicabsapp.util.Utils;
import com.dorsalix.hicabsapp.viewmodel.ProfileDataViewModel;

import com.loopj.android.http.RequestParams;

public class UserNameEnter extends androidx.appcompat.app.AppCompatActivity {

	EditText nameField;
	EditText promoCodeField;
	TextInputLayout nameLayout;
	MaterialButton nextButton;

	String name;
	String promoCode;
	/**
	 * Read once from the "email_address" extra in onCreate and sent unchanged on submit.
	 */
	String email;
	/**
	 * Shared state: submitRegistration creates it and the result observer dismisses it.
	 */
	private ProgressDialog progressDialog;
	ProfileDataViewModel viewModel;

	private class NameTextWatcher implements TextWatcher {
		private View watchedView;

		private NameTextWatcher(View view) {
			watchedView = view;
		}

		public void afterTextChanged(Editable s) {
			if (watchedView.getId() == R.id.name)
				validateName();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}



	private void hideKeyboard() {
		// Check if no view has focus:
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void focusView(View view) {
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	private boolean validateName() {
		String name = nameField.getText().toString().trim();
		// The text is trimmed, so a field of spaces counts as empty and disables Next.
		if (name.isEmpty()) {
			nameLayout.setError(getString(R.string.err_msg_name));
			nextButton.setEnabled(false);
			focusView(nameField);
			return false;
		} else {
			nextButton.setEnabled(true);
			nameLayout.setErrorEnabled(false);
		}
		return true;
	}



	public void showSuccessDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.login_successful_popup);
		// Both the popup layout and the exit icon open MainActivity; only the layout's handler
		// calls finishAffinity, which closes this activity and those below it in the task.
		RelativeLayout popup_Layout = (RelativeLayout) dialog.findViewById(R.id.pop_up_layout);
		ImageView btn_user_thankuExit = (ImageView) dialog.findViewById(R.id.btn_user_thanku_exit);
		popup_Layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserNameEnter.this, MainActivity.class);
				startActivity(intent);
				finishAffinity();
				dialog.dismiss();
			}
		});

		btn_user_thankuExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserNameEnter.this, MainActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		dialog.show();
		// The dialog cannot be cancelled, so it closes only through one of the two click handlers.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	/**
	 * The progress dialog stays up until the update result observer dismisses it.
	 */
	public void submitRegistration() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(false);

		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		SharedPreferences pref = getSharedPreferences("myprefe", 0); // 0 - for private mode
		// Null when no token has been saved; the call below still goes ahead.
		String myval = pref.getString("token", null);
		Log.e ("SplashActivity token", myval != null ? "present" : "missing");

		RequestParams requestParams = new RequestParams();

		// The outcome arrives later through the LiveData observed in onCreate, not as a return
		// value.
		viewModel.updateOrRegisterProfile(myval,this.name, this.email, this.promoCode);

		progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.final_registration);

		nameField = (EditText) findViewById(R.id.name);
		promoCodeField = (EditText) findViewById(R.id.promo_code);
		nameLayout = (TextInputLayout) findViewById(R.id.input_layout_name);
		nextButton = (MaterialButton) findViewById(R.id.next);
		nextButton.setEnabled(false);
		nameField.addTextChangedListener(new NameTextWatcher(nameField));

		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the activity is started without extras, and this line then
		// throws; it expects the extra set by UserEmailEnter.
		email = bundle.getString("email_address");

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// Taken as typed; trimming is used only for validation.
				name = nameField.getText().toString();
				promoCode = promoCodeField.getText().toString();
				submitRegistration();
			}
		});

		// The view model is scoped to this activity, so it survives recreation and the observer
		// below attaches to the same result.
		viewModel = new ViewModelProvider(this).get(ProfileDataViewModel.class);

		viewModel.getUpdateProfileResult()
				.observe(this, new androidx.lifecycle.Observer<Result<String>>() {
					@Override
					public void onChanged(Result<String> result) {
						// Dismissed before branching, so it closes for both success and error; a result
						// delivered again to a recreated screen finds no dialog yet.
						if (progressDialog != null)
							progressDialog.dismiss();

						// Only the result type decides the branch; the Success payload is not
						// read.
						if (result instanceof Result.Success) {
							showSuccessDialog();
						}
						else if (result instanceof Result.Error) {
							Utils.makeResponseToast((Result.Error) result, UserNameEnter.this);
						}
					}
				});
	}
}
