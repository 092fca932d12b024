// Stand-in for the phone's own gallery and location, which Robolectric's host doesn't have.
package standin.host;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host phone's gallery and location. The gallery is the phone's media store: pictures are
 * written to its camera folder (DCIM/Camera) and registered with the media provider, so the app's
 * own MediaStore queries find them. The location is a fix the phone's location service reports
 * (network provider), carrying the address the service resolved for it, as AMap's network fix does.
 */
public final class Phone {
    /** The fix when the setting phone.location is not given: lat,lng,province,city,district,street. */
    public static final String DEFAULT_LOCATION = "30.2741,120.1551,浙江省,杭州市,西湖区,文三路90号";

    private static Application galleryOf;

    private Phone() {
    }

    /**
     * Gives the phone the fix "lat,lng,province,city,district,street" (address parts may be left
     * out; none or empty: DEFAULT_LOCATION).
     */
    public static void locate(String fix) {
        String[] p = (fix == null || fix.isEmpty() ? DEFAULT_LOCATION : fix).split(",", 6);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(Double.parseDouble(p[0].trim()));
        l.setLongitude(Double.parseDouble(p[1].trim()));
        l.setAccuracy(30);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle address = new Bundle();
        String[] keys = {"province", "city", "district", "street"};
        for (int i = 0; i < keys.length && i + 2 < p.length; i++) {
            address.putString(keys[i], p[i + 2].trim());
        }
        l.setExtras(address);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** The phone has the apps the share SDK signs in and shares through: QQ, WeChat and Weibo. */
    public static void installPlatformApps() {
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo"}) {
            android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
            app.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
    }

    /**
     * Adds a picture to the gallery: an image file's copy, or for "qr:TEXT" a QR-code picture of
     * the text. Returns the file in the gallery.
     */
    public static File photo(String what) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (galleryOf != app) {
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            galleryOf = app;
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file;
        if (what.startsWith("qr:")) {
            file = new File(dir, "QR.png");
            for (int n = 2; file.exists(); n++) {
                file = new File(dir, "QR-" + n + ".png");
            }
            BitMatrix m = new QRCodeWriter().encode(what.substring(3), BarcodeFormat.QR_CODE, 200, 200);
            Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            try (OutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            File src = new File(what);
            file = new File(dir, src.getName());
            Files.copy(src.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        long now = System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        v.put(MediaStore.Images.Media.MIME_TYPE, file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg");
        v.put(MediaStore.Images.Media.BUCKET_ID, dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        v.put(MediaStore.Images.Media.DATE_TAKEN, now);
        v.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** The media provider's image table (other media are not kept: their queries answer null). */
    public static class Gallery extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " mime_type TEXT, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER)");
            return true;
        }

        private static boolean images(Uri uri) {
            return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return images(uri) ? db.query("images", projection, selection, args, null, null, sort) : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return images(uri) ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values)) : null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return images(uri) ? db.delete("images", selection, args) : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return images(uri) ? db.update("images", values, selection, args) : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
