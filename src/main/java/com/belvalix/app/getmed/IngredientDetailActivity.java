/*
 * Shows the details of one ingredient received through the intent, loading them with a background
 * task and showing them as five sections that can be expanded and collapsed. onCreate reads the
 * ingredient and passes its id to performSearch, which ties a TaskManager to the progress layout
 * and starts the task. onTaskComplete receives the result, stores each section's text as the tag
 * of that section's arrow image, falls back to a placeholder where text is missing, and then
 * expands every section. A click on an arrow goes through showIngredientDetail, which toggles the
 * TextView next to that arrow; openControl is the state shared by all these calls.
 * onRetainNonConfigurationInstance hands the running task across configuration changes so
 * performSearch can reattach it.
 */
package com.belvalix.app.getmed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.common.tasks.IngredientDetailTask;
import com.belvalix.app.getmed.medicine.businessentity.Ingredient;
import com.belvalix.app.getmed.medicine.businessentity.IngredientDetail;

import java.util.Hashtable;

public class IngredientDetailActivity extends Activity implements
		OnCompleteListener, View.OnClickListener {
	/**
	 * Set from the INGREDIENT_ID extra in onCreate; it supplies both the displayed name and the id
	 * that the task looks up.
	 */
	Ingredient ingredient;
	/**
	 * Starts at -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT; textHeight and customHeight
	 * overwrite it.
	 */
	int defaultHeight = -2;
	/**
	 * Layout params of the section TextView handled most recently by showIngredientDetail;
	 * textHeight reads them, so they must be assigned before it is called.
	 */
	ViewGroup.LayoutParams params;

	/**
	 * Keyed by the arrow view's id as a string; true means the next showIngredientDetail call
	 * expands that section, and false means it collapses it.
	 */
	Hashtable<String, Boolean> openControl = new Hashtable<String, Boolean>();

	/**
	 * Created in performSearch and used by onRetainNonConfigurationInstance to hand the task over
	 * across recreation.
	 */
	TaskManager mAsyncTaskManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_ingredient_details_screen);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Despite the key name, the extra holds a whole serialized Ingredient, not just an id.
		ingredient = (Ingredient) getIntent().getSerializableExtra("INGREDIENT_ID");

		TextView txtIngredientName = (TextView) findViewById(R.id.txtIngredientName);
		if (ingredient != null) {
			txtIngredientName.setText(ingredient.getName());
		}

		performSearch(ingredient.getIngid());
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {

		// Listeners are attached whenever the task finishes, whatever its outcome, so the arrows
		// respond even after a failed or cancelled load.
		ImageView imgPrecautions = (ImageView) findViewById(R.id.imgPrecautions);
		imgPrecautions.setOnClickListener(this);

		ImageView imgDosage = (ImageView) findViewById(R.id.imgDosage);
		imgDosage.setOnClickListener(this);

		ImageView imgIndications = (ImageView) findViewById(R.id.imgIndications);
		imgIndications.setOnClickListener(this);

		ImageView imgSideEffects = (ImageView) findViewById(R.id.imgSideEffects);
		imgSideEffects.setOnClickListener(this);
		
		ImageView imgDrugIntractions = (ImageView) findViewById(R.id.imgDrugIntractions);
		imgDrugIntractions.setOnClickListener(this);

		// A cancelled task skips everything below, which leaves the arrows without tags.
		boolean cancelled = task.isCancelled();

		try {
			if (!cancelled) {
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {

					IngredientDetail ingredientDetail = (IngredientDetail) task.get();

					// All five sections are marked open so that the showIngredientDetail calls
					// below expand them, and each call flips its entry to false.
					openControl.put(String.valueOf(R.id.imgPrecautions), true);
					openControl.put(String.valueOf(R.id.imgDosage), true);
					openControl.put(String.valueOf(R.id.imgIndications), true);
					openControl.put(String.valueOf(R.id.imgSideEffects), true);
					openControl.put(String.valueOf(R.id.imgDrugIntractions), true);

					if (ingredientDetail != null) {
						// The text is used only if it is non-null, non-empty and not the literal
						// "null" in any case; for example "NULL" gets the placeholder. The same
						// test repeats for the other four sections.
						if(ingredientDetail.getPrecautions()!=null && !ingredientDetail.getPrecautions().equalsIgnoreCase("") && !ingredientDetail.getPrecautions().equalsIgnoreCase("null")) {
							imgPrecautions.setTag(ingredientDetail.getPrecautions());
						} else {
							imgPrecautions.setTag("Consult Your Doctor");
						}
						
						if(ingredientDetail.getDosage()!=null && !ingredientDetail.getDosage().equalsIgnoreCase("") && !ingredientDetail.getDosage().equalsIgnoreCase("null")) {
							imgDosage.setTag(ingredientDetail.getDosage());
						} else {
							imgDosage.setTag("Consult Your Doctor");
						}

						if(ingredientDetail.getIndications()!=null && !ingredientDetail.getIndications().equalsIgnoreCase("") && !ingredientDetail.getIndications().equalsIgnoreCase("null")) {
							imgIndications.setTag(ingredientDetail.getIndications());
						} else {
							imgIndications.setTag("Consult Your Doctor");
						}
						
						if(ingredientDetail.getAdverseEffect()!=null && !ingredientDetail.getAdverseEffect().equalsIgnoreCase("") && !ingredientDetail.getAdverseEffect().equalsIgnoreCase("null")) {
							imgSideEffects.setTag(ingredientDetail.getAdverseEffect());
						} else {
							imgSideEffects.setTag("Consult Your Doctor");
						}
						
						if(ingredientDetail.getIntractions()!=null && !ingredientDetail.getIntractions().equalsIgnoreCase("") && !ingredientDetail.getIntractions().equalsIgnoreCase("null")) {
							imgDrugIntractions.setTag(ingredientDetail.getIntractions());
						} else {
							imgDrugIntractions.setTag("Consult Your Doctor");
						}
					} else {
						// With no detail object at all, every section gets the placeholder.
						imgPrecautions.setTag("Consult Your Doctor");
						imgDosage.setTag("Consult Your Doctor");
						imgIndications.setTag("Consult Your Doctor");
						imgSideEffects.setTag("Consult Your Doctor");
						imgDrugIntractions.setTag("Consult Your Doctor");
					}

					showIngredientDetail(imgPrecautions);
					showIngredientDetail(imgDosage);
					showIngredientDetail(imgIndications);
					showIngredientDetail(imgSideEffects);
					showIngredientDetail(imgDrugIntractions);
				} else {
					// Any status other than SUCCESS shows the task's response message in a dialog
					// that cannot be cancelled; its OK button only closes it.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

					// set title
					alertDialogBuilder.setTitle("Error Occured");

					// set dialog message
					alertDialogBuilder.setMessage(task.getTaskStatus().getResponseMessage()).setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							}).show();
				}
			}
		} catch (Exception ex) {
			// An exception from task.get() or the cast is printed and swallowed, so sections set
			// before the failure keep their tags.
			ex.printStackTrace();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {

		// The returned object comes back through getLastNonConfigurationInstance in performSearch
		// after the activity is recreated.
		return (mAsyncTaskManager.retainTask());
	}

	private void performSearch(String ingId) {
		// Only the first slot is filled, with the ingredient id; the other two stay null.
		String[] searchString = new String[3];
		searchString[0] = ingId;

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
		// getLastNonConfigurationInstance returns null on a first launch and returns the retained
		// task after a recreation; it is handed to the manager before the new task is set up.
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new IngredientDetailTask(getResources(), searchString));
	}

	public int textHeight(TextView button) {
		// Expanded height is lines times line height plus 110 px; for example 4 lines of 40 px
		// give 270.
		int height_in_pixels = (button.getLineCount() * button.getLineHeight())+110;
		button.setHeight(height_in_pixels);
		// Reads params, which showIngredientDetail assigns before calling this method.
		defaultHeight = params.height;
		return height_in_pixels;
	}

	public int customHeight(TextView button) {
		// Collapsed height uses a 73 px margin instead; for example 4 × 40 + 73 = 233.
		int height_in_pixels = (button.getLineCount() * button.getLineHeight())+73;
		button.setHeight(height_in_pixels);
		defaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		return height_in_pixels;
	}

	@Override
	public void onClick(View arg0) {
		showIngredientDetail(arg0);
	}

	private void showIngredientDetail(View arg0) {

		// Assumes the arrow sits in a RelativeLayout whose first child is the section's TextView;
		// any other layout makes these casts throw.
		RelativeLayout view = (RelativeLayout) arg0.getParent();
		TextView button = (TextView) view.getChildAt(0);
		params = button.getLayoutParams();

		// A view whose id was never put in openControl, for instance when a click comes before a
		// successful load, is treated as marked open.
		boolean open = !Boolean.FALSE.equals(openControl.get(String.valueOf(arg0.getId())));

		if (open) {
			if (arg0 != null && arg0.getTag() != null) {
				// The tag is parsed as HTML, so markup in the loaded text is rendered instead of
				// shown literally.
				button.setText(Html.fromHtml((String) arg0.getTag()));
				button.setTextColor(Color.BLACK);
			} else {
				// Reached when no tag was ever set, for example on a click after a cancelled load.
				button.setText("No content available");
				button.setTextColor(Color.BLACK);
			}
			params.height = textHeight(button);
			button.setBackgroundResource(R.drawable.list_bg_drop_down);
			arg0.setBackgroundResource(R.drawable.up_arrow_circle);
			// Flipped so that the next click on this arrow collapses the section.
			openControl.put(String.valueOf(arg0.getId()), false);

		} else {
			// Collapsing clears the text before the smaller height is computed.
			button.setText("");
			params.height = customHeight(button);
			button.setBackgroundResource(R.drawable.list_bg);
			arg0.setBackgroundResource(R.drawable.down_arrow_circle);
			openControl.put(String.valueOf(arg0.getId()), true);
		}

		// Reassigning the params is what makes the new height take effect in the layout.
		button.setLayoutParams(params);
	}
}
