/*
 * Collects a medicine brand name typed by the user, submits it for review and tells the user how
 * it went. A tap on the add button hides the keyboard and rejects an empty name with an alert.
 * Otherwise it calls performSearch, which builds a TaskManager running an AddNewMedicineTask. The
 * manager reports back through onTaskComplete, which opens the success or failure dialog. The
 * manager is kept in mAsyncTaskManager so onRetainNonConfigurationInstance and onCreate can carry
 * a running task across rotation. The failure dialog's retry calls performSearch again with the
 * stored brandName, and a banner ad is attached at the bottom on creation.
 */
package com.belvalix.app.getmed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belvalix.app.getmed.common.tasks.AddNewMedicineTask;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.CustomPopUp;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.RequestURL;
import com.belvalix.application.service.redclient.RestClient;

public class AddPromoteMedicineActivity extends Activity implements  View.OnClickListener ,OnCompleteListener   {
	EditText edtBrandName;
	/**
	 * Last name read from the field in onClick; starts empty and is reused by the retry button of
	 * the failure dialog.
	 */
	String brandName = "";
	private com.google.android.gms.ads.AdView adView;
	/**
	 * Null until the first submit or a restored task; each performSearch replaces it with a new
	 * manager.
	 */
	TaskManager mAsyncTaskManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_medicine);
	 	// The keyboard stays closed when the screen opens until the user taps the field.
	 	getWindow().setSoftInputMode(
                 WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		edtBrandName = (EditText) findViewById(R.id.edtBrandName);
		Button btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		adView();
		// A task retained across rotation is reattached so its result still reaches this screen.
		Object retainedTask = getLastNonConfigurationInstance();
		if (retainedTask != null) {
			mAsyncTaskManager = new TaskManager(this, this, (RelativeLayout) findViewById(R.id.rlViewToShowProgress));
			mAsyncTaskManager.handleRetainedTask(retainedTask);
		}
	}

	/**
	 * Attaches the banner to the lltgh container of this layout.
	 */
	void adView() {
		RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.lltgh); 
		addSmallBottomAdd(linearLayout);
    }
	
	
	void addSmallBottomAdd(RelativeLayout rlAtoZSelecterBackground)
	{
        // Create an ad.
    	adView = new AdView(this);
    	adView.setAdSize(AdSize.BANNER);
    	adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    
	    // Create an ad request.
    	AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
    	adView.loadAd(adRequestBuilder.build());
    	// Full width and wrap height, pinned to the bottom edge of the container and centred
    	// horizontally.
    	RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
    	    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	adView.setVisibility(View.VISIBLE);
    	rlAtoZSelecterBackground.addView(adView, adParams);
	}

	
	
	@Override
	public void onClick(View view) {
		if (view != null && view.getId() == R.id.btnAdd) {
			// The keyboard is closed before validation so it does not cover the alert or the
			// progress view.
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(view.getWindowToken(), 0);
			brandName = edtBrandName.getText().toString();

			// Only an exactly empty string takes this branch; a name made only of spaces goes on
			// to performSearch.
			if (brandName.equalsIgnoreCase("") || brandName == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Alert!");
				builder.setMessage("Please enter brand name");

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// After OK the field is cleared so the user starts again from an
								// empty input.
								edtBrandName.setText("");
							}
						});

				AlertDialog dialog = builder.create();
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
				dialog.show();

			} else {
				performSearch(brandName);
			}
			

		}
	}
	
	
	/**
	 * Background submission that shows a blocking popup, sends the name over REST off the main
	 * thread and chooses the result dialog from isSaved in onPostExecute.
	 */
	class AddNewMedicine extends AsyncTask<Void, Void, Void> {
		boolean isSaved;
		@Override
		protected void onPreExecute() {
			// showPopup can throw BadTokenException when the activity window is no longer valid;
			// any failure here is ignored so the request still runs.
			try {
				CustomPopUp.showPopup(AddPromoteMedicineActivity.this);
				CustomPopUp.setCancelable(false);
			} catch (WindowManager.BadTokenException e) {

			} catch (Throwable e) {

			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			CustomPopUp.hidePopup();
			if (isSaved) {
				openDialog("Thanks for submitting a medicine, This medicine will be reviewed by our experts and available for search shortly.", "GoBack", "AddMore");
			} else {
				openDialogWhenFail("No internet connectivity", "Retry","GoBack");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Spaces become underscores as the name goes into the URL path, e.g. "Pan D 40"
				// becomes "Pan_D_40". The outer brandName field itself is changed, so later uses
				// of it see the underscored form.
				if(brandName.contains(" "))
		    	{
		    		brandName = brandName.replace(" ", "_");
		    	}
				if (!brandName.equalsIgnoreCase("")) {
					if (CommonUtility.isInternetOn()) {
						RequestObject requestObject = new RequestObject();
						// URL is the base for AddNewMedicineForReview, then the device ID, a slash
						// and the name, e.g. base + id + "/Pan_D_40".
						requestObject
								.setRequestUrl(RequestURL
										.getRequestUrl(RequestTypeName.AddNewMedicineForReview)
										+ RedContext.getDeviceID()
										+ "/" + brandName);
						RestClient restClient = new RestClient(requestObject);
						restClient.GetRequestJson();
					} else {
						isSaved = false;
					}
				}
			} catch (Exception ex) {
				
			}

			// The outcome travels through isSaved, not the return value; an exception above is
			// swallowed and leaves isSaved at its default false.
			return null;
		}

	}
	 
	/**
	 * Returns true only when the value getNewMedicineQuery extracts equals "true" in any letter
	 * case, so "TRUE" gives true and "false" or any other text gives false.
	 */
	public boolean isSavedToServer(String responceString) {
		boolean isSaved = false;
		if (CommonUtility.getNewMedicineQuery(responceString).equalsIgnoreCase(
				"true")) {
			isSaved = true;
		} else {
			isSaved = false;
		}
		return isSaved;
	}

	

	public void onTaskComplete(BaseTask<?, ?> task) {
		// A cancelled task shows no dialog at all.
		if (task.isCancelled()) {
		} else {
			try {
				switch (task.getTaskStatus().getTaskStatus()) {
				case SUCCESS: {
					// SUCCESS expects the task result to be a Boolean; a null result throws on
					// unboxing, is caught below and shows no dialog.
					boolean isSaved = (Boolean) task.get();
					if (isSaved) {
						openDialog("Thanks for submitting a medicine, This medicine will be reviewed by our experts and available for search shortly.", "GoBack", "AddMore");
					} else {
						openDialogWhenFail("No internet connectivity", "Retry","GoBack");
					}

					break;
				}
				// Any other status shows the task's response message in a non-cancelable dialog
				// whose OK button only closes it.
				default: {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
					alertDialogBuilder.setTitle("Error Occured");
					alertDialogBuilder
							.setMessage(
									task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {

										}
									}).show();

					break;
				}
				}
			} catch (Exception e) {
				// Failures are only printed; the user sees nothing.
				e.printStackTrace();
			}
		}

	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// No task has been started yet, so there is nothing to retain.
		if (mAsyncTaskManager == null) {
			return null;
		}
		// Hands the running task to the next instance across a configuration change. onCreate
		// picks it up through getLastNonConfigurationInstance.
		return mAsyncTaskManager.retainTask();
	}
	
	 private void performSearch(String text_to_search) {
			 
			// Only the first slot is filled; the other two stay null.
			String[] params = new String[3];
			params[0] = text_to_search;
			RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
			// A new manager is built on every submit or retry, and the one it replaces is no
			// longer the one retained on rotation.
			mAsyncTaskManager = new TaskManager(this, this,rlViewToShowProgress);
			mAsyncTaskManager.setupTask(new AddNewMedicineTask(getResources(),params));
			
		}
	
	
	/**
	 * Success dialog: the button labelled by the second argument closes this screen, the one
	 * labelled by the third clears the field for another entry. With "GoBack" and "AddMore",
	 * GoBack finishes and AddMore resets the input.
	 */
	public void openDialog(String message, String negitiveButtonText,String positiveButtonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert!");
		builder.setMessage(message);

		builder.setPositiveButton(negitiveButtonText,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});

		

		builder.setNegativeButton(positiveButtonText,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				edtBrandName.setText("");
			}
		});

		

		AlertDialog dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
		dialog.show();
	}
	
	/**
	 * Failure dialog: the button labelled by the third argument returns to MedicineOptionActivity,
	 * closing activities above it, and finishes; the one labelled by the second resubmits. Called
	 * with "Retry" and "GoBack", Retry resubmits and GoBack navigates away.
	 */
	public void openDialogWhenFail(String message, String negitiveButtonText,String positiveButtonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert!");
		builder.setMessage(message);

		builder.setPositiveButton(positiveButtonText,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent medicineOptionActivityIntent = new Intent(getApplicationContext(),MedicineOptionActivity.class);
								medicineOptionActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			      				startActivity(medicineOptionActivityIntent);
			      				finish();
							}
						});

		

		builder.setNegativeButton(negitiveButtonText,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Resubmits the stored field value, not whatever text is now in edtBrandName.
				performSearch(brandName);
			}
		});

		

		builder.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	
}
