/*
 * Shows a scanned voucher order passed in the intent and closes it on the server through
 * HandleVoucherCouponTask. onCreate fills the shared ticket layout from the VoucherOrderQrData and
 * always labels the confirm button as validate. A click builds a new handler, disables both
 * buttons, starts the task for the confirm button only and flips the switcher to its busy view.
 * The handler flips back, shows a dialog on success or a toast for most failures, and re-enables
 * the buttons. A running task is retained across configuration changes and reattached in onCreate.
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
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.fensario.qcontrol.R;
import de.fensario.qcontrol.asynctask.HandleVoucherCouponTask;
import de.fensario.qcontrol.camera.CaptureActivity;
import de.fensario.qcontrol.data.CodeControlActions;
import de.fensario.qcontrol.data.QrTransactionType;
import de.fensario.qcontrol.data.VoucherOrderQrData;
import de.fensario.qcontrol.helper.Utils;
import de.fensario.qcontrol.services.TicketCodeControlResponse;

public class VoucherCheckActivity extends BaseActivity {
	private VoucherOrderQrData voucherData;
	private Button confirm;
	private Button cancel;
	private ViewSwitcher viewSwitcher;
	private HandleVoucherCouponTask voucherTask;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_ticket);

		// Read under the "orderData" key, which is different from the "ticketData" key used by the
		// ticket screen.
		voucherData = getIntent().getParcelableExtra("orderData");

		((TextView) findViewById(R.id.header)).setText(Html.fromHtml(voucherData.getProductName()));
		((TextView) findViewById(R.id.lay_couponlist_footer_tvtotal)).setText(Utils.formatPrice(Float.parseFloat(voucherData.getProductPrice())
				* voucherData.getProductQuantity())
				+ " EUR");
		((TextView) findViewById(R.id.lay_ticket_productprice)).setText(Utils.formatPrice(voucherData.getProductPrice()) + " EUR");
		((TextView) findViewById(R.id.lay_ticket_purchasedate)).setText(Utils.formatDate(voucherData.getPurchaseDate()));
		((TextView) findViewById(R.id.lay_ticket_quantity)).setText(voucherData.getProductQuantity() + "");

		confirm = (Button) findViewById(R.id.lay_couponlist_footer_btn_ok);
		confirm.setText(getString(R.string.txt_validate));

		cancel = (Button) findViewById(R.id.lay_couponlist_footer_btn_exit);
		cancel.setText(getString(R.string.txt_exit));

		viewSwitcher = (ViewSwitcher) findViewById(R.id.lay_couponlist_footer_vs);

		getSupportActionBar().setTitle(Html.fromHtml(Utils.getCompanyNameFromPreferences(this)));

		voucherTask = (HandleVoucherCouponTask) getLastCustomNonConfigurationInstance();

		if (voucherTask != null) {
			if (voucherTask.getStatus() == AsyncTask.Status.RUNNING) {
				// The handler only exists at this point because a running task has to be
				// reattached to it.
				setHandlers();
				voucherTask.attach(handler);
				viewSwitcher.showNext();
			}
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return voucherTask != null ? voucherTask : super.onRetainCustomNonConfigurationInstance();
	}

	public void onClick(View v) {
		// Each click replaces the handler, and the task started below reports to this new
		// instance.
		setHandlers();

		cancel.setEnabled(false);
		confirm.setEnabled(false);

		switch (v.getId()) {
		case R.id.lay_couponlist_footer_btn_ok:
			// Sends the CLOSE action, along with the company id from preferences and the value
			// from getVT.
			voucherTask = new HandleVoucherCouponTask(handler, voucherData.getOrderConfirmationCode(), voucherData.getTransactionType(),
					CodeControlActions.CLOSE, Utils.getCompanyIdFromPreferences(getApplicationContext()), voucherData.getVT());
			voucherTask.execute();
			break;
		case R.id.lay_couponlist_footer_btn_exit:
			finish();
			break;
		}
		// Also runs on the exit path after finish().
		viewSwitcher.showNext();
	}

	private void setHandlers() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				viewSwitcher.showPrevious();

				switch (msg.what) {
				case R.id.OKIDOKI:

					// Success always shows the dialog, whatever the transaction type, and the
					// buttons are re-enabled after the switch.
					showDialog(getString(R.string.txt_vouchersuccessfullauthorized), getString(R.string.txt_continue));

					break;
				case R.id.ERROR:
					// A reply of "OK" here gives the already-authorized toast. Only the "NOK"
					// comparison trims spaces, and any description not listed is shown verbatim.
					TicketCodeControlResponse codeControlResponse = msg.getData().getParcelable("codeControlResponse");

					// null when the answer could not be read
					if (codeControlResponse == null)
						showToast(getString(R.string.txt_error));
					else if (codeControlResponse.getCodeControlResponse().getResultDescription().equals("ORDER_CLOSED"))
						showToast(getString(R.string.txt_ticketnotvalid2));
					else if (codeControlResponse.getCodeControlResponse().getResultDescription().equals("OK"))
						showToast(getString(R.string.txt_voucheralreadyauthorized));
					else if (codeControlResponse.getCodeControlResponse().getResultDescription().equals("INVALID_ID")
							|| codeControlResponse.getCodeControlResponse().getResultDescription().trim().equals("NOK")) {
						// Only golf payments get the not-valid dialog; other types get the generic
						// error toast.
						if (voucherData.getTransactionType() == QrTransactionType.GOLF_PAYMENT.getId()) {
							showDialog(getString(R.string.txt_ticketnotvalid), getString(R.string.txt_continue));
						} else {
							showToast(getString(R.string.txt_error));
						}
					} else
						showToast(codeControlResponse.getCodeControlResponse().getResultDescription());
					break;
				case R.id.NETWORK_ERROR:
					showToast(getString(R.string.txt_checkconnection));
					break;
				}

				cancel.setEnabled(true);
				confirm.setEnabled(true);
			}
		};
	}

	/**
	 * Scan goes back to CaptureActivity and finishes this screen, while exit only finishes it.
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
