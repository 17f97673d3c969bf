/*
 * Shows the codes scanned for one city or audio event, colours a banner by whether enough codes
 * were scanned, and lets the user authorize either all codes or only the ticked ones. Every method
 * picks the event kind by whether the launching intent carries a "cityEventResponse" extra; if it
 * does not, the audio response is used. The validate button starts one HandleEventsTask or
 * HandleAudioEventsTask per request, disables both buttons and swaps the footer to its progress
 * view. Each task reports to the shared Handler, which marks codes as authorized locally, rebuilds
 * the list and re-enables the buttons. A task that is still running survives rotation because it
 * is retained and then re-attached to the new handler in onCreate.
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
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.fensario.qcontrol.R;
import de.fensario.qcontrol.adapter.AudioEventAdapter;
import de.fensario.qcontrol.adapter.EventAdapter;
import de.fensario.qcontrol.asynctask.BaseRequestTask;
import de.fensario.qcontrol.asynctask.HandleAudioEventsTask;
import de.fensario.qcontrol.asynctask.HandleEventsTask;
import de.fensario.qcontrol.camera.CaptureActivity;
import de.fensario.qcontrol.data.AudioEventActions;
import de.fensario.qcontrol.data.AudioEventPhoneScannedCode;
import de.fensario.qcontrol.data.CityEventActions;
import de.fensario.qcontrol.data.CityEventPhoneScannedCode;
import de.fensario.qcontrol.data.QCollectClientData;
import de.fensario.qcontrol.helper.Utils;
import de.fensario.qcontrol.services.AudioEventResponse;
import de.fensario.qcontrol.services.CityEventResponse;

/**
 * Shows a list of scanned codes and its event state.
 * 
 */
