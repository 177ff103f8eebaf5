/*
 * Collects timestamped fragments for one packet in a buffer and writes them as a single debug log
 * entry when flush is called.
 */
package com.bradavan.carflysuperapp.commond.reveiver;

import android.util.Log;

import com.bradavan.lib.base.utils.DateUtil;

public class LogTrace {

	private String tag;
	public StringBuffer log;

	public LogTrace(String tag) {
		this.tag = tag;
		log = new StringBuffer();
	}

	public void flush() {
		Log.d(tag, log.toString());
	}

	public void append(String content) {
		log.append("---" + DateUtil.getCurrentTime() + "---" + content);
	}
}
