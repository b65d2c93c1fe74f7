/*
 * Wraps a dom4j element as an IElement. Properties read and write the element's attributes, and
 * content is its text. Children are wrapped on each request in new XMLElement objects whose parent
 * is this wrapper. Nothing is cached, so repeated getChild or getChildren calls return fresh
 * wrappers over the same dom4j nodes, and every setter writes straight into the underlying
 * document.
 */
package com.wellebex.jres.impl.configuration;

import com.wellebex.jres.interfaces.configuration.IElement;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * xml元素(dom4j)对应的IElement的实现
 * 属性对应xml属性，内容对应元素文本，子元素按需包装。
 */
public class XMLElement implements IElement {

	/**
	 * 对应的dom4j元素
	 */
	private Element element;

	/**
	 * 父元素，根元素为null
	 */
	private IElement parent;

	public XMLElement(Element element, IElement parent) {
		this.element = element;
		this.parent = parent;
	}

	public Element getElement() {
		return element;
	}

	public String getContent() {
		return element.getText();
	}

	public String getProterty(String key) {
		return element.attributeValue(key);
	}

	public String getProperty(String key) {
		return element.attributeValue(key);
	}

	/**
	 * 先找属性，没有再找同名子元素的内容
	 */
	public String getProtertyOrElementContent(String key) {
		// An attribute beats a child element of the same name. For example, for <ds
		// url="a"><url>b</url></ds> the result is "a". When neither exists the result is null.
		String value = element.attributeValue(key);
		if (value == null) {
			Element child = element.element(key);
			if (child != null) {
				value = child.getText();
			}
		}
		return value;
	}

	public String getPropertyOrElementContent(String key) {
		return getProtertyOrElementContent(key);
	}

	public String[] propertyNames() {
		// One name per attribute, in the attribute list's order; an element without attributes
		// gives an empty array.
		List<Attribute> attributes = element.attributes();
		String[] names = new String[attributes.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = attributes.get(i).getName();
		}
		return names;
	}

	public IElement getParent() {
		return parent;
	}

	public List<IElement> getChildren() {
		return wrap(element.elements());
	}

	public IElement getChild(String nodeName) {
		Element child = element.element(nodeName);
		return child == null ? null : new XMLElement(child, this);
	}

	public void setProterty(String key, String value) {
		element.addAttribute(key, value);
	}

	public void setProperty(String key, String value) {
		element.addAttribute(key, value);
	}

	public void setContent(String content) {
		element.setText(content);
	}

	public List<IElement> getChildren(String nodeName) {
		return wrap(element.elements(nodeName));
	}

	/**
	 * Each wrapper gets this object as parent, so getParent on a child walks back through the
	 * wrappers, not the dom4j tree.
	 */
	private List<IElement> wrap(List<Element> elements) {
		List<IElement> result = new ArrayList<IElement>(elements.size());
		for (Element e : elements) {
			result.add(new XMLElement(e, this));
		}
		return result;
	}

	public String toString() {
		return element.asXML();
	}
}
