/*
 * Renders each ordered item as a list row showing its product name from HTML, its price followed
 * by " EUR", and its quantity. getView inflates the coupon row layout only when no view is handed
 * in for reuse. It keeps the text views in a holder on the view tag, so recycled rows are bound
 * without new lookups.
 */
package de.fensario.qcontrol.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import de.fensario.qcontrol.R;
import de.fensario.qcontrol.data.OrderedItem;

import java.util.List;

public class CouponAdapter extends ArrayAdapter<OrderedItem> {

	private Context context;
	private List<OrderedItem> items;

	public CouponAdapter(Context context, int textViewResourceId,
			List<OrderedItem> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View v, ViewGroup parent) {
		View view = v;
		ProductViewHolder holder;
		// Passing the parent with attachToRoot false lets the row take its layout params from the
		// list without being added to it; the list adds rows itself.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.item_coupon, parent, false);
			holder = new ProductViewHolder();
			holder.tvProductName = (TextView) view
					.findViewById(R.id.item_couponlist_productname);
			holder.tvProductPrice = (TextView) view
					.findViewById(R.id.item_couponlist_productprice);
			holder.tvQuantity = (TextView) view
					.findViewById(R.id.item_couponlist_amount);
			view.setTag(holder);
		} else {
			holder = (ProductViewHolder) view.getTag();
		}
		OrderedItem oi = items.get(position);
		if (holder != null && oi != null) {
			
			holder.tvProductName.setText(Html.fromHtml(oi.getProductName()));
			// The price is concatenated as it stands, so a price of 4.5 shows as "4.5 EUR" with no
			// fixed number of decimals.
			holder.tvProductPrice.setText(oi.getProductPrice()+" EUR");
			// Appending "" turns the int into text; an int passed directly to setText would be
			// read as a string resource id.
			holder.tvQuantity.setText(oi.getQuantity() + "");
		}
		return view;
	}

	/**
	 * Caches the row's view lookups between binds by way of the view tag.
	 */
	static class ProductViewHolder {
		TextView tvProductName;
		TextView tvProductPrice;
		TextView tvQuantity;
		Button btDelete;
		Button btPlus;
		Button btMinus;
	}

}
