package co.calralix.telkom.deviceclient.help.view.listeners;

import android.view.View;

/**
 * Define that function onClick(View view) may be have additional information
 * 
 *
 */

public interface OnCustomClickListener {
	
	
	/**
	 * Work as normal onClick function but have addition information as {@link Object} data type.
	 * 
	 * @param view
	 * @param additionInfo
	 */
	public void onClick(View view, Object additionInfo);
}
