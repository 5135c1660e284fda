/*
 * Builds the works-list url for one category by appending type, as given, to a fixed query.
 */
package com.android.scrawkingdom.works.net;

/**
 * Category list urls of the works pages; type is a WorksType value (1 to 6). The caller adds the
 * "page" parameter.
 */
public class WorksRequset {

	public static String getUrl(int type) {
		return "http://www.works-host.example/api.php?app=work&action=worklist&type=" + type;
	}
}
