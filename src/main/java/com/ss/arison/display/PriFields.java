/*
 * Copies name, title, content and action from a parsed PRI, plus a timestamp, for notification
 * rows to read.
 */
package com.ss.arison.display;

import com.ss.aris.open.pipes.pri.PRI;

class PriFields {

	String title = "";
	String content = "";
	String action = "";
	long timestamp;
	String name;

	PriFields(PRI pri, long time) {
		name = pri.getParameter("name");
		title = pri.getParameter("title");
		content = pri.getParameter("content");
		pri.getExecutable();
		action = pri.getAction();
		timestamp = time;
	}
}
