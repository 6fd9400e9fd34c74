/*
 * Builds a bill from the cart's medicines, or from a saved Bill passed as the "BILL" extra, and
 * collects customer details and a billing date. onCreate turns each cart medicine into a
 * BillingItem with a sequential id and a quantity × MRP total, and sums these into payableAmnt.
 * The adapter lists billingItems, and deleting an item subtracts its total from payableAmnt and
 * the total field. The Next button reads the form into a Bill, validates it, stores it in
 * BillingListActivity.bills and opens that screen. The billing date is kept as epoch milliseconds
 * in btnDate's tag and shown as DD_MM_YYYY text. onTaskComplete receives results from
 * PharmacySaveTask and SearchMedicineTask.
 */
package com.belvalix.application.pharmacy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.billing.Bill;
import com.belvalix.app.getmed.billing.BillingItem;
import com.belvalix.app.getmed.billing.BillingItems;
import com.belvalix.app.getmed.billing.Cart;
import com.belvalix.app.getmed.common.tasks.PharmacySaveTask;
import com.belvalix.app.getmed.common.tasks.SearchMedicineTask;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.app.getmed.medicine.businessentity.MedicineAdditionalDetail;
import com.belvalix.app.getmed.medicine.businessentity.Medicines;
import com.belvalix.application.common.Currency;
import com.belvalix.application.common.DateUtility;
import com.belvalix.application.common.Validation;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class CreateBillActivity extends Activity implements OnClickListener, OnCompleteListener
{
	/**
	 * Static, so it is shared by every instance of this activity and merged into each medicine
	 * search result.
	 */
	private static Medicines checkedMedicines = new Medicines();
	
	Currency selectedCurrency;
	Pharmacy editablePharmacy;
	TaskManager mAsyncTaskManager;
	
	
    /**
     * Keyed by each item's sequential id, which is also the key used when an item is deleted.
     */
    BillingItems billingItems = new BillingItems();
	int pharmacyId;
	boolean isEditClicked=false;
	
	BillingItemAdaptor bItemAdaptor;
	
	Medicines searchResults = new Medicines();
	
	
	Dialog fbuilder = null;
	List<TreeMap<String, String>> fillMaps = new ArrayList<TreeMap<String, String>>();
	
	
	
	/**
	 * Running bill total; it is kept in step with edtTotalBill on every add or delete.
	 */
	float payableAmnt = 0.0f;
	
	EditText edtName,edtTotalBill,edtDrName,edtPhoneNo,edtEmailId,edtEmail;
	LinearLayout llBillDetails;
	Button btnDate,btnAddBillDetails;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_billing_screen);
		
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		fbuilder = new Dialog(this); 
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		Button btnSave = (Button) findViewById(R.id.btnNext);
		
		btnCancel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
		edtName = (EditText) findViewById(R.id.edtName);
		edtTotalBill = (EditText) findViewById(R.id.edtTotalBill);
		edtDrName = (EditText) findViewById(R.id.edtDrName);
		edtPhoneNo = (EditText) findViewById(R.id.edtPhoneNo);
		edtEmailId = (EditText) findViewById(R.id.edtEmailId);
		btnDate = (Button) findViewById(R.id.btnDate);
		btnAddBillDetails = (Button) findViewById(R.id.btnAddBillDetails);
		llBillDetails = (LinearLayout) findViewById(R.id.llBillDetails);
		
		Calendar calender = Calendar.getInstance();
		btnDate.setText(DateUtility.getDate_DD_MM_YYYY(calender.getTime()));
		// The tag holds the current time in milliseconds; getBillObj reads the bill date from this
		// tag, not from the button text.
		btnDate.setTag(calender.getTime().getTime());
		
		//code for the shopping cart products
		TextView txtNoItemMsg;
		ListView lstBill;
		
		txtNoItemMsg =  (TextView) findViewById(R.id.txtNoItemMsg);
		lstBill =  (ListView) findViewById(R.id.lstBill);

		Medicines medicines = Cart.getProducts();
		
		// The list or the empty-cart message is chosen from the cart count before any saved bill
		// overrides it.
		if(Cart.cartItemCount() > 0)
		{
			txtNoItemMsg.setVisibility(View.GONE);
			lstBill.setVisibility(View.VISIBLE);
		}
		else
		{
			lstBill.setVisibility(View.GONE);
			txtNoItemMsg.setVisibility(View.VISIBLE);
		}
		
		int id = 0;
		Set<Integer> set = medicines.keySet();
		// Iterates over an array copy of the key set.
		for(Object key : set.toArray())
		{
			Integer key1 = (Integer) key;
			Medicine medicine = medicines.get(key1);
			BillingItem billingItem = new BillingItem();
			
			// Ids run 1, 2, 3 in key iteration order, so they are unique within this map.
			billingItem.setId(++id);
			billingItem.setMedicine(medicine);
			
			// Only the first additional detail is used; a medicine with none makes toArray()[0]
			// throw ArrayIndexOutOfBoundsException.
			MedicineAdditionalDetail medicineAdditionalDetail = (MedicineAdditionalDetail) medicine.getMedicineAdditionalDetail().values().toArray()[0];
			int quantity = Integer.valueOf(medicineAdditionalDetail.getQuantity().getCount());
			float mrp = Float.valueOf(medicineAdditionalDetail.getPrice().getMrp());
			
			// For example, quantity 3 at MRP 12.5 gives 37.5, which is added to payableAmnt.
			float totalItemPrice = quantity * mrp;
			payableAmnt += totalItemPrice;
			// The field is rewritten on each pass and ends up showing the full sum; with an empty
			// cart it keeps the layout's initial text.
			edtTotalBill.setText(String.valueOf(payableAmnt));
			
			billingItem.setTotalItemsPrice(totalItemPrice);
			billingItems.put(billingItem.getId(), billingItem);
		}
        
		// A saved bill opened from the bill list shows its own items, total and customer details.
		Bill bill = (Bill) getIntent().getSerializableExtra("BILL");
		if (bill != null)
		{
			// The saved bill's items and total replace the cart-derived ones built above.
			billingItems = bill.getBillingItems();
			payableAmnt = bill.getTotalPrice();
			edtTotalBill.setText(String.valueOf(payableAmnt));
			edtName.setText(bill.getName());
			edtDrName.setText(bill.getDrName());
			edtPhoneNo.setText(bill.getPhone());
			edtEmailId.setText(bill.getEmail());
			// The bill date is stored as decimal millisecond text; Long.valueOf throws
			// NumberFormatException if it is not numeric.
			btnDate.setText(DateUtility.getDate_DD_MM_YYYY(new Date(Long.valueOf(bill.getDate()))));
			btnDate.setTag(Long.valueOf(bill.getDate()));
			txtNoItemMsg.setVisibility(View.GONE);
			lstBill.setVisibility(View.VISIBLE);
		}
        
		bItemAdaptor = new BillingItemAdaptor(this);
		lstBill.setAdapter(bItemAdaptor);
		
		// The details panel starts collapsed; the toggle below swaps the "+" and "-" prefixes to
		// match.
		llBillDetails.setVisibility(View.GONE);
		btnAddBillDetails.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(llBillDetails.getVisibility() == View.GONE)
				{
					llBillDetails.setVisibility(View.VISIBLE);
					btnAddBillDetails.setText("-"+"Add Bill Details");
				}
				else
				{
					llBillDetails.setVisibility(View.GONE);
					btnAddBillDetails.setText("+"+"Add Bill Details");
				}
			}
		});
		
		btnDate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				showDatePicker();
			}
		});
	}

	@Override
	public void onClick(View v) 
	{
		int id = 0 ;
		
		id = v != null ? v.getId() : -1;
		
		// Cancel only collapses the details panel and keeps the screen open.
		if(v != null && v.getId() == R.id.btnCancel)
		{
			llBillDetails.setVisibility(View.GONE);
			btnAddBillDetails.setText("+"+"Add Bill Details");
		}
		
		if(v != null && v.getId() == R.id.btnNext)
		{
			Bill bill;
			try
			{
				// An empty or non-numeric total makes Float.valueOf throw, which is reported with
				// the same toast as a failed validation.
				bill = getBillObj();
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(getApplicationContext(), "Please enter required and valid information!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!validateBill(bill))
			Toast.makeText(getApplicationContext(), "Please enter required and valid information!", Toast.LENGTH_SHORT).show();
			
			else
			{
				// The bill is kept with the bills BillingListActivity lists, which then shows it.
				BillingListActivity.bills.put(BillingListActivity.bills.size() + 1, bill);
				// For example, with two bills already stored, the new bill is put under key 3.
				startActivity(new Intent(getApplicationContext(), BillingListActivity.class));
			}
		}
		
	}

	

	private Bill getBillObj()
	{
		Bill bill = new Bill();
		
		bill.setName(edtName.getText().toString());
		bill.setDrName(edtDrName.getText().toString());
		bill.setPhone(edtPhoneNo.getText().toString());
		bill.setEmail(edtEmailId.getText().toString());
		// String.valueOf turns the tag's Long milliseconds into decimal text.
		bill.setDate(String.valueOf(btnDate.getTag()));
		bill.setTotalPrice(Float.valueOf(edtTotalBill.getText().toString()));
		// putAll copies the entries into the bill's own item map.
		bill.getBillingItems().putAll(billingItems);
		
		return bill;
	}
	
	/**
	 * The result is set by the email check and then set to false by an empty date, empty total
	 * text or an empty item map.
	 */
	private boolean validateBill(Bill bill) 
	{
		if (bill.getName().trim().length() == 0)
		{
		}
		if(bill.getDrName().trim().length() == 0)
		{
		}
		if (bill.getPhone().trim().length() != 0)
		{
			Validation.isPhoneNoValid(bill.getPhone());
		}
		boolean valid;
		if (bill.getEmail().trim().length() == 0)
		{
			// An empty email makes the bill invalid; otherwise the result is
			// Validation.isEmailValid.
			valid = false;
		}
		else
		{
			valid = Validation.isEmailValid(bill.getEmail());
		}
		if (bill.getDate().trim().length() == 0)
		{
			valid = false;
		}
		
		if(String.valueOf(bill.getTotalPrice()).trim().length() == 0)
		{
			valid = false;
		}
		
		if(bill.getBillingItems().size() == 0)
		{
			valid = false;
		}
			
		return valid;
		
	}
	
	public Object onRetainNonConfigurationInstance()
	{
		// Hands the task manager's retained task to Android so it survives a configuration change;
		// returns null when no manager exists.
		return mAsyncTaskManager != null ? mAsyncTaskManager.retainTask() : null;
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task)
	{
		// Results of cancelled tasks are ignored.
		if (!task.isCancelled())
		{
			try
			{
				// On failure the task's response message is shown in a dialog that can only be
				// closed with OK.
				if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS)
				{
					if (task instanceof PharmacySaveTask)
					{
						// Unboxing a null result throws NullPointerException, which the outer
						// catch prints.
						Boolean isPharmaUpdate = (Boolean) task.get();
						if (isPharmaUpdate)
						{
						}
					}

					if (task instanceof SearchMedicineTask)
					{
						if (searchResults != null)
						{
							// The old results are cleared before the new map replaces them, and
							// the static checked medicines are then merged in.
							searchResults.clear();
						}
						searchResults = (Medicines) task.get();
						searchResults.putAll(checkedMedicines);
					}
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Error Occured").setMessage(task.getTaskStatus().getResponseMessage())
							.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									
								}
							}).show();
				}

			}
			catch (Exception e)
			{
				// Exceptions from task.get(), such as interruption or execution failure, are
				// printed and otherwise ignored.
				e.printStackTrace();
			}
		}
	}
	
	
	
	private class BillingItemAdaptor extends BaseAdapter implements OnClickListener
	{
		private LayoutInflater mInflater;
		
		public BillingItemAdaptor(Context ctx)
		{
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() 
		{
			return CreateBillActivity.this.billingItems.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused; its views, tag and delete listener are set again below, so
			// it always refers to the current item.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.billing_item, null);
			}
			try
			{
				if(CreateBillActivity.this.billingItems != null)
				{
					final ViewHolder holder = new ViewHolder();
				
					holder.txtProdName = (TextView) convertView.findViewById(R.id.txtProdName);
					holder.edtQuantity = (EditText) convertView.findViewById(R.id.edtQuantity);
					holder.edtPrice = (EditText) convertView.findViewById(R.id.edtPrice);
					holder.edtTotalPrice = (EditText) convertView.findViewById(R.id.edtTotalPrice);
		    		
					// The position indexes the map's values in iteration order, the same order
					// getCount counts.
					final BillingItem billingItem = (BillingItem) CreateBillActivity.this.billingItems.values().toArray()[position];
		    		
					Medicine medicine = billingItem.getMedicine();
					MedicineAdditionalDetail medicineAdditionalDetail = (MedicineAdditionalDetail) medicine.getMedicineAdditionalDetail().values().toArray()[0];
					
					// The name and the dosage form are shown on two lines.
					holder.txtProdName.setText(medicine.getName()+"\n"+" "+medicine.getForm().getForm());
					holder.edtQuantity.setText(String.valueOf(medicineAdditionalDetail.getQuantity().getCount()));
					holder.edtPrice.setText(String.valueOf(medicineAdditionalDetail.getPrice().getMrp()));
					holder.edtTotalPrice.setText(String.valueOf(billingItem.getTotalItemsPrice()));
					
					convertView.setOnClickListener(this);
		    		convertView.setTag(billingItem);
		    		
		    		final Button button = (Button) convertView.findViewById(R.id.btnDelete);
		    		button.setTag(billingItem);
		    		
		    		button.setOnClickListener(new OnClickListener()
		    		{
						@Override
						public void onClick(View v) 
						{
							final BillingItem billingItem = (BillingItem) button.getTag();
							
							AlertDialog.Builder alert = new AlertDialog.Builder(CreateBillActivity.this);
							alert.setTitle("Delete");
							alert.setMessage("Do You want to delete this Item (" +billingItem.getMedicine().getName()+") ?");
							alert.setIcon(android.R.drawable.ic_dialog_alert);
				    		
							alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									// Items are removed by the sequential id set in onCreate.
									CreateBillActivity.this.billingItems.remove(billingItem.getId());
									// For example, a 50.0 total minus a 37.5 item leaves 12.5,
									// which is written back to the total field.
									payableAmnt -= billingItem.getTotalItemsPrice();
									edtTotalBill.setText(String.valueOf(payableAmnt));
									CreateBillActivity.this.bItemAdaptor.notifyDataSetChanged();
								}
							});
							
							alert.setNegativeButton("No", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									dialog.dismiss(); 
								}
							});
							
							AlertDialog dialog=alert.create();
							// The animation style is set on the dialog window before show().
							dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_up_down;
							dialog.show();
						}
					});
				}
			}
			catch(Exception e)
			{
				
			}
			
			return convertView;
		}
		
		class ViewHolder
		{
	    	TextView txtProdName;
	    	EditText edtQuantity;
	    	EditText edtPrice;
	    	EditText edtTotalPrice;
	    }

		@Override
		public void onClick(View v) 
		{
			
			
		}
	}

	//datepicker
	
	public void showDatePicker()
	{
		// Lets the user pick the billing date; OK writes both the visible text and the millisecond
		// tag that getBillObj reads.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Select Billing Date");
		
		LayoutInflater factory = LayoutInflater.from(getApplicationContext());
		View view = factory.inflate(R.layout.custom_date_time_picker, null);
		dialog.setView(view);
		
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dpDateTimePicker);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The Date(int, int, int) constructor takes the year minus 1900 and a 0-based
				// month, matching DatePicker.getMonth(); the time is local midnight.
				Date selectedDate = new Date(datePicker.getYear() - 1900,datePicker.getMonth(),datePicker.getDayOfMonth());
				String date = DateUtility.getDate_DD_MM_YYYY(selectedDate);
				btnDate.setText(date);
				// The tag gets the selected day's milliseconds, replacing the value set in
				// onCreate.
				btnDate.setTag(selectedDate.getTime());
			}
		});
		
		dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		
		AlertDialog alertDialog = dialog.create();
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left_right;
		alertDialog.show();
	}
}
