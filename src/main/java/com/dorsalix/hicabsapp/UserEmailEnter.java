/*
 * First step of sign-up: collects an email address and hands it on to UserNameEnter. The Next
 * button starts disabled. A text watcher on the email field runs validateEmail after each edit,
 * which shows or clears the error and enables Next only for a non-empty address that matches the
 * platform email pattern. Next hides the keyboard and starts UserNameEnter with the trimmed
 * address under "email_address".
 */
package com.dorsalix.hicabsapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public class UserEmailEnter extends androidx.appcompat.app.AppCompatActivity {
	EditText emailField;
	MaterialButton nextButton;
	TextInputLayout emailLayout;

	String emailAddress;

	private class EmailTextWatcher implements TextWatcher {
		private View watchedView;

		private EmailTextWatcher(View view) {
			watchedView = view;
		}

		public void afterTextChanged(Editable s) {
			if (watchedView.getId() == R.id.email)
				validateEmail();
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

	private static boolean isValidEmail(String email) {
		// TextUtils.isEmpty also covers null; the whole address must then match
		// Patterns.EMAIL_ADDRESS, not just a part of it.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private void focusView(View view) {
		// The soft keyboard is set to hidden only when focus actually moved to the field.
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	private boolean validateEmail() {
		String email = emailField.getText().toString().trim();

		if (email.isEmpty() || !isValidEmail(email)) {
			emailLayout.setError(getString(R.string.err_msg_email));
			nextButton.setEnabled(false);
			focusView(emailField);
			return false;
		} else {
			nextButton.setEnabled(true);
			// setErrorEnabled(false) removes the error text and the space reserved for it under
			// the field.
			emailLayout.setErrorEnabled(false);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.email);

		emailField = (EditText) findViewById(R.id.email);

		emailLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
		nextButton = (MaterialButton) findViewById(R.id.next);
		// Next stays off until the first valid edit, so a blank screen cannot be submitted.
		nextButton.setEnabled(false);
		emailField.addTextChangedListener(new EmailTextWatcher(emailField));

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				emailAddress = emailField.getText().toString().trim();
				Intent intent = new Intent(UserEmailEnter.this, UserNameEnter.class);
				// This key must match the one UserNameEnter reads from its extras.
				intent.putExtra("email_address", emailAddress);
				startActivity(intent);
			}
		});

	}

}
