/*
 * TextView that passes its context and layout attributes to TypeFaces.applyTypeface once the
 * superclass constructor has run.
 */
package co.calralix.deviceclient.help.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.calralix.deviceclient.help.core.view.typeface.TypeFaces;

public class TypefacedTextView extends TextView {

	/**
	 * This is the only constructor, so the view is built through XML inflation or with an
	 * attribute set.
	 */
	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypeFaces.applyTypeface(this, context, attrs);
	}

}