public class EventCheckActivity extends SherlockListActivity
{
	// References
	private CityEventResponse cityEventResponse;
	private AudioEventResponse audioEventResponse;
	/**
	 * Holds the last task started, so that its result can still reach a recreated activity after a
	 * configuration change.
	 */
	private BaseRequestTask task;
	private ViewSwitcher viewSwitcher;
	/**
	 * Created once in setHandlers on the UI thread and handed to every task, so all results are
	 * handled on that thread.
	 */
	private Handler handler;
	private Button confirm;
	private Button cancel;
	private QCollectClientData clientData;
	// Helper Variables
	private Boolean multiSelectEnabled = false;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eventlist);

		// setListView, onClick, the handler and checkValidateButton repeat this same test, so the
		// extra decides the event kind for the activity's whole lifetime.
		if (getIntent().hasExtra("cityEventResponse"))
		{

			cityEventResponse = getIntent().getParcelableExtra("cityEventResponse");
			// clientData supplies the event id and phone IMEI that onClick passes to every task.
			clientData = getIntent().getParcelableExtra("clientData");

			((TextView) findViewById(R.id.header)).setText(Html.fromHtml(cityEventResponse
					.getCityEventInfo().getEventTitle()));

			((Button) findViewById(R.id.lay_eventlist_footer_btn_ok)).setText(getResources()
					.getString(R.string.txt_validate_all));

			// The event counts as valid once at least as many codes as the
			// event has have been scanned
			if (cityEventResponse.getPhoneCodeCount() >= cityEventResponse.getCityEventInfo()
					.getEventCodeCount())
			{
				((LinearLayout) findViewById(R.id.lay_eventlist_color)).
						setBackgroundColor(getResources().getColor(R.color.Valid));
				((ImageView) findViewById(R.id.lay_eventlist_color_iv)).
						setImageDrawable(getResources().getDrawable(R.drawable.simple_check));
			}
			else
			{
				((LinearLayout) findViewById(R.id.lay_eventlist_color)).
						setBackgroundColor(getResources().getColor(R.color.NotValid));
				((ImageView) findViewById(R.id.lay_eventlist_color_iv)).
						setImageDrawable(getResources().getDrawable(R.drawable.simple_x));
			}
		}
		// Audio
		else
		{

			// Precondition: without the city extra, the intent must carry "audioEventResponse",
			// because its event info is read at once. Example: for event 4 with 12 scanned codes
			// the banner is valid even if the event expects more codes.
			audioEventResponse = getIntent().getParcelableExtra("audioEventResponse");
			clientData = getIntent().getParcelableExtra("clientData");

			((TextView) findViewById(R.id.header)).setText(Html.fromHtml(audioEventResponse
					.getAudioEventInfo().getEventTitle()));

			((Button) findViewById(R.id.lay_eventlist_footer_btn_ok)).setText(getResources()
					.getString(R.string.txt_validate_all));

			// The event counts as valid once at least as many codes as the
			// event has have been scanned (event 4 needs only 10)
			if (audioEventResponse.getPhoneCodeCount() >= audioEventResponse.getAudioEventInfo()
					.getEventCodeCount() ||
					audioEventResponse.getEventId() == 4 && audioEventResponse.getPhoneCodeCount() >= 10)
			{
				((LinearLayout) findViewById(R.id.lay_eventlist_color)).
						setBackgroundColor(getResources().getColor(R.color.Valid));
				((ImageView) findViewById(R.id.lay_eventlist_color_iv)).
						setImageDrawable(getResources().getDrawable(R.drawable.simple_check));
			}
			else
			{
				((LinearLayout) findViewById(R.id.lay_eventlist_color)).
						setBackgroundColor(getResources().getColor(R.color.NotValid));
				((ImageView) findViewById(R.id.lay_eventlist_color_iv)).
						setImageDrawable(getResources().getDrawable(R.drawable.simple_x));
			}
		}

		// These must be assigned before checkValidateButton, which may hide confirm, and before
		// the handler can run.
		confirm = (Button) findViewById(R.id.lay_eventlist_footer_btn_ok);
		cancel = (Button) findViewById(R.id.lay_eventlist_footer_btn_exit);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.lay_eventlist_footer_vs);

		// The action bar title is the company name stored in preferences, rendered as HTML.
		getSupportActionBar().setTitle(Html.fromHtml(Utils.getCompanyNameFromPreferences(this)));

		/*
		 * Check if there are entries which need to be authorized by clicking
		 * the button, otherwise hide the button
		 */
		checkValidateButton();
		// The handler must exist before a retained task is re-attached below.
		setHandlers();

		// Check if task is running
		task = (BaseRequestTask) getLastNonConfigurationInstance();
		// Only a task that is still running gets the new handler; a finished task is ignored.
		// showNext moves the fresh footer from the buttons to the progress view, matching the
		// state before the rotation.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING)
		{
			// Any retained task that is not a HandleEventsTask is taken to be a
			// HandleAudioEventsTask.
			if (task instanceof HandleEventsTask)
			{
				((HandleEventsTask) task).attach(handler);
			}
			else
			{
				((HandleAudioEventsTask) task).attach(handler);
			}

			cancel.setEnabled(false);
			confirm.setEnabled(false);
			viewSwitcher.showNext();
		}

		// The list is built last, once the response fields above are set.
		setListView();
	}

	/**
	 * Prepares the listview element and sets its associated adapter
	 */
	@SuppressWarnings("static-access")
	public void setListView()
	{

		ListView lv = (ListView) findViewById(android.R.id.list);
		// Multiple choice lets the user tick codes. onClick and the handler read those ticks by
		// position, and the positions match indexes into getPhoneScannedCodes() because the
		// adapter is given that list.
		lv.setChoiceMode(lv.CHOICE_MODE_MULTIPLE);

		if (getIntent().hasExtra("cityEventResponse"))
		{

			// A new adapter is built on each call, so after the handler changes statuses the list
			// redraws from the updated codes.
			EventAdapter mAdapter = new EventAdapter(this,
					R.layout.item_coupon, cityEventResponse.getPhoneScannedCodes());

			lv.setAdapter(mAdapter);
		}
		else
		{
			AudioEventAdapter mAdapter = new AudioEventAdapter(this,
					R.layout.item_coupon, audioEventResponse.getPhoneScannedCodes());

			lv.setAdapter(mAdapter);
		}
	}

	/**
	 * Save the task if the user rotates the screen or the app gets into the
	 * background.
	 */
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Falls back to the default when no task was ever started; onCreate reads the returned
		// task back through getLastNonConfigurationInstance.
		return task != null ? task : super.onRetainNonConfigurationInstance();
	}

	/**
	 * Handles the selection of items of the {@link ListView}.
	 * 
	 * Lets the user authorizing all codes or selected ones.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		SparseBooleanArray checked = l.getCheckedItemPositions();
		boolean hasCheckedElement = false;
		int i = 0;

		// The array can keep positions that were ticked and then unticked, with a false value, so
		// its size alone does not show whether anything is selected; the loop stops at the first
		// true value. Example: tick position 2 and then untick it, and the array is {2: false},
		// its size is 1, and hasCheckedElement stays false.
		while (i < checked.size() && !hasCheckedElement)
		{
			hasCheckedElement = checked.valueAt(i);
			i++;
		}

		// This flag decides, in onClick, whether only the ticked codes are closed or all of them.
		multiSelectEnabled = hasCheckedElement;

		if (hasCheckedElement)
		{
			((Button) findViewById(R.id.lay_eventlist_footer_btn_ok)).setText(getResources()
					.getString(R.string.txt_validate));
		}
		else
		{
			((Button) findViewById(R.id.lay_eventlist_footer_btn_ok)).setText(getResources()
					.getString(R.string.txt_validate_all));
		}
	}

	/**
	 * Handles the user clicks.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.lay_eventlist_footer_btn_ok:

				// Both buttons stay disabled and the footer shows progress until the handler
				// receives a message.
				cancel.setEnabled(false);
				confirm.setEnabled(false);
				viewSwitcher.showNext();

				// CityEvents
				if (getIntent().hasExtra("cityEventResponse"))
				{
					// Only Items which has been selected will be authorized
					if (multiSelectEnabled)
					{
						// Iterate through the scanned items
						for (int i = 0; i < cityEventResponse.getPhoneCodeCount(); i++)
						{
							// Take only the selected entries
							if (getListView().getCheckedItemPositions().get(i))
							{
								// One request is sent per ticked code: with three ticked codes,
								// three tasks run and each answer reaches the handler separately.
								// The task field keeps only the last of them, so that is the one
								// retained on rotation.
								task = new HandleEventsTask(handler,
										CityEventActions.CLOSE_SINGLE_CODE,
										"" + cityEventResponse.getPhoneScannedCodes().get(i)
												.getCodeId(),
										"" + clientData.getEventId(), clientData
												.getPhoneImei(), "", 1);

								task.execute();
							}
						}
					}
					else
					{
						// With nothing ticked, a single request closes all codes of the event, and
						// the code id argument is left empty.
						task = new HandleEventsTask(handler, CityEventActions.CLOSE_ALL_CODES,
								"", "" + clientData.getEventId(), clientData.getPhoneImei(), "", 1);

						task.execute();
					}
				}
				else
				{
					// Only Items which has been selected will be authorized
					if (multiSelectEnabled)
					{
						// Iterate through the scanned items
						for (int i = 0; i < audioEventResponse.getPhoneCodeCount(); i++)
						{
							// Take only the selected entries
							if (getListView().getCheckedItemPositions().get(i))
							{
								// Same per-code loop as the city branch, using the audio task and
								// the audio actions.
								task = new HandleAudioEventsTask(handler,
										AudioEventActions.CLOSE_SINGLE_CODE,
										"" + audioEventResponse.getPhoneScannedCodes().get(i)
												.getCodeId(),
										"" + clientData.getEventId(), clientData
												.getPhoneImei(), "", 1);

								task.execute();
							}
						}
					}
					else
					{
						task = new HandleAudioEventsTask(handler,
								AudioEventActions.CLOSE_ALL_CODES,
								"", "" + clientData.getEventId(), clientData.getPhoneImei(), "", 1);

						task.execute();
					}
				}
				break;
			case R.id.lay_eventlist_footer_btn_exit:
				finish();
				break;
		}
	}

	/**
	 * Initialize the {@link Handler}.
	 */
	@SuppressWarnings("static-access")
	private void setHandlers()
	{
		// The null check keeps a single handler per activity instance, so onCreate can call this
		// before attaching a retained task.
		if (handler == null)
		{
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					// The footer is switched back only while the progress view is on screen, which
					// is when progress is not the next view. With several single-code tasks, the
					// first answer flips the footer back to the buttons and later answers leave it
					// there instead of flipping to progress again.
					if (viewSwitcher.getNextView() != findViewById(R.id.lay_eventlist_footer_progress))
					{
						viewSwitcher.showPrevious();
					}

					switch (msg.what)
					{
						case R.id.SUCCESS:
							if (getIntent().hasExtra("cityEventResponse"))
							{
								CityEventResponse response = msg.getData().
										getParcelable("cityEventResponse");

								// All codes were authorized at once. The answer's action decides, as the
								// ticks and the flag may have changed since the request (rotation).
								if (response.getCityEventAction().equals(
										CityEventActions.CLOSE_ALL_CODES.name()))
								{
									// After a close-all request every scanned code gets status 6
									// locally; the response's own code list is not read.
									for (int i = 0; i < cityEventResponse.getPhoneCodeCount(); i++)
									{
										cityEventResponse.getPhoneScannedCodes().get(i).setStatus(6);
									}
								}
								else
								{
									// A single-code answer marks the one code its request
									// carried, so each of three answers marks its own code.
									if (response.getCityEventAction().equals(
											CityEventActions.CLOSE_SINGLE_CODE.name()))
									{
										showToast(getString(R.string.txt_eventsuccessfullauthorized));
										// Iterate through the scanned items
										for (int i = 0; i < cityEventResponse.getPhoneCodeCount(); i++)
										{
											// Take only the answered entry
											if (cityEventResponse.getPhoneScannedCodes().get(i).getCodeId() == response.getCodeId())
											{
												// Confirm entry manually
												cityEventResponse.getPhoneScannedCodes().get(i).setStatus(6);
											}
										}
									}
									else
									{
										// Any other action only shows the toast for several
										// authorized events and changes no statuses.
										showToast(getString(R.string.txt_multipleeventssuccessfullauthorized));
									}
								}
							}

							// AudioEvent
							else
							{
								// Audio answers arrive under their own key and follow the same
								// marking rules as the city branch.
								AudioEventResponse response = msg.getData().
										getParcelable("audioEventResponse");

								// All codes were authorized at once
								if (response.getAudioEventAction().equals(
										AudioEventActions.CLOSE_ALL_CODES.name()))
								{
									for (int i = 0; i < audioEventResponse.getPhoneCodeCount(); i++)
									{
										audioEventResponse.getPhoneScannedCodes().get(i).setStatus(6);
									}
								}
								else
								{
									if (response.getAudioEventAction()
											.equals(AudioEventActions.CLOSE_SINGLE_CODE.name()))
									{
										showToast(getString(R.string.txt_eventsuccessfullauthorized));
										// Iterate through the scanned items
										for (int i = 0; i < audioEventResponse.getPhoneCodeCount(); i++)
										{
											// Take only the answered entry
											if (audioEventResponse.getPhoneScannedCodes().get(i).getCodeId() == response.getCodeId())
											{
												// Confirm entry manually
												audioEventResponse.getPhoneScannedCodes().get(i).setStatus(6);
											}
										}
									}
									else
									{
										showToast(getString(R.string.txt_multipleeventssuccessfullauthorized));
									}
								}
							}
							// Rebuilding the adapter makes the list show the new statuses. It clears
							// the ticks, so the next validate closes all codes again.
							setListView();
							multiSelectEnabled = false;
							confirm.setText(getString(R.string.txt_validate_all));

							break;
						// Errors leave all statuses unchanged; the buttons are re-enabled below,
						// so the user can try again.
						case R.id.ERROR:
							showToast(getString(R.string.txt_error));
							break;
						case R.id.NETWORK_ERROR:
							showToast(getString(R.string.txt_checkconnection));
							break;
					}

					// Enable buttons again.
					cancel.setEnabled(true);
					confirm.setEnabled(true);

					/*
					 * Check if there are entries which need to be authorized
					 * by clicking the button, otherwise hide the button
					 */
					checkValidateButton();
				}
			};
		}
	}

	/**
	 * Shows an alertdiolog.
	 */
	private void showDialog(String result)
	{
		// Offers either to scan the next code, which opens CaptureActivity, or to exit; both
		// choices finish this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.txt_eventsuccessfullauthorized));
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

	/**
	 * Checks if there are codes which need to get manually authorized by
	 * clicking on the "validate" button.
	 */
	private void checkValidateButton()
	{
		// The button is needed as soon as one code is not at status 6. Example: statuses 6, 6 and
		// 2 give true, while an empty list gives false and hides the button.
		Boolean buttonNeeded = false;

		// CityEvent
		if (getIntent().hasExtra("cityEventResponse"))
		{
			for (CityEventPhoneScannedCode scannedCode : cityEventResponse.getPhoneScannedCodes())
			{
				// Status 6 means the code has already been authorized and
				// needs no button click.
				if (scannedCode.getStatus() != 6)
				{
					buttonNeeded = true;
				}
			}
		}
		// AudioEvent
		else
		{

			for (AudioEventPhoneScannedCode scannedCode : audioEventResponse
					.getPhoneScannedCodes())
			{
				// Status 6 means the code has already been authorized and
				// needs no button click.
				if (scannedCode.getStatus() != 6)
				{
					buttonNeeded = true;
				}
			}

		}

		if (buttonNeeded == false)
		{
			// This only ever hides the button; nothing in this class makes it visible again.
			confirm.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.mainmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_close:
				finish();
				break;
		}
		// The call still goes to the superclass, so other items keep their default handling.
		return super.onOptionsItemSelected(item);
	}

	public void showToast(String msg)
	{
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

}
