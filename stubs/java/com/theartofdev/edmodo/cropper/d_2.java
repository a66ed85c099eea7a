// Stand-in for the image cropper library's entry point (shrunk name d_2): d_2.a(Uri) gives the
// builder d_2.b that starts CropImageActivity for result (request 203) with the source image and
// aspect ratio; d_2.b(Intent) reads that activity's result as d_2.c (cropped image Uri or error).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class d_2 {

    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_RESULT = "crop_result";
    static final String EXTRA_ERROR = "crop_error";

    private d_2() {
    }

    public static b a(Uri source) {
        return new b(source);
    }

    public static c b(Intent data) {
        return new c(data);
    }

    public static final class b {
        private final Uri source;
        private int aspectX = 1;
        private int aspectY = 1;

        private b(Uri source) {
            this.source = source;
        }

        public b c(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public void d(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, 203);
        }
    }

    public static final class c {
        private final Uri uri;
        private final Exception error;

        private c(Intent data) {
            uri = data == null ? null : data.getParcelableExtra(EXTRA_RESULT);
            error = data == null ? null : (Exception) data.getSerializableExtra(EXTRA_ERROR);
        }

        /** The cropped image (a file:// Uri), or null after a failure. */
        public Uri n() {
            return uri;
        }

        /** The failure, or null after a successful crop. */
        public Exception c() {
            return error;
        }
    }
}
