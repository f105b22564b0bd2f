/*
 * Stand-in for the Android support library's NotificationCompat (android.support.v4.app), which
 * the registry does not serve in a version that has BigTextStyle and Builder.build(). A small
 * replacement written for this project: it holds only what the app calls and hands everything on
 * to the platform's Notification.Builder and Notification.BigTextStyle.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Unlike the support library, which also serves older platforms, this needs
 * Notification.Builder.build and Notification.BigTextStyle, present only from API level 16.
 */
public class NotificationCompat {

    /**
     * Builds a notification through the platform's Notification.Builder.
     */
    public static class Builder {

        private final Notification.Builder platformBuilder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            // The app targets SDK 22, so the builder without a notification channel is the one
            // that fits.
            platformBuilder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            platformBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            platformBuilder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            platformBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            platformBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            platformBuilder.setTicker(tickerText);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            platformBuilder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            platformBuilder.setStyle(style.platformStyle);
            return this;
        }

        public Notification build() {
            return platformBuilder.build();
        }
    }

    /**
     * The expanded form of a notification that shows a longer text.
     */
    public static class BigTextStyle {

        private final Notification.BigTextStyle platformStyle = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text) {
            platformStyle.bigText(text);
            return this;
        }
    }
}
