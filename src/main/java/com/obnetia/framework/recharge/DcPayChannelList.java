/*
 * Keeps the server's payment channels in static lists and shows one in a row view.
 * setServerPayList must run first: it creates the icon cache, rebuilds allChannelList as
 * position-numbered copies and fills payList from the same list. getPayInfo maps a payList
 * position to its allChannelList copy, which setPayChannelShow writes into a DcPayViewHolder,
 * showing the icon from iconUri or downloading it by URL.
 */
package com.obnetia.framework.recharge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.downicon.IconUrlCache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class DcPayChannelList {
	public static ArrayList allChannelList = null;
	private static String iconUrl = "https://static.paycdn.example/gs/www/img/game_center/";
	private static IconUrlCache iconUrlCache = null;
	/**
	 * Decodes the downloaded icon off the UI thread and sets the result on the holder's icon in
	 * onPostExecute, which runs on the UI thread.
	 */
	private static class ImageLoadTask extends AsyncTask<Uri, Void, Bitmap> {
		private Context context;
		private DcPayViewHolder viewTag = null;

		public ImageLoadTask(Context context, DcPayViewHolder viewTag) {
			this.viewTag = viewTag;
			this.context = context;
		}

		protected Bitmap doInBackground(Uri... params) {
			Uri resultUri = params[0];
			Bitmap bmp = null;
			try {
				bmp = MediaStore.Images.Media.getBitmap(
						context.getContentResolver(),resultUri);
				DcLogUtil.d("DcPayChannelList bmp:"+bmp);
			} catch (FileNotFoundException e) {
				
			} catch (IOException e) {
				
			}
			// Stays null when the file can't be read, and a null bitmap leaves the icon empty.
			return bmp;
		}

		public void onPostExecute(Bitmap result) {

			viewTag.icon.setImageBitmap(result);
		}
	}

	/**
	 * Always replaces the icon cache; a null jarr leaves both lists as they were, any other jarr
	 * rebuilds allChannelList and payList from it, an empty one to empty lists.
	 */
	public static void setServerPayList(final ArrayList jarr,final Context ctx) {
		iconUrlCache = new IconUrlCache(ctx);
		if (jarr== null)return;
		initPaylist(jarr);
		if (payList != null) {
			payList.clear();
			payList = null;
		}
		initPaylist(jarr);
		payList = new ArrayList();
		// An entry is kept when its pay id matches one in allChannelList; as both come from jarr,
		// each entry with a pay id matches, and payList keeps the original jarr objects, not the
		// renumbered copies.
		for (int i = 0; i < jarr.size(); i++) {
			DcPayChannelInfo channelInfo = getPayListInfo(jarr, i);
			if (channelInfo != null) {
				payList.add(jarr.get(i));

			}
		}
	}

	public static ArrayList getServerPayList() {

		return payList;

	}

	private static ArrayList payList;

	/**
	 * Returns the allChannelList copy, whose id is its position in the server list; for duplicate
	 * pay ids the first copy wins, and an index past the end leaves payName empty, so the result
	 * is null unless a channel has an empty pay.
	 */
	public static DcPayChannelInfo getPayInfo(int payIndex) {
		DcPayChannelInfo info = null;
		String payName = "";
		DcPayChannelInfo temp = null;
		// Requires setServerPayList to have run with a list, otherwise payList is null here.
		if(payIndex<payList.size())
		{
		   temp = (DcPayChannelInfo) payList.get(payIndex);
			payName = temp.pay;
		}

		String channelName = "";
		for (int i = 0; i < allChannelList.size(); i++) {
			channelName = ((DcPayChannelInfo) allChannelList.get(i)).pay;
			if (payName.equals(channelName)) {
				info = (DcPayChannelInfo) allChannelList.get(i);
				break;
			}
		}
		return info;
	}
	public static DcPayChannelInfo getPayListInfo(final ArrayList list, int payIndex) {
		DcPayChannelInfo info = null;
		String payName = "";
		DcPayChannelInfo temp = null;
		if(payIndex<list.size())
		{
		   temp = (DcPayChannelInfo) list.get(payIndex);
			payName = temp.pay;
		}

		String channelName = "";
		for (int i = 0; i < allChannelList.size(); i++) {
			channelName = ((DcPayChannelInfo) allChannelList.get(i)).pay;
			if (payName.equals(channelName)) {
				info = (DcPayChannelInfo) allChannelList.get(i);
				break;
			}
		}
		return info;
	}
	/**
	 * Clears the old list in place before dropping it, then numbers the copies by index, so a list
	 * [A, B] gives ids 0 and 1.
	 */
	public static void initPaylist(ArrayList list) {
		DcPayChannelInfo channelInfo;
		if (allChannelList != null) {
			allChannelList.clear();
			allChannelList = null;
		}
		if (allChannelList == null) {
			allChannelList = new ArrayList();

			for (int i = 0; i < list.size(); i++) {
				DcPayChannelInfo temp = (DcPayChannelInfo) list.get(i);
				channelInfo = new DcPayChannelInfo(temp.pay,temp.name,temp.ico,i);
				allChannelList.add(channelInfo);
			}
			
		}
	}

	public static void setPayChannelShow(final Context context,
			final DcPayViewHolder viewTag, int position) {
		DcPayChannelInfo channelInfo = getPayInfo(position);
		if (channelInfo != null) {
			viewTag.name.setText(channelInfo.name);
			viewTag.channelId = channelInfo.pay;
			viewTag.iChannelId = channelInfo.id;
			if (channelInfo.iconUri != null) {
				DcLogUtil.d("DcPayChannelList iconUri:"+channelInfo.iconUri);
				viewTag.icon.setImageURI(channelInfo.iconUri);
			} else {
				String url = iconUrl + channelInfo.ico + ".png";
				DcLogUtil.d("DcPayChannelList url:"+url);
				String resFileName = IconUrlCache.getResourcesFileName(url);
				if (resFileName != null && !"".equals(resFileName)) {
					// The 24L keeps the product, 93,312,000, in long arithmetic.
					iconUrlCache.loadImageURI(url, resFileName, "icon",
							"UTF-8", 24L * 60 * 60 * 30 * 36,
							new IconUrlCache.OnUrlListener() {

								@Override
								public void onDownloadFailed() {
									DcLogUtil.d("onDownloadFailed");
								}

								@Override
								public void onDownloadingCancel() {

									DcLogUtil.d("onDownloadingCancel");
								}

								@Override
								public void onDownloadingNotCache() {

									DcLogUtil.d("onDownloadingNotCache");
								}

								@Override
								public void onDownloading(int length) {

								}

								@Override
								public void onDownloadSuccess(
										Uri resultUri) {

									// Only success loads the icon; the other callbacks just log,
									// leaving the icon as it was.
									new ImageLoadTask(context,viewTag)
											.execute(resultUri);
								}
							});
				}
			}

		}

	}

}
