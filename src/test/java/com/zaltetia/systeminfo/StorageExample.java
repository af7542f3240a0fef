/*
 * Prints a storage survey for two fake volumes, an internal one and a removable SD card, as an
 * example to read rather than a check. It adds the volumes to the shadow StorageManager and gives
 * each path StatFs block counts, then builds SystemInfo and prints each StorageInfo.
 */
package com.zaltetia.systeminfo;

import android.content.Context;
import android.os.Process;
import android.os.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

// Run with: mvn -q test -Dtest=StorageExample
@RunWith(RobolectricTestRunner.class)
public class StorageExample {
	@Test
	public void Run() {
		Context context = RuntimeEnvironment.getApplication();
		// Each row holds a path, a description and the removable flag as text for
		// Boolean.parseBoolean.
		String[][] volumes = {{"/storage/emulated/0", "Internal storage", "false"}, {"/storage/sdcard1", "SD card", "true"}};
		for (String[] v : volumes) {
			Shadows.shadowOf((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
					new StorageVolumeBuilder(v[0], new File(v[0]), v[1], Process.myUserHandle(), "mounted")
					.setIsRemovable(Boolean.parseBoolean(v[2])).build());
		}
		// The counts are total, free and available blocks. At 4096 bytes each, 8000000 blocks is
		// 32,768,000,000 bytes, past the int range.
		ShadowStatFs.registerStats(volumes[0][0], 8000000, 3000000, 3000000);
		ShadowStatFs.registerStats(volumes[1][0], 16000000, 12000000, 12000000);
		// Sends Robolectric's log output to the console, so logged survey failures appear among
		// the printed rows.
		ShadowLog.stream = System.out;
		for (StorageInfo info : new SystemInfo(context).StorageInfos) {
			System.out.println(info.Path + " | " + info.Desc + " | removable " + info.IsRemovable
					+ " | free " + info.FreeBlock + " of " + info.TotalBlock + " bytes");
		}
	}
}
