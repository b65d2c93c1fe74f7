/*
 * Converts a value to a requested class, mostly from its text form. A static block registers
 * editors for SQL date and timestamp types with the JavaBeans editor manager when the class loads.
 * convertString then handles null, a value already of the type and empty text, and only after that
 * uses a registered editor or a public String constructor.
 */
package com.wellebex.jres.common.util.objectutil;

import com.wellebex.jres.common.util.objectutil.propertyeditors.SqlDateEditor;
import com.wellebex.jres.common.util.objectutil.propertyeditors.SqlTimestampEditor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Constructor;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * ClassName:	TypeConverterUtil.java
 * Function:	类型转换工具类
 * 
 */
public class TypeConverterUtil {
	
	static{
		// Runs once at class load, so the SQL editors are in place before the first conversion.
		initilize();
	}
	
	/**
	 * 注册转换器
	 * @param type
	 * @param editorClass
	 */
	public static void registerPropertyEditor(Class type,Class editorClass){
		PropertyEditorManager.registerEditor(type,editorClass);
	}
	
	/**
	 * 返回转换出的值.
	 * @param value
	 * @param type
	 * @return
	 */
    public static <T> T convertString(Object value, Class<T> type){
        // Empty text for Integer yields 0 here, e.g. convertString("", Integer.class) returns 0.
        return convertString(value,type,true);
    }

	/**
	 * 返回转换出的值.
	 * @param value
	 * @param type
	 * @param returnDefault	当转换值为空且目标类型为Integer时，是否返回默认值0
	 * @return
	 */
	public static <T> T convertString(Object value, Class<T> type, boolean returnDefault){
		if (value == null){
			return null;
		}
		if(type.isInstance(value)){
			return (T)value;
		}

		// Empty text gives "" for String, 0 for Integer when returnDefault is set, and null in
		// every other case.
		if(value.toString().length()==0){
			if(type.equals(String.class)){
				return (T)"";
			}
			if(returnDefault){
				if(type.equals(Integer.class)){
					return (T)new Integer(0);
				}else{
					return null;
				}
			}else{
				return null;
			}
		}
		
		PropertyEditor e = PropertyEditorManager.findEditor(type);
		T convertedValue = null;
		if (e == null) {
			try {
			    //先尝试使用String构造函数初始化
			    Constructor<T> c = type.getConstructor(new Class[]{ String.class});
			    // This passes value.toString(), so a non-String value is converted through its
			    // text form.
			    convertedValue = c.newInstance(new Object[]{value.toString()});
			} catch (Exception ex) {
                // Any failure on this path, including a type with no public String constructor,
                // yields null rather than an exception.
                return null;
			}
			
			if(convertedValue != null){
				return convertedValue;
			}
			else{
				throw new RuntimeException("无法转换["+value+"]到类型"+type);
			}
		}else{
			try {
				// Editor failures are rethrown unchecked, with the input and the target type in
				// the text.
				e.setAsText(value.toString());
				return (T)e.getValue();
			}
			catch (Exception ex) {
				throw new RuntimeException("无法转换["+value+"]到类型"+type,ex);
			}
		}	
	}
	
	/**
	 * 初始化,注册转换器
	 */
	public static void initilize(){
		//日期类型转换
		registerPropertyEditor(Date.class, SqlDateEditor.class);	
		registerPropertyEditor(Timestamp.class, SqlTimestampEditor.class);
	}
}
