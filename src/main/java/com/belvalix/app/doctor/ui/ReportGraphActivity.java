/*
 * Draws a bar chart of appointment counts per time slot, with four bars per slot for visited,
 * canceled, confirmed and pending clients. setGraphBarValue asks ReportDBLoad for a report of the
 * chosen period type, today's date and an offset counter. It then fills shared per-slot count
 * arrays, slot labels and bar heights. ListViewAdapter reads those arrays directly to build each
 * gallery column, so every refresh recomputes them before calling notifyDataSetChanged. The
 * Previous and Next buttons move the offset, and the select dialog switches the period type and
 * resets the offset to zero.
 */
package com.belvalix.app.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.app.doctor.businessentity.CommonService;
import com.belvalix.app.doctor.businessentity.Report;
import com.belvalix.app.doctor.businessentity.ReportData;
import com.belvalix.app.doctor.databaselayer.ReportDBLoad;
import com.belvalix.app.getmed.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReportGraphActivity extends Activity implements View.OnClickListener {
	final Context context = this;
	Button btnPrev, btnNext;
	/**
	 * Per-slot client counts; index i is slot i of the current report.
	 */
	private int[] visited;
	private int[] canceled;
	private int[] confirmed;
	private int[] pending;
	/**
	 * Bar heights for each slot, computed from the counts by getHeight.
	 */
	private int[] visitedHeight;
	private int[] canceledHeight;
	private int[] confirmedHeight;
	private int[] pendingHeight;
	/**
	 * Its length sets how many columns the gallery shows.
	 */
	private String[] dateLabel;
	LinearLayout llForgetPswrd;
	Gallery barGallery;
	ReportDBLoad reportDBLoad;
	private LinearLayout lay;
	/**
	 * Passed to barHeightChanger, where 100 grows every nonzero bar by 50 percent.
	 */
	int extraHeight = 100;
	int dateLabelCount = 0;
	/**
	 * Period offset sent to getReport: Previous decrements it, Next increments it, and choosing a
	 * report type resets it to 0.
	 */
	int preNextCounter = 0;
	TextView txtChartType;
	Dialog dialog;
	ListViewAdapter listViewAdapter;
	String reportType = "Weekly";
	int totalHeight;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.report_graph);

		lay = (LinearLayout) findViewById(R.id.linearlay);

		barGallery = (Gallery) findViewById(R.id.barGallery);

		Button btnSelect = (Button) findViewById(R.id.btnSelect);

		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnPrev.setText("<  Previous");

		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setText("Forward  >");

		txtChartType = (TextView) findViewById(R.id.txtChartType);

		btnSelect.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		// The report type given here is only the starting one; each getReport call passes the type
		// explicitly.
		reportDBLoad = new ReportDBLoad(getApplicationContext(), reportType);

		// Arrays must be filled before the adapter is attached, because getCount reads
		// dateLabel.length.
		setGraphBarValue(reportType);
		listViewAdapter = new ListViewAdapter(this);
		barGallery.setAdapter(listViewAdapter);
		// Index 3 is the middle column of a seven-slot weekly chart.
		barGallery.setSelection(3);
	}

	private void refreshGraph(String value) {
		// Order matters: store the type, rebuild the arrays, then tell the gallery to redraw from
		// them.
		reportType = value;
		setGraphBarValue(value);
		listViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View vew) {
		// Each check compares against a different id, so one click runs at most one branch.
		if (vew.getId() == R.id.btnPrev) {
			preNextCounter--;
			refreshGraph(reportType);
		}
		if (vew.getId() == R.id.btnNext) {
			preNextCounter++;
			refreshGraph(reportType);
		}
		if (vew.getId() == R.id.btnSelect) {

			dialog = new Dialog(context);
			dialog.setContentView(R.layout.select_report_type);
			dialog.setTitle(" Select Report ");

			Button btnDaily = (Button) dialog.findViewById(R.id.btnDaily);
			Button btnWeekly = (Button) dialog.findViewById(R.id.btnWeekly);
			Button btnMonthly = (Button) dialog.findViewById(R.id.btnMonthly);
			Button btnYearly = (Button) dialog.findViewById(R.id.btnYearly);

			btnDaily.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resetting the offset makes a newly chosen report type start from the current
					// period.
					preNextCounter = 0;
					refreshGraph("Daily");
					dialog.dismiss();
				}
			});
			btnWeekly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					preNextCounter = 0;
					refreshGraph("Weekly");
					dialog.dismiss();
				}
			});

			btnMonthly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					preNextCounter = 0;
					refreshGraph("Monthly");
					dialog.dismiss();
				}
			});

			btnYearly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					preNextCounter = 0;
					refreshGraph("Yearly");
					dialog.dismiss();
				}
			});
			dialog.show();

		}
	}

	public void setGraphBarValue(String time) {
		// getDate returns today's date formatted as MM-dd-yyyy.
		Report report = reportDBLoad.getReport(time, getDate(0),
				preNextCounter);

		// The report size sets the label count and the length of every count and height array.
		dateLabelCount = report.size();
		dateLabel = getDataLabel(time, dateLabelCount);

		// Shows the start and end dates held in CommonService above the chart.
		txtChartType.setText(CommonService.startDate + "        "
				+ CommonService.endDate);
		visited = new int[report.size()];
		canceled = new int[report.size()];
		confirmed = new int[report.size()];
		pending = new int[report.size()];
		for (int i = 0; i < report.size(); i++) {
			// Entries are keyed by the slot index as a string, so every key from "0" to size-1
			// must exist or reportData is null.
			ReportData reportData = report.get(String.valueOf(i));
			visited[i] = reportData.getVisited();
			canceled[i] = reportData.getCanceled();
			confirmed[i] = reportData.getConfirmed();
			pending[i] = reportData.getPending();
		}
		visitedHeight = new int[visited.length];
		canceledHeight = new int[canceled.length];
		confirmedHeight = new int[confirmed.length];
		pendingHeight = new int[pending.length];
		for (int i = 0; i < dateLabelCount; i++) {
			// The slot total is the denominator for each of its four bar heights.
			int totalClient = visited[i] + canceled[i] + confirmed[i]
					+ pending[i];
			visitedHeight[i] = getHeight(visited[i], totalClient, time);
			canceledHeight[i] = getHeight(canceled[i], totalClient, time);
			confirmedHeight[i] = getHeight(confirmed[i], totalClient, time);
			pendingHeight[i] = getHeight(pending[i], totalClient, time);
		}
	}

	// increases height by its share of barHeight, scaled by i percent
	int heightCalc(int height, int barHeight, int i) {
		// With height 50, barHeight 200 and i 10: 50*100/200 = 25, then 10*25/100 = 2, giving 52;
		// barHeight 0 throws ArithmeticException.
		int heightPersent = (height * 100) / barHeight;// height persent
		heightPersent = (i * heightPersent) / 100;// number of part added with
													// other height
		height = height + heightPersent;
		return height;
	}

	// this method is used to increase the height of gradhical bar
	int barHeightChanger(int height, int i) {
		// With i = 100 the bar grows by 50 percent: height 40 gives 40*50/100 = 20, so it returns
		// 60.
		int heightPersent = i / 2;// number of part added with actiove heinght
		heightPersent = (height * heightPersent) / 100;
		height = height + heightPersent;
		return height;
	}

	// this function is used to get calculate and return the height of the bar.
	int getHeight(int rowHeight, int totalHeight, String time) {

		int mainHeight = 200, thisRowHeight = 0, totalHeightOfAll = 0, height = 0;
		// Weekly and Monthly do no scaling, and a zero total skips scaling, so those cases return
		// the raw count.
		int returnHeight = rowHeight;

		if (time.equalsIgnoreCase("Daily")) {// daily report

			int maxClientInHour = 40;
			mainHeight = 200;

			if (totalHeight != 0) {
				thisRowHeight = rowHeight;
				totalHeightOfAll = totalHeight;
				// Daily example: 10 of 20 clients gives 20*100/40 = 50 percent of 200, which is
				// 100, then 10*100/20 = 50 percent of that, which is 50; integer division
				// truncates, so a total of 3 gives 7 percent and 14.
				int persent = (totalHeightOfAll * 100 / maxClientInHour);
				height = (mainHeight * persent) / 100;
				persent = thisRowHeight * 100 / totalHeightOfAll;
				height = (height * persent) / 100;
				returnHeight = height;
			}

		}
		if (time.equalsIgnoreCase("Weekly")) {// weekly report
		}
		if (time.equalsIgnoreCase("Monthly")) {
		}
		if (time.equalsIgnoreCase("Yearly")) {
			int maxClientInYear = 4000;
			mainHeight = 200;
			if (totalHeight != 0) {
				thisRowHeight = rowHeight;
				totalHeightOfAll = totalHeight;
				// Yearly uses the same two steps against 4000: 500 of 2000 clients gives 50
				// percent of 200, which is 100, then 25 percent of that, which is 25.
				int persent = (totalHeightOfAll * 100 / maxClientInYear);

				height = (mainHeight * persent) / 100;
				persent = thisRowHeight * 100 / totalHeightOfAll;
				height = (height * persent) / 100;

				returnHeight = height;
			}
		}

		return returnHeight;
	}

	// this function is used to take currantdate
	public String getDate(int c) {
		// get today date
		Calendar cal = Calendar.getInstance();
		Date resultdate = cal.getTime();
		// date converter
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		String date = sdf.format(resultdate);
		return date;
	}

	// this method will populate Chartlabel as per time period given
	private String[] getDataLabel(String time, int count) {
		// Starts as count nulls; Daily keeps them unless count is 6 or 8, and the other types copy
		// the first count names, so count must not exceed 7, 31 or 12.
		String[] labels = new String[count];
		if (time.equalsIgnoreCase("Daily")) {

			// Besides building labels, each branch renames the Previous and Next buttons for the
			// period.
			btnPrev.setText("<    Previous Day");
			btnNext.setText("Next Day    >");
			// Six slots mean four-hour blocks and eight slots mean three-hour blocks.
			if (count == 6) {
				String[] datelabel = { "00-04\nAM", "04-08\nAM", "08-12\nAM",
						"12-04\nPM", "04-08\nPM", "08-12\nPM" };
				labels = datelabel;
			}
			if (count == 8) {
				String[] datelabel = { "00-03\nAM", "03-06\nAM", "06-09\nAM",
						"09-12\nAM", "12-03\nPM", "03-06\nPM", "06-09\nPM",
						"09-12\nPM" };
				labels = datelabel;
			}
		} else {
			if (time.equalsIgnoreCase("Weekly")) {// weekly report

				btnPrev.setText("<    Previous Week");
				btnNext.setText("Next Week    >");

				String[] datelabel = { "Day\n1", "Day\n2", "Day\n3", "Day\n4",
						"Day\n5", "Day\n6", "Day\n7" };
				for (int i = 0; i < labels.length; i++) {
					labels[i] = datelabel[i];
				}
				return labels;
			}

			else if (time.equalsIgnoreCase("Monthly")) {
				btnPrev.setText("<    Previous Month");
				btnNext.setText("Next Month    >");

				String[] datelabel = { "Day\n1", "Day\n2", "Day\n3", "Day\n4",
						"Day\n5", "Day\n6", "Day\n7", "Day\n8", "Day\n9",
						"Day\n10", "Day\n11", "Day\n12", "Day\n13", "Day\n14",
						"Day\n15", "Day\n16", "Day\n17", "Day\n18", "Day\n19",
						"Day\n20", "Day\n21", "Day\n22", "Day\n23", "Day\n24",
						"Day\n25", "Day\n26", "Day\n27", "Day\n28", "Day\n29",
						"Day\n30", "Day\n31" };

				for (int i = 0; i < labels.length; i++) {
					labels[i] = datelabel[i];
				}
				return labels;
			}

			else if (time.equalsIgnoreCase("Yearly")) {

				btnPrev.setText("<    Previous Year");
				btnNext.setText("Next Year    >");

				String[] datelabel = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
						"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
				for (int i = 0; i < labels.length; i++) {
					labels[i] = datelabel[i];
				}
				return labels;

			} else {
				labels = null;
				return labels;
			}
		}

		return labels;

	}

	public class ListViewAdapter extends BaseAdapter {
		Activity cntx;
		String[] array;

		public ListViewAdapter(Activity context) {
			cntx = context;
		}

		// Returns the number of row to display
		public int getCount() {
			// Columns equal the label count, which setGraphBarValue sets from the report size.
			return dateLabel.length;// total number of rows in this adapter
		}

		// Returns an object representing the data elements in the row as string
		public Object getItem(int position) {
			return dateLabel[position];
		}

		public long getItemId(int position) {
			return dateLabel.length;
		}

		// Create the view for the current row.
		public View getView(int position, View convertview, ViewGroup parent) {
			// convertview- An existing view that can be reused for
			// better performance or even be ignored by this method

			View v = convertview;
			// A recycled column view is reused when the gallery supplies one, and repot_bar is
			// inflated only when it does not.
			if (v == null) {
				LayoutInflater vi = cntx.getLayoutInflater();
				v = vi.inflate(R.layout.repot_bar, null);
			}

			TextView barTitle = (TextView) v.findViewById(R.id.title);
			TextView tvcol1 = (TextView) v.findViewById(R.id.colortext01);
			TextView tvcol2 = (TextView) v.findViewById(R.id.colortext02);
			TextView tvcol3 = (TextView) v.findViewById(R.id.colortext03);
			TextView tvcol4 = (TextView) v.findViewById(R.id.colortext04);
			TextView gt = (TextView) v.findViewById(R.id.text01);

			totalHeight = visitedHeight[position] + canceledHeight[position]
					+ confirmedHeight[position] + pendingHeight[position];

			// A zero height is drawn as a 1-pixel bar; nonzero heights are enlarged by
			// barHeightChanger.
			if (visitedHeight[position] == 0)
				tvcol1.setHeight(1);
			else
				tvcol1
						.setHeight(barHeightChanger(visitedHeight[position],
								extraHeight));

			if (canceledHeight[position] == 0)
				tvcol2.setHeight(1);
			else {
				tvcol2.setHeight(barHeightChanger(canceledHeight[position],
						extraHeight));
			}
			if (confirmedHeight[position] == 0)
				tvcol3.setHeight(1);
			else
				tvcol3.setHeight(barHeightChanger(confirmedHeight[position],
						extraHeight));

			if (pendingHeight[position] == 0)
				tvcol4.setHeight(1);
			else
				tvcol4.setHeight(barHeightChanger(pendingHeight[position],
						extraHeight));

			// Bar captions show the raw counts, not the scaled heights.
			tvcol1.setText(new StringBuilder().append(visited[position])
					.toString());
			tvcol2.setText(new StringBuilder().append(canceled[position])
					.toString());
			tvcol3.setText(new StringBuilder().append(confirmed[position])
					.toString());
			tvcol4.setText(new StringBuilder().append(pending[position])
					.toString());

			barTitle.setText(dateLabel[position]);
			// Shows the slot's total client count.
			gt.setText(new StringBuilder().append(
					visited[position] + canceled[position]
							+ confirmed[position] + pending[position])
					.toString());

			return v;
		}
	}

}
