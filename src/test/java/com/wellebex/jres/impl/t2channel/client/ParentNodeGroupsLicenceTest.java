package com.wellebex.jres.impl.t2channel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.wellebex.jres.impl.configuration.DefaultConfigurationHelper;
import com.wellebex.jres.impl.t2channel.T2Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A parent node group is used only with a licence the client can read: without one (no limit, a
 * missing file, a file of either size that no decoder reads, the jcc reader) the group is refused.
 */
class ParentNodeGroupsLicenceTest {

	/**
	 * JUnit makes a fresh directory for each test and removes it afterwards, so the licence files
	 * never outlive the test.
	 */
	@TempDir
	File dir;

	/**
	 * Builds one parent "up" with a single member; the limit element is spliced in as given, so ""
	 * leaves the parent with no limit at all.
	 */
	private static ParentNodeGroups parse(String limit) {
		String xml = "<client><parents><parent parentName=\"up\" poolSize=\"1\">" + limit
				+ "<members><member no=\"0\" address=\"127.0.0.1\" port=\"9\" charset=\"UTF-8\"/></members>"
				+ "</parent></parents></client>";
		ParentNodeGroups groups = new ParentNodeGroups(new T2Environment());
		groups.parse(new DefaultConfigurationHelper().loadDomToConfiguration(null, xml).getRoot().getChild("parents"));
		return groups;
	}

	private String licenceFile(int size) throws Exception {
		File file = new File(dir, "licence-" + size + ".dat");
		Files.write(file.toPath(), new byte[size]);
		// The licence is named by a file URI, the other form licenseFile takes besides the
		// classpath: form.
		return file.toURI().toString();
	}

	@Test
	void groupWithoutAReadableLicenceIsRefused() throws Exception {
		assertNull(parse("").getParentNodeGroups().get("up"));
		assertNull(parse("<limit licenseFile=\"classpath:no/such/licence.dat\"/>").getParentNodeGroups().get("up"));
		assertNull(parse("<limit licenseFile=\"" + licenceFile(1024) + "\"/>").getParentNodeGroups().get("up"));
		assertNull(parse("<limit licenseFile=\"" + licenceFile(100) + "\"/>").getParentNodeGroups().get("up"));
		assertNull(parse("<limit encrypt=\"jcc\" licenseFile=\"" + licenceFile(100) + "\"/>").getParentNodeGroups().get("up"));
		// A limit with only an inline license attribute leaves no group at all, so the size is
		// checked rather than the lookup of "up".
		assertEquals(0, parse("<limit license=\"inline\"/>").getParentNodeGroups().size());
	}
}
