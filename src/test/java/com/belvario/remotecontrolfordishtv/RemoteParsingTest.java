/*
 * Parses XML from strings and checks XMLNode's search, text and attribute helpers, then how
 * RemoteKeysParser groups keys into named, selectable sets.
 */
package com.belvario.remotecontrolfordishtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belvario.remotecontrolfordishtv.remote.RemoteKeysParser;
import com.belvario.remotecontrolfordishtv.remote.SelectableRemoteKeys;
import com.belvario.remotecontrolfordishtv.remote.XMLNode;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RemoteParsingTest {

    private static XMLNode parse(String xml) {
        return XMLNode.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void xmlNodeFindsNestedElementsTextAndAttributes() {
        // nodeWithTag searches depth first, so the nested rect named ok is found before the later
        // sibling named late.
        XMLNode root = parse("<remote><layout><g><rect name=\"ok\" x=\" 42 \">\n  hi <b/> there \n</rect></g></layout><rect name=\"late\"/></remote>");
        XMLNode rect = root.nodeWithTag("rect");
        assertEquals("ok", rect.attributeValue("name"));
        // Own text joins the text nodes around <b/>, "hi " and " there ", then trims the ends,
        // leaving two spaces inside.
        assertEquals("hi  there", rect.text);
        assertNull(rect.attributeValue("y"));
        assertEquals("button", rect.attributeValue("y", "button"));
        assertEquals("ok", rect.attributeValue("name", "button"));
        // The value " 42 " is trimmed before parsing, giving 42.
        assertEquals(42, rect.attributeInteger("x"));
        assertNull(root.nodeWithTag("circle"));
        // An unclosed keys element is not well-formed, so parse wraps the failure in
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> parse("<remote><keys></remote>"));
    }

    @Test
    public void selectableKeysKeepNamedSetsAndSwitchSelection() {
        SelectableRemoteKeys keys = RemoteKeysParser.selectableRemoteKeys(parse("<remote>"
                + "<keys name=\"tv\"><key name=\"power\">AA</key><key name=\"ir\" type=\"raw\">R</key></keys>"
                + "<keys name=\"box\"><key name=\"power\" type=\"hex\"> BB </key></keys>"
                + "<keys><key name=\"power\">CC</key></keys></remote>"));
        // Only named key sets are options, in document order; the unnamed set is left out.
        assertEquals(Arrays.asList("tv", "box"), keys.listOfOptions());
        assertEquals("AA", keys.hexForKey("power"));
        // A key without a type reads like hex, but the raw key has no hex value.
        assertNull(keys.hexForKey("ir"));
        assertTrue(keys.select("box"));
        assertEquals("BB", keys.hexForKey("power"));
        // Selecting an unknown name returns false and keeps box selected.
        assertFalse(keys.select("none"));
        assertEquals("BB", keys.hexForKey("power"));
    }
}
