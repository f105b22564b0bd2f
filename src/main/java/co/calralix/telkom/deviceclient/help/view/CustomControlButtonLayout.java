/*
 * A RelativeLayout that inflates a fixed button layout and fills it from custom XML attributes:
 * large and small texts with their colors, optional left and right icons, and right padding for
 * the left icon. Any text or icon whose attribute is missing is set to GONE, so a single layout
 * covers buttons with or without each part. All attributes are applied once in the constructor and
 * the TypedArray is recycled afterwards. setSmallText is the only way to change content after
 * construction.
 */
package co.calralix.telkom.deviceclient.help.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.calralix.telkom.deviceclient.help.R;

public class CustomControlButtonLayout extends RelativeLayout {
    /**
     * Zero means "attribute not set" for resource ids, because Android never assigns id 0. The
     * same check makes a padding of 0 act as absent.
     */
    private static final int DEFAULT_RESOURCE_ID = 0;

    public CustomControlButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a null root, the layout_* attributes on the inflated root are ignored, and the
        // child uses this RelativeLayout's default parameters.
        View contentView = inflate(context, R.layout.control_custom_button, null);
        this.addView(contentView);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.control_custom_button_layout);
        if (attributeArray != null) {
            // Color Resource IDs
            int primaryTextResId = attributeArray.getResourceId(R.styleable.control_custom_button_layout_large_text_color, DEFAULT_RESOURCE_ID);
            int secondaryTextResId = attributeArray.getResourceId(R.styleable.control_custom_button_layout_small_text_color, DEFAULT_RESOURCE_ID);
            // Color Values
            int primaryTextColor = getColor(context, primaryTextResId);
            int secondaryTextColor = getColor(context, secondaryTextResId);
            // Text values
            setTextViewValueFromAttr(R.id.large_text, R.styleable.control_custom_button_layout_large_text, attributeArray, primaryTextColor);
            setTextViewValueFromAttr(R.id.small_text, R.styleable.control_custom_button_layout_small_text, attributeArray, secondaryTextColor);

            setIconSrcValueOrHideIt(R.id.icon_right, R.styleable.control_custom_button_layout_icon_right, attributeArray);
            setIconSrcValueOrHideIt(R.id.icon_left, R.styleable.control_custom_button_layout_icon_left, attributeArray);
            // Padding is applied even when the left icon was just hidden, so showing it later
            // keeps the padding.
            setIconLeftPaddingRight(R.id.icon_left, R.styleable.control_custom_button_layout_icon_left_padding_right, attributeArray);

            // Every attribute read must happen before this recycle, because the array cannot be
            // used afterwards.
            attributeArray.recycle();
        }
    }

    private int getColor(Context context, int colorResId) {
        int color;
        if (colorResId != DEFAULT_RESOURCE_ID)
            color = context.getResources().getColor(colorResId);
        else
            color = context.getResources().getColor(R.color.black);
        return color;
    }

    /**
     * Changes only the text and never the visibility. If small_text was empty in XML, the view
     * stays GONE and the new text is not seen.
     */
    public void setSmallText(String text) {
        TextView smallText = (TextView) findViewById(R.id.small_text);
        smallText.setText(text);
    }

    /**
     * The color is set before the empty check, so a hidden view still carries it. A missing
     * attribute gives null, and null or "" hides the view.
     */
    private void setTextViewValueFromAttr(int textViewId, int textAttributeName, TypedArray attributeArray, int color) {
        TextView textView = (TextView) findViewById(textViewId);
        if (textView != null) {
            textView.setTextColor(color);
            String value = attributeArray.getString(textAttributeName);
            if (TextUtils.isEmpty(value))
                textView.setVisibility(View.GONE);
            else
                textView.setText(value);
        }
    }

    /**
     * Returns the found view, or null when the layout has no view with that id.
     */
    private ImageView setIconSrcValueOrHideIt(int iconId, int iconAttributeName, TypedArray attributeArray) {
        ImageView icon = (ImageView) findViewById(iconId);
        if (icon != null) {
            int iconResourceId = attributeArray.getResourceId(iconAttributeName, DEFAULT_RESOURCE_ID);
            if (iconResourceId == DEFAULT_RESOURCE_ID)
                icon.setVisibility(View.GONE);
            else
                icon.setImageResource(iconResourceId);
        }

        return icon;
    }

    private ImageView setIconLeftPaddingRight(int iconId, int iconPaddingRightAttributeName, TypedArray attributeArray) {
        ImageView icon = (ImageView) findViewById(iconId);
        if (icon != null) {
            // The value is converted to whole pixels. For example, 8dp at density 2 becomes 16,
            // giving setPadding(0, 0, 16, 0), which also resets the left, top and bottom padding
            // to 0.
            int paddingRight = attributeArray.getDimensionPixelOffset(iconPaddingRightAttributeName, DEFAULT_RESOURCE_ID);
            if (paddingRight != DEFAULT_RESOURCE_ID)
                icon.setPadding(0, 0, paddingRight, 0);
        }

        return icon;
    }
}
