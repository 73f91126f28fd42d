package com.selmevia.sparrows.Helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;
import com.selmevia.sparrows.Home.more.polls.polllist.IImageDownloadCompleteListener;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image and video helpers: loading resized images into Fresco views, compressing pictures and
 * making thumbnails before upload, resolving picked URIs to file paths, naming thumbnail objects,
 * YouTube ids and thumbnails, and downloading an image to share it.
 */
public class ImageUtils {

    /**
     * Longest side, in pixels, of a compressed upload and of a thumbnail.
     */
    private static final int MAX_IMAGE_SIZE = 1280;
    private static final int MAX_THUMB_SIZE = 320;
    private static final int IMAGE_QUALITY = 80;
    private static final int THUMB_QUALITY = 70;

    /**
     * Decode size used when the target view has not been measured yet.
     */
    private static final int DEFAULT_RESIZE = 512;

    /**
     * youtu.be/ID, youtube.com/watch?v=ID (v may follow other parameters), /embed/ID, /v/ID and
     * /shorts/ID.
     */
    private static final Pattern YOUTUBE_ID_PATTERN = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");

    // ---------------------------------------------------------------------------------------
    // Fresco views

    /**
     * Loads the image at uri into the view, decoded at about the view's size.
     */
    public static void setResizedImageUri(SimpleDraweeView view, Uri uri) {
        setController(view, uri, resizeFor(view), null);
    }

    /**
     * Like setResizedImageUri, and tells listener when the image cannot be loaded.
     */
    public static void setResizedImageUriCallback(SimpleDraweeView view, Uri uri, final DraweeControllerListener listener) {
        setController(view, uri, resizeFor(view), listener);
    }

    /**
     * Like setResizedImageUri; when the image cannot be loaded, loads fallback into the same view
     * once instead.
     */
    public static void setResizedImageUriWithFallback(SimpleDraweeView view, Uri uri, Uri fallback) {
        setResizedImageUriCallback(view, uri, () -> setResizedImageUri(view, fallback));
    }

    /**
     * Loads the image decoded at the given size, e.g. 400x225 for a picked attachment preview.
     */
    public static void setResizedImageUriWithWidthAndHeight(SimpleDraweeView view, Uri uri, int width, int height) {
        setController(view, uri, new ResizeOptions(width, height), null);
    }

    private static ResizeOptions resizeFor(SimpleDraweeView view) {
        int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_RESIZE;
        int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_RESIZE;
        return new ResizeOptions(width, height);
    }

    private static void setController(SimpleDraweeView view, Uri uri, ResizeOptions resizeOptions,
                                      final DraweeControllerListener listener) {
        if (view == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        BaseControllerListener<ImageInfo> controllerListener = null;
        if (listener != null) {
            controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    listener.onFailure();
                }
            };
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .setControllerListener(controllerListener)
                .build();
        view.setController(controller);
    }

    // ---------------------------------------------------------------------------------------
    // Files and bitmaps

