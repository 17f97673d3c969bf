/*
 * A dialog fragment that shows one scanned result and acts on it according to an integer type
 * passed through newInstance. The OK button dismisses the dialog and then acts on the stored
 * string: type 1 opens it in a browser, type 2 reads it as a Gson-serialized
 * AddressBookParsedResult and adds a contact, and type 3 takes no action. Cancel dismisses the
 * dialog and finishes the host activity.
 */
package de.fensario.qcontrol.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.google.gson.Gson;
import com.google.zxing.client.result.AddressBookParsedResult;

import de.fensario.qcontrol.R;
import de.fensario.qcontrol.helper.IntentFactory;
import de.fensario.qcontrol.helper.Utils;

public class CaptureDialog extends SherlockDialogFragment {

	/**
	 * The arguments go in a Bundle rather than fields, so they are restored when the framework
	 * recreates the fragment through its no-arg constructor.
	 */
	public static CaptureDialog newInstance(String url, int type) {
		CaptureDialog f = new CaptureDialog();

		Bundle args = new Bundle();
		args.putString("URL", url);
		args.putInt("type", type);
		f.setArguments(args);

		return f;
	}

	String url;
	int type;
	TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only non-null when the fragment was built by newInstance.
		url = getArguments().getString("URL");
		type = getArguments().getInt("type");

		int style = STYLE_NO_TITLE, theme = R.style.Go4QDialog;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_capture, container, false);
		Button ok = (Button) v.findViewById(R.id.dlg_capt_ok);
		Button cancel = (Button) v.findViewById(R.id.dlg_capt_close);
		tv = (TextView) v.findViewById(R.id.dlg_capture_tv);

		// Only type 3 shows the string in the text view. For types 1 and 2 the layout's own text
		// stays.
		switch (type) {
		case 2: 
			break;
		case 3:
			tv.setText(url);
			break;
		}

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
				switch (type) {
				case 1:
					startActivity(IntentFactory.getBrowserIntent(url));
					break;
				case 2:
					Gson gson = new Gson();
					AddressBookParsedResult addresult = gson.fromJson(url, AddressBookParsedResult.class);
					
					// Only the first address and its type reach addContact. Each stays null when
					// its array is null or empty.
					String adr = null, adrType = null;
					if (addresult.getAddresses() != null)
						if (addresult.getAddresses().length >= 1)
							adr = addresult.getAddresses()[0];
					if (addresult.getAddressTypes() != null)
						if (addresult.getAddressTypes().length >= 1)
							adrType = addresult.getAddressTypes()[0];
					
					
					Utils.addContact(addresult.getNames(), addresult.getPronunciation(), addresult.getPhoneNumbers(),
							addresult.getPhoneTypes(), addresult.getEmails(), addresult.getEmailTypes(),
							addresult.getNote(), addresult.getInstantMessenger(),
							adr, adrType,
							addresult.getOrg(), addresult.getTitle(), addresult.getURL(),
							addresult.getBirthday(), getActivity());
					break;
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check keeps a click that arrives after the fragment is detached from
				// dismissing or finishing anything.
				if (getActivity() != null) {
					getDialog().dismiss();
					getActivity().finish();
				}
			}
		});

		return v;
	}
}
