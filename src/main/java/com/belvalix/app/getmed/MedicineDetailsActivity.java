/*
 * Shows the details of the Medicine passed in the "MEDICINE" extra and loads its prices and
 * alternate medicines in the background. Each request goes to its own TaskManager, and every
 * result returns to onTaskComplete, which fills the list adapters and opens the collapsible
 * sections. The sections are toggled by showMedicineDetails, which keeps one open/closed flag per
 * header image in openControl and resizes the header TextView behind each image. Price rows open
 * an edit dialog for admin users that sends the change through SavePriceTask. The favorites button
 * adds the medicine to, or removes it from, the local MedicineDL store.
 */
package com.belvalix.app.getmed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.common.enums.MYENUM;
import com.belvalix.app.getmed.common.tasks.SavePriceTask;
import com.belvalix.app.getmed.common.tasks.SearchMedicineTask;
import com.belvalix.app.getmed.common.tasks.SearchPriceDetailTask;
import com.belvalix.app.getmed.medicine.businessentity.Ingredient;
import com.belvalix.app.getmed.medicine.businessentity.Ingredients;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.app.getmed.medicine.businessentity.Price;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.medicine.databaselayer.MedicineDL;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.common.Currency;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.login.SignInManager;
import com.belvalix.application.service.redclient.IRequest;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * Acts as the touch listener for the ingredient list and the click listener for the favorites
 * button. It is also the completion listener, so every TaskManager started here reports back to
 * onTaskComplete.
 */
