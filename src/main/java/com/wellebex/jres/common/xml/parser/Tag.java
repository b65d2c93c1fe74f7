package com.wellebex.jres.common.xml.parser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析后文档中的一个节点：名字、属性、文本内容和子节点
 * 路径以"/"分隔，相对于当前节点，不含当前节点自身的名字；""或"/"表示当前节点
 */
public abstract class Tag {

    private String tagName;

    /**
     * 属性按出现顺序保存
     */
    private Map<String, String> properties = new LinkedHashMap<String, String>();

    private String content = "";

    private List<Tag> children = new ArrayList<Tag>();

    private Tag parent;

    public Tag(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    /**
     * 值为null时删除该属性
     */
    public void setProperty(String name, String value) {
        if (value == null) {
            // As a result, a null from getProperty always means the property is absent.
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Keeps content non-null, with "" standing for no text.
        this.content = content == null ? "" : content;
    }

    public Tag getParent() {
        return parent;
    }

    public List<Tag> getChildren() {
        return children;
    }

    public void addTag(Tag tag) {
        // The tag is not removed from any previous parent's children. Adding it twice leaves it in
        // both lists, with parent pointing to the last one.
        tag.parent = this;
        children.add(tag);
    }

    /**
     * 删除第一个指定名字的子节点，返回被删除的节点，没有时返回null
     */
    public Tag removeTagByName(String name) {
        for (int i = 0; i < children.size(); i++) {
            Tag child = children.get(i);
            if (child.getTagName().equals(name)) {
                // Only the first match is removed; later children with the same name stay.
                children.remove(i);
                child.parent = null;
                return child;
            }
        }
        return null;
    }

    /**
     * 按路径取第一个匹配的节点，没有时返回null
     */
    public Tag getTagByPath(String path) {
        List<Tag> list = getTagListByPath(path);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 按路径取所有匹配的节点，例如"a/b"为各个a子节点下的全部b子节点
     */
    public ArrayList<Tag> getTagListByPath(String path) {
        ArrayList<Tag> current = new ArrayList<Tag>();
        current.add(this);
        // Empty segments are skipped, so "/a//b/" is read as "a/b" and "" returns just this node.
        // The path must be non-null.
        for (String name : path.split("/")) {
            if (name.length() == 0) {
                continue;
            }
            ArrayList<Tag> next = new ArrayList<Tag>();
            for (Tag tag : current) {
                for (Tag child : tag.children) {
                    if (child.getTagName().equals(name)) {
                        next.add(child);
                    }
                }
            }
            current = next;
        }
        // When nothing matches, the result is an empty list, never null.
        return current;
    }

    /**
     * 在后代节点中（先序遍历）取第一个指定名字的节点
     */
    public Tag getTagByName(String name) {
        return find(name, null, null);
    }

    /**
     * 在后代节点中取第一个属性等于指定值的节点
     */
    public Tag getTagByProperty(String propertyName, String value) {
        return find(null, propertyName, value);
    }

    /**
     * 在后代节点中取第一个名字相同且属性等于指定值的节点
     */
    public Tag getTagByTagNameAndProperty(String name, String propertyName, String value) {
        return find(name, propertyName, value);
    }

    private Tag find(String name, String propertyName, String value) {
        for (Tag child : children) {
            // A null name accepts any tag name. The node the search starts from is never tested
            // itself.
            boolean match = name == null || child.getTagName().equals(name);
            if (match && propertyName != null) {
                String v = child.getProperty(propertyName);
                // A null value never matches, because v is non-null and equals(null) is false.
                match = v != null && v.equals(value);
            }
            if (match) {
                return child;
            }
            // Depth-first: a child is tested before its descendants, and its whole subtree is
            // searched before the next sibling.
            Tag found = child.find(name, propertyName, value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * 返回带缩进的文本形式
     */
    public abstract String format();
}