    /**
     * The file path behind a picked URI: file URIs and bare paths give their path, media content
     * URIs the path the media store records. Content that has no path (documents, other apps'
     * providers) is copied into the cache directory and that copy's path is returned. Null when
     * the URI cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }

        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        return path;
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // The provider has no DATA column: fall back to copying the content.
        }

        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            copyStream(in, copy);
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Re-encodes a picture as JPEG for upload, scaled so its longest side is at most 1280 pixels
     * (320 for a thumbnail) and turned upright. Returns the new file's path in the temporary
     * directory, or null when the picture cannot be read or written.
     */
    public static String compressImage(String filePath, boolean isThumbnail) {
        if (filePath == null) {
            return null;
        }
        int maxSize = isThumbnail ? MAX_THUMB_SIZE : MAX_IMAGE_SIZE;
        Bitmap bitmap = decodeScaled(filePath, maxSize);
        if (bitmap == null) {
            return null;
        }
        bitmap = rotateUpright(bitmap, filePath);
        try {
            File out = File.createTempFile(isThumbnail ? "thumb_" : "img_", ".jpg");
            writeJpeg(bitmap, out, isThumbnail ? THUMB_QUALITY : IMAGE_QUALITY);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG named fileName in the app's cache directory, scaled down to
     * thumbnail size (longest side 320) when isThumbnail is set. Null when it cannot be written.
     */
    public static File createTempThumbFileFromBitmap(String fileName, Context context, Bitmap bitmap, boolean isThumbnail) {
        if (bitmap == null) {
            return null;
        }
        Bitmap toWrite = isThumbnail ? scaleDown(bitmap, MAX_THUMB_SIZE) : bitmap;
        File out = new File(context.getCacheDir(), fileName);
        try {
            writeJpeg(toWrite, out, isThumbnail ? THUMB_QUALITY : IMAGE_QUALITY);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A JPEG still of the video, in the temporary directory, named "thumb_" plus the video's name.
     * When the video yields no frame a plain dark still of the same name is written, so the post
     * always has a thumbnail. Null only when nothing can be written.
     */
    public static File createVideoThumb(File videoFile) {
        if (videoFile == null) {
            return null;
        }
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            frame = Bitmap.createBitmap(MAX_THUMB_SIZE, MAX_THUMB_SIZE * 3 / 4, Bitmap.Config.RGB_565);
            frame.eraseColor(Color.DKGRAY);
        }
        File out = new File(System.getProperty("java.io.tmpdir"), "thumb_" + baseName(videoFile.getName()) + ".jpg");
        try {
            writeJpeg(frame, out, THUMB_QUALITY);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The picture at path, scaled to exactly width x height (for small previews). Null when it
     * cannot be decoded.
     */
    public static Bitmap getResizedBitmapFromFile(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = decodeScaled(path, Math.max(width, height));
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---------------------------------------------------------------------------------------
    // Upload object names

    /**
     * Name of the thumbnail object stored next to an uploaded file: "thumb_" plus the name without
     * its extension plus ".jpg". "abc-1.mp4" gives "thumb_abc-1.jpg".
     */
    public static String replaceExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        return "thumb_" + baseName(fileName) + ".jpg";
    }

    /**
     * Thumbnail object name for a GIF upload: "thumb_" plus the name with a ".gif" ending turned
     * into ".jpg" (the thumbnail is a JPEG still). Other names keep their ending.
     */
    public static String replaceGifExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        if (fileName.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
            return "thumb_" + fileName.substring(0, fileName.length() - 4) + ".jpg";
        }
        return "thumb_" + fileName;
    }

    // ---------------------------------------------------------------------------------------
    // YouTube

    /**
     * The 11-character video id in a YouTube link, or "" when the link has none.
     */
    public static String getYoutubeVideoIdFromUrl(String url) {
        if (url == null) {
            return "";
        }
        Matcher matcher = YOUTUBE_ID_PATTERN.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * YouTube's default still of the linked video, or "" when the link has no video id.
     */
    public static String getYoutubeThumbnailUrlFromVideoUrl(String url) {
        String id = getYoutubeVideoIdFromUrl(url);
        if (id.isEmpty()) {
            return "";
        }
        return "https://img.youtube.com/vi/" + id + "/0.jpg";
    }

    // ---------------------------------------------------------------------------------------
    // Download for sharing

    /**
     * Downloads the image at the URL given to execute() into the public Pictures/Sparrows folder so
     * it can be attached to a share, then reports the local path with the poll or coupon it was
     * started for (onImageDownloadSuccess), or onImageDownloadFailed.
     */
    public static class DownloadFromServer extends AsyncTask<String, Void, String> {

        private final IImageDownloadCompleteListener listener;
        private PollItem pollItem;
        private CouponDetails couponDetails;

        public DownloadFromServer(IImageDownloadCompleteListener listener, PollItem pollItem) {
            this.listener = listener;
            this.pollItem = pollItem;
        }

        public DownloadFromServer(IImageDownloadCompleteListener listener, CouponDetails couponDetails) {
            this.listener = listener;
            this.couponDetails = couponDetails;
        }

        @Override
        protected String doInBackground(String... urls) {
            if (urls == null || urls.length == 0 || urls[0] == null) {
                return null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                String name = Uri.parse(urls[0]).getLastPathSegment();
                if (TextUtils.isEmpty(name)) {
                    name = "shared_" + System.currentTimeMillis() + ".jpg";
                }
                File out = new File(shareDirectory(), name);
                try (InputStream in = connection.getInputStream()) {
                    copyStream(in, out);
                }
                return out.getAbsolutePath();
            } catch (IOException | RuntimeException e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String path) {
            if (listener == null) {
                return;
            }
            if (path == null) {
                listener.onImageDownloadFailed();
            } else if (couponDetails != null) {
                listener.onImageDownloadSuccess(path, couponDetails);
            } else {
                listener.onImageDownloadSuccess(path, pollItem);
            }
        }

        private static File shareDirectory() {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sparrows");
            if (dir.isDirectory() || dir.mkdirs()) {
                return dir;
            }
            return new File(System.getProperty("java.io.tmpdir"));
        }
    }

    // ---------------------------------------------------------------------------------------
    // internals

    /**
     * Decodes with the largest power-of-two sample size that keeps the longest side at or above
     * maxSize, then scales down to maxSize.
     */
    private static Bitmap decodeScaled(String path, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : scaleDown(bitmap, maxSize);
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSize) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSize) {
            return bitmap;
        }
        float ratio = (float) maxSize / longest;
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap rotateUpright(Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException ignored) {
            // No readable EXIF data: keep the picture as decoded.
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static void writeJpeg(Bitmap bitmap, File out, int quality) throws IOException {
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                throw new IOException("JPEG encoding failed");
            }
        }
    }

    private static void copyStream(InputStream in, File out) throws IOException {
        try (OutputStream stream = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
            }
        }
    }

    private static String baseName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
