/*
 * Finds the first descendant element with a given name by a depth-first, pre-order search over
 * dom4j elements, skipping the parent itself.
 */
package com.wellebex.jres.impl.configuration;

import java.util.List;

import org.dom4j.Element;

/**
 *  Dom4j提供的Element类的getDescendant方法使用
 */
public class Dom4jUtil {
    /**
     * 根据名称获取后代元素（深度优先）
     * @param parent --父元素
     * @param name --名称
     * @return 后代元素，未找到时返回null
     */
	public static Element getDescendant(Element parent, String name) {

		Element result = null;

		List<Element> children = parent.elements();
		if (name != null && children != null && children.size() > 0) {

			// Each child is tested before its own subtree, so a match deep under an earlier child
			// beats a direct later child. A null name or a parent with no children returns null.
			for (Element child : children) {

				if (name.equals(child.getName())) {
					result = child;
					break;
				} else {
					result = getDescendant(child, name);

					if (result != null) {
						break;
					}
				}
			}
		}

		return result;
	}
}
