/*
 * Emptiness checks for lists, maps, sets and arrays, in which null and zero size both count as
 * empty.
 */
package com.wellebex.jres.bizframe.common.util;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtil {

	public static boolean isNotEmpty(List obj){
		if(obj != null && obj.size() > 0){
			return true;
		}
		return false;
	}

	public static boolean isNotEmpty(Map obj){
		if(obj != null && obj.size() > 0){
			return true;
		}
		return false;
	}

	public static boolean isEmpty(List obj){
		if(obj == null){
			return true;
		}
		if(obj != null && obj.size() == 0){
			return true;
		}
		return false;
	}
	public static boolean isEmpty(String[] obj){
		if(obj == null){
			return true;
		}
		if(obj != null && obj.length == 0){
			return true;
		}
		return false;
	}

	/**
	 * Accepts any object array, so String[] and Integer[] can also be tested here, while the
	 * isEmpty overloads exist only for those two array types.
	 */
	public static boolean isNotEmpty(Object[] obj){
		if(obj != null && obj.length > 0){
			return true;
		}
		return false;
	}

	public static boolean isNotEmpty(Set obj){
		if(obj != null && obj.size() > 0){
			return true;
		}
		return false;
	}

	public static boolean isEmpty(Integer[] conditionSetItemId) {
		if(conditionSetItemId == null){
			return true;
		}
		if(conditionSetItemId != null && conditionSetItemId.length == 0){
			return true;
		}
		return false;
	}

	/**
	 * Declared for Map<String,String> only, so a Map<String,Object> argument will not compile
	 * against it; isNotEmpty accepts any Map.
	 */
	public static boolean isEmpty(Map<String,String> paramMap) {
		if(paramMap == null){
			return true;
		}
		if(paramMap != null && paramMap.size() == 0){
			return true;
		}
		return false;
	}
}
