/*
 * Runs the whole account flow in one dialog. Login, forgot password and registration each have a
 * section of one layout, and the three tabs switch between them. Registration also serves as
 * profile update when a user is passed in. Each button reads its fields, builds a request and
 * hands it to SignInManager, which reports back through the ILoginStatus callbacks below; those
 * callbacks show alerts, swap sections or broadcast login changes. The forgot-password path has
 * three steps, which share responseUserObject and the isForgetComplete flag. ShowSignInDialog must
 * set the content view before any helper that looks up views is called.
 */
package com.belvalix.application.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.TaskError;
import com.belvalix.app.getmed.R;
import com.belvalix.application.common.RedContext;

import java.util.TreeMap;

/**
 * The dialog is the listener for its own SignInManager, so every request outcome returns to the
 * callbacks of this same instance and updates this same window.
 */
public class SignInDialog extends Dialog implements ILoginStatus {

	/**
	 * Tells forgetPasswordSucess which step answered. False means the reply is the security
	 * question lookup; true means it answers the question check, so the new password section
	 * should appear. isForgetUserExist sets it, and showForgetPassLayout and showResetPassLayout
	 * clear it.
	 */
	boolean isForgetComplete = false;
	Context mContext;
	SignInManager signInManager;
	Button tabSignin;
	Button tabForgotPass;
	Button tabRegister;
	TextView dialogTitle;
	/**
	 * Holds the user returned by the last forgot-password lookup. The answer step and the
	 * new-password step both fill in and resend this same object, so data from the lookup travels
	 * with later requests. Until a lookup succeeds it is a fresh UserObject.
	 */
	UserObject responseUserObject = new UserObject();

	/**
	 * The listener is registered right after the manager is created, so replies to any request
	 * started from this dialog come back here.
	 */
	public SignInDialog(Context context) {
		super(context);
		mContext = context;
		// Window features have to be requested before any content view is set, which is why this
		// runs in the constructor and not in ShowSignInDialog.
		requestWindowFeature(1);

		signInManager = new SignInManager(context);
		signInManager.setLoginStatusListener(this);

	}

	/**
	 * Themed variant; unlike the other constructor it requests no window feature.
	 */
	public SignInDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

