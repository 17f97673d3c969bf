/*
 * Shows the ordered items and the order total for a scanned confirmation code, and lets the user
 * deliver or cancel the order. Either button disables both buttons, switches the footer to
 * progress and starts a HandleGastroCouponTask with the confirmation code, the chosen action and
 * the company id from preferences. The task answers through a Handler, which switches the footer
 * back, shows a success dialog or an error toast and re-enables the buttons. A running task is
 * retained across rotation and re-attached in setListView.
 */
package de.fensario.qcontrol.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.fensario.qcontrol.R;
import de.fensario.qcontrol.adapter.CouponAdapter;
import de.fensario.qcontrol.asynctask.HandleGastroCouponTask;
import de.fensario.qcontrol.camera.CaptureActivity;
import de.fensario.qcontrol.data.CodeControlActions;
import de.fensario.qcontrol.helper.Utils;
import de.fensario.qcontrol.services.GastroCodeControlResponse;

/**
 * Displays a list of ordered food and drinks associated to a given confirmation
 * code.
 */
public class GastroCheckActivity extends BaseActivity
{
	// References
	private GastroCodeControlResponse gastroResponse;
	private HandleGastroCouponTask couponTask;
	private ViewSwitcher viewSwitcher;
	private Handler handler;
	private Button confirm;
	private Button cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_couponlist);

		// The intent must carry this response: the header, total, currency, items and confirmation
		// code are all read from it.
		gastroResponse = getIntent().getParcelableExtra("codeControlResponse");

		((TextView) findViewById(R.id.header)).setText(Html.fromHtml(gastroResponse
				.getCompanyName()));
		((TextView) findViewById(R.id.lay_couponlist_footer_tvtotal)).
				setText(gastroResponse.getOrderTotal() + " "
						+ gastroResponse.getCurrency());

		confirm = (Button) findViewById(R.id.lay_couponlist_footer_btn_ok);
		cancel = (Button) findViewById(R.id.lay_couponlist_footer_btn_exit);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.lay_couponlist_footer_vs);

		getSupportActionBar().setTitle(Html.fromHtml(Utils.getCompanyNameFromPreferences(this)));

		setListView();
	}

	public void setListView()
	{
		CouponAdapter mAdapter = new CouponAdapter(this, R.layout.item_coupon,
				gastroResponse.getOrderedItems());

		ListView lv = (ListView) findViewById(android.R.id.list);

		lv.setAdapter(mAdapter);
		// No choice mode, because the buttons act on the whole order rather than on single items.
		lv.setChoiceMode(ListView.CHOICE_MODE_NONE);

		// Check if task is running
		couponTask = (HandleGastroCouponTask) getLastCustomNonConfigurationInstance();
		// A running retained task gets a fresh handler bound to this instance's views, the buttons
		// are disabled as onClick leaves them, and the footer returns to its progress view.
		if (couponTask != null && couponTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			setHandlers();
			couponTask.attach(handler);
			cancel.setEnabled(false);
			confirm.setEnabled(false);

			viewSwitcher.showNext();
		}
	}

	/**
	 * Save the task if the user rotates the screen or the app gets into the
	 * background.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		// Pairs with getLastCustomNonConfigurationInstance in setListView.
		return couponTask != null ? couponTask : super.onRetainCustomNonConfigurationInstance();
	}

	public void onClick(View v)
	{
		// A new handler is built on every click, because each task receives its handler when it is
		// constructed.
		setHandlers();
		cancel.setEnabled(false);
		confirm.setEnabled(false);

		switch (v.getId())
		{
			case R.id.lay_couponlist_footer_btn_ok:
				couponTask = new HandleGastroCouponTask(handler,
						gastroResponse.getCodeControlResponse().getConfirmationCode(),
						CodeControlActions.DELIVER,
						Utils.getCompanyIdFromPreferences(getApplicationContext()));

				couponTask.execute();
				break;
			case R.id.lay_couponlist_footer_btn_exit:
				// The exit button does more than close: it sends a CANCEL request for the same
				// confirmation code.
				couponTask = new HandleGastroCouponTask(handler,
						gastroResponse.getCodeControlResponse().getConfirmationCode(),
						CodeControlActions.CANCEL,
						Utils.getCompanyIdFromPreferences(getApplicationContext()));
				couponTask.execute();
				break;
		}

		// Switching after execute is fine, because the result arrives as a handler message on the
		// UI thread and cannot be handled before onClick returns.
		viewSwitcher.showNext();
	}

	/**
	 * Initialize the {@link Handler}.
	 */
	@SuppressWarnings("static-access")
	private void setHandlers()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// The footer is switched back unconditionally, since each click starts only one
				// task.
				viewSwitcher.showPrevious();

				switch (msg.what)
				{
					case R.id.OKIDOKI:
						showDialog(getString(R.string.txt_continue));
						break;
					case R.id.ERROR:
						GastroCodeControlResponse response = msg.getData().
						getParcelable("codeControlResponse");
						
						// The result description chooses the text: "ORDER_CLOSED" gives the
						// ticket-not-valid message, "INVALID_ID" gives the generic error, and any
						// other description is shown as it is; an answer that could not be read (null)
						// gives the generic error too.
						if (response == null)
							showToast(getString(R.string.txt_error));
						else if(response.getCodeControlResponse().getResultDescription().equals("ORDER_CLOSED"))
							showToast(getString(R.string.txt_ticketnotvalid2));				
						else if(!response.getCodeControlResponse().getResultDescription().equals("INVALID_ID"))
							showToast(response.getCodeControlResponse().getResultDescription());
						else
							showToast(getString(R.string.txt_error));
						break;
					case R.id.NETWORK_ERROR:
						showToast(getString(R.string.txt_checkconnection));
						break;
				}

				// Enable buttons again.
				cancel.setEnabled(true);
				confirm.setEnabled(true);
			}
		};
	}

	/**
	 * Shows an alertdialog.
	 */
	private void showDialog(String result)
	{
		// Both buttons finish this activity; the positive one first opens CaptureActivity for the
		// next scan.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.txt_gastrosuccessfullauthorized));
		builder.setMessage(result);

		builder.setPositiveButton(getString(R.string.txt_scan),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

						// Open Scanner
						Intent intent = new Intent(getApplicationContext(),
								CaptureActivity.class);
						startActivity(intent);
						finish();
					}
				});

		builder.setNegativeButton(getString(R.string.txt_exit),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

}
