/*
 * Lists the device's storage volumes by calling StorageManager's getVolumeList through reflection.
 * Each array element is wrapped in a StorageInfo, which gathers its own details. Any exception
 * stops the loop, but volumes added before it are kept and returned. The count and each entry are
 * logged.
 */
package com.zaltetia.systeminfo;

import android.content.Context;
import android.os.storage.StorageManager;

import com.zaltetia.hall.GameTools;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SystemInfo {
	public ArrayList<StorageInfo> StorageInfos = new ArrayList<StorageInfo>();
	
	private static final String KeyStorageReflectFlag = "getVolumeList";

	public SystemInfo(Context context) {
		// Replaces the empty list from the field initializer with the gathered one.
		this.StorageInfos = this.GetStoragesInfo(context);
	}
	
	private ArrayList<StorageInfo> GetStoragesInfo(Context context) {  
		ArrayList<StorageInfo> list = new ArrayList<StorageInfo>();  
        
		StorageManager storageManager = (StorageManager) context  
				.getSystemService(Context.STORAGE_SERVICE);  
		try {  

			// getVolumeList is hidden, so it is called via reflection
			Method getVolumeList = storageManager.getClass().getMethod(KeyStorageReflectFlag);
			Object result = getVolumeList.invoke(storageManager);  
			
			// The result is read through java.lang.reflect.Array because its element type is only
			// known at runtime.
			int length = Array.getLength(result);
			
			for (int i = 0; i < length; i++) {  
				Object storageVolume = Array.get(result, i);  
				StorageInfo info = new StorageInfo(storageVolume, context);  
				if (info == null) {
					GameTools.LogWithType(GameTools.LogType_SystemInfo, "Info is null");
				} else {
					list.add(info);  
				}
			}  
		} catch (Exception e) {  
			// The list may be partial here, holding only the volumes wrapped before the exception.
			GameTools.LogWithType(GameTools.LogType_SystemInfo, e.getMessage());
		}
		
		GameTools.LogWithType(GameTools.LogType_SystemInfo, "Storage count is:"+list.size());
		for (StorageInfo storageInfo : list) {
			GameTools.LogWithType(GameTools.LogType_SystemInfo, "磁盘信息是："+storageInfo.toString());
		}
		// Returns an empty list if the reflective call itself fails.
		return list;  
	} 
}
