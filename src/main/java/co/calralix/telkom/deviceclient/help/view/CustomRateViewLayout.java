package co.calralix.telkom.deviceclient.help.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.calralix.telkom.deviceclient.help.R;

public class CustomRateViewLayout extends FrameLayout {
    private static final int DEFAULT_RATE_VIEW_IMAGE = R.drawable.speedtest_icon0;

    public CustomRateViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View contentView = inflate(context, R.layout.control_custom_rate_view, null);
        this.addView(contentView);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.control_custom_rate_view);
        if (attributeArray != null) {
            // The rating defaults to 0, which shows the first text and default images on every
            // view.
            int currentUserRating = attributeArray.getInteger(R.styleable.control_custom_rate_view_level, 0);
            setViewRateLevel(context, currentUserRating);
            attributeArray.recycle();
        }
    }

    /**
     * currentUserRating must be a valid index into rate_view_quality_text, or the array lookup
     * throws; it should also not exceed the number of image view ids. For example, a rating of 3
     * gives views 0–2 the level image and the rest the default. The typed arrays obtained here are
     * recycled once read.
     */
    public void setViewRateLevel(Context context, int currentUserRating) {
        Resources resources = context.getResources();
        TypedArray rateImages = resources.obtainTypedArray(R.array.rate_view_quality_images);
        // If the image array has no entry at this index, the default image is used instead.
        int identifiedRateImage = rateImages.getResourceId(currentUserRating, DEFAULT_RATE_VIEW_IMAGE);
        rateImages.recycle();

        TextView contentView = (TextView) findViewById(R.id.control_custom_rate_view_status_text);
        String[] rateTexts = resources.getStringArray(R.array.rate_view_quality_text);
        String ratingText = rateTexts[currentUserRating];
        contentView.setText(ratingText);

        // Views up to the rating show the level image, the rest show the default one
        TypedArray imageViewIds = resources.obtainTypedArray(R.array.rate_view_image_view_ids);
        for (int i = 0; i < currentUserRating; i++) {
            ImageView imgView = (ImageView) findViewById(imageViewIds.getResourceId(i, 0));
            imgView.setImageResource(identifiedRateImage);
        }

        for (int i = currentUserRating; i < imageViewIds.length(); i++) {
            ImageView imgView = (ImageView) findViewById(imageViewIds.getResourceId(i, 0));
            imgView.setImageResource(DEFAULT_RATE_VIEW_IMAGE);
        }
        imageViewIds.recycle();
    }
}
