/*
 * Builds key lookups from parsed XML. A single keys node becomes a ListOfRemoteKeys mapping each
 * key's name attribute to the element's text. A root holding several named keys nodes becomes a
 * SelectableRemoteKeys with one such list per name.
 */
package com.belvario.remotecontrolfordishtv.remote;

public class RemoteKeysParser {
    private static final String KEY_NAME_PROPERTY = "name";
    private static final String KEY_TYPE_PROPERTY = "type";
    private static final String HEX_KEY_TYPE = "hex";

    public static ListOfRemoteKeys keysList(XMLNode keysNode) {

        ListOfRemoteKeys result = new ListOfRemoteKeys();
        return addKeyToList(result, keysNode);
    }

    public static SelectableRemoteKeys selectableRemoteKeys(XMLNode rootNode) {
        SelectableRemoteKeys result = new SelectableRemoteKeys();
        return addSelectableRemoteKeys(result, rootNode);
    }

    public static ListOfRemoteKeys addKeyToList(ListOfRemoteKeys result, XMLNode keysNode)
    {
        for (XMLNode keyNode : keysNode.nodes) {
            if (!keyNode.tag.equals("key")) continue; // ignore
            // Keys without a type attribute count as hex; any other type is skipped.
            String keyType = keyNode.attributeValue(KEY_TYPE_PROPERTY, HEX_KEY_TYPE);
            if (keyType.equals(HEX_KEY_TYPE)) {
                String name = keyNode.attributeValue(KEY_NAME_PROPERTY);
                result.addRemoteKey(name, keyNode.text);
            }
        }
        return result;
    }
    public static SelectableRemoteKeys addSelectableRemoteKeys(SelectableRemoteKeys result, XMLNode rootNode)
    {
        // A null root yields an empty result.
        if(rootNode != null){
        for (XMLNode keysNode : rootNode.nodes) {
            if (!keysNode.tag.equals("keys")) continue; // ignore

            String keysName = keysNode.attributeValue("name");
            // keys nodes without a name attribute are skipped.
            if (keysName != null) {
                result.addRemoteKeys(keysName, keysList(keysNode));
            }
        }}
       return result;
    }
}
