/*
 * Holds a fixed-size, ordered array of XMLNode items and offers lookup by index, by exact tag or
 * by tag regex, plus iteration. The Builder gathers single nodes and whole XMLNodes groups into a
 * list, skipping nulls, and build copies that list into a new instance.
 */
package com.belvario.remotecontrolfordishtv.remote;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class XMLNodes implements Iterable<XMLNode> {

    public static class Builder {
        private final List<XMLNode> nodes = new LinkedList<>();

        public Builder() { }

        public void addNodes(XMLNodes item) {
            if (item == null) return;
            // Flattens the group by appending its nodes in their stored order rather than nesting
            // it.
            item.appendToList(nodes);
        }

        public void addNode(XMLNode item) {
            if (item == null) return;
            nodes.add(item);
        }

        public XMLNodes build() {
            return new XMLNodes(nodes);
        }
    }

    private XMLNode[] nodes;

    public final int count;

    public static Builder builder() {
        return new Builder();
    }

    public XMLNodes(XMLNode... nodes) {
        // Copies the array so later changes to the caller's array don't alter this collection;
        // count is fixed from its length.
        this.nodes = Arrays.copyOf(nodes, nodes.length);
        count = this.nodes.length;
    }

    public XMLNodes(List<XMLNode> nodes) {
        this(nodes.toArray(new XMLNode[nodes.size()]));
    }

    public XMLNode get(int i) {
        // An out-of-range index yields null instead of throwing.
        if (i < 0 || i >= count) {
            return null;
        }
        return nodes[i];
    }

    /**
     * Returns matches in stored order, or an empty list when none match.
     */
    public List<XMLNode> get(String tag) {
        List<XMLNode> retVal = new LinkedList<>();
        for (XMLNode node : nodes) {
            if (node.tag.equals(tag)) {
                retVal.add(node);
            }
        }
        return retVal;
    }

    public XMLNode getFirst(String tag) {
        for (XMLNode node : nodes) {
            if (node.tag.equals(tag)) {
                return node;
            }
        }
        return null;
    }

    public List<XMLNode> matches(String tagRegex) {
        // The regex must match the whole tag, e.g. "item.*" matches "itemA" but not "myitem"; an
        // invalid pattern throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(tagRegex);
        List<XMLNode> retVal = new LinkedList<>();
        for (XMLNode node : nodes) {
            if (pattern.matcher(node.tag).matches()) {
                retVal.add(node);
            }
        }
        return retVal;
    }

    @Override
    public Iterator<XMLNode> iterator() {
        // The list view is fixed-size, so remove on this iterator throws
        // UnsupportedOperationException.
        return Arrays.asList(nodes).iterator();
    }

    public void appendToList(List<XMLNode> target) {
        Collections.addAll(target, nodes);
    }
}
