package co.calralix.telkom.deviceclient.help.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.models.StartPaneAdapterModel;
import co.calralix.telkom.deviceclient.help.view.listeners.OnCustomClickListener;
import co.calralix.telkom.deviceclient.help.view.listeners.StartPaneOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows article names as list rows (control_list_item). A row's click is handed to its callback
 * with its addition info; a row without a callback, such as the "no items" row, does nothing.
 */
public class ArticleListAdapter extends BaseAdapter {

	/** Every row of this adapter is of the same, single type. */
	private static final int TYPE_ARTICLE = 0;

	private LayoutInflater layoutInflater;

	/**
	 * Rows in display order. They are only appended, so a position always keeps the same row.
	 */
	private List<StartPaneAdapterModel> data = new ArrayList<StartPaneAdapterModel>();

	public ArticleListAdapter(final Context context) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends a row and refreshes the list, since rows may be added after the adapter is set.
	 *
	 * @param itemName the text of the row
	 * @param callback called on a click, or null for a row that does nothing
	 * @param additionInfo handed to the callback
	 * @param iconId kept with the row; no caller gives one
	 */
	public void addItem(final String itemName, final OnCustomClickListener callback,
			final Object additionInfo, final Integer iconId) {
		data.add(new StartPaneAdapterModel(itemName, TYPE_ARTICLE, additionInfo, callback,
				iconId));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(final int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position can serve as the id because rows are never removed or reordered.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;

		// No view to reuse, so inflate one and cache its text view in the tag. Later reuses then
		// skip findViewById.
		if (view == null) {
			// attachToRoot is false because the list adds the row itself. The parent still
			// supplies the layout params.
			view = layoutInflater.inflate(R.layout.control_list_item, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.text);
			view.setTag(holder);
		} else {
			// A reused view always carries the holder set when it was inflated above.
			holder = (ViewHolder) view.getTag();
		}

		final StartPaneAdapterModel model = data.get(position);
		holder.textView.setText(model.getItemName());

		// Replaced on every bind, because a reused view still holds the listener of the row it
		// showed before.
		view.setOnClickListener(new StartPaneOnClickListener(model.getCallback(),
				model.getAdditionInfo()));
		return view;
	}

	public static class ViewHolder {

		public TextView textView;
	}
}
