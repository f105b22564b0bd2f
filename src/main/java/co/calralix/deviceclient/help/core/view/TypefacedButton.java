/*
 * Button that passes its context and layout attributes to TypeFaces.applyTypeface right after the
 * superclass constructor.
 */
package co.calralix.deviceclient.help.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import co.calralix.deviceclient.help.core.view.typeface.TypeFaces;

public class TypefacedButton extends Button {

	/**
	 * The (Context, AttributeSet) constructor is the only one, which is the signature Android
	 * needs to inflate this view from XML.
	 */
	public TypefacedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypeFaces.applyTypeface(this, context, attrs);
	}
	
}
