/*
 * Lazily loads key-value settings from one properties asset and answers lookups with a fallback
 * default.
 */
package com.obnetia.framework.util;

import com.obnetia.openapi.JyslSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 游戏配置，首次使用时从 assets/jysl_config.properties 读取一次，需在 JyslSDK.init 之后使用
 */
public class PlatformConfig {
	private static PlatformConfig sInstance = null;
	private final Properties mData = new Properties();

	public static synchronized PlatformConfig getInstance() {
		if (sInstance == null) {
			sInstance = new PlatformConfig();
			try {
				// Reads through JyslSDK's activity, so init must come first. The instance is
				// stored before loading, so a missing or unreadable file leaves an empty config
				// for good, and every lookup then returns its default.
				InputStream in = JyslSDK.getInstance().getActivity().getAssets().open("jysl_config.properties");
				sInstance.mData.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (IOException e) {
				DcLogUtil.d("PlatformConfig 读取配置失败:" + e);
			}
		}
		return sInstance;
	}

	public String getData(String key, String defValue) {
		return mData.getProperty(key, defValue);
	}
}
