/*
 * Returns the function configuration cached in a named file if it has the right type and is still
 * fresh; otherwise null.
 */
package com.melvodex.base.cache.file;

import com.melvodex.base.config.FunctionConfig;

public class FunctionConfigCache extends BaseCacheObject {

	private static final long serialVersionUID = -2816490978442634289L;

	public FunctionConfig functionConfig;
	
	 
    public static FunctionConfigCache getFunctionConfigCache(String cacheFileName){
    	 if(AppCacheManager.checkFile(cacheFileName)){
         	Object object = AppCacheManager.getCacheData(cacheFileName);
         	if(object instanceof FunctionConfigCache){
         		FunctionConfigCache config = (FunctionConfigCache)object;
         		
         		// Fresh only while elapsed milliseconds stay below saveForTime; written 5000 ms
         		// ago with saveForTime 5000 counts as expired.
         		if(System.currentTimeMillis() - config.writeTime< config.saveForTime){

                   return  config;
                }
         	}
         }
    	 
    	 return null;
    }

}
