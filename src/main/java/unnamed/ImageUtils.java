package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pt.inm.bancomais.applications.BancoMaisApplication;

/**
 * Static helpers for locating, decoding, rotating and saving JPEG images on device storage.
 */
public final class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Converts a given image intent data from a camera app to a file path.
     * @param context The application's context.
     * @param data The image intent returned by the camera app onActivityResult()
     * @return The absolute path of the image file as a string or an empty string in case of error.
     */
    public static String getPathFromIntent(Context context, Intent data) {
        // Starts empty so every failure, including a null intent, a null cursor or an absent DATA
        // column, returns "" rather than null.
        String imagePath = "";
        try {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            try {
                // Only the first row is read; an empty result makes getString throw, which the catch
                // below turns into "".
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Can not get image from camera data!");
            imagePath = "";
        }
        return imagePath;
    }

    /**
     * Hands the path to the image loader as a file URI; a null or empty path is only logged, and
     * the listener is never called.
     */
    public static void loadImageFromFile(String filePath, SimpleImageLoadingListener listener) {
        if (filePath != null && !filePath.isEmpty()) {

            DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheInMemory(false)
                    .build();

            ImageLoader.getInstance().loadImage(new StringBuilder().append("file://").append(filePath).toString(), displayOptions, listener);
        }
        else {
            Log.e(TAG, "loadImageFromFile filePath is null or empty!");
        }
    }

    /**
     * Builds an image file in the specified storage and for a given subdirectory,
     * creating its parent directory if needed.
     * @param storageType 2 for the public downloads storage, any other value for the app's files directory
     * @param fileName The name of the file, without the ".jpg" extension
     * @param subdir The name of the subdirectory to store the file in
     * @return The image file
     */
    public static File getImageFile(int storageType, String fileName, String subdir) {
        StringBuilder sb = new StringBuilder();
        // Only 2 selects shared storage; any other value selects the app's private files
        // directory.
        if (storageType == 2) {
            // The public downloads directory is used above API 10, the root of external storage
            // otherwise.
            if (Build.VERSION.SDK_INT > 10) {
                sb.append(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            } else {
                sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

        } else {
            sb.append(BancoMaisApplication.getInstance().getFilesDir().getAbsolutePath());
        }

        // A null subdir puts the file straight in the base directory: name "photo" gives
        // "<base>/photo.jpg", subdir "users" gives "<base>/users/photo.jpg".
        if (subdir != null) {
            sb.append("/").append(subdir);
        }

        sb.append("/").append(fileName).append(".jpg");
        File file = new File(sb.toString());
        File directory = file.getParentFile();
        // A failed mkdirs is only logged; the File is still returned.
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Logger.error(TAG, "Error creating '" + sb.toString() + "' directory!");
            }
        } else {
            Logger.debug(TAG, "Directory '" + sb.toString() + "' already exists");
        }
        Log.d(TAG, "IMAGE PATH:" + file.getAbsolutePath());
        return file;
    }

    public static File getImageFile(int storageType, String fileName) throws IOException {
        return getImageFile(storageType, fileName, null);
    }

    /**
     * Decodes at reduced size so neither side is much larger than width x height needs; width and
     * height must be non-zero.
     */
    public static Bitmap decodeSampledBitmap(String filename, int width, int height) {
        Bitmap scaledBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Fetch the image's real size but don't load it into memory
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        // Calculate image size reduction
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        Log.d(TAG, "Original W:" + imageWidth + " H:" + imageHeight);

        // Determine how much to scale down the image
        int scaleFactor = Math.max(imageWidth / width, imageHeight / height);

        //this is important don't change
        options.inJustDecodeBounds = false;

        // Set only after inJustDecodeBounds is false, since bounds-only decoding returns no
        // bitmap. Integer division per axis, larger ratio wins: 4000x3000 for 1000x1000 gives
        // max(4, 3) = 4. The decoder rounds other values down to a power of two, so 6 acts as 4,
        // and 0 or 1 decode at full size.
        options.inSampleSize = scaleFactor;

        scaledBitmap = BitmapFactory.decodeFile(filename, options);

        // decodeFile returns null for a missing or undecodable file, and that null is passed on to
        // the caller.
        if (scaledBitmap != null) {
            Log.d(TAG, "Scaled picture W:" + scaledBitmap.getWidth() + " H:" + scaledBitmap.getHeight());
        }

        return scaledBitmap;
    }

    /**
     * Writes a full-quality JPEG to the file built by getImageFile and returns its absolute path.
     */
    public static String saveBitmap(Bitmap bitmap, int storageType, String fileName, String subPath) {
        String filePath = null;
        try {
            File imageFile = ImageUtils.getImageFile(storageType, fileName, subPath);
            // The path is taken before writing and cleared again if writing then fails with
            // an IOException.
            filePath = imageFile.getAbsolutePath();
            FileOutputStream fOut = new FileOutputStream(imageFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (IOException ioe) {
            Log.e(TAG, "Can not save bitmap to file!");
            filePath = null;
        }
        return filePath;
    }

    /**
     * The bitmap as a JPEG in Base64, the form in which a JSON request carries a photo.
     */
    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String saveBitmap(Bitmap bitmap, int storageType, String fileName) {
        return saveBitmap(bitmap, storageType, fileName, null);
    }

    /**
     * Same encoding as saveBitmap, but at a caller-given path whose parent directory must already
     * exist; write failures are silent.
     */
    public static void saveBitmapToPath(Bitmap bitmap, String filePath) {
        try {
            File imagefile = new File(filePath);
            FileOutputStream fOut = new FileOutputStream(imagefile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            Log.d(TAG, "Bitmap file saved to path:" + filePath);
        } catch (IOException ioe) {
        }
    }

    public static String saveBitmap(Bitmap bitmap, int storageType, int width, int height, String fileName) {
        return saveBitmap(bitmap, storageType, fileName, null);
    }


    /**
     * Rotate the bitmap according to the exif metadata present on the original file
     *
     * @param bitmap The Bitmap to be rotated according to the exif data
     * @param fileName The bitmap's original file name
     * @return The rotated bitmap
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String fileName) {
        // Stays null when bitmap is null.
        Bitmap rotatedBitmap = null;
        if (bitmap != null) {
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An unreadable file leaves exif null and the orientation undefined, so no rotation is
            // applied.
            int orientation = exif != null
                    ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                    : ExifInterface.ORIENTATION_UNDEFINED;

            Log.d(TAG, "Orientation:" + orientation);

            if (exif != null) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_UNDEFINED));
            }

            Matrix matrix = new Matrix();
            // Only the three pure rotations are handled; mirrored or other orientations keep the
            // identity matrix and give an unrotated result.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            // The full source area is used; filtering smooths pixels when rotating.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return rotatedBitmap;
    }

    /**
     * Returns false when the file does not exist or cannot be removed.
     */
    public static boolean deleteFile(String name) {
        File file = new File(name);
        return file.delete();
    }
}
