/*
 * Tests the util helpers against a Robolectric activity and a local HTTP server that setUp starts
 * on a free loopback port. The server answers on its own thread and keeps the last request's
 * headers, method and body in volatile fields. Its reply is status 200 with the answer bytes,
 * which a test may swap before making a request. reverseGeocode instead installs a JVM-wide URL
 * handler for https, which can be installed only once per JVM, hence the static flag that guards
 * it.
 */
package com.zendetor.framework.android.util;

import static android.content.res.Configuration.*;
import static android.os.Environment.*;
import static com.zendetor.framework.android.util.Locations.DistanceUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.*;

import gov.mo.modot.now.android.Loopback;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.security.MessageDigest;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * Static because the URL handler factory outlives each test instance; the handler reads
     * geocoding and writes geocodingUrl, so those are static too.
     */
    private static boolean factorySet;
    private static String geocoding;
    private static URL geocodingUrl;

    private ActivityController<Activity> controller;
    private Activity activity;
    private HttpServer server;
    /**
     * Written on the server thread and read by the test thread after the request has returned.
     */
    private volatile Headers requestHeaders;
    private volatile String requestBody;
    /**
     * Not final: imageViewLoadsUri replaces it with PNG bytes before it requests the image.
     */
    private byte[] answer = "cached text".getBytes();
    private String base;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestHeaders = exchange.getRequestHeaders();
            // Method and body are kept as one string, such as "POST posted", so a single assertion
            // checks both.
            requestBody = exchange.getRequestMethod() + " " + Streams.toString(exchange.getRequestBody(), "UTF-8");
            // The declared length is the answer's byte count, which is exactly what gets written
            // next.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // Stops with no delay, so each test's server is gone before the next one binds.
        server.stop(0);
        controller.pause().stop().destroy();
    }

    @Test
    public void captureAndPickIntentsAndMediaFiles() throws Exception {
        // Registers MediaScanner under the media authority, so any call on that authority is
        // answered with the given path as a file Uri.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        File output = new File(activity.getCacheDir(), "x.jpg");
        Activities.requestIntentActionImageCapture(activity, 1, output);
        Activities.requestIntentActionVideoCapture(activity, 2, output);
        Activities.requestIntentActionPickVideo(activity, 3);
        // Started intents come back most recent first, so the pick request is read before the
        // video and image requests.
        var pick = shadowOf(activity).getNextStartedActivityForResult();
        var video = shadowOf(activity).getNextStartedActivityForResult();
        var image = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, image.intent.getAction());
        assertEquals(1, image.requestCode);
        // The capture intent carries the output file as a file Uri in EXTRA_OUTPUT.
        assertEquals(Uri.fromFile(output), image.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.intent.getAction());
        assertEquals("android.intent.action.PICK", pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());

        // Before external storage is marked mounted, asking for a media file throws
        // FilesException.
        assertThrows(Files.FilesException.class, () -> Files.getOutputMediaFile(Files.MEDIA_TYPE_PICTURE, null));
        ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED);
        // The album name becomes a subdirectory of the public pictures directory, created on
        // demand. The file name is IMG_ with an eight-digit date, an underscore and a six-digit
        // time.
        File picture = Files.getOutputMediaFile(Files.MEDIA_TYPE_PICTURE, "album");
        assertEquals(new File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "album"), picture.getParentFile());
        assertTrue(picture.getParentFile().isDirectory());
        assertTrue(picture.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // A null album puts the file straight into the public movies directory.
        File movie = Files.getOutputMediaFile(Files.MEDIA_TYPE_MOVIE, null);
        assertEquals(getExternalStoragePublicDirectory(DIRECTORY_MOVIES), movie.getParentFile());
        assertTrue(movie.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
    }

    @Test
    public void cacheAndRequests() throws Exception {
        URI uri = new URI(base + "file?a=1");
        // The download is expected in the cache directory, named by the SHA-1 of the URI text with
        // .tmp appended.
        File file = new CacheManager(activity).cache(uri);
        // "%040x" on the unsigned BigInteger pads to 40 digits with leading zeros, the same form
        // Bytes.toSHA1String produces.
        String sha1 = String.format("%040x", new BigInteger(1,
                MessageDigest.getInstance("SHA-1").digest(uri.toString().getBytes("UTF-8"))));
        assertEquals(new File(activity.getCacheDir(), sha1 + ".tmp"), file);
        assertEquals("cached text", Streams.toString(new FileInputStream(file), "UTF-8"));

        // Headers follow the URI as name, value pairs.
        Uris.get(uri, "X-One", "1", "X-Two", "2");
        assertEquals("1", requestHeaders.getFirst("X-One"));
        assertEquals("2", requestHeaders.getFirst("X-Two"));
        // Content type and charset are joined into one header, with the charset after a semicolon.
        Uris.post(uri, "posted", "text/plain", "UTF-8");
        assertEquals("POST posted", requestBody);
        assertEquals("text/plain;charset=UTF-8", requestHeaders.getFirst("Content-Type"));
        // An odd count, a header name with no value, throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Uris.get(uri, "X-One"));
    }

    @Test
    public void imageViewLoadsUri() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6 by 4 PNG is served as the reply; its width later tells the loaded image apart from
        // the placeholder.
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        answer = png.toByteArray();
        ImageView view = new ImageView(activity);
        // The placeholder resource is set at once, before any network result arrives.
        ImageViews.setImageUri(view, new URI(base + "image.png"), android.R.drawable.ic_menu_add);
        assertEquals(android.R.drawable.ic_menu_add, shadowOf(view.getDrawable()).getCreatedFromResId());
        // The image arrives later, so the check is polled through Loopback.idleUntil until a
        // bitmap 6 pixels wide appears.
        assertTrue(Loopback.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 6));
    }

    @Test
    public void reverseGeocode() throws Exception {
        if (!factorySet) {
            factorySet = true;
            // Returning null for other protocols keeps their default handlers. An https connection
            // records its URL and reads whatever the geocoding string holds at that moment.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL url) {
                    geocodingUrl = url;
                    return new URLConnection(url) {
                        public void connect() {}
                        public InputStream getInputStream() {
                            return new ByteArrayInputStream(geocoding.getBytes());
                        }
                    };
                }
            });
        }
        String result = "{'formatted_address':'%s','address_components':[{'types':['route']}]}";
        geocoding = "{'status':'OK','results':[" + String.format(result, "1 Main St, Springfield")
                + "," + String.format(result, "Springfield, MO") + "]}";
        Location location = new Location("");
        location.setLatitude(37.2);
        location.setLongitude(-93.3);
        Locale locale = Locale.getDefault();
        // Under a German locale a default-locale number format would write decimal commas; the
        // startsWith check expects points and six decimals regardless.
        Locale.setDefault(Locale.GERMANY);
        var addresses = Locations.reverseGeocode(location);
        Locale.setDefault(locale);
        assertTrue(geocodingUrl.getQuery().startsWith("latlng=37.200000,-93.300000"));
        assertEquals(2, addresses.size());
        assertEquals("1 Main St, Springfield", addresses.get(0).getAddressLine(0));
        assertEquals("Springfield, MO", addresses.get(1).getAddressLine(0));
        // A ZERO_RESULTS status should give an empty list rather than an exception.
        geocoding = "{'status':'ZERO_RESULTS','results':[]}";
        assertTrue(Locations.reverseGeocode(location).isEmpty());
    }

    /**
     * Only call does anything: it returns the given path as a file Uri under EXTRA_STREAM. The
     * other members are required by ContentProvider and return null, zero or true.
     */
    public static class MediaScanner extends ContentProvider {
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void strings() {
        // Tags with and without attributes are dropped, leaving only their text.
        assertEquals("bold and x", Strings.stripTags("<b>bold</b> and <i a=\"1\">x</i>"));
        // The expected value is built in long arithmetic, so it is not wrapped to 32 bits: it
        // starts from a fixed value and, for each character, multiplies by 31 and adds the
        // character, 'a' then 'b'.
        assertEquals(31 * (31 * 0xfffffffbL + 'a') + 'b', Strings.hashCode("ab"));
    }

    @Test
    public void doubles() {
        // Both cases are expected to yield 50.
        assertEquals(50, Doubles.linearConversion(5, 10, 0, 100, 0), 1e-9);
        assertEquals(50, Doubles.linearConversion(10, 10, 0, 50, 10), 1e-9);
    }

    @Test
    public void randoms() {
        // Over 500 seeds, every UUID must be lowercase hex with version digit 4 and a variant
        // digit of 8, 9, a or b.
        for (int seed = 0; seed < 500; seed++) {
            assertTrue(Randoms.uuid(new Random(seed)).matches(
                    "^[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}$"));
        }
        Random random = new Random(1);
        Set<Integer> drawn = new HashSet<>();
        // Three hundred draws must hit each of 2, 3 and 4, so both bounds are inclusive.
        for (int i = 0; i < 300; i++) drawn.add(Randoms.nextInt(random, 2, 4));
        assertEquals(Set.of(2, 3, 4), drawn);
        // A negative lower bound is rejected.
        assertThrows(IllegalArgumentException.class, () -> Randoms.nextInt(random, -1, 4));
    }

    @Test
    public void nonce() {
        Nonce nonce = new Nonce();
        // An issued value stays known until it is removed; a value that was never issued is
        // unknown.
        long value = nonce.nextLong();
        assertTrue(nonce.isKnown(value));
        assertFalse(nonce.isKnown(value + 1));
        nonce.remove(value);
        assertFalse(nonce.isKnown(value));
    }

    @Test
    public void points() {
        // A 3-4-5 triangle: dx 3 and dy −4 give a distance of 5.
        assertEquals(5, Points.distanceBetween(new Point(1, 1), new Point(4, -3)), 1e-9);
    }

    @Test
    public void streams() throws Exception {
        // The flags record that transfer closes both the input and the output stream.
        boolean[] closed = new boolean[2];
        byte[] data = new byte[3000];
        new Random(2).nextBytes(data);
        var out = new ByteArrayOutputStream() {
            public void close() { closed[1] = true; }
        };
        assertEquals(3000, Streams.transfer(new ByteArrayInputStream(data) {
            public void close() { closed[0] = true; }
        }, out));
        assertArrayEquals(data, out.toByteArray());
        assertArrayEquals(new boolean[] {true, true}, closed);
        // The two UTF-8 bytes of é read as ISO-8859-1 become two characters, Ã and ©, showing that
        // toString decodes with the charset it is given.
        assertEquals("\u00c3\u00a9", Streams.toString(new ByteArrayInputStream("\u00e9".getBytes("UTF-8")), "ISO-8859-1"));
    }

    @Test
    public void locations() {
        Location a = new Location("");
        Location b = new Location("");
        b.setLatitude(1);
        a.setSpeed(10);
        // 10 m/s is 36 km/h, and 36 / 1.852 ≈ 19.4384 knots.
        assertEquals(19.438444, Locations.getSpeed(a, Locations.SpeedUnit.KNOTS), 1e-4);
        // The platform's distance for one degree of latitude is the reference; each unit converts
        // it by its metre factor.
        float m = a.distanceTo(b);
        assertEquals(m / 1000, Locations.distanceBetween(a, b, KILOMETERS), 0.01);
        assertEquals(m / 1609.344, Locations.distanceBetween(a, b, MILES), 0.01);
        assertEquals(m * 3.28084, Locations.distanceBetween(a, b, FEET), 1);
        assertEquals(m / 0.9144, Locations.distanceBetween(a, b, YARDS), 1);
        // 37.7749° is 37° 46.494', which is 46' 29.64"; the seconds are cut to a whole 29, and
        // each part is written over a denominator of 1.
        assertEquals("37.000000/1,46.000000/1,29.000000/1", Locations.getRational(37.7749));
    }

    @Test
    public void configurations() {
        // With a large layout, 1024 by 600 passes in either orientation and 800 by 480 fails in
        // either, while a normal layout fails even at 600 by 1024. The long flag alongside xlarge
        // does not hide the size.
        assertTrue(tablet(SCREENLAYOUT_SIZE_XLARGE | SCREENLAYOUT_LONG_YES, 0, 0));
        assertTrue(tablet(SCREENLAYOUT_SIZE_LARGE, 1024, 600));
        assertFalse(tablet(SCREENLAYOUT_SIZE_LARGE, 800, 480));
        assertTrue(tablet(SCREENLAYOUT_SIZE_LARGE, 600, 1024));
        assertFalse(tablet(SCREENLAYOUT_SIZE_LARGE, 480, 800));
        assertFalse(tablet(SCREENLAYOUT_SIZE_NORMAL, 600, 1024));
        Configuration config = new Configuration();
        config.orientation = ORIENTATION_LANDSCAPE;
        assertTrue(Configurations.isLandscape(config));
        config.orientation = ORIENTATION_PORTRAIT;
        assertFalse(Configurations.isLandscape(config));
    }

    private static boolean tablet(int size, int width, int height) {
        Configuration config = new Configuration();
        config.screenLayout = size;
        config.screenWidthDp = width;
        config.screenHeightDp = height;
        return Configurations.supportsTabletLayouts(config);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void displays() {
        Display display = Contexts.getDefaultDisplay(activity);
        // At hdpi the density is 1.5, so 10 dp become 15 pixels.
        assertEquals(15, Displays.getActualPixels(display, 10));
        // A quarter turn counts as landscape, a half turn does not.
        shadowOf(display).setRotation(Surface.ROTATION_270);
        assertTrue(Displays.isLandscape(display));
        shadowOf(display).setRotation(Surface.ROTATION_180);
        assertFalse(Displays.isLandscape(display));
    }

    @Test
    public void drawables() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // drawText on a given bitmap returns a drawable wrapping that same bitmap, with no copy,
        // so Bitmaps.drawText hands it a copy to keep the caller's bitmap unchanged.
        assertSame(bitmap, Drawables.drawText(null, bitmap, "W", 2, 18, new Paint()).getBitmap());
    }

    @Test
    public void dialogs() throws Exception {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        // Called from a background thread, showOnMainThread posts the show, so the dialog appears
        // only once the main looper is idled.
        Thread thread = new Thread(() -> Dialogs.showOnMainThread(dialog));
        thread.start();
        thread.join();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fragments() {
        FrameLayout container = new FrameLayout(activity);
        container.setId(77);
        activity.setContentView(container);
        FragmentManager manager = activity.getFragmentManager();
        Fragment first = new Fragment();
        // Arguments are the fragment, a tag, the container id, the activity and a back-stack flag;
        // nothing happens until executePendingTransactions runs the commit.
        Fragments.add(first, "a", 77, activity, false);
        manager.executePendingTransactions();
        assertSame(first, manager.findFragmentById(77));
        Fragment second = new Fragment();
        // With the flag true the replacement goes on the back stack, so popping restores the first
        // fragment.
        Fragments.replace(second, null, 77, activity, true);
        manager.executePendingTransactions();
        assertFalse(first.isAdded());
        assertTrue(second.isAdded());
        assertTrue(manager.popBackStackImmediate());
        assertTrue(first.isAdded());
        assertFalse(second.isAdded());
        // Removal by tag is also put on the back stack, so the final pop brings the first fragment
        // back.
        Fragments.remove("a", activity, true);
        manager.executePendingTransactions();
        assertFalse(first.isAdded());
        assertTrue(manager.popBackStackImmediate());
        assertTrue(first.isAdded());
    }
}
