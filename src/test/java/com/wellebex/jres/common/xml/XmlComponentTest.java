/*
 * Parses a fixed XML text with XmlComponentImpl and reads tags and attributes by path, after
 * locating a node, and through CDATA. It then edits nodes and checks the results by reparsing
 * toString and by searching format. Malformed text and paths that do not exist throw
 * JRESBaseException, and the test checks the error number each one carries.
 */
package com.wellebex.jres.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.wellebex.jres.common.xml.parser.xml.XmlComponentImpl;
import com.wellebex.jres.interfaces.exception.JRESBaseException;
import com.wellebex.jres.interfaces.xml.IXmlComponent;

/**
 * An XML component parsed from text: its tags read by path, changed and written out again.
 */
class XmlComponentTest {

    /**
     * Two server elements, only the first with text, then a CDATA note and an args element with
     * one attribute; the counts asserted below rely on this shape.
     */
    private static final String XML = "<config><server name=\"a\" port=\"1\">first</server>"
            + "<server name=\"b\" port=\"2\"/><note><![CDATA[x < y]]></note><args debug=\"true\"/></config>";

    @Test
    void componentIsParsedAndItsTagsRead() throws Exception {
        IXmlComponent xml = new XmlComponentImpl();
        xml.parseString(XML);

        assertEquals(2, xml.getNodeSize("server"));
        // locate sets the current node, so getNodeName, getProperty and getContent without a path
        // then read the first server.
        xml.locate("server");
        assertEquals("server", xml.getNodeName());
        assertEquals("a", xml.getProperty("name"));
        assertEquals("first", xml.getContent());
        // CDATA comes back as its raw text, with "<" unescaped.
        assertEquals("x < y", xml.getContent("/note/"));
        xml.locate("args");
        assertEquals("true", xml.getProperty("debug"));

        xml.addNode("args", "item");
        xml.setContent("args/item", "v&1");
        xml.setNodeName("server", "host");
        // The "&" in the content survives toString and reparsing, so reading it again gives "v&1".
        assertEquals("v&1", new XmlComponentImpl(xml.toString()).getContent("args/item"));
        assertTrue(xml.format().contains("<host name=\"a\" port=\"1\">first</host>"), xml.format());
        xml.remove("args/item");
        assertEquals(0, xml.getNodeSize("args/item"));
        // Renaming the first server to host leaves only one element named server.
        assertEquals(1, xml.getNodeSize("server"));
    }

    @Test
    void badTextAndMissingPathsFailWithTheirErrorNumbers() throws Exception {
        IXmlComponent xml = new XmlComponentImpl();
        assertThrows(JRESBaseException.class, () -> xml.parseString("<config><open></config>"));
        xml.parseString(XML);
        // A missing content path gives 525; adding under a missing parent, or with a name starting
        // with a digit, gives 519; removing a missing path gives 520.
        assertEquals("525", assertThrows(JRESBaseException.class, () -> xml.getContent("server/none")).getErrorNo());
        assertEquals("519", assertThrows(JRESBaseException.class, () -> xml.addNode("none", "item")).getErrorNo());
        assertEquals("519", assertThrows(JRESBaseException.class, () -> xml.addNode("args", "1bad")).getErrorNo());
        assertEquals("520", assertThrows(JRESBaseException.class, () -> xml.remove("none/item")).getErrorNo());
    }
}
