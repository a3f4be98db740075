/*
 * Works out the next like, hate or attention state to send when the user taps a toggle, and
 * returns it as the integer code ConsData gives that state. It also reads the current user id and
 * senior id from the CacheData singleton.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.ConsData;
import com.cyrerex.supr.datapool.ConsData.ATTENTION_TYPE;
import com.cyrerex.supr.datapool.ConsData.LIKE_TYPES;

public class ReqHandlerHelper {
	
	/**
	 * Flips UNDO to LIKE and LIKE to UNDO, and sends every other state, HATE included, to UNDO, so
	 * a hated item becomes neutral rather than liked; a null argument throws NullPointerException
	 * at the switch.
	 */
	public static int preLikeType(LIKE_TYPES currentType){
		LIKE_TYPES likeType = LIKE_TYPES.UNDO;
		switch (currentType) {
		case UNDO:
			likeType = LIKE_TYPES.LIKE;
			break;
		case LIKE:
			likeType = LIKE_TYPES.UNDO;
			break;
		default:
			likeType = LIKE_TYPES.UNDO;
			break;
		}
		return ConsData.build().getLikeValue(likeType);
	}
	/**
	 * Mirrors preLikeType for hate: UNDO becomes HATE, and HATE or LIKE becomes UNDO.
	 */
	public static int preHateType(LIKE_TYPES currentType){
		LIKE_TYPES likeType = LIKE_TYPES.UNDO;
		switch (currentType) {
		case UNDO:
			likeType = LIKE_TYPES.HATE;
			break;
		case HATE:
			likeType = LIKE_TYPES.UNDO;
			break;
		default:
			likeType = LIKE_TYPES.UNDO;
			break;
		}
		return ConsData.build().getLikeValue(likeType);
	}
	/**
	 * UN_ATTENTION becomes IS_ATTENTION, and anything else becomes UN_ATTENTION.
	 */
	public static int preAttentionType(ATTENTION_TYPE currentType){
		ATTENTION_TYPE attentionType = ATTENTION_TYPE.UN_ATTENTION;
		switch (currentType) {
		case UN_ATTENTION:
			attentionType = ATTENTION_TYPE.IS_ATTENTION;
			break;
		case IS_ATTENTION:
			attentionType = ATTENTION_TYPE.UN_ATTENTION;
			break;
		default:
			attentionType = ATTENTION_TYPE.UN_ATTENTION;
			break;
		}
		return ConsData.build().getAttentionValue(attentionType);
	}
	public static String getUserId(){
		return getUserId(true);
	}
	/**
	 * The id comes straight from the cache, whatever showLogin is; ReservationReqHandler treats
	 * null as logged out.
	 */
	public static String getUserId(boolean showLogin){
		String userId =  CacheData.getInstance().getUserId();
		return userId;
	}
	public static String getSeniorId(){
		return getSeniorId(true);
	}
	public static String getSeniorId(boolean showLogin){
		String seniorId =  CacheData.getInstance().getSeniorId();
		return seniorId;
	}
}
