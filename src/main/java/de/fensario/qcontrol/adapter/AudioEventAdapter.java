/*
 * Shows each audio-event scanned code as a list row, with its title rendered from HTML and its
 * scan date formatted through Utils, and hides the id field. getView reuses rows through a holder
 * kept in the view tag. getView and isEnabled both read the same status value, so items with
 * status 6 are drawn disabled and cannot be clicked.
 */
package de.fensario.qcontrol.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.fensario.qcontrol.R;
import de.fensario.qcontrol.data.AudioEventPhoneScannedCode;
import de.fensario.qcontrol.helper.Utils;

import java.util.List;

public class AudioEventAdapter extends ArrayAdapter<AudioEventPhoneScannedCode> {

	private Context context;
	/**
	 * This is the list passed to the superclass, and getView and isEnabled index it directly by
	 * position.
	 */
	private List<AudioEventPhoneScannedCode> items;

	public AudioEventAdapter(Context context, int textViewResourceId,
			List<AudioEventPhoneScannedCode> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = v;
		ProductViewHolder holder;
		// A null view means there is no row to recycle, so the layout is inflated once and its
		// three text views are cached in the tag; recycled rows skip findViewById.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.item_event, parent, false);
			holder = new ProductViewHolder();
			holder.tvEventName = (TextView) view
					.findViewById(R.id.item_event_name);
			holder.tvEventDate = (TextView) view
					.findViewById(R.id.item_event_date);
			holder.tvEventID = (TextView) view
					.findViewById(R.id.item_event_id);
			view.setTag(holder);
		} else {
			holder = (ProductViewHolder) view.getTag();
		}
		AudioEventPhoneScannedCode cepsc = items.get(position);
		if (holder != null && cepsc != null) {
			holder.tvEventName.setText(Html.fromHtml(cepsc.getCodeTitle()));
			holder.tvEventDate.setText(Utils.formatDate(cepsc.getCodeScanDate()));
			// The id view is hidden on every bind because a recycled row may come from any
			// position.
			holder.tvEventID.setVisibility(View.GONE);
		}
		
		// Both branches set the enabled state, because a recycled row keeps whatever state it had
		// for the item it showed last.
		if (cepsc.getStatus() == 6) {
			view.setEnabled(false);
		} else {
			view.setEnabled(true);
		}
		return view;
	}

	/**
	 * The list asks this per position before it delivers a click; returning false for status 6
	 * matches the disabled look that getView sets.
	 */
	@Override
	public boolean isEnabled(int position) {
		// we handle the enabled state ourselfes
		return items.get(position).getStatus() != 6;
	}

	static class ProductViewHolder {
		TextView tvEventName;
		TextView tvEventDate;
		TextView tvEventID;
	}

}
