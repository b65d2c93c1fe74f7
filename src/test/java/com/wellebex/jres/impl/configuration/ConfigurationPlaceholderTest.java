package com.wellebex.jres.impl.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellebex.jres.interfaces.configuration.IElement;

import org.junit.jupiter.api.Test;

/**
 * ${name:default} placeholders in a framework or plugin configuration take their values from the
 * settings (system properties here), the default where the setting is missing.
 */
class ConfigurationPlaceholderTest {

	@Test
	void placeholdersTakeTheSettingOrTheirDefault() {
		String name = "jres.test.port." + System.nanoTime();
		System.setProperty(name, "20001");
		try {
			IElement server = new DefaultConfigurationHelper()
					.loadDomToConfiguration(null, "<cfg><server port=\"${" + name + ":9124}\" backup=\"${" + name
							+ ".missing:9125}\" text=\"${" + name + ".none}\"/></cfg>")
					.getRoot().getChild("server");
			assertEquals("20001", server.getProperty("port"));
			assertEquals("9125", server.getProperty("backup"));
			// a placeholder without setting or default stays as written
			assertEquals("${" + name + ".none}", server.getProperty("text"));
		} finally {
			System.clearProperty(name);
		}
	}
}
