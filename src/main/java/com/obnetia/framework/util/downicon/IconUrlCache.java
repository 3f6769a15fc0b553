/*
 * Gives a local file for a URL from a folder under the app's cache directory. A file younger than
 * the lifetime is reported at once; otherwise it is downloaded on a new thread into a temporary
 * file, renamed into place, and success or failure is posted to the main thread after the running
 * byte counts.
 */
package com.obnetia.framework.util.downicon;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obnetia.framework.util.DcLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图标缓存：缓存目录中未过期的文件直接使用，否则在子线程下载，回调都在主线程
 */
public class IconUrlCache {
	public interface OnUrlListener {
		void onDownloadFailed();

		void onDownloadingCancel();

		void onDownloadingNotCache();

		void onDownloading(int length);

		void onDownloadSuccess(Uri resultUri);
	}

	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public IconUrlCache(Context context) {
		mContext = context;
	}

	/** 地址最后一段作为缓存文件名 */
	public static String getResourcesFileName(String url) {
		if (url == null) {
			return "";
		}
		// E.g. "a/b/wx.png" gives "wx.png"; a URL ending in "/" gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * @param lifetime 缓存有效期，单位秒
	 */
	public void loadImageURI(final String url, String fileName, String folder, String charset, long lifetime,
			final OnUrlListener listener) {
		final File file = new File(new File(mContext.getCacheDir(), folder), fileName);
		// lifetime is in seconds, so 3600 reuses a file modified within the last 3,600,000 ms; a
		// cache hit calls the listener synchronously on the caller's thread.
		if (file.exists() && System.currentTimeMillis() - file.lastModified() < lifetime * 1000) {
			listener.onDownloadSuccess(Uri.fromFile(file));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the result is posted through the same handler as the
				// progress reports, so success or failure always comes after them.
				final boolean success = download(url, file, listener);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							listener.onDownloadSuccess(Uri.fromFile(file));
						} else {
							listener.onDownloadFailed();
						}
					}
				});
			}
		}).start();
	}

	private boolean download(String url, File file, final OnUrlListener listener) {
		// Writing to a ".tmp" sibling and renaming only after a full read keeps a half-written
		// download from replacing the cached file; a failed rename counts as failure, and on an
		// exception the temp file is deleted.
		File temp = new File(file.getPath() + ".tmp");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[4096];
			int total = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				total += n;
				// Copied into a final local so each posted report carries the count at that
				// moment, e.g. 4096 and then 8192.
				final int length = total;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDownloading(length);
					}
				});
			}
			out.close();
			in.close();
			conn.disconnect();
			return temp.renameTo(file);
		} catch (Exception e) {
			DcLogUtil.d("IconUrlCache 下载失败 " + url + ":" + e);
			temp.delete();
			return false;
		}
	}
}
