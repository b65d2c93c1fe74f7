/*
 * Parses an INI file once, in the constructor, into an ordered map of sections, each an ordered
 * map from keys to values, and then answers read-only lookups. The file is read as UTF-8 and
 * closed even when parsing fails. Nothing changes the parsed data afterwards.
 */
package com.wellebex.jres.bizframe.web.shiro.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 读取INI格式的权限规则文件：[section] 分节，key = value 为键值，; 或 # 开头为注释。
 * 键值按文件中的顺序保存。
 */
public class INI4j {

	/**
	 * Both the outer and the inner maps are LinkedHashMaps, so getSectionNames and get(section)
	 * iterate in file order.
	 */
	private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	public INI4j(File file) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		try {
			load(reader);
		} finally {
			reader.close();
		}
	}

	private void load(BufferedReader reader) throws IOException {
		Map<String, String> current = null;
		String line;
		boolean first = true;
		while ((line = reader.readLine()) != null) {
			if (first) {
				// 去掉UTF-8的BOM
				if (line.startsWith("\uFEFF")) {
					line = line.substring(1);
				}
				first = false;
			}
			line = line.trim();
			if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1).trim();
				// A section header seen twice reuses the earlier map, so its keys merge; e.g.
				// [urls] a=1 followed later by [urls] b=2 yields both keys.
				current = sections.get(name);
				if (current == null) {
					current = new LinkedHashMap<String, String>();
					sections.put(name, current);
				}
				continue;
			}
			if (current == null) {
				// 第一个节之前的键值不属于任何节，忽略
				continue;
			}
			// '=' wins over ':'. The line a:b=c splits at '=' into key "a:b" and value "c", and a
			// repeated key keeps its last value.
			int idx = line.indexOf('=');
			if (idx < 0) {
				idx = line.indexOf(':');
			}
			if (idx < 0) {
				current.put(line, "");
			} else {
				current.put(line.substring(0, idx).trim(), line.substring(idx + 1).trim());
			}
		}
	}

	/**
	 * 取节下的所有键值，节不存在时返回空Map
	 */
	public Map<String, String> get(String section) {
		Map<String, String> map = sections.get(section);
		return map != null ? Collections.unmodifiableMap(map) : Collections.<String, String>emptyMap();
	}

	/**
	 * 取节下某个键的值，不存在时返回null
	 */
	public String get(String section, String key) {
		Map<String, String> map = sections.get(section);
		return map != null ? map.get(key) : null;
	}

	/**
	 * 所有节名
	 */
	public Set<String> getSectionNames() {
		return Collections.unmodifiableSet(sections.keySet());
	}
}