		signInManager = new SignInManager(context);
		signInManager.setLoginStatusListener(this);

	}

	/**
	 * Inflates the combined layout, wires every tab and button, then shows the dialog. A non-null
	 * user opens profile update mode, locked to the registration section and filled from that
	 * user. Null opens the login tab. The login email field is then prefilled from stored
	 * preferences in both modes.
	 */
	public void ShowSignInDialog(final UserObject userObject) {

		setContentView(R.layout.signin_dialog);

		tabSignin = (Button) findViewById(R.id.tabSignin);
		tabForgotPass = (Button) findViewById(R.id.tabForgotPass);
		tabRegister = (Button) findViewById(R.id.tabRegister);
		dialogTitle = (TextView) findViewById(R.id.dialogTitle);

		// In profile mode the sign-in and forgot tabs are disabled and the reset button is hidden.
		// The register button is relabelled, and its handler overwrites the passed user with the
		// form values.
		if (userObject != null) {

			dialogTitle.setText("Update Profile");
			tabRegister.setText("Profile");
			tabRegister.setSelected(true);
			findViewById(R.id.layoutSignIn).setVisibility(View.GONE);
			findViewById(R.id.layoutRegistration).setVisibility(View.VISIBLE);
			fillRegistrationFields(userObject);
			tabSignin.setEnabled(false);
			tabForgotPass.setEnabled(false);
			findViewById(R.id.btnResetR).setVisibility(View.GONE);
			((Button) findViewById(R.id.btnRegister)).setText("Update");

		} else {
			tabSignin.setSelected(true);
		}

		((EditText) findViewById(R.id.edtSignInL)).setText(getPrevLoggedInUser(mContext).getEmail());		

		// The same URL goes into the span and into the view's tag. The click listener reads it
		// back from the tag rather than from the span.
		TextView txtTerms = (TextView) findViewById(R.id.txtTerms);
		SpannableString str = SpannableString.valueOf(mContext.getString(R.string.terms_and_conditions_text));
		String url = mContext.getString(R.string.terms_and_conditions_url);
		// link the text from the 16th character to the end
		str.setSpan (new URLSpan (url),15, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		txtTerms.setText( str) ;
		txtTerms.setTag(url);
		txtTerms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String clickUrl = (String) v.getTag();

				// A missing tag or a string that URLUtil rejects starts no ACTION_VIEW intent, so
				// the click does nothing.
				if(clickUrl!=null && URLUtil.isValidUrl(clickUrl)){
					Uri uri=Uri.parse(clickUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				}

			}
		});

		// Each tab handler switches sections and then clears all three forms, so text typed under
		// one tab never carries over to another. showForgetPassLayout also rewinds the forgot flow
		// to its first step.
		tabSignin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				signInTab();
				resetSignFields();
				showForgetPassLayout();
				resetRegistrationFields();
				resetForgetPassFields();
			}
		});

		tabForgotPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The reset-mode radio group is shown again here because forgetPasswordSucess
				// hides it once a lookup has answered.
				final LinearLayout llRadioGroup = (LinearLayout) findViewById(R.id.llRadioGroup);
				llRadioGroup.setVisibility(View.VISIBLE);
				
				forgotPassTab();
				showForgetPassLayout();
				resetSignFields();
				resetRegistrationFields();
				resetForgetPassFields();
			}
		});

		tabRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((EditText) findViewById(R.id.edtFirstName)).requestFocus();
				findViewById(R.id.layoutRegistration).setVisibility(View.VISIBLE);
				findViewById(R.id.layoutForgetPassword).setVisibility(View.GONE);				
				findViewById(R.id.layoutSignIn).setVisibility(View.GONE);

				tabRegister.setSelected(true);
				tabSignin.setSelected(false);
				tabForgotPass.setSelected(false);
				dialogTitle.setText("Registration");


				// The question adapter is rebuilt on every visit to this tab.
				// resetRegistrationFields, called just after, only resets the spinner once an
				// adapter with items is attached.
				ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
						mContext, R.array.security_Question_arrays,R.layout.spinner_textview);
				adapter.setDropDownViewResource(R.layout.spinner_checked_textview);
				Spinner spnSecurityQues = (Spinner) findViewById(R.id.spnSecurityQues);
				spnSecurityQues.setAdapter(adapter);
				showForgetPassLayout();
				resetSignFields();
				resetRegistrationFields();
				resetForgetPassFields();
			}
		});

		// Checks and toasts happen inside getUserSignInInfo; a null result means the input was
		// rejected and no request is sent.
		final Button btnSignin = (Button) findViewById(R.id.btnSignin);
		btnSignin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hideKeypad(btnSignin);
				LoginRequest loginReqiuest = new LoginRequest();

				UserObject userObject = getUserSignInInfo();

				if (userObject != null) {
					loginReqiuest.setUserObject(userObject);
					signInManager.signIn(loginReqiuest);
				}
			}
		});

		// Uses the user given to ShowSignInDialog: in update mode its fields are overwritten,
		// otherwise a new one is built. The terms box is checked first and validation second. The
		// request goes out only when the error map comes back empty; otherwise every message is
		// listed in a popup.
		final Button btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeypad(btnRegister);

				UserObject userObjectFinal = userRegistrationForm(userObject);
				if(userObjectFinal.isTermsCondition()) {
					TreeMap<Integer, String> errMsgList = LoginValidation.validateRegistrationScreen(userObjectFinal);
					if(errMsgList.size() == 0) {
						RegisterRequest registerRequest = new RegisterRequest();
						registerRequest.setUserObject(userObjectFinal);
						signInManager.register(registerRequest);
					}else {
						showErrorMsgrPopup(errMsgList);
					}
				}else {
					Toast.makeText(mContext, "Please accept Examplecorp Terms of service and privacy policy", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// This button only clears the registration form. It is hidden in profile mode, so stored
		// profile values cannot be wiped there.
		final Button btnReset = (Button) findViewById(R.id.btnResetR);		
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetRegistrationFields();
			}
		});

		// First forgot-password step. The email must be non-blank and valid. The checked radio
		// button's label is then compared, ignoring case, with two string resources to choose
		// between security question lookup and reset by email. A label that matches neither sends
		// nothing.
		final Button btnContinue = (Button) findViewById(R.id.btnContinue);
		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hideKeypad(btnContinue);
				LoginRequest loginReqiuest = new LoginRequest();

				EditText edtUserNameF = (EditText) findViewById(R.id.edtUserNameF);
				
				final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
				final RadioButton selectedRadio = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());				
				final String resetPassMode = selectedRadio.getText().toString();
				
				if (edtUserNameF.getText().toString() != null
						&& !edtUserNameF.getText().toString().trim()
						.equalsIgnoreCase("")) {
					UserObject userObject = new UserObject();

					if (LoginValidation.isEmailValid(edtUserNameF.getText()
							.toString())) {
						userObject.setEmail(edtUserNameF.getText().toString());
						loginReqiuest.setUserObject(userObject);

						
						if(resetPassMode.equalsIgnoreCase(getContext().getString(R.string.by_security_question))){
							signInManager.getSecurityQuestion(loginReqiuest);
						}
						else if(resetPassMode.equalsIgnoreCase(getContext().getString(R.string.by_email))){
							signInManager.resetPasswordByEmail(loginReqiuest);
						}
					} else {
						Toast.makeText(mContext, R.string.enter_valid_email,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Second step, shown after a lookup. The answer must be non-blank. The shown question and
		// the typed answer go into responseUserObject's security question, which is sent for
		// checking. Success comes back to forgetPasswordSucess with isForgetComplete already true.
		final Button btnCountinueF= (Button) findViewById(R.id.btnResetF);
		btnCountinueF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeypad(btnCountinueF);

				LoginRequest loginReqiuest = new LoginRequest();
				EditText edtUserNameF = (EditText) findViewById(R.id.edtUserNameF);
				EditText edtSecurityQues = (EditText) findViewById(R.id.edtSecurityQues);
				EditText edtAnswer = (EditText) findViewById(R.id.edtAnswer);

				if(!edtAnswer.getText().toString().trim().equalsIgnoreCase("")){
					if (edtUserNameF.getText().toString() != null
							&& !edtUserNameF.getText().toString().trim()
							.equalsIgnoreCase("")) {

						SecurityQuestion sQuestion = responseUserObject.getSecurityQuestion();
						// By now isForgetUserExist has disabled this field, so it still holds the
						// address used for the lookup.
						responseUserObject.setEmail(edtUserNameF.getText().toString());
						sQuestion.setQuestion(edtSecurityQues.getText().toString());
						sQuestion.setAnswer(edtAnswer.getText().toString());
						responseUserObject.setSecurityQuestion(sQuestion );

						loginReqiuest.setUserObject(responseUserObject);

						signInManager.validateSecurityQuesAns(loginReqiuest);


					}
				}else{
					Toast.makeText(mContext, "Enter Answer", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Final step. The new password needs at least six characters and must equal the
		// confirmation. For example "abc123"/"abc123" is sent, "abc12" gets the six-character
		// toast, and "abc123"/"abc124" gets the mismatch toast. The password is set on
		// responseUserObject, so the request keeps the data from the earlier steps.
		final Button btnResetPassF = (Button) findViewById(R.id.btnResetPassF);
		btnResetPassF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeypad(btnResetPassF);
				LoginRequest loginReqiuest = new LoginRequest();

				String newPassword= ((EditText) findViewById(R.id.edtNewPasswordF)).getText().toString();
				String confirmPassword= ((EditText) findViewById(R.id.edtConfirmPasswordF)).getText().toString();

				if((newPassword != null && newPassword.length()>=6)){
					if((newPassword != null && !newPassword .equalsIgnoreCase(""))){
						if((confirmPassword != null && !confirmPassword .equalsIgnoreCase(""))){
							// This comparison is case-sensitive, unlike the emptiness checks above
							// it, so "Abc123" and "abc123" count as a mismatch.
							if((newPassword.equals(confirmPassword))){
								responseUserObject.setPassword(newPassword);
								loginReqiuest.setUserObject(responseUserObject);

								signInManager.resetPassword(loginReqiuest);
							}else{

								Toast.makeText(mContext,R.string.Password_Missmatch, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(mContext,"Enter confirm password!", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(mContext,"Enter six characters atleast", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Clears only the forgot-password fields. resetForgetPassFields keeps the email and
		// question while they are locked, so the user stays on the same step.
		final Button btnClearScrn = (Button) findViewById(R.id.btnClearScrn);
		btnClearScrn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeypad(btnClearScrn);
				resetForgetPassFields();
			}
		});

		// The animation is set before show() so that it applies to this opening of the window.
		getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;
		show();
	}

	/**
	 * Replaces the content with a yes/no confirmation whose title uses the logged-in user's first
	 * name, read once when the dialog opens. Yes sends a sign-out request for that user; No only
	 * dismisses.
	 */
	public void ShowSignOutDialog() {

		setContentView(R.layout.signout_dialog);

		Button btnYes = (Button) findViewById(R.id.btnYes);
		Button btnNo = (Button) findViewById(R.id.btnNo);
		TextView alertTitle = (TextView) findViewById(R.id.alertTitle);

		final UserObject uObject = SignInManager.getLoggedInUser();

		alertTitle.setText("Log out (" + uObject.getFirstName() + ") from GetMed");

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (uObject != null) {
					LoginRequest loginReqiuest = new LoginRequest();
					// The flag is cleared on the object before sending, so the request itself
					// carries the logged-out state.
					uObject.setLogedIn(false);
					loginReqiuest.setUserObject(uObject);
					signInManager.signOut(loginReqiuest);
				}
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;
		show();
	}

	/**
	 * Turns the sign-out layout into a one-button message box: No is hidden, and Yes is relabelled
	 * and dismisses. Because this replaces the content view, the sign-in forms are gone from this
	 * dialog until ShowSignInDialog inflates them again.
	 */
	public void showResetPassByEmailDialog(String msg,String title){
		setContentView(R.layout.signout_dialog);
		Button btnYes = (Button) findViewById(R.id.btnYes);
		Button btnNo = (Button) findViewById(R.id.btnNo);	
		btnNo.setVisibility(View.GONE);
		btnYes.setText("Ok");
		TextView alertTitle = (TextView) findViewById(R.id.alertTitle);
		TextView alertMsg = (TextView) findViewById(R.id.alertMsg);
		alertMsg.setText(msg);
		alertTitle.setText(title);
	
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
		show();

	}

	/**
	 * setPackage limits the broadcast to receivers inside this app's package. The response object
	 * travels as the "USER" extra.
	 */
	@Override
	public void signInSucess(ILoginResponse loginRespone) {

		Intent intent = new Intent();
		intent.setAction("com.belvalix.application.login.LOGGEDIN");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("USER", loginRespone);

		mContext.sendBroadcast(intent);

		dismiss();
	}

	@Override
	public void signInFail(TaskError error) {
		showErrorAlert(error);
	}

	/**
	 * Sends the same action with no extra and no package, and only if logOutUser reports success.
	 * The dialog is dismissed in either case.
	 */
	@Override
	public void signOutSucess(ILoginResponse loginRespone) {

		if(SignInManager.logOutUser(true)) {
			Intent intent = new Intent();
			intent.setAction("com.belvalix.application.login.LOGGEDIN");	
			mContext.sendBroadcast(intent);
			Toast.makeText(mContext, "Logged out Successfully", Toast.LENGTH_SHORT).show();
		}
		dismiss();
	}

	@Override
	public void signOutFail(TaskError error) {
		showErrorAlert(error);
	}

	/**
	 * One callback serves both new registration and profile update, told apart by whether a user
	 * is already logged in. After an update the user is logged out locally, the change is
	 * broadcast, and the dialog reopens in login mode. After a new registration the activation
	 * notice replaces the forms.
	 */
	@Override
	public void registerSucess(ILoginResponse loginResponse) {

		if (SignInManager.isUserLoggedIn(RedContext.appContext)) {
			if (SignInManager.logOutUser(true)) {
				Intent intent = new Intent();
				intent.setAction("com.belvalix.application.login.LOGGEDIN");
				mContext.sendBroadcast(intent);
			}
			Toast.makeText(mContext, "Profile Updated successfully ",
					Toast.LENGTH_SHORT).show();

			dismiss();
			// Runs on the same dialog instance after dismiss(): the layout is inflated again in
			// login mode and show() is called again.
			ShowSignInDialog(null);
		} else {
			String msg = "Email sent sucessfully to your registered account, "
					+ "Please activate your account using link in email.";
			showResetPassByEmailDialog(msg,"Registration Verification");
			Toast.makeText(mContext, "Registration successful",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void registerFail(TaskError error) {
		showErrorAlert(error);
	}

	/**
	 * Handles both security question steps; the flag set by the earlier step decides which section
	 * comes next. The reply is stored so the next request is built on it. The radio group is
	 * hidden because the reset mode has already been chosen.
	 */
	@Override
	public void forgetPasswordSucess(ILoginResponse loginRespone) {
		// The response must be a UserObject; any other ILoginResponse would throw
		// ClassCastException at this cast.
		responseUserObject = (UserObject) loginRespone;

		final LinearLayout llRadioGroup = (LinearLayout) findViewById(R.id.llRadioGroup);
		llRadioGroup.setVisibility(View.GONE);

		if(isForgetComplete){
			showResetPassLayout(responseUserObject);
		}else{
			isForgetUserExist(responseUserObject);
		}
	}

	@Override
	public void forgetPasswordFail(TaskError error) {
		showErrorAlert(error);
	}

	@Override
	public void forgetPasswordByEmailSucess(ILoginResponse loginResponse) {
		String msg = "Email sent sucessfully to your registered account, "
				+ "Please reset your password using reset link in email.";
		showResetPassByEmailDialog(msg," Reset Password");

	}

	@Override
	public void forgetPasswordPasswordByEmailFail(TaskError error) {
		showErrorAlert(error);
	}

	@Override
	public void resetPasswordSucess(ILoginResponse loginResponse) {
		Toast.makeText(mContext, R.string.password_changed, Toast.LENGTH_SHORT).show();
		signInTab();
	}

	@Override
	public void resetPasswordFail(TaskError error) {
		showErrorAlert(error);
	}

	/**
	 * Hides the soft keyboard for whichever window holds the given view. Flags are 0.
	 */
	private void hideKeypad(View view){

		InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow (view.getWindowToken() , 0);

	}

	/**
	 * Opens a separate AlertDialog on top of this one, so the form underneath keeps what was
	 * typed. The message text is the error's response message.
	 */
	private void showErrorAlert(TaskError error) {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setTitle("Error");
		alertDialog.setMessage(error.getResponseMessage());

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
		alertDialog.show();
	}

	/**
	 * Does the same as signInTab but looks the tab buttons and title up again instead of using the
	 * fields set in ShowSignInDialog.
	 */
	private void showSignIn() {
		Button tabSignin = (Button) findViewById(R.id.tabSignin);
		Button tabForgotPass = (Button) findViewById(R.id.tabForgotPass);
		Button tabRegister = (Button) findViewById(R.id.tabRegister);
		TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);

		findViewById(R.id.layoutSignIn).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutRegistration).setVisibility(View.GONE);
		findViewById(R.id.layoutForgetPassword).setVisibility(View.GONE);
		findViewById(R.id.layoutSignIn).setVisibility(View.VISIBLE);

		tabSignin.setSelected(true);
		tabRegister.setSelected(false);
		tabForgotPass.setSelected(false);
		dialogTitle.setText("Login");

		resetSignFields();
	}

	/**
	 * Shows the login section, marks its tab and clears the password. It relies on the fields
	 * assigned in ShowSignInDialog.
	 */
	private  void signInTab(){

		findViewById(R.id.layoutSignIn).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutRegistration).setVisibility(View.GONE);
		findViewById(R.id.layoutForgetPassword).setVisibility(View.GONE);
		findViewById(R.id.layoutSignIn).setVisibility(View.VISIBLE);

		tabSignin.setSelected(true);
		tabRegister.setSelected(false);
		tabForgotPass.setSelected(false);
		dialogTitle.setText("Login");

		resetSignFields();
	}

	/**
	 * Only swaps sections and tab state. Callers pair it with showForgetPassLayout and the reset
	 * methods to rewind the flow and clear fields.
	 */
	private void forgotPassTab(){
		findViewById(R.id.layoutForgetPassword).setVisibility(View.VISIBLE);
		findViewById(R.id.layoutRegistration).setVisibility(View.GONE);
		findViewById(R.id.layoutSignIn).setVisibility(View.GONE);

		tabForgotPass.setSelected(true);
		tabSignin.setSelected(false);
		tabRegister.setSelected(false);
		dialogTitle.setText("Forget Password");
	}

	/**
	 * Only the password is cleared, so an email typed or prefilled in the login form survives tab
	 * switches.
	 */
	public void resetSignFields(){

		hideKeypad(tabSignin);
		((EditText) findViewById(R.id.edtPasswordL)).setText("");
	}

	/**
	 * Clears the forgot-password inputs. Which fields are cleared depends on whether the lookup
	 * has locked the email and question.
	 */
	public void resetForgetPassFields(){
		hideKeypad(tabForgotPass);

		EditText edtUserNameF = (EditText) findViewById(R.id.edtUserNameF);
		EditText edtSecurityQues = (EditText) findViewById(R.id.edtSecurityQues);

		// When both fields are disabled the lookup has already succeeded, so the email and
		// question are kept and only the answer and new password fields are emptied. Tab handlers
		// call showForgetPassLayout first, which re-enables both fields, so a tab switch clears
		// everything.
		if(edtUserNameF.isEnabled() ||edtSecurityQues.isEnabled() ){

			((EditText) findViewById(R.id.edtUserNameF)).setText("");
			((EditText) findViewById(R.id.edtSecurityQues)).setText("");
			((EditText) findViewById(R.id.edtNewPasswordF)).setText("");
			((EditText) findViewById(R.id.edtConfirmPasswordF)).setText("");
			((EditText) findViewById(R.id.edtAnswer)).setText("");
		}else{
			((EditText) findViewById(R.id.edtNewPasswordF)).setText("");
			((EditText) findViewById(R.id.edtConfirmPasswordF)).setText("");
			((EditText) findViewById(R.id.edtAnswer)).setText("");
		}
	}

	/**
	 * Empties every registration input and unchecks the terms box.
	 */
	public void resetRegistrationFields(){

		hideKeypad(tabRegister);

		((EditText) findViewById(R.id.edtFirstName)).setText("");
		((EditText) findViewById(R.id.edtlastName)).setText("");
		((EditText) findViewById(R.id.edtUserNameR)).setText("");
		((EditText) findViewById(R.id.edtCreatePassword)).setText("");
		((EditText) findViewById(R.id.edtConfirmPasswordR)).setText("");
		((EditText) findViewById(R.id.edtAnswerR)).setText("");
		((EditText) findViewById(R.id.edtPhone)).setText("");
		((CheckBox) findViewById(R.id.chkAgree)).setChecked(false);


		Spinner spnSecurityQues = (Spinner) findViewById(R.id.spnSecurityQues);

		// An adapter is attached only by the register tab or by profile mode, so before that the
		// spinner may be empty. Selecting position 0 is skipped in that case.
		if (spnSecurityQues.getCount() > 0) {
			spnSecurityQues.setSelection(0);
		}
	}
		
		/**
		 * Copies the form into the given user, or into a new one when null, without validating.
		 * The question id is the spinner position plus one: the third item, at position 2, gives
		 * id 3. With no selection the position is -1 and the id becomes 0. fillRegistrationFields
		 * reverses this by subtracting one.
		 */
		public UserObject userRegistrationForm(UserObject userObject){

			EditText edtFirstName = (EditText) findViewById(R.id.edtFirstName);
			EditText edtLastName = (EditText) findViewById(R.id.edtlastName);
			EditText edtUserName = (EditText) findViewById(R.id.edtUserNameR);
			EditText edtCreatePassword = (EditText) findViewById(R.id.edtCreatePassword);
			EditText edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPasswordR);
			EditText edtAnswer = (EditText) findViewById(R.id.edtAnswerR);
			EditText edtPhone = (EditText) findViewById(R.id.edtPhone);
			CheckBox chkAgree = (CheckBox) findViewById(R.id.chkAgree);
			Spinner spnSecurityQues = (Spinner) findViewById(R.id.spnSecurityQues);

			if (userObject == null) {
				userObject = new UserObject();
			}

			userObject.setFirstName(edtFirstName.getText().toString());
			userObject.setLastName(edtLastName.getText().toString());
			userObject.setEmail(edtUserName.getText().toString());
			userObject.setPassword(edtCreatePassword.getText().toString());
			userObject.setConfirmPassword(edtConfirmPassword.getText().toString());

			SecurityQuestion sQuestion = new SecurityQuestion();
			sQuestion.setId(spnSecurityQues.getSelectedItemPosition() + 1);
			sQuestion.setQuestion(String.valueOf(spnSecurityQues
					.getSelectedItem()));
			sQuestion.setAnswer(edtAnswer.getText().toString());
			userObject.setSecurityQuestion(sQuestion);

			userObject.setPhone(edtPhone.getText().toString());
			userObject.setTermsCondition(chkAgree.isChecked());

			return userObject;
		}

		/**
		 * Prepares profile mode. The password rows are hidden and the email and password fields
		 * are disabled, but the stored password is still written into them so userRegistrationForm
		 * reads it back into the update request. The terms box is left unchecked, so the user must
		 * tick it again before saving.
		 */
		public void fillRegistrationFields(UserObject userObject) {

			TextView txtFormHeader = (TextView) findViewById(R.id.txtFormHeader);
			EditText edtFirstName = (EditText) findViewById(R.id.edtFirstName);
			EditText edtLastName = (EditText) findViewById(R.id.edtlastName);
			EditText edtUserName = (EditText) findViewById(R.id.edtUserNameR);
			EditText edtCreatePassword = (EditText) findViewById(R.id.edtCreatePassword);
			EditText edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPasswordR);
			EditText edtAnswer = (EditText) findViewById(R.id.edtAnswerR);
			EditText edtPhone = (EditText) findViewById(R.id.edtPhone);
			CheckBox chkAgree = (CheckBox) findViewById(R.id.chkAgree);
			Spinner spnSecurityQues = (Spinner) findViewById(R.id.spnSecurityQues);
			LinearLayout llCreatePassword = (LinearLayout) findViewById(R.id.llCreatePassword);
			LinearLayout llConfirmPassword = (LinearLayout) findViewById(R.id.llConfirmPasswordR);

			llCreatePassword.setVisibility(View.GONE);
			llConfirmPassword.setVisibility(View.GONE);

			txtFormHeader.setText("Update Profile");

			edtUserName.setEnabled(false);
			edtCreatePassword.setEnabled(false);
			edtConfirmPassword.setEnabled(false);

			if (userObject != null) {
				edtFirstName.setText(userObject.getFirstName());
				edtLastName.setText(userObject.getLastName());
				edtUserName.setText(userObject.getEmail());
				edtCreatePassword.setText(userObject.getPassword());
				edtConfirmPassword.setText(userObject.getPassword());

				ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
						mContext, R.array.security_Question_arrays,R.layout.spinner_textview);
				adapter.setDropDownViewResource(R.layout.spinner_checked_textview);
				spnSecurityQues.setAdapter(adapter);

				SecurityQuestion securityQuestion = userObject.getSecurityQuestion();
				// A stored id of 1 selects position 0. This needs a non-null security question
				// whose id falls within the question array.
				spnSecurityQues.setSelection(securityQuestion.getId() - 1);
				edtAnswer.setText(securityQuestion.getAnswer());

				edtPhone.setText(userObject.getPhone());
				chkAgree.setChecked(false);
			}

		}

		/**
		 * Reads the login form. When the email or password is empty, or the email is invalid, it
		 * shows a toast and returns null; otherwise it returns a user marked logged in. The email
		 * must be non-blank after trimming, but the password only has to be non-empty, so a
		 * password of spaces passes.
		 */
		public UserObject getUserSignInInfo() {

			EditText edtUserName = (EditText) findViewById(R.id.edtSignInL);
			EditText edtPassword = (EditText) findViewById(R.id.edtPasswordL);

			boolean isUserValid = true;
			boolean isPassValid = true;

			UserObject userObject = new UserObject();

			if (edtUserName.getText() == null
					|| edtUserName.getText().toString().trim()
					.equalsIgnoreCase("")) {
				isUserValid = false;
			} else {
				userObject.setEmail(edtUserName.getText().toString());
			}

			if (edtPassword.getText() == null
					|| edtPassword.getText().toString().equalsIgnoreCase("")) {
				isPassValid = false;
			} else {
				userObject.setPassword(edtPassword.getText().toString());
			}

			if (isUserValid && isPassValid) {
				if (!LoginValidation.isEmailValid(edtUserName.getText().toString())) {
					userObject = null;
					Toast.makeText(mContext, R.string.enter_valid_email,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				userObject = null;
				if (!isUserValid && !isPassValid) {
					Toast.makeText(mContext, R.string.enter_email_pass,
							Toast.LENGTH_SHORT).show();
				} else if (!isUserValid) {
					Toast.makeText(mContext, R.string.enter_email,
							Toast.LENGTH_SHORT).show();
				} else if (!isPassValid) {
					Toast.makeText(mContext, R.string.enter_email_pass,
							Toast.LENGTH_SHORT).show();
				}
			}

			if (userObject != null) {
				userObject.setLogedIn(true);
			}

			return userObject;
		}

		/**
		 * Moves to the answer step. It shows the question and answer rows and their Continue
		 * button, hides the first Continue, and shows the returned question in a locked field. It
		 * also locks the email and sets the flag so the next success opens the reset section. It
		 * returns false.
		 */
		private boolean isForgetUserExist(UserObject userObject) {

			((LinearLayout) findViewById(R.id.llSec_Ques_Ans))
			.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btnResetF)).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btnContinue)).setVisibility(View.GONE);

			((EditText) findViewById(R.id.edtSecurityQues)).setText(userObject.getSecurityQuestion().getQuestion());

			((EditText) findViewById(R.id.edtSecurityQues))
			.setEnabled(false);
			((EditText) findViewById(R.id.edtUserNameF))
			.setEnabled(false);

			if(((EditText) findViewById(R.id.edtAnswer))
					.getText().toString().equals(null)){

				((EditText) findViewById(R.id.edtAnswer))
				.setText(userObject.getSecurityQuestion().getAnswer());

			}

			isForgetComplete = true;
			return false;
		}

		/**
		 * Rewinds the forgot flow to its first step: it unlocks the email and question, hides the
		 * answer and reset sections, shows the first Continue and clears the flag. It returns
		 * false.
		 */
		private boolean showForgetPassLayout() {

			((EditText) findViewById(R.id.edtSecurityQues))
			.setEnabled(true);
			((EditText) findViewById(R.id.edtUserNameF))
			.setEnabled(true);

			((LinearLayout) findViewById(R.id.llResetPass))
			.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.llSec_Ques_Ans))
			.setVisibility(View.GONE);

			((Button) findViewById(R.id.btnResetPassF))
			.setVisibility(View.GONE);
			((Button) findViewById(R.id.btnResetF)).setVisibility(View.GONE);

			((Button) findViewById(R.id.btnContinue)).setVisibility(View.VISIBLE);

			isForgetComplete = false;
			return false;
		}

		/**
		 * Shows the new password section and its button and hides every other step. Clearing the
		 * flag means a later lookup success is again treated as a first step. It returns false.
		 */
		private boolean showResetPassLayout(UserObject userObject) {

			((LinearLayout) findViewById(R.id.llResetPass))
			.setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.llSec_Ques_Ans))
			.setVisibility(View.GONE);
			((Button) findViewById(R.id.btnResetPassF))
			.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btnResetF)).setVisibility(View.GONE);
			((Button) findViewById(R.id.btnContinue)).setVisibility(View.GONE);

			isForgetComplete = false;
			return false;
		}

		/**
		 * Reads the "USER" preferences through the application context. The stored email is copied
		 * only when the stored ID is positive. Otherwise, or if anything throws, it returns an
		 * empty UserObject, and ShowSignInDialog writes that object's email into the login field.
		 */
		public UserObject getPrevLoggedInUser(Context context){

			UserObject userObject = new UserObject();	 

			try {
				SharedPreferences prefs = RedContext.appContext.getSharedPreferences("USER", 0);
				int userId = prefs.getInt("ID", 0);
				if (userId > 0) {
					userObject.setEmail(prefs.getString("EMAIL", ""));
				}
			} catch (Exception e) {
			}

			return userObject;
		}

		/**
		 * Lists the validation messages in a plain Dialog, with OK dismissing it. A null or empty
		 * map opens nothing.
		 */
		public void showErrorMsgrPopup(TreeMap<Integer, String> errorMsgList) {
			if(errorMsgList != null && errorMsgList.size() > 0){
				final Dialog errDialog = new Dialog(mContext);	

				LayoutInflater inflater = LayoutInflater.from(mContext);
				View errPopupLayout = inflater.inflate(R.layout.error_msg_popup, null);
				ListView lstErrorMsg = (ListView) errPopupLayout.findViewById(R.id.lstErrorMsg);
				Button btnErrOk = (Button) errPopupLayout.findViewById(R.id.btnErrOk);
				ErrorMsgAdaptor adaptor = new ErrorMsgAdaptor(mContext, errorMsgList);
				lstErrorMsg.setAdapter(adaptor);

				errDialog.setContentView(errPopupLayout);
				errDialog.setTitle(" Fill Required fields! ");
				btnErrOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errDialog.dismiss();
					}
				});
				errDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
				errDialog.show();
			}
		}

		/**
		 * Adapter that shows the map's values in ascending key order. Each row's background
		 * depends on its position, so the list looks like a single rounded block.
		 */
		private class ErrorMsgAdaptor extends BaseAdapter {

			TreeMap<Integer, String> errorMsgList = new TreeMap<Integer, String>();
			private LayoutInflater mInflater;

			public ErrorMsgAdaptor(Context context, TreeMap<Integer, String> errorMsgList) {
				// Create a LayoutInflater for later use
				mInflater = LayoutInflater.from(context);
				this.errorMsgList = errorMsgList;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View view = mInflater.inflate(R.layout.error_msg_list_item, null);

				// The values are copied to an array on each call and indexed by position. For keys
				// {2:"a", 5:"b"}, position 1 gives "b".
				String msg = (String) errorMsgList.values().toArray()[position];

				TextView txtErrMsg = (TextView) view.findViewById(R.id.txtErrMsg);
				if (msg != null) {
					txtErrMsg.setText(msg);
				}

				// A single message gets the fully rounded background. Otherwise the first row gets
				// the top style, the last row the bottom style and the rest the inner style; three
				// messages give top, inner, bottom.
				if (position == 0) {
					if (errorMsgList.size() == 1) {
						view.setBackgroundResource(R.drawable.list_selector_rounded);
					} else {
						view.setBackgroundResource(R.drawable.list_selector_top);
					}
				} else if (position == errorMsgList.size() - 1) {
					view.setBackgroundResource(R.drawable.list_selector_bottom);
				} else {
					view.setBackgroundResource(R.drawable.list_selecter_inner_rows);
				}

				return view;
			}

			@Override
			public int getCount() {
				// The row count equals the number of map entries, which matches the positions
				// getView can index.
				return errorMsgList.size();
			}

			@Override
			public Object getItem(int position) {
				return errorMsgList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		}

	}
