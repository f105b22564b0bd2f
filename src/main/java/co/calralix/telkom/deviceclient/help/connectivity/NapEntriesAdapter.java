/*
 * Shows each NapEntry as one row of the manual_configuration_item layout, with the entry's display
 * name in the header text view and its value in the content text view.
 */
package co.calralix.telkom.deviceclient.help.connectivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.calralix.deviceclient.help.core.connectivity.NapEntry;
import co.calralix.telkom.deviceclient.help.R;

import java.util.List;

/**
 * Adapter to display connectivity APN entries
 */
public class NapEntriesAdapter extends ArrayAdapter<NapEntry> {

	private Context _context;
	private List<NapEntry> _entries;

	/**
	 * Constructor which sets adapter view
	 * 
	 * @param context
	 *            Context
	 * @param entries
	 *            Connectivity APN entries
	 */
	public NapEntriesAdapter(Context context, List<NapEntry> entries) {
		// The list goes to ArrayAdapter, which reports the row count, and is also kept in
		// _entries, so getView reads the same positions the base class reports.
		super(context, R.layout.manual_configuration_item, entries);
		_context = context;
		_entries = entries;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused.
		View rowView = inflater.inflate(R.layout.manual_configuration_item, parent, false);
		TextView txtHeader = (TextView) rowView.findViewById(R.id.txtHeader);
		TextView txtContent = (TextView) rowView.findViewById(R.id.txtContent);

		txtHeader.setText(_entries.get(position).getDisplayName());
		txtContent.setText(_entries.get(position).getValue());

		return rowView;
	}

}
