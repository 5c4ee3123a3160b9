/*
 * Turns a COP XML reply into a UserProfile. Each child element of the first User element, except
 * ID, becomes a UserProfileItem holding the tag name, its text and an optional access attribute.
 * ParseXml overrides the CopResponse hook. GetUserProfile returns null until a parse succeeds,
 * because any failure is only logged.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.UserProfile;
import com.tallavik.android.core.UserProfileItem;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * User profile response
 */
public class UserProfileResponse extends CopResponse {
    private UserProfile userProfile;

    /**
     * Create a new instance
     */
    UserProfileResponse() {
    }

    /**
     * Get user profile response
     *
     * @return the parsed user profile
     */
    public UserProfile GetUserProfile() {
        return this.userProfile;
    }

    @Override
    protected void ParseXml(String content) {
        try {
            List<UserProfileItem> parsedItems = new ArrayList<>();

            // create an input stream
            ByteArrayInputStream input = new ByteArrayInputStream(content.getBytes());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Refuses DOCTYPE declarations where the parser supports this feature; if it does
                // not, parsing continues without the restriction.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(input);
            NodeList nodes = document.getElementsByTagName("User");
            // Only the first User element is read. If none exists, item(0) gives null, and the
            // resulting exception lands in the catch below, leaving userProfile unchanged.
            Node copNode = nodes.item(0);
            NodeList userNodes = copNode.getChildNodes();
            for (int i = 0; i < userNodes.getLength(); i++) {
                Node node = userNodes.item(i);
                // Skips whitespace text and comment nodes that sit between the tags.
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                String nodeName = node.getNodeName();
                // The ID tag is matched case-insensitively and kept out of the profile.
                if (nodeName.equalsIgnoreCase("ID")) {
                    continue;
                }
                String content2 ="";
                if(node.getTextContent()!=null){
                    content2 = node.getTextContent();
                }
                // access stays null when the element has no access attribute.
                String access = null;
                if (node.hasAttributes()) {
                    Node accessNode = node.getAttributes().getNamedItem("access");
                    if (accessNode != null) {
                        access = accessNode.getNodeValue();
                    }
                }
                parsedItems.add(new UserProfileItem(nodeName, content2, access));
            }

            userProfile = new UserProfile(parsedItems);

        } catch (Exception e) {
            Logger.e("UserProfileResponse", "Failed to parse response", e);
        }
    }
}
