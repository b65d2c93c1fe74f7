// Stand-in for the platform's T2 dataset utility (not available): dataset rows to beans, by
// Spring's BeanWrapper.
package com.wellebex.jrescloud.common.t2.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

/**
 * Dataset conversions.
 */
public final class DatasetUtil {

	private DatasetUtil() {
	}

	/**
	 * One bean per row. Each column sets the bean property of the same name, or of its camel-case
	 * form ("user_code" -> "userCode"); columns without a writable property and null values are
	 * left out. Values are converted to the property type by the BeanWrapper.
	 */
	public static <T> List<T> dataset2ObjectList(IDataset dataset, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		if (dataset == null) {
			return list;
		}
		int columns = dataset.getColumnCount();
		for (int row = 1; row <= dataset.getRowCount(); row++) {
			dataset.locateLine(row);
			T bean = BeanUtils.instantiateClass(clazz);
			BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
			for (int column = 1; column <= columns; column++) {
				String property = propertyName(wrapper, dataset.getColumnName(column));
				Object value = dataset.getValue(column);
				if (property != null && value != null) {
					wrapper.setPropertyValue(property, value);
				}
			}
			list.add(bean);
		}
		dataset.beforeFirst();
		return list;
	}

	private static String propertyName(BeanWrapper wrapper, String column) {
		if (column == null) {
			return null;
		}
		if (wrapper.isWritableProperty(column)) {
			return column;
		}
		StringBuilder sb = new StringBuilder();
		boolean upper = false;
		for (char c : column.toCharArray()) {
			if (c == '_') {
				upper = sb.length() > 0;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
				upper = false;
			}
		}
		String camel = sb.toString();
		return wrapper.isWritableProperty(camel) ? camel : null;
	}
}
