package com.cyrerex.supr.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonTool {
	
    /**
     * Created on first use under the class lock, then shared; one Gson instance can serve all
     * threads.
     */
    private static Gson gson = null;  
    
    /** 
     * Get Gson
     *  
     * @return Gson
     */  
    private static synchronized Gson getGsonTool() {  
        if (gson == null) {  
        	gson = new Gson();
        }  
        return gson;  
    }  
    
    /** 
     * JavaBean to Json String
     * 
     * @param jsonElement
     * @return Json String
     */  
    public static String toJson(Object jsonElement){ 
        return getGsonTool().toJson(jsonElement);  
    }  
	
    /** 
     * JavaBean to Json String
     * 
     * @param jsonElement
     * @param classOfT
     * @return Json String
     */  
    public static <T> String toJson(Object jsonElement, Class<T> classOfT) {  
    	
        // Serializes using the given type instead of the object's runtime class, so fields only a
        // subclass has are left out.
        return getGsonTool().toJson(jsonElement,classOfT);  
    }   
	
    /** 
     * Json String to JavaBean
     * 
     * @param json
     * @param classOfT
     * @return JavaBean
     */  
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<?> classOfT) {
    	if(json== null && !"".equals(json))
    		return null;
    	
        // The result type follows the assignment target, so generic handlers can write
        // T response = fromJson(res, X.class).
        return (T) getGsonTool().fromJson(json, classOfT);  
    }  
    
    /** 
     * Json String to JavaBean
     * 
     * @param json
     * @param typeToken
     * @return JavaBean
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        
    	// A TypeToken carries generic arguments such as List<ImageItem>, which a Class cannot.
    	return getGsonTool().fromJson(json, typeToken.getType());  
    }  
	
}
