package co.calralix.deviceclient.help.core.view.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import co.calralix.deviceclient.help.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the font named by a view's "typeface" attribute (TypefacedTextView styleable): the value
 * is the path of a font file in the app's assets, e.g. "fonts/Regular.ttf". Each font is loaded
 * from the assets once and then shared by every view that names it.
 */
public class TypeFaces {

	/**
	 * Views are inflated on the main thread only, so the cache needs no locking.
	 */
	private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

	/** No constructor for utility class */
	private TypeFaces() { }

	/**
	 * Sets the typeface the attributes name on the view; leaves the view as it is when they name
	 * none.
	 */
	public static void applyTypeface(TextView view, Context context, AttributeSet attrs) {
		final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
		final String typefaceName = attributes.getString(R.styleable.TypefacedTextView_typeface);
		// Recycled as soon as the string is read, so the array must not be used after this.
		attributes.recycle();
		// Without a typeface attribute the view keeps the font its theme gives it.
		if (typefaceName == null) {
			return;
		}
		Typeface typeface = TYPEFACES.get(typefaceName);
		if (typeface == null) {
			// Throws when the assets hold no such font.
			typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
			// Cached only after a successful load, so a missing asset throws again for each view
			// that names it.
			TYPEFACES.put(typefaceName, typeface);
		}
		view.setTypeface(typeface);
	}

}
