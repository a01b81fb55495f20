/*
 * Stores the server base URL and bucket name in the Cookie's shared preferences and reads them
 * back, using built-in defaults when they are unset.
 */
package com.garlaria.question.question_teacher.networkutil.connection;

import com.garlaria.question.question_teacher.util.Cookie;

public class HostUrlUtil {
	private HostUrlUtil() {
	}

	private static volatile HostUrlUtil instance = null;

	public static HostUrlUtil getInstance() {
		if (instance == null) {
			synchronized (HostUrlUtil.class) {
				if (instance == null) {
					instance = new HostUrlUtil();
				}
			}
		}
		return instance;
	}

	public static String getUrl(Cookie cookie) {
		String url = cookie.getShare().getString("HostUrl",
				"http://api.example");
		return url;
	}
	public static String getbucket(Cookie cookie) {
		String url = cookie.getShare().getString("bucket",
				"answer1");
		return url;
	}

	public static void saveUrl(Cookie cookie, String HostUrl,String bucket) {
		// 禁止将host为null存到sharedpreference中
		if (HostUrl != null) {
			// An empty host leaves both stored values as they were, while a null host resets both
			// to the defaults; the bucket is saved as given.
			if(!"".equals(HostUrl)){
				cookie.set("HostUrl", HostUrl);
				cookie.set("bucket", bucket);
			}
		}
		else {
			cookie.set("HostUrl", "http://api.example");
			cookie.set("bucket", "answer1");
		}
	}
}
