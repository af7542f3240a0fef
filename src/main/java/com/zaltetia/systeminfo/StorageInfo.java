/*
 * Describes one storage volume from an opaque volume object. The constructor first reads the path,
 * removable flag and description through reflection on the StorageVolume class. It then queries
 * StatFs on that path for free and total sizes and logs every field. Each step catches and logs
 * its own exceptions, so a failed step leaves its fields at their defaults (null or 0).
 */
package com.zaltetia.systeminfo;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.zaltetia.hall.GameTools;

import java.lang.reflect.Method;

public class StorageInfo {
	private Object volume;
	private Context context;
	
	public String Path;
	/**
	 * Holds a size in bytes, not a block count: both branches of GetBlockInfo compute bytes.
	 */
	public long FreeBlock;
	public long TotalBlock;
	/**
	 * Boxed, so it stays null when the reflective read fails.
	 */
	public Boolean IsRemovable;
	public String Desc;
	
	private static final String KeyClassName = "android.os.storage.StorageVolume";
	private static final String KeyRemovableFlag = "isRemovable";
	private static final String KeyPathFlag = "getPath";
	private static final String KeyDescFlag = "getDescription";
	
	public StorageInfo(Object vo, Context con) {
		volume = vo;
		context = con;
		// Must run before StatFs is built, because StatFs needs the Path it fills in.
		this.GetStorageInfo();
		try {
			StatFs sf = new StatFs(this.Path);
			this.GetBlockInfo(sf);
		} catch (Exception e) {
			// On failure FreeBlock and TotalBlock keep their default of 0.
			GameTools.LogWithType(GameTools.LogType_SystemInfo, e.getMessage());
		}
		
		GameTools.LogWithType(GameTools.LogType_SystemInfo, "Desc is:"+this.Desc);
		GameTools.LogWithType(GameTools.LogType_SystemInfo, "IsRemovable is:"+this.IsRemovable);
		GameTools.LogWithType(GameTools.LogType_SystemInfo, "Path is:"+this.Path);
		GameTools.LogWithType(GameTools.LogType_SystemInfo, "FreeBlock is:"+this.FreeBlock);
		GameTools.LogWithType(GameTools.LogType_SystemInfo, "TotalBlock is:"+this.TotalBlock);
	}

	// Reads path, removable flag and description from the hidden StorageVolume API via reflection
	private void GetStorageInfo(){

		Class<?> storageVolumeClass = null;

		try {
			storageVolumeClass = Class.forName(KeyClassName);
			Method pathMethod = storageVolumeClass.getMethod(KeyPathFlag);
			Method removeMethod = storageVolumeClass.getMethod(KeyRemovableFlag);
			// getDescription takes a Context, so the lookup must name that parameter type.
			Method descMethod = storageVolumeClass.getMethod(KeyDescFlag, Context.class);

			// volume must be a StorageVolume instance, or invoke throws and the remaining fields
			// stay unset.
			this.Path = (String) pathMethod.invoke(volume);

			this.IsRemovable = (Boolean) removeMethod.invoke(volume);

			this.Desc = (String) descMethod.invoke(volume, this.context);

		} catch (Exception e) {
			GameTools.LogWithType(GameTools.LogType_SystemInfo, e.getMessage());
		}  
	}

	private void GetBlockInfo(StatFs sf){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

			this.FreeBlock = sf.getFreeBytes();
			this.TotalBlock = sf.getTotalBytes();

		} else {
			// On older APIs bytes are block size times block count, e.g. 4096 × 1000 available
			// blocks = 4,096,000.
			long blockSize = sf.getBlockSize();
			this.FreeBlock = blockSize * sf.getAvailableBlocks();
			this.TotalBlock = blockSize * sf.getBlockCount();
		}
	}
}
