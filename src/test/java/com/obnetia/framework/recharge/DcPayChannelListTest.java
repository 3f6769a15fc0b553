/*
 * Checks the pay channel list and the icon cache under Robolectric. The first test puts PNG files
 * in the cache's icon folder under each channel's ico name, then expects every row bound by
 * DcPayChannelList to carry the channel's name, pay id and position, and, once the main looper has
 * run, an icon decoded from that cached file. The second serves a PNG from a local HTTP server and
 * expects progress and then the cached file's URI; after the server stops, it expects a lone
 * failure for a file that is not cached.
 */
package com.obnetia.framework.recharge;

import static com.obnetia.SdkTestHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetia.framework.util.downicon.IconUrlCache;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DcPayChannelListTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static byte[] png(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank size-by-size bitmap as PNG, giving real image bytes that can be decoded.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void rowsAreBoundWithTheirCachedIcons() throws Exception {
        ArrayList<DcPayChannelInfo> channels = new ArrayList<>();
        channels.add(new DcPayChannelInfo("1", "微信支付", "wx", 0));
        channels.add(new DcPayChannelInfo("2", "支付宝", "alipay", 0));
        File iconDir = new File(activity.getCacheDir(), "icon");
        iconDir.mkdirs();
        for (int i = 0; i < channels.size(); i++) {
            // Each file is named after the channel's ico field plus ".png", e.g. wx.png and
            // alipay.png, which is the path the icon check at the end expects.
            try (OutputStream out = new FileOutputStream(new File(iconDir, channels.get(i).ico + ".png"))) {
                out.write(png(10));
            }
        }

        DcPayChannelList.setServerPayList(channels, activity);
        assertEquals(2, DcPayChannelList.getServerPayList().size());
        for (int i = 0; i < channels.size(); i++) {
            DcPayViewHolder row = new DcPayViewHolder();
            row.icon = new ImageView(activity);
            row.name = new TextView(activity);
            DcPayChannelList.setPayChannelShow(activity, row, i);
            assertEquals(channels.get(i).name, row.name.getText().toString());
            assertEquals(channels.get(i).pay, row.channelId);
            assertEquals(i, row.iChannelId);
            // The icon is set through the main looper, so waitFor idles it until the drawable
            // appears.
            waitFor(() -> row.icon.getDrawable() != null);
            Bitmap bitmap = ((BitmapDrawable) row.icon.getDrawable()).getBitmap();
            // The shadow bitmap's description names where it was decoded from, which ties the
            // row's icon to that channel's cached file.
            assertTrue(shadowOf(bitmap).getDescription().endsWith("/icon/" + channels.get(i).ico + ".png"));
        }
    }

    @Test
    public void iconIsDownloadedIntoTheCacheOrReportedFailed() throws Exception {
        byte[] icon = png(8);
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wx.png", exchange -> {
            exchange.sendResponseHeaders(200, icon.length);
            exchange.getResponseBody().write(icon);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wx.png";
        List<Object> events = new ArrayList<>();
        IconUrlCache.OnUrlListener listener = new IconUrlCache.OnUrlListener() {
            public void onDownloadFailed() { events.add("failed"); }
            public void onDownloadingCancel() { events.add("cancel"); }
            public void onDownloadingNotCache() { events.add("notCache"); }
            public void onDownloading(int length) { events.add(length); }
            public void onDownloadSuccess(Uri resultUri) { events.add(resultUri); }
        };
        IconUrlCache cache = new IconUrlCache(activity);
        try {
            cache.loadImageURI(url, IconUrlCache.getResourcesFileName(url), "icon", "UTF-8", 3600, listener);
            // Progress reports are Integers, and the success URI is posted after them through the
            // same main-thread handler, so a Uri at the end means the download finished.
            waitFor(() -> events.size() > 0 && events.get(events.size() - 1) instanceof Uri);
        } finally {
            server.stop(0);
        }
        File file = new File(new File(activity.getCacheDir(), "icon"), "wx.png");
        assertEquals(Uri.fromFile(file), events.get(events.size() - 1));
        // The last progress report before success carries the running total, which equals the
        // PNG's full length.
        assertEquals(icon.length, events.get(events.size() - 2));
        assertArrayEquals(icon, Files.readAllBytes(file.toPath()));

        events.clear();
        // gone.png is not in the cache, so a download is tried against the stopped server; the
        // connection fails before any byte is read, so the only event is the failure.
        cache.loadImageURI(url, "gone.png", "icon", "UTF-8", 3600, listener);
        waitFor(() -> events.contains("failed"));
        assertEquals(List.of("failed"), events);
    }
}
