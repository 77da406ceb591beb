// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): formats.MediaView (shows a plain grey fill for the media).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        setBackgroundColor(0xFF9E9E9E);
    }

    /**
     * Ignored; the real view scales its image to this type.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }
}
