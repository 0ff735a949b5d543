/*
 * Parses an XML remote description from a stream once, at construction. Its keys node becomes a
 * name-to-hex lookup, and its layout node supplies the background image name and the touchable
 * buttons. The parsed tree is kept, and the layout node is looked up again on each getter call.
 * Only rect children of the layout become buttons, and their coordinates are scaled through
 * RemoteSizeHelper, so its static width must be set before getButtons runs or every coordinate
 * comes out zero.
 */
package com.belvario.remotecontrolfordishtv.remote;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RemoteConfiguration {

    private static final String BUTTON_NAME_PROPERTY = "name";
    private static final String BUTTON_X_PROPERTY = "x";
    private static final String BUTTON_Y_PROPERTY = "y";
    private static final String BUTTON_W_PROPERTY = "width";
    private static final String BUTTON_H_PROPERTY = "height";

    private static final String DEFAULT_LAYOUT_IMAGE = "background.jpg";
    private static final String LAYOUT_IMAGE_PROPERTY = "image";

    private XMLNode xml;
    public RemoteKeys keys;

    public RemoteConfiguration(InputStream stream)  {
        xml = XMLNode.parse(stream);
        keys = RemoteKeysParser.keysList(xml.nodeWithTag("keys"));
    }

    public String getBackgroundImageName() {
        XMLNode layoutNode = layoutNode();
        return layoutNode != null
                ? layoutNode.attributeValue(LAYOUT_IMAGE_PROPERTY, DEFAULT_LAYOUT_IMAGE)
                : DEFAULT_LAYOUT_IMAGE;
    }

    public List<RemoteInteractiveView.Button> getButtons() {
        XMLNode layoutNode = layoutNode();
        List<RemoteInteractiveView.Button> buttons = new LinkedList<RemoteInteractiveView.Button>();

        // With no layout node, an immutable empty list is returned instead of the mutable one
        // built above.
        if (layoutNode == null) return Collections.emptyList();

        for (XMLNode node : layoutNode.nodes) {
            RemoteInteractiveView.Button btn = createButton(node);
            if (btn != null) {
                buttons.add(btn);
            }
        }

        return buttons;
    }

    private RemoteInteractiveView.Button createButton(XMLNode node) {
        // Any other tag yields null, which getButtons skips.
        if (node.tag.equals("rect")) return createRectButton(node);
        return null;
    }

    private RemoteInteractiveView.Button createRectButton(XMLNode node) {
        // All four values, including y and height, are scaled with setWidth. With a
        // 1080-pixel-wide display, x=100 becomes 1080*100/1080*2 = 200.
        return new RemoteInteractiveView.ButtonBuilder(node.attributeValue(BUTTON_NAME_PROPERTY, "button"))
                .buildRect(RemoteSizeHelper.setWidth(node.attributeInteger(BUTTON_X_PROPERTY)), RemoteSizeHelper.setWidth(node.attributeInteger(BUTTON_Y_PROPERTY)), RemoteSizeHelper.setWidth(node.attributeInteger(BUTTON_W_PROPERTY)), RemoteSizeHelper.setWidth(node.attributeInteger(BUTTON_H_PROPERTY)));

    }

    private XMLNode layoutNode() {
        return xml.nodeWithTag("layout");
    }

}
