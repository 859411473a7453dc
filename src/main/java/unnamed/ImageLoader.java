package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * Shows a drawable resource in an ImageView: with(context).load(resId).into(imageView).
 */
public class ImageLoader {

    private final Context context;
    private int resId;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public void into(ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, resId));
    }
}
