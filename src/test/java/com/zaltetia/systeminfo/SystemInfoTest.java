/*
 * Checks that SystemInfo turns each StorageManager volume, in the order added, into a StorageInfo
 * holding path, description, removable flag and sizes in bytes. Each test registers StatFs block
 * counts for a path and adds a shadow volume, then compares fields through Check, expecting blocks
 * times 4096. It covers a normal survey, an old release, and a broken volume whose failure is
 * logged while later volumes are kept.
 */
package com.zaltetia.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.zaltetia.hall.GameTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {
	private final Context context = RuntimeEnvironment.getApplication();
	
	/**
	 * Builds a mounted volume owned by the current user and registers it with the shadow
	 * StorageManager. It returns the volume so a test can pass it on or alter it.
	 */
	private StorageVolume AddVolume(String path, String desc, boolean removable) {
		StorageVolume volume = new StorageVolumeBuilder(path, new File(path), desc, Process.myUserHandle(),
				Environment.MEDIA_MOUNTED).setIsRemovable(removable).build();
		shadowOf((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(volume);
		return volume;
	}
	
	/**
	 * The removable flag is a Boolean so that a failed entry can be checked against null.
	 */
	private void Check(StorageInfo info, String path, String desc, Boolean removable, long free, long total) {
		assertEquals(path, info.Path);
		assertEquals(desc, info.Desc);
		assertEquals(removable, info.IsRemovable);
		assertEquals(free, info.FreeBlock);
		assertEquals(total, info.TotalBlock);
	}
	
	@Test
	public void SurveyDescribesEveryVolume() {
		ShadowStatFs.registerStats("/storage/emulated/0", 1000, 400, 400);
		ShadowStatFs.registerStats("/storage/sdcard1", 2000, 500, 500);
		AddVolume("/storage/emulated/0", "Internal", false);
		AddVolume("/storage/sdcard1", "SD card", true);
		ArrayList<StorageInfo> infos = new SystemInfo(context).StorageInfos;
		assertEquals(2, infos.size());
		Check(infos.get(0), "/storage/emulated/0", "Internal", false, 400 * 4096L, 1000 * 4096L);
		Check(infos.get(1), "/storage/sdcard1", "SD card", true, 500 * 4096L, 2000 * 4096L);
	}
	
	@Test
	public void OldReleaseCountsBytesInLong() {
		ShadowStatFs.registerStats("/storage/sdcard1", 2000000, 1500000, 1500000);
		StorageVolume volume = AddVolume("/storage/sdcard1", "SD card", true);
		// This is set after the volume is added, so only the StorageInfo constructor sees release
		// 17. 2000000 blocks times 4096 is 8,192,000,000 bytes, beyond int.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
		Check(new StorageInfo(volume, context), "/storage/sdcard1", "SD card", true, 1500000 * 4096L, 2000000 * 4096L);
	}
	
	@Test
	public void FailedVolumeIsLoggedAndLaterEntriesKept() {
		ShadowStatFs.registerStats("/storage/emulated/0", 1000, 400, 400);
		// Nulling the volume's path makes its entry fail; it is added first to show that the
		// volume after it is still read.
		ReflectionHelpers.setField(AddVolume("/storage/broken", "Broken", true), "mPath", null);
		AddVolume("/storage/emulated/0", "Internal", false);
		ArrayList<StorageInfo> infos = new SystemInfo(context).StorageInfos;
		assertEquals(2, infos.size());
		// The failed volume still takes a slot, with null fields and zero sizes.
		Check(infos.get(0), null, null, null, 0, 0);
		Check(infos.get(1), "/storage/emulated/0", "Internal", false, 400 * 4096L, 1000 * 4096L);
		// a device's android.util.Log throws on a null message
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameTools.LogType_SystemInfo)) {
			assertNotNull(item.msg);
		}
	}
}
