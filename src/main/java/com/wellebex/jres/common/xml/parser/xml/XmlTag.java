package com.wellebex.jres.common.xml.parser.xml;

import com.wellebex.jres.common.xml.parser.Tag;

import java.util.Map;

/**
 * xml元素节点，format()输出带缩进的xml，toString()输出紧凑的xml
 */
public class XmlTag extends Tag {

    private static final String INDENT = "    ";

    public XmlTag(String tagName) {
        super(tagName);
    }

    public String format() {
        StringBuilder sb = new StringBuilder();
        write(sb, this, 0, true);
        return sb.toString();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb, this, 0, false);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Tag tag, int level, boolean pretty) {
        if (pretty) {
            for (int i = 0; i < level; i++) {
                sb.append(INDENT);
            }
        }
        sb.append('<').append(tag.getTagName());
        for (Map.Entry<String, String> entry : tag.getProperties().entrySet()) {
            sb.append(' ').append(entry.getKey()).append("=\"").append(escape(entry.getValue(), true)).append('"');
        }
        String content = tag.getContent();
        if (tag.getChildren().isEmpty() && content.length() == 0) {
            sb.append("/>");
        } else {
            sb.append('>').append(escape(content, false));
            if (!tag.getChildren().isEmpty()) {
                for (Tag child : tag.getChildren()) {
                    if (pretty) {
                        sb.append('\n');
                    }
                    write(sb, child, level + 1, pretty);
                }
                if (pretty) {
                    sb.append('\n');
                    for (int i = 0; i < level; i++) {
                        sb.append(INDENT);
                    }
                }
            }
            sb.append("</").append(tag.getTagName()).append('>');
        }
    }

    private static String escape(String text, boolean attribute) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '&':
                sb.append("&amp;");
                break;
            case '"':
                sb.append(attribute ? "&quot;" : "\"");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
