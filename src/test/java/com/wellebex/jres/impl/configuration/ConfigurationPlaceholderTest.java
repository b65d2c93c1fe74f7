package com.wellebex.jres.impl.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.wellebex.jres.interfaces.configuration.IElement;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ${name:default} placeholders in a framework or plugin configuration take their values from the
 * settings (system properties here), the default where the setting is missing.
 */
class ConfigurationPlaceholderTest {

	@Test
	void placeholdersTakeTheSettingOrTheirDefault() {
		// The nanoTime suffix makes the property name unique per run so it cannot clash with an
		// existing one; the finally block removes it.
		String name = "jres.test.port." + System.nanoTime();
		System.setProperty(name, "20001");
		try {
			IElement server = new DefaultConfigurationHelper()
					.loadDomToConfiguration(null, "<cfg><server port=\"${" + name + ":9124}\" backup=\"${" + name
							+ ".missing:9125}\" text=\"${" + name + ".none}\"/></cfg>")
					.getRoot().getChild("server");
			assertEquals("20001", server.getProperty("port"));
			// The ".missing" suffix names an unset property, so the default 9125 is used.
			assertEquals("9125", server.getProperty("backup"));
			// a placeholder without setting or default stays as written
			assertEquals("${" + name + ".none}", server.getProperty("text"));
		} finally {
			System.clearProperty(name);
		}
	}

	@Test
	void aFileInjectedThroughTwoFilesIsExpandedInBoth(@TempDir Path dir) throws Exception {
		// Files.writeString returns the path it wrote, so each marker points at the file just
		// created.
		String d = "_CONFIGURATION_INJECTION{file://" + Files.writeString(dir.resolve("d.xml"), "<d/>") + "}";
		String common = "_CONFIGURATION_INJECTION{file://" + Files.writeString(dir.resolve("common.xml"), "<common>" + d + "</common>") + "}";
		Path b = Files.writeString(dir.resolve("b.xml"), "<b>" + common + "</b>");
		Path c = Files.writeString(dir.resolve("c.xml"), "<c>" + common + "</c>");
		IElement root = new DefaultConfigurationHelper().loadDomToConfiguration(null, "<cfg>_CONFIGURATION_INJECTION{file://" + b
				+ "}_CONFIGURATION_INJECTION{file://" + c + "}</cfg>").getRoot();
		// common.xml is injected into both b and c, and the d it injects in turn must appear in
		// each copy.
		assertNotNull(root.getChild("b").getChild("common").getChild("d"));
		assertNotNull(root.getChild("c").getChild("common").getChild("d"));
	}
}
