/*
 * Writes info-level log lines under a caller-chosen tag, and names the tag used for storage survey
 * messages.
 */
package com.zaltetia.hall;

import android.util.Log;

public class GameTools {
	public static final String LogType_SystemInfo = "SystemInfo";
	
	// android.util.Log refuses a null message on a device, and callers pass e.getMessage()
	public static void LogWithType(String type, String message) {
		Log.i(type, String.valueOf(message));
	}
}
