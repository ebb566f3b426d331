// Stand-in for the com.github.dhaval2404 ImagePicker library, written from the app's calls.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    public static final int REQUEST_CODE = 2404;
    public static final int RESULT_ERROR = 64;
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Context appContext;

        private Companion() {
        }

        public Builder with(Activity activity) {
            appContext = activity.getApplicationContext();
            return new Builder(activity, null);
        }

        public Builder with(Fragment fragment) {
            appContext = fragment.requireContext().getApplicationContext();
            return new Builder(null, fragment);
        }

        /**
         * Copies a content URI into a cache file; the library instead returns the path its own
         * picker put in the result.
         */
        public String getFilePath(Intent data) {
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                return null;
            }
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            if (appContext == null) {
                return null;
            }
            File file = new File(appContext.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return null;
            }
            return file.getAbsolutePath();
        }

        public String getError(Intent data) {
            String error = data == null ? null : data.getStringExtra("extra.error");
            return error != null ? error : "Unknown Error";
        }
    }

    public static final class Builder {

        private final Activity activity;
        private final Fragment fragment;

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        /**
         * This and maxResultSize are ignored here; the library scales and compresses the picked
         * image.
         */
        public Builder compress(int maxSize) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        /**
         * Opens the system picker, not the library's camera-or-gallery screen.
         */
        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }
}
