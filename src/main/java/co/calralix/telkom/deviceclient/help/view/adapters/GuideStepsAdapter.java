/*
 * Turns a list of guide steps into list rows of two kinds: checkable steps get a checkbox and an
 * optional image, and the other steps get text only. Each row's text is HTML. Its inline images
 * are fetched in the background: a placeholder drawable is returned at once and takes the real
 * bitmap when it arrives, and then the text view is redrawn. The checkbox state lives in the
 * adapter, keyed by position, because row views are recycled between steps. Step images are loaded
 * the same way, but are bound only if the row still shows that image's URL.
 */
package co.calralix.telkom.deviceclient.help.view.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.calralix.deviceclient.help.core.helpers.CachedImageLoader;
import co.calralix.deviceclient.help.core.remoting.dtos.GuideStep;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.tasks.impl.ImageLoadingAsyncTask;
import co.calralix.telkom.deviceclient.help.tasks.impl.ImageLoadingCompleteCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GuideStepsAdapter extends BaseAdapter {

	private static final int TYPE_CHECKABLE = 0;

	private static final int TYPE_SIMPLE = 1;

	/**
	 * Android needs view types in the range 0 to getViewTypeCount() - 1, so with the two types
	 * here this is 2.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_SIMPLE + 1;

	/**
	 * Screen density, used to scale inline HTML images: a 100×50 px bitmap at density 2.0 gets
	 * bounds of 200×100.
	 */
	private final float scale;

	private LayoutInflater layoutInflater;

	private List<GuideStep> data = new ArrayList<GuideStep>();

	/** The steps checked as done, by position, so that a recycled row shows its own step's state. */
	private final SparseBooleanArray doneSteps = new SparseBooleanArray();

	private CachedImageLoader cachedImageLoader;

	private final String articleId;

	private Context context;

	public GuideStepsAdapter(final Context context, final Bundle bundle) {
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cachedImageLoader = DeviceClientApplication.getInstance()
				.getCachedImageLoader();
		scale = context.getResources().getDisplayMetrics().density;
		// The bundle must hold "articleId", or trim() throws a NullPointerException.
		articleId = bundle.getString("articleId").trim();

	}

	public GuideStepsAdapter(final Context context,
			final List<GuideStep> guideSteps, final Bundle bundle) {
		this(context, bundle);
		// addAll copies the elements into the adapter's own list, so later changes to guideSteps
		// do not reach the adapter.
		data.addAll(guideSteps);
	}

	@Override
	public int getItemViewType(final int position) {
		return data.get(position).isCheckable() ? TYPE_CHECKABLE : TYPE_SIMPLE;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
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
		// The id is the position itself, so ids are not stable when data changes.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		final int rowType = getItemViewType(position);
		final String textContent = data.get(position).getText();

		// A recycled view always comes from the same type, because the framework groups views by
		// getItemViewType. So the holder's fields match rowType. For simple rows, imageView and
		// checkBoxView stay null and are only touched in the checkable branch.
		if (view == null) {
			holder = new ViewHolder();
			switch (rowType) {
			case TYPE_CHECKABLE:
				view = layoutInflater.inflate(R.layout.guide_row_checkable,
						null);
				holder.textView = (TextView) view
						.findViewById(R.id.guide_step_description);
				holder.imageView = (ImageView) view
						.findViewById(R.id.guide_step_image);
				holder.checkBoxView = (CheckBox) view
						.findViewById(R.id.guide_step_done_checkbox);
				break;
			case TYPE_SIMPLE:
				view = layoutInflater.inflate(R.layout.guide_row_simple, null);
				holder.textView = (TextView) view
						.findViewById(R.id.guide_step_description);
				break;
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final TextView textview = holder.textView;

		// Html.fromHtml calls the ImageGetter once for each img tag while it parses. Each call
		// returns a wrapper that shows the progress drawable until its load finishes. With a
		// malformed URL no load starts, and the placeholder stays.
		textview.setText(Html.fromHtml(textContent, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(final String source) {
				final DrawableWrapper tempDrawable = new DrawableWrapper();
				try {
					new ImageLoadingAsyncTask(new URL(source),
							cachedImageLoader, new BitmapToDrawable(
									tempDrawable, textview)).execute();
				} catch (final MalformedURLException e) {

				}
				return tempDrawable;
			}
		}, null));

		textview.setMovementMethod(LinkMovementMethod.getInstance());
		switch (rowType) {
		case TYPE_CHECKABLE:
			// The old listener is removed first. Otherwise setChecked on a recycled row would fire
			// the listener bound to the previous position and overwrite that step's stored state.
			holder.checkBoxView.setOnCheckedChangeListener(null);
			holder.checkBoxView.setChecked(doneSteps.get(position));
			holder.checkBoxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
					// The position is captured for this binding, and the listener is replaced on
					// the next bind, so each tick lands on the step the row shows at that moment.
					doneSteps.put(position, isChecked);
				}
			});
			if (data.get(position).getImage() != null) {
				holder.imageView.setVisibility(View.VISIBLE);
				try {
					final String imageUrlAsString = data.get(position)
							.getImage();
					// TODO maybe create a default image
					holder.imageView.setImageDrawable(context.getResources()
							.getDrawable(
									android.R.drawable.progress_indeterminate_horizontal));
					// The progress drawable stays until the load completes. A null bitmap leaves
					// it in place. The view is tagged with its URL, so that a load for the step the
					// row showed before leaves it alone.
					holder.imageView.setTag(imageUrlAsString);
					new ImageLoadingAsyncTask(new URL(imageUrlAsString),
							cachedImageLoader, new ImageViewToBitmapBinder(
									holder.imageView, imageUrlAsString)).execute();
				} catch (final MalformedURLException e) {
					// TODO maybe create a default image
					holder.imageView.setImageDrawable(context.getResources()
							.getDrawable(
									android.R.drawable.progress_indeterminate_horizontal));
				}
			} else {
				// Checkable rows without an image hide the view, so a recycled row doesn't keep
				// the previous step's image.
				holder.imageView.setVisibility(View.GONE);
			}
			break;
		case TYPE_SIMPLE:
			break;
		}
		return view;
	}

	/**
	 * Caches a row's child views, found once at inflation, so that rebinding skips findViewById.
	 */
	public static class ViewHolder {

		public TextView textView;

		public ImageView imageView;

		public CheckBox checkBoxView;
	}

	/**
	 * Puts a loaded bitmap into a row's ImageView while it still shows that image's step. A null
	 * result keeps the current drawable.
	 */
	private class ImageViewToBitmapBinder implements
			ImageLoadingCompleteCallback {

		private ImageView imageView;

		private String imageUrl;

		ImageViewToBitmapBinder(final ImageView imageView, final String imageUrl) {
			this.imageView = imageView;
			this.imageUrl = imageUrl;
		}

		@Override
		public void onImageLoaded(final Bitmap bitmap) {
			if (bitmap != null && imageUrl.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 * Fills a DrawableWrapper that Html has already placed in the text. It sets density-scaled
	 * bounds and invalidates the text view so the new image is drawn. A null bitmap leaves the
	 * placeholder.
	 */
	private class BitmapToDrawable implements ImageLoadingCompleteCallback {

		private DrawableWrapper mDrawable;

		private View parent;

		BitmapToDrawable(final DrawableWrapper drawable, final View parent) {
			this.mDrawable = drawable;
			this.parent = parent;
		}

		@Override
		public void onImageLoaded(final Bitmap bitmap) {

			if (bitmap != null) {
				final Drawable realDrawable = new BitmapDrawable(
						context.getResources(), bitmap);
				realDrawable.setBounds(
						0,
						0,
						(int) (bitmap.getWidth() * scale),
						(int) (bitmap.getHeight() * scale));
				mDrawable.setRealDrawable(realDrawable);
				parent.invalidate();
			}
		}
	}

	/**
	 * Returned to Html in place of the image. Its bounds start at the progress drawable's
	 * intrinsic size and grow when setRealDrawable swaps in the loaded image.
	 */
	public class DrawableWrapper extends BitmapDrawable {
		protected Drawable realDrawable = context.getResources().getDrawable(
				android.R.drawable.progress_indeterminate_horizontal);

		public DrawableWrapper() {
			setBounds(0, 0, realDrawable.getIntrinsicWidth(),
					realDrawable.getIntrinsicHeight());
		}

		@Override
		public void draw(final Canvas canvas) {
			// Drawing is delegated, so whichever drawable is held now is painted within this
			// wrapper's bounds.
			if (realDrawable != null) {
				realDrawable.draw(canvas);
			}
		}

		/**
		 * The wrapper takes the new drawable's bounds, which are scaled to the screen density.
		 */
		public void setRealDrawable(final Drawable drawable) {
			realDrawable = drawable;
			setBounds(drawable.getBounds());
		}
	}
}
