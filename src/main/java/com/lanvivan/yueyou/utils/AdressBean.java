/*
 * Read-only holder for the address server's decoded answer and its nested data; nothing here
 * assigns the fields, so they stay 0 or null unless a reflective JSON mapper fills them.
 */
package com.lanvivan.yueyou.utils;

/**
 * The address server's answer: {"code":200,"data":{"url":"...","version":"..."}}.
 */
public class AdressBean {
	private int code;

	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String url;

		private String version;

		public String getUrl() {
			return url;
		}

		public String getVersion() {
			return version;
		}
	}
}