public class MedicineDetailsActivity extends Activity implements
		OnTouchListener, OnClickListener, OnCompleteListener {
	/**
	 * Price rows keyed by integer. The table stays null until a SearchPriceDetailTask succeeds;
	 * after that it is non-null, because an empty result is replaced with customPriceObject. The
	 * price section can only toggle once this is non-null.
	 */
	Hashtable<Integer, Price> prices = null;
	/**
	 * Toggle state per header image, keyed by the image's view id as a string. True means the next
	 * click expands the section and false means it collapses. showMedicineDetails unboxes the
	 * entry, so an id must be seeded by onPostExecute or setMenuFlag before its image is clicked.
	 */
	Hashtable<String, Boolean> openControl = new Hashtable<String, Boolean>();

	ImageView imDown;
	ImageView imDownPrice;
	ImageView imDownCompany;
	ImageView imDownIngredient;
	FrameLayout home_linear;
	ScrollView scrollView;
	ListView llIngredients;
	ListView llAlternateMedicines;
	ListView llPriceDetail;
	Medicine medicine;
	int addedButtonCount;
	int lastmedicineId;
	/**
	 * Starts as WRAP_CONTENT and is rewritten by textHeight and customHeight.
	 */
	int defaultHeight = LayoutParams.WRAP_CONTENT;
	/**
	 * Layout params of the header TextView that showMedicineDetails resized last. textHeight reads
	 * them and isIncreased reuses them, so both depend on the most recent showMedicineDetails
	 * call.
	 */
	LayoutParams params;
	/**
	 * Display height in pixels, read once in onCreate. Every height helper branches on whether it
	 * is below 330.
	 */
	int screenheight;
	 Button btnFavortiesDelete;
	Medicines alternateMedicines;
	TaskManager mAsyncTaskManager;
	ProgressBar loadingPriceProgressBar;

	ScrollView scroll;

	/**
	 * Cleared when the price image is tapped before prices arrive. onTaskComplete then does not
	 * call isIncreased.
	 */
	boolean isClicked = true;
	boolean isOpen = false;

	/**
	 * Reads the Medicine from the intent. Only when one is present does it fill the name and form,
	 * start the listener wiring, the price request and the alternate-medicine search, and add the
	 * list headers. Without it the layout is shown empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_detail);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent();

		scroll = (ScrollView) findViewById(R.id.myScroll);
		medicine = (Medicine) intent.getSerializableExtra("MEDICINE");

		loadingPriceProgressBar = (ProgressBar) findViewById(R.id.loadingPriceProgressBar);
		imDown = (ImageView) findViewById(R.id.imDown);
		imDownPrice = (ImageView) findViewById(R.id.imDownPrice);
		imDownCompany = (ImageView) findViewById(R.id.imDownCompany);
		imDownIngredient = (ImageView) findViewById(R.id.imDownIngredient);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenheight = displaymetrics.heightPixels;
		if (medicine != null) {
			btnFavortiesDelete=(Button)findViewById(R.id.btnFavortiesDelete);
			btnFavortiesDelete.setOnClickListener(this);
			
			TextView txtMedicineForm = (TextView) findViewById(R.id.txtMedicineForm);
			txtMedicineForm.setText(medicine.getForm().getForm());

			TextView txtMedicineName = (TextView) findViewById(R.id.txtMedicineName);
			txtMedicineName.setText(medicine.getName());
			llIngredients = (ListView) findViewById(R.id.llIngredients);
			llPriceDetail = (ListView) findViewById(R.id.llPriceDetail);

			llAlternateMedicines = (ListView) findViewById(R.id.llAlternateMedicines);

			llIngredients.setOnTouchListener(this);

			// The task does no background work. Its onPostExecute wires the four header images and
			// seeds openControl, so those toggles only respond after it has run.
			LoadIngredientDetailTask loadingIngredientDeatail = new LoadIngredientDetailTask();
			loadingIngredientDeatail.execute();

			// The price answer arrives later in onTaskComplete as a SearchPriceDetailTask.
			getPriceformServer(String.valueOf(medicine.getId()));

			Ingredients inngredients = new Ingredients();
			inngredients = medicine.getIngredients();
			// Joins each ingredient's id with a trailing comma, in key-set order. For example, ids
			// 4 and 9 give "4,9,", and an empty map gives an empty string.
			Set<String> inngredientsKey = inngredients.keySet();
			String ingredientsId = "";
			Iterator iter = inngredientsKey.iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				System.out.println(key);
				ingredientsId += inngredients.get(key).getIngid().toString()
						+ ",";
			}

			// Looks for medicines that share these ingredient ids. The SearchMedicineTask result
			// fills llAlternateMedicines.
			performSearch("0", ingredientsId,
					MYENUM.SEARCHCRITERIA.INGREDIENTS.toString());
			LayoutInflater inflater = getLayoutInflater();
			ViewGroup header = (ViewGroup) inflater.inflate(
					R.layout.price_list_header_detail, llPriceDetail, false);
			header.setBackgroundResource(R.drawable.header_list_selector_rounded);

			// Headers are added before any adapter is set, since older ListView versions reject
			// addHeaderView after setAdapter. Passing false makes the header row unselectable.
			llPriceDetail.addHeaderView(header, null, false);

			LayoutInflater inflaterIngredient = getLayoutInflater();
			ViewGroup headerIngredient = (ViewGroup) inflaterIngredient
					.inflate(R.layout.ingredient_list_header, llIngredients,
							false);
			headerIngredient
					.setBackgroundResource(R.drawable.header_list_selector_rounded);
			llIngredients.addHeaderView(headerIngredient, null, false);
			// The ingredient list gets its adapter at once because the ingredients already come
			// with the medicine.
			llIngredients.setAdapter(new IngredientAdapter(this));

			LayoutInflater inflaterAlternateMedicines = getLayoutInflater();
			// Inflated against llIngredients only for its layout params (attach is false), but the
			// view is added to llAlternateMedicines.
			ViewGroup headerAlternateMedicines = (ViewGroup) inflaterAlternateMedicines
					.inflate(R.layout.alternate_medicine_list_header,
							llIngredients, false);
			headerAlternateMedicines
					.setBackgroundResource(R.drawable.header_list_selector_rounded);
			llAlternateMedicines.addHeaderView(headerAlternateMedicines, null,
					false);

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Does the same wiring as LoadIngredientDetailTask.onPostExecute, but with the activity as the
	 * click listener. It seeds every toggle to true (collapsed) and tags the company image with
	 * the company name shown on expand. Exceptions are printed and swallowed.
	 */
	private void setMenuFlag() {
		try {

			ImageView imgPrice = (ImageView) findViewById(R.id.imgPrice);
			imgPrice.setOnClickListener(this);
			openControl.put(String.valueOf(imgPrice.getId()), true);

			ImageView imgCompany = (ImageView) findViewById(R.id.imgCompany);
			imgCompany.setOnClickListener(this);
			imgCompany.setTag(medicine.getCompanyName());
			openControl.put(String.valueOf(imgCompany.getId()), true);

			ImageView imgIngredient = (ImageView) findViewById(R.id.imgIngredient);
			imgIngredient.setOnClickListener(this);
			openControl.put(String.valueOf(imgIngredient.getId()), true);

			ImageView imgAlternateMedicines = (ImageView) findViewById(R.id.imgAlternateMedicines);
			imgAlternateMedicines.setOnClickListener(this);
			openControl.put(String.valueOf(imgAlternateMedicines.getId()),
					true);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Toggles one collapsible section. The clicked image's parent RelativeLayout must hold the
	 * header TextView as child 0. When opening, that TextView grows to cover the list; when
	 * closing, it shrinks to customHeight. The arrow icon, the background and the section's down
	 * image follow, and each branch flips its openControl entry.
	 */
	private void showMedicineDetails(View clickedView) {
		RelativeLayout view = (RelativeLayout) clickedView.getParent();
		TextView button = (TextView) view.getChildAt(0);
		params = (LayoutParams) button.getLayoutParams();
		if (clickedView.getId() == R.id.imgAlternateMedicines) {
			// The alternate section opens only when the search returned at least one medicine;
			// otherwise a toast is shown and the flag is left unchanged.
			if(alternateMedicines!=null && alternateMedicines.size()>0){
				boolean open = openControl
						.get(String.valueOf(clickedView.getId()));
				if (open) {

					LayoutParams llAlternateParams = llAlternateMedicines
							.getLayoutParams();
					// The height comes from the result count. For example, 2 medicines on a tall
					// screen give 2*93+160 = 346 px, applied both to the list and to the header
					// behind it.
					llAlternateParams.height = getListMedicineCount(alternateMedicines);

					// Short screens get a smaller top padding so the rows sit lower by 50 px
					// instead of 80 px.
					if (screenheight < 330) {
						llAlternateMedicines.setPadding(10, 50, 0, 0);
					} else {
						llAlternateMedicines.setPadding(10, 80, 0, 0);
					}

					llAlternateMedicines.setLayoutParams(llAlternateParams);
					params.height = getListMedicineCount(alternateMedicines);
					button.setBackgroundResource(R.drawable.list_bg_drop_down);
					clickedView.setBackgroundResource(R.drawable.up_arrow_circle);
					imDown.setVisibility(0);
					button.setLayoutParams(params);
					openControl.put(String.valueOf(clickedView.getId()), false);
				} else {
					LayoutParams llAlternateParams = llAlternateMedicines
							.getLayoutParams();
					// A height of 0 hides the list while keeping it in the layout.
					llAlternateParams.height = 0;
					llAlternateMedicines.setLayoutParams(llAlternateParams);

					params.height = customHeight(button);
					button.setBackgroundResource(R.drawable.list_bg);
					clickedView
							.setBackgroundResource(R.drawable.down_arrow_circle);
					button.setLayoutParams(params);
					imDown.setVisibility(View.GONE);
					openControl.put(String.valueOf(clickedView.getId()), true);
				}
			}
			else{
				Toast.makeText(this, "No alternate medicine found!", Toast.LENGTH_SHORT).show();
			}
	
		} else if (clickedView.getId() == R.id.imgPrice) {
			// Prices toggle only once they are loaded. Before that, a tap just shows the progress
			// bar (if online) and clears isClicked, so onTaskComplete will not call isIncreased.
			if (prices != null) {
				boolean open = openControl
						.get(String.valueOf(clickedView.getId()));
				if (open) {

					LayoutParams llPriceDetailParams = llPriceDetail
							.getLayoutParams();
					// For example, 1 price on a tall screen gives (int)(32.5+200) = 232 px.
					llPriceDetailParams.height = getPricesCount(prices);

					params.height = getPricesCount(prices);
					button.setBackgroundResource(R.drawable.list_bg_drop_down);
					clickedView.setBackgroundResource(R.drawable.up_arrow_circle);
					button.setLayoutParams(params);
					imDownPrice.setVisibility(0);
					openControl.put(String.valueOf(clickedView.getId()), false);
				} else {

					LayoutParams llPriceDetailParams = llPriceDetail
							.getLayoutParams();
					llPriceDetailParams.height = 0;

					params.height = customHeight(button);
					button.setBackgroundResource(R.drawable.list_bg);
					clickedView
							.setBackgroundResource(R.drawable.down_arrow_circle);
					button.setLayoutParams(params);
					imDownPrice.setVisibility(View.GONE);
					openControl.put(String.valueOf(clickedView.getId()), true);
				}
			} else {
				isClicked = false;
				// Any exception from the connectivity check is swallowed, leaving the bar hidden.
				try {
					if (CommonUtility.isInternetOn()) {
						loadingPriceProgressBar.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getApplicationContext(),
								"No internet connectivity", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
				}
			}
		} else if (clickedView.getId() == R.id.imgIngredient) {
			boolean open = openControl
					.get(String.valueOf(clickedView.getId()));
			if (open) {
				LayoutParams llIngredientsParam = llIngredients
						.getLayoutParams();
				// For example, 3 ingredients on a tall screen give 3*48+155 = 299 px.
				llIngredientsParam.height = getListCount(medicine);

				if (screenheight < 330) {
					llIngredients.setPadding(10, 50, 0, 0);
				} else {
					llIngredients.setPadding(10, 80, 0, 0);
				}

				llIngredients.setLayoutParams(llIngredientsParam);
				params.height = getListCount(medicine);
				button.setBackgroundResource(R.drawable.list_bg_drop_down);
				clickedView.setBackgroundResource(R.drawable.up_arrow_circle);
				button.setLayoutParams(params);
				imDownIngredient.setVisibility(0);
				openControl.put(String.valueOf(clickedView.getId()), false);
			} else {
				LayoutParams llIngredientsParam = llIngredients
						.getLayoutParams();
				llIngredientsParam.height = 0;
				llIngredients.setLayoutParams(llIngredientsParam);

				params.height = customHeight(button);
				button.setBackgroundResource(R.drawable.list_bg);
				clickedView
						.setBackgroundResource(R.drawable.down_arrow_circle);
				imDownIngredient.setVisibility(View.GONE);
				button.setLayoutParams(params);
				openControl.put(String.valueOf(clickedView.getId()), true);
			}
		} else {
			// Any other id is treated as the company section. Expanding shows the image's tag (the
			// company name set during wiring) or a fallback text, sized by textHeight. Collapsing
			// clears the text before measuring.
			boolean open = openControl
					.get(String.valueOf(clickedView.getId()));
			if (open) {
				if (clickedView != null && clickedView.getTag() != null) {
					button.setText((String) clickedView.getTag());
					button.setTextColor(Color.BLACK);
				} else {
					button.setText("No content available");
					button.setTextColor(Color.BLACK);
				}

				
				params.height = textHeight(button);
				button.setBackgroundResource(R.drawable.list_bg_drop_down);
				clickedView.setBackgroundResource(R.drawable.up_arrow_circle);
				button.setLayoutParams(params);
				imDownCompany.setVisibility(View.VISIBLE);
				openControl.put(String.valueOf(clickedView.getId()), false);
			} else {
				button.setText("");
				params.height = customHeight(button);
				button.setBackgroundResource(R.drawable.list_bg);
				clickedView.setBackgroundResource(R.drawable.down_arrow_circle);
				button.setLayoutParams(params);
				imDownCompany.setVisibility(View.GONE);
				openControl.put(String.valueOf(clickedView.getId()), true);
			}
		}
	}

	/**
	 * Height for an expanded text section: line count times line height, plus 40 on short screens
	 * or 100 otherwise. For example, 3 lines of 20 px on a tall screen give 160. It sets the
	 * height on the view and copies params.height into defaultHeight, so params must already be
	 * set.
	 */
	public int textHeight(TextView textView) {
		int height_in_pixels = 0;

		if (screenheight < 330) {
			height_in_pixels = (textView.getLineCount() * textView
					.getLineHeight()) + 40;
			textView.setHeight(height_in_pixels);
			defaultHeight = params.height;
		} else {
			height_in_pixels = (textView.getLineCount() * textView
					.getLineHeight()) + 100;
			textView.setHeight(height_in_pixels);
			defaultHeight = params.height;
		}
		return height_in_pixels;
	}

	/**
	 * Collapsed header height, using the same formula with 39 or 77 added. For example, 1 line of
	 * 20 px on a tall screen gives 97. It also resets defaultHeight to WRAP_CONTENT.
	 */
	public int customHeight(TextView textView) {
		int height_in_pixels = 0;
		if (screenheight < 330) {
			height_in_pixels = (textView.getLineCount() * textView
					.getLineHeight()) + 39;
			textView.setHeight(height_in_pixels);
			defaultHeight = LayoutParams.WRAP_CONTENT;
		} else {
			height_in_pixels = (textView.getLineCount() * textView
					.getLineHeight()) + 77;
			textView.setHeight(height_in_pixels);
			defaultHeight = LayoutParams.WRAP_CONTENT;
		}
		return height_in_pixels;
	}

	/**
	 * Builds a button whose id and label are both counter, placed margin pixels from the top.
	 * Clicking it opens IngredientDetailActivity with the tagged ingredient's getIngid() under
	 * INGREDIENT_ID.
	 */
	public View editButton(int counter, final Ingredient ing, int margin) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.NO_GRAVITY);
		params.setMargins(0, margin, 0, 0);

		Button btnIng = new Button(this);
		btnIng.setLayoutParams(params);
		btnIng.setTextColor(Color.BLACK);
		btnIng.setBackgroundResource(R.drawable.btn_main);
		btnIng.setId(counter);
		btnIng.setText(String.valueOf(counter));
		// Overrides the black set above, so the label ends up gray.
		btnIng.setTextColor(Color.GRAY);
		btnIng.setTag(ing);
		btnIng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the ingredient back from the view tag, which holds the same object as ing.
				Ingredient ingredient = (Ingredient) v.getTag();
				Intent ingredientDetailActivityIntent = new Intent(
						getApplicationContext(),
						IngredientDetailActivity.class);
				ingredientDetailActivityIntent.putExtra("INGREDIENT_ID",
						ingredient.getIngid());
				startActivity(ingredientDetailActivityIntent);

			}
		});
		return btnIng;
	}

	/**
	 * Appends the list container built by scrollView to the given RelativeLayout.
	 */
	public void imgWarningAddButton(RelativeLayout view,
			TreeMap<String, Ingredient> ingredient) {
		view.addView(scrollView(ingredient));
	}

	public void addListView() {
	}

	/**
	 * Wraps a new ListView of the current medicine's ingredients in a LinearLayout with a 100 px
	 * top margin and 100 px right padding. The container's tag holds the ListView so callers can
	 * reach it.
	 */
	public View scrollView(TreeMap<String, Ingredient> ingredient) {

		FrameLayout.LayoutParams ssParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL);
		LinearLayout ss = new LinearLayout(this);
		ssParams.setMargins(0, 100, 0, 0);
		ss.setPadding(0, 0, 100, 0);

		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		ListView ll = new ListView(this);
		ll.setDividerHeight(20);
		ll.setAdapter(new IngredientAdapter(this));
		ll.setLayoutParams(llParams);

		ss.setLayoutParams(ssParams);
		ss.addView(ll);
		ss.setTag(ll);
		return ss;
	}

	/**
	 * A touch on the ingredient list disables the outer ScrollView, and a touch on any other
	 * registered view re-enables it. Returning false lets the list still handle the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.llIngredients)
			scroll.setEnabled(false);
		else
			scroll.setEnabled(true);
		return false;
	}

	/**
	 * Single callback for every task started here; it branches on the task's class. Cancelled
	 * tasks are ignored, and a non-success status shows a dialog with the response message. Any
	 * exception while reading results is printed and swallowed.
	 */
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		boolean cancelled = task.isCancelled();
		try {
			
			if (!cancelled) {
				if (task.getTaskStatus().getTaskStatus() == com.norsarix.taskmanager.TaskStatus.SUCCESS)
		        {
					if (task instanceof SearchPriceDetailTask) {

						prices = null;
						// Unchecked cast of the task result to the price table.
						prices = (Hashtable<Integer, Price>) task.get();
						if (prices != null && prices.size() > 0) {
							
							llPriceDetail.setAdapter(new priceAdapter(this));
						} else {
							// An empty or null result becomes one N.A. row, so the price list
							// always has something to show.
							prices = customPriceObject();
							llPriceDetail.setAdapter(new priceAdapter(this));
						}
						loadingPriceProgressBar.setVisibility(View.GONE);

						ImageView imgPrice = (ImageView) findViewById(R.id.imgPrice);
						ImageView imgCompany = (ImageView) findViewById(R.id.imgCompany);
						ImageView imgIngredient = (ImageView) findViewById(R.id.imgIngredient);

						// From the seeded true state, these three calls expand ingredients,
						// company and prices, in that order. The price call must come last because
						// isIncreased reuses the params it leaves behind.
						showMedicineDetails(imgIngredient);
						showMedicineDetails(imgCompany);
						showMedicineDetails(imgPrice);
						if (isClicked == true && prices!=null) {
							isIncreased();
						}

					}
					else if (task instanceof SavePriceTask) {
						boolean result = (Boolean) task.get();
						// The response message from the save is shown as a toast.
						Toast.makeText(this,task.getTaskStatus().getResponseMessage(),Toast.LENGTH_SHORT).show();
					}
					else if (task instanceof SearchMedicineTask) {

						alternateMedicines = null;
						alternateMedicines = (Medicines) task.get();
						// The adapter is set only for a non-null result. The toggle below then
						// either expands the section or shows the "no alternate medicine" toast.
						if (alternateMedicines != null) {
							llAlternateMedicines.setAdapter(new AlternateMedicineAdapter(getApplicationContext()));
						}

						ImageView imgAlternateMedicines = (ImageView) findViewById(R.id.imgAlternateMedicines);
						showMedicineDetails(imgAlternateMedicines);
						
					}
		        }
				else
				{

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle("Error Occured");
					// With setCancelable(false), the dialog stays up until OK is pressed. The OK
					// handler adds nothing beyond the button's default dismissal.
					alertDialogBuilder
							.setMessage(task.getTaskStatus().getResponseMessage())
							.setCancelable(false)
							
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											
										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.show();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Whatever this returns is what getLastNonConfigurationInstance yields in the recreated
	 * activity. Each new TaskManager receives it through handleRetainedTask.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {

		// the field is never assigned; the tasks use local managers
		return mAsyncTaskManager != null ? mAsyncTaskManager.retainTask() : null;
	}

	/**
	 * Only params[0], the medicine id, is filled; the other two slots stay null. The local manager
	 * shows progress in rlViewToShowProgress, is offered any retained task, then gets the new
	 * SearchPriceDetailTask, whose completion returns through onTaskComplete.
	 */
	private void getPriceformServer(String medicinId) {

		String[] params = new String[3];
		params[0] = medicinId;

		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		TaskManager mAsyncTaskManager = new TaskManager(this, this,
				rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(this
				.getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new SearchPriceDetailTask(getResources(),
				params));

	}

	/**
	 * AsyncTask with no background work, used to defer listener wiring to onPostExecute on the UI
	 * thread. It is also the click listener for the four header images and passes each click to
	 * showMedicineDetails.
	 */
	class LoadIngredientDetailTask extends AsyncTask<Ingredient, Void, Void> implements OnClickListener {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Void unused) {

			try {
				ImageView imgPrice = (ImageView) findViewById(R.id.imgPrice);
				imgPrice.setOnClickListener((OnClickListener) this);
				openControl.put(String.valueOf(imgPrice.getId()), true);

				ImageView imgCompany = (ImageView) findViewById(R.id.imgCompany);
				imgCompany.setOnClickListener((OnClickListener) this);
				imgCompany.setTag(medicine.getCompanyName());
				openControl.put(String.valueOf(imgCompany.getId()), true);

				ImageView imgIngredient = (ImageView) findViewById(R.id.imgIngredient);
				imgIngredient.setOnClickListener((OnClickListener) this);
				openControl.put(String.valueOf(imgIngredient.getId()), true);

				ImageView imgAlternateMedicines = (ImageView) findViewById(R.id.imgAlternateMedicines);
				imgAlternateMedicines.setOnClickListener((OnClickListener) this);
				openControl.put(String.valueOf(imgAlternateMedicines.getId()),
						true);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Ingredient... arg0) {

			return null;
		}

		@Override
		public void onClick(View clickedView) {

			showMedicineDetails(clickedView);

		}

	}

	/**
	 * Sends one Price as the single IRequest of a SavePriceTask. The result toast is shown by
	 * onTaskComplete.
	 */
	private void savePriceToServer(Price price) {
		IRequest[] params = new IRequest[1];
		params[0] = price;
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		TaskManager mAsyncTaskManager = new TaskManager(this, this,
				rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(this
				.getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new SavePriceTask(getResources(), params));
	}

	/**
	 * searchCriteria must be the name of a MYENUM.SEARCHCRITERIA constant, or valueOf throws
	 * IllegalArgumentException. The SearchObject carries the constant's ordinal and maxId as its
	 * ID.
	 */
	private void performSearch(String maxId, String searchString,
			String searchCriteria) {

		SearchObject searchObject = new SearchObject();
		searchObject.setID(maxId);
		searchObject.setSearchString(searchString);
		searchObject.setSearchCriteria(MYENUM.SEARCHCRITERIA.valueOf(
				searchCriteria).ordinal());
		IRequest[] iRequests = new IRequest[1];
		iRequests[0] = searchObject;
		RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress);
		TaskManager mAsyncTaskManager = new TaskManager(this, this,
				rlViewToShowProgress);
		mAsyncTaskManager.handleRetainedTask(this
				.getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new SearchMedicineTask(getResources(),
				iRequests));

	}

	/**
	 * Ingredient list height: count times 28 plus 75 on short screens, or count times 48 plus 155
	 * otherwise. For example, 2 ingredients on a short screen give 131.
	 */
	public int getListCount(Medicine medicine) {
		int count = medicine.getIngredients().size();
		int totalsize = 0;
		if (screenheight < 330) {
			totalsize = (count * 28) + 75;
		} else {
			totalsize = (count * 48) + 155;
		}
		return totalsize;
	}

	/**
	 * Uses 32.5 per row, adds 60 or 200, then truncates. For example, 3 prices on a short screen
	 * give (int)157.5 = 157.
	 */
	public int getPricesCount(Hashtable<Integer, Price> prices) {

		int count = prices.size();
		int totalsize = 0;

		if (screenheight < 330) {
			totalsize = (int) ((count * 32.5) + 60);
		} else {
			totalsize = (int) ((count * 32.5) + 200);
		}
		return totalsize;
	}

	/**
	 * Returns 0 for null. Otherwise it is count times 55 plus 80 on short screens, or count times
	 * 93 plus 160. For example, 1 medicine on a short screen gives 135.
	 */
	public int getListMedicineCount(Medicines medicines) {
		int totalsize = 0;
		if (medicines != null) {

			int count = medicines.size();
			
			if (screenheight < 330) {
				totalsize = (count * 55) + 80;
			} else {
				totalsize = (count * 93) + 160;
			}
		}
		return totalsize;
	}

	/**
	 * Opens an Update Price dialog prefilled from price. The price must have a currency, because
	 * its name and symbol label the currency button.
	 */
	private void showUpdatePricePopup(final Price price) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_LEFT_ICON);
		dialog.setContentView(R.layout.update_price);
		dialog.setFeatureDrawableResource(dialog.getWindow().FEATURE_LEFT_ICON,
				R.drawable.register_icon);
		dialog.setTitle("Update Price");

		final EditText edtMrp = (EditText) dialog.findViewById(R.id.edtMrp);
		final EditText edtCompanyPrice = (EditText) dialog
				.findViewById(R.id.edtCompanyPrice);
		final EditText edtRange = (EditText) dialog.findViewById(R.id.edtRange);
		Button btnCurrency = (Button) dialog.findViewById(R.id.btnCurrency);
		Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
	
		btnCurrency.setText(price.getCurrency().getName() + " ("
				+ price.getCurrency().getSymbol() + ")");
		edtMrp.setText(price.getMrp());
		edtCompanyPrice.setText(price.getCompanyPrice());
		edtRange.setText(price.getRange());

		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Save needs a non-blank MRP; company price and range are copied as typed, even
				// when empty. The edits go into price, which priceAdapter.onClick made as a copy,
				// so the displayed row stays unchanged.
				if (edtMrp.getText().toString().trim().length() > 0) {
					price.setMrp(edtMrp.getText().toString());
					price.setCompanyPrice(edtCompanyPrice.getText().toString());
					price.setRange(edtRange.getText().toString());
					savePriceToServer(price);
					dialog.dismiss();

				} else {
					Toast.makeText(MedicineDetailsActivity.this,
							"Please enter the price", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// Gives the dialog window the left-right slide animation before it is shown.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;

		dialog.show();

	}

	/**
	 * Forces the price section open. It sizes llPriceDetail and the header from getPricesCount and
	 * sets the toggle to false, so the next tap collapses it. It expects prices to be non-null and
	 * params to hold the price header's layout params.
	 */
	public void isIncreased() {

		ImageView imgPrice = (ImageView) findViewById(R.id.imgPrice);
		RelativeLayout view = (RelativeLayout) imgPrice.getParent();
		TextView button = (TextView) view.getChildAt(0);

		LayoutParams llPriceDetailParams = llPriceDetail.getLayoutParams();
		llPriceDetailParams.height = getPricesCount(prices);

		params.height = getPricesCount(prices);
		button.setBackgroundResource(R.drawable.list_bg_drop_down);
		imgPrice.setBackgroundResource(R.drawable.up_arrow_circle);
		button.setLayoutParams(params);
		openControl.put(String.valueOf(imgPrice.getId()), false);

	}

	/**
	 * Placeholder table with one Price, priceId 1, and every field plus the currency name set to
	 * N.A., keyed by the current medicine's id.
	 */
	public Hashtable<Integer, Price> customPriceObject() {
		Hashtable<Integer, Price> defaultPrices = new Hashtable<Integer, Price>();
		Price price = new Price();

		Currency currency = new Currency();
		price.setCompanyPrice("N.A.");
		price.setMrp("N.A.");
		price.setPriceId(1);
		price.setRange("N.A.");
		currency.setName("N.A.");
		price.setCurrency(currency);
		defaultPrices.put(medicine.getId(), price);
		return defaultPrices;
	}

	/**
	 * Lists the current medicine's ingredients, reading them from medicine each time a row is
	 * drawn.
	 */
	private class IngredientAdapter extends BaseAdapter implements
			OnClickListener {
		private LayoutInflater mInflater;

		public IngredientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position and convertView is discarded, so rows are
			// never recycled.
			ViewHolder holder = new ViewHolder();
			convertView = null;

			convertView = mInflater.inflate(R.layout.ingredient_list_header,
					null);
			// Row position maps to the order of the ingredient map's values.
			Ingredient ing = (Ingredient) medicine.getIngredients().values()
					.toArray()[position];

			holder.txtIngredientSeptator = (LinearLayout) convertView
					.findViewById(R.id.txtIngredientSeptator);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
			holder.txtIngredientName = (TextView) convertView
					.findViewById(R.id.txtIngredientName);
			holder.txtIngredientStrength = (TextView) convertView
					.findViewById(R.id.txtIngredientStrength);
			holder.txtIngredientName.setText(ing.getName());
			holder.txtIngredientStrength.setText(ing.getStrengthform());
			holder.txtIngredientName.setTag(ing);
			holder.txtIngredientName.setTextColor( Color.BLACK);
			holder.txtIngredientStrength.setTextColor(Color.BLACK);
			holder.txtIngredientStrength.setTextSize(11);
			holder.txtIngredientName.setTextSize(11);
			holder.txtIngredientSeptator.setVisibility(View.GONE);
			// The first row gets the bottom drawable only when it is also the last row. The last
			// row gets it too, and every other row gets the inner drawable. For example, 3
			// ingredients give inner, inner, bottom.
			if (position == 0) {
				if (medicine.getIngredients().size() == 1) {
					convertView.setBackgroundResource(R.drawable.list_selector_bottom);
				} else {
					convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
				}
			} else if (position == medicine.getIngredients().size() - 1) {
				convertView.setBackgroundResource(R.drawable.list_selector_bottom);
			} else {
				convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}

			// The tag carries the ingredient to onClick.
			convertView.setTag(ing);

			convertView.setOnClickListener(this);
			return convertView;
		}

		@Override
		public int getCount() {
			return medicine.getIngredients().size();
		}

		@Override
		public Object getItem(int arg0) {
			return medicine.getIngredients().get(0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Opens IngredientDetailActivity with the whole Ingredient object under INGREDIENT_ID.
		 * editButton sends only its getIngid() under the same key.
		 */
		@Override
		public void onClick(View v) {
			Ingredient ingredient = (Ingredient) v.getTag();
			Intent ingredientDetailActivityIntent = new Intent(getApplicationContext(),
					IngredientDetailActivity.class);
			ingredientDetailActivityIntent.putExtra("INGREDIENT_ID",
					ingredient);
			startActivity(ingredientDetailActivityIntent);
		}

		class ViewHolder {
			
			ImageView ivArrow;
			TextView txtIngredientName;
			TextView txtIngredientStrength;
			LinearLayout txtIngredientSeptator;
			

		}
	}

	/**
	 * Lists alternateMedicines. The field must be non-null whenever this adapter draws;
	 * onTaskComplete sets the adapter only for a non-null result.
	 */
	private class AlternateMedicineAdapter extends BaseAdapter implements
			OnClickListener {
		private LayoutInflater mInflater;

		public AlternateMedicineAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			convertView = null;

			convertView = mInflater.inflate(R.layout.alternate_medicine_item,
					null);
			// This local medicine shadows the activity's field inside getView.
			Medicine medicine = (Medicine) alternateMedicines.values()
					.toArray()[position];

			holder.txtAlternateMedicineName = (TextView) convertView
					.findViewById(R.id.txtAlternateMedicineName);

			holder.txtAlternateMedicineCompany = (TextView) convertView
					.findViewById(R.id.txtAlternateMedicineCompany);
			holder.txtAlternateMedicineIngredients = (TextView) convertView
					.findViewById(R.id.txtAlternateMedicineIngredients);
			holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);

			// txtCount shows the name, and txtAlternateMedicineName shows the form with each ';'
			// turned into ','.
			holder.txtCount.setText(medicine.getName());
			holder.txtAlternateMedicineName.setText(medicine.getForm().getForm().replace(";", ","));
			holder.txtAlternateMedicineCompany.setText(medicine.getCompanyName());
			holder.txtAlternateMedicineIngredients.setText(medicine.getIngredientNamesWithStrength());
			holder.txtAlternateMedicineName.setTag(medicine);
			holder.txtAlternateMedicineName.setOnClickListener(this);
			
			// Same background rule as the ingredient rows, counted over alternateMedicines.
			if (position == 0) {
				if (alternateMedicines.size() == 1) {
					convertView.setBackgroundResource(R.drawable.list_selector_bottom);
				} else {
					convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
				}
			} else if (position == alternateMedicines.size() - 1) {
				convertView.setBackgroundResource(R.drawable.list_selector_bottom);
			} else {
				convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}

			convertView.setTag(medicine);

			return convertView;
		}

		@Override
		public int getCount() {
			return alternateMedicines.size();
		}

		@Override
		public Object getItem(int arg0) {
			return alternateMedicines.get(0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View v) {
		
		}

		class ViewHolder {
			TextView txtAlternateMedicineName;
			TextView txtAlternateMedicineCompany;
			TextView txtAlternateMedicineIngredients;
			TextView txtCount;
		}
	}

	/**
	 * Rows for prices, each with an update button whose click opens the edit dialog for admins.
	 */
	private class priceAdapter extends BaseAdapter implements OnClickListener {
		private LayoutInflater mInflater;

		public priceAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			convertView = null;

			convertView = mInflater
					.inflate(R.layout.price_list_header_detail, null);
			Price price = (Price) prices.values()
					.toArray()[position];
			// Stamps the current medicine id onto each price as its row is drawn, so an edited
			// copy carries it to SavePriceTask.
			price.setMedicineId(medicine.getId());
			holder.txtCompanyPrice = (TextView) convertView
					.findViewById(R.id.txtCompanyPrice);
			holder.txtMrp = (TextView) convertView.findViewById(R.id.txtMrp);
			holder.txtRange = (TextView) convertView.findViewById(R.id.txtRange);
			holder.txtCurrency = (TextView) convertView.findViewById(R.id.txtCurrency);
			holder.txtCurrencySybol = (TextView) convertView.findViewById(R.id.txtCurrencySybol);
			holder.txtCompanyPrice.setTextColor( Color.BLACK);
			holder.txtMrp.setTextColor(Color.BLACK);
			holder.txtRange.setTextColor(Color.BLACK);
			holder.txtCurrency.setTextColor(Color.BLACK);
			holder.txtCurrencySybol.setTextColor(Color.BLACK);
			holder.txtCurrency.setPadding(10, 0, 0, 0);
			Button btnUpdatePrice = (Button) convertView.findViewById(R.id.btnUpdatePrice);
			TextView txtUpdate=(TextView) convertView.findViewById(R.id.txtUpdate);
			txtUpdate.setVisibility(View.GONE);
			btnUpdatePrice.setTag(price);
			btnUpdatePrice.setOnClickListener(this);

			// Null fields show as N.A.; a missing currency leaves the symbol blank.
			if (price != null) {
				btnUpdatePrice.setVisibility(View.VISIBLE);
				if (price.getCompanyPrice() != null) {
					holder.txtCompanyPrice.setText(price.getCompanyPrice());
				} else {
					holder.txtCompanyPrice.setText("N.A.");
				}

				if (price.getMrp() != null) {
					holder.txtMrp.setText(price.getMrp());
				} else {
					holder.txtMrp.setText("N.A.");
				}
				
				if (price.getRange() != null) {
					holder.txtRange.setText(price.getRange());
				} else {
					holder.txtRange.setText("N.A.");
				}
				
				if (price.getCurrency() != null) {
					holder.txtCurrency.setText(price.getCurrency().getName());
					holder.txtCurrencySybol.setText(price.getCurrency().getSymbol());
				} else {
					holder.txtCurrency.setText("N.A.");
				}
	
			}

			if (position == 0) {
				if (prices.size() == 1) {
					convertView.setBackgroundResource(R.drawable.list_selector_bottom);
				} else {
					convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
				}
			} else if (position == prices.size() - 1) {
				convertView.setBackgroundResource(R.drawable.list_selector_bottom);
			} else {
				convertView.setBackgroundResource(R.drawable.list_selecter_inner_rows);
			}
			// The company price view is filled but then hidden.
			holder.txtCompanyPrice.setVisibility(View.GONE);
			return convertView;
		}
	

		@Override
		public int getCount() {
			return prices.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Looks up by table key, not by list position.
			return prices.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onClick(View v) {
			// Only a logged-in admin gets the edit dialog; everyone else gets a toast.
			if (SignInManager.isUserLoggedIn(RedContext.appContext)
					&& SignInManager.isAdminUser(RedContext.appContext)) {
				Price price = (Price) v.getTag();
				// Copies the row's Price field by field, so dialog edits do not touch the
				// displayed row. The Currency object itself is shared.
				Price newPrice = new Price();
				newPrice.setMedicineId(price.getMedicineId());
				newPrice.setPriceId(price.getPriceId());
				newPrice.setMrp(price.getMrp());
				newPrice.setCompanyPrice(price.getCompanyPrice());
				newPrice.setRange(price.getRange());
				newPrice.setCurrency(price.getCurrency());

				showUpdatePricePopup(newPrice);
			} else {
				Toast.makeText(MedicineDetailsActivity.this, "Sorry! you don't have admin right.",
						Toast.LENGTH_SHORT).show();
			}
		}

		class ViewHolder {

			TextView txtCompanyPrice;
			TextView txtMrp;
			TextView txtRange;
			TextView txtCurrency;
			TextView txtCurrencySybol;
			

		}
	}
	/**
	 * Handles only the favorites button. If MedicineDL already has the medicine it is removed,
	 * otherwise it is added, and the icon switches to match. Clicks on other views do nothing
	 * here.
	 */
	@Override
	public void onClick(View clickedView) {
		if (clickedView != null && clickedView.getId() == R.id.btnFavortiesDelete) {
			MedicineDL medicineDL = new MedicineDL();
			if (medicineDL.isFavoritesExist(medicine)){
				medicineDL.deleteFavratiesMedicineById(String.valueOf(medicine.getId()));
				btnFavortiesDelete.setBackgroundResource(R.drawable.favorites_disable);
			}else
			{
				medicineDL.FavratiesMedicineInfo(medicine);
				btnFavortiesDelete.setBackgroundResource(R.drawable.fav);
			}
			
		}
		
	}
}
