/*
 * Shows a scanned ticket passed in the intent and lets the user authorize it on the server through
 * HandleTicketCouponTask. onCreate fills the labels from the TicketData, picks the confirm label
 * by transaction type and shows a validity row for golf payments only. A click creates a fresh
 * handler, disables both buttons and flips the switcher to its busy view; only the confirm button
 * starts the task. The handler flips back, reports the result with a toast or with a dialog
 * offering to scan again or exit, and then re-enables both buttons. A running task survives
 * configuration changes and is reattached in onCreate.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.fensario.qcontrol.R;
import de.fensario.qcontrol.asynctask.HandleTicketCouponTask;
import de.fensario.qcontrol.camera.CaptureActivity;
import de.fensario.qcontrol.data.CodeControlActions;
import de.fensario.qcontrol.data.QrTransactionType;
import de.fensario.qcontrol.data.TicketData;
import de.fensario.qcontrol.helper.Utils;
import de.fensario.qcontrol.services.TicketCodeControlResponse;

public class TicketCheckActivity extends BaseActivity {
	private TicketData ticketData;
	private Button confirm;
	private Button cancel;
	private ViewSwitcher viewSwitcher;
	private HandleTicketCouponTask ticketTask;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_ticket);
			
		ticketData = getIntent().getParcelableExtra("ticketData");
	    
	    ((TextView) findViewById(R.id.header)).setText(Html.fromHtml(ticketData.getProductName()));
	    ((TextView)findViewById(R.id.lay_couponlist_footer_tvtotal)).setText(Utils.formatPrice(Float.parseFloat(ticketData.getProductPrice()) * ticketData.getProductQuantity()) + " EUR");
	    ((TextView)findViewById(R.id.lay_ticket_productprice)).setText(Utils.formatPrice(ticketData.getProductPrice()) + " EUR");
	    ((TextView)findViewById(R.id.lay_ticket_purchasedate)).setText(Utils.formatDate(ticketData.getPurchaseDate()));
	    ((TextView)findViewById(R.id.lay_ticket_quantity)).setText(ticketData.getProductQuantity() + "");
	    
	    confirm = (Button) findViewById(R.id.lay_couponlist_footer_btn_ok);
	    // Other transaction types keep the button text defined in the layout.
	    if (ticketData.getTransactionType() == QrTransactionType.TICKET_PAYMENT.getId()) {
	    	confirm.setText(getString(R.string.txt_validate));
	    } else if (ticketData.getTransactionType() == QrTransactionType.GOLF_PAYMENT.getId()) {
	    	confirm.setText(getString(R.string.txt_validate_golf));
	    }
	    
	    cancel = (Button)findViewById(R.id.lay_couponlist_footer_btn_exit);
	    cancel.setText(getString(R.string.txt_exit));
	    
	    viewSwitcher = (ViewSwitcher) findViewById(R.id.lay_couponlist_footer_vs);
	    
	    getSupportActionBar().setTitle(Html.fromHtml(Utils.getCompanyNameFromPreferences(this)));
	    
	    if (ticketData.getTransactionType() == QrTransactionType.GOLF_PAYMENT.getId()) {
	    	((LinearLayout)findViewById(R.id.lay_ticket_validityly)).setVisibility(View.VISIBLE);
	    	((TextView)findViewById(R.id.lay_ticket_ticketvalidity)).setText(ticketData.getTicketValidityHours()+"h");
	    }
	    
	    ticketTask = (HandleTicketCouponTask) getLastCustomNonConfigurationInstance();
	    
	    if (ticketTask != null) {
    		if (ticketTask.getStatus() == AsyncTask.Status.RUNNING) {
				// Unlike Login, the handler is created here only when a running task needs
				// reattaching; otherwise onClick creates it.
				setHandlers();
    			ticketTask.attach(handler);
    			viewSwitcher.showNext();
    		}
	    }
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance () {
    	return ticketTask != null ? ticketTask : super.onRetainCustomNonConfigurationInstance();
    }
	
	public void onClick(View v) {
    	// A new handler is built on every click, so the task started below reports to the handler
    	// from this click.
    	setHandlers();
    	
		cancel.setEnabled(false);
    	confirm.setEnabled(false);
    	
    	switch (v.getId()) {
			case R.id.lay_couponlist_footer_btn_ok:
				// Uses the AUTHORIZE action and the company id stored in preferences.
				ticketTask = new HandleTicketCouponTask(handler, ticketData.getOrderConfirmationCode(), ticketData.getTransactionType(), CodeControlActions.AUTHORIZE, Utils.getCompanyIdFromPreferences(getApplicationContext()));
				ticketTask.execute();
				break;
			case R.id.lay_couponlist_footer_btn_exit:
				finish();
				break;
		}
    	// Runs for both buttons, including the exit path just after finish().
    	viewSwitcher.showNext();
    }
	
	private void setHandlers() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Reverses the busy view shown by onClick or by the reattach in onCreate.
				viewSwitcher.showPrevious();
				
				switch (msg.what) {
					case R.id.OKIDOKI:
						// Branches on the raw type values: 4 and 5 show a success dialog with
						// different titles, and any other type gets no message at all.
						switch (ticketData.getTransactionType()) {
							case 4:
								showDialog(getString(R.string.txt_successfullauthorized), getString(R.string.txt_continue));
								
								cancel.setEnabled(true);
								confirm.setEnabled(true);
								
								break;
							case 5:
								showDialog(getString(R.string.txt_ticketvalid), getString(R.string.txt_continue));
								
								cancel.setEnabled(true);
								confirm.setEnabled(true);
								
								break;
							default:
								cancel.setEnabled(true);
								confirm.setEnabled(true);
								
								break;
						}
						break;
					case R.id.ERROR:
						// Descriptions are compared exactly, and only the "NOK" check trims
						// spaces, so " NOK " matches but " INVALID_ID" falls through. A
						// description matching none of the branches is shown as it is.
						TicketCodeControlResponse codeControlResponse = msg.getData().getParcelable("codeControlResponse");
						
						// null when the answer could not be read
						if (codeControlResponse == null)
							showToast(getString(R.string.txt_error));
						else if (codeControlResponse.getCodeControlResponse().getResultDescription().equals("ORDER_CLOSED"))
							showToast(getString(R.string.txt_ticketnotvalid2));
						else if (codeControlResponse.getCodeControlResponse().getResultDescription().equals("OK"))
							showToast(getString(R.string.txt_ticketnotvalid2));
						else if (codeControlResponse.getCodeControlResponse().getResultDescription().equals("INVALID_ID") || codeControlResponse.getCodeControlResponse().getResultDescription().trim().equals("NOK")) {
							// Golf payments get a dialog that leads back to scanning, while other
							// types only get the generic error toast.
							if (ticketData.getTransactionType() == QrTransactionType.GOLF_PAYMENT.getId()) {
								showDialog(getString(R.string.txt_ticketnotvalid), getString(R.string.txt_continue));
							} else {
								showToast(getString(R.string.txt_error));
							}
						}
						else
							showToast(codeControlResponse.getCodeControlResponse().getResultDescription());
						break;
					case R.id.NETWORK_ERROR:
						showToast(getString(R.string.txt_checkconnection));
						break;
				}
				
				// Runs after every message kind, so the buttons are usable again even after a
				// success dialog opens.
				cancel.setEnabled(true);
				confirm.setEnabled(true);
			}
		};
	}
	
	/**
	 * The positive button returns to the scanner and the negative one just closes this screen;
	 * both dismiss the dialog first.
	 */
	private void showDialog(String title, String body) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(title);
		alertDialog.setMessage(body);
		alertDialog.setPositiveButton(getString(R.string.txt_scan), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); 
		   		Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
		   		startActivity(intent);
		   		
		   		// Finishing after the start keeps this check screen off the back stack behind the
		   		// scanner.
		   		finish();
			}
		});
		alertDialog.setNegativeButton(getString(R.string.txt_exit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				finish();
			}
		});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
}
