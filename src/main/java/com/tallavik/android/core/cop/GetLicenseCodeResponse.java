/*
 * Turns a COP license reply into a list of App objects, one for each child node of the first
 * AppList element. Parse replaces the list, reads the raw string with a DOM parser, and copies the
 * text of each recognised child element into the matching App field. GetAppList returns the list
 * built by the latest Parse call.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.App;
import com.tallavik.android.core.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GetLicenseCodeResponse extends CopResponse
{
    private List<App> appList = new ArrayList<App>();

    public List<App> GetAppList()
    {
        return appList;
    }

    @Override
    public void Parse(String responseRaw){
        // A fresh list on each call keeps results from an earlier Parse out of the new ones, and a
        // caller still holding the old list keeps its old contents.
        appList = new ArrayList<App>();

        // getBytes uses the platform default charset, so the parser receives the text encoded that
        // way.
        InputStream is = new ByteArrayInputStream(responseRaw.getBytes());
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations where the parser supports it, to keep external entities out
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try{
            // get a new instance of parser
            DocumentBuilder db = dbf.newDocumentBuilder();
            // parse the XML file
            Document responseXML = db.parse(is);

            // Only the first AppList element is read. A reply without one leaves the list empty,
            // because item(0) then returns null.
            if (responseXML != null && responseXML.hasChildNodes())
            {
                NodeList rootNodeList = responseXML.getElementsByTagName("AppList");
                if ( rootNodeList != null){

                     Node appListNode = rootNodeList.item(0);
                    if (appListNode != null && appListNode.hasChildNodes()){
                        NodeList appListNL = appListNode.getChildNodes();
                        if (appListNL != null){

                            for (int i =0; i< appListNL.getLength(); i++){
                                Node  app = appListNL.item(i);
                                NodeList appNLNode = app.getChildNodes();
                                // Each child node of AppList becomes one App, added once its own
                                // children have been scanned. Fields are set by the element names
                                // below, and unrecognised names are skipped.
                                App newApp = new App();
                                if (appNLNode != null){
                                    for (int j=0; j < appNLNode.getLength(); j++){
                                        Node nodesInApp =  appNLNode.item(j);
                                        if (nodesInApp != null){
                                            // A node whose text content is null stores an empty
                                            // string instead, so the App fields set here are never
                                            // null.
                                            String value = "";
                                            if (nodesInApp.getTextContent() != null){
                                                value = nodesInApp.getTextContent();
                                            }
                                            if (nodesInApp.getNodeName().equals("AppID")){
                                                newApp.setAppId(value);
                                            }else if (nodesInApp.getNodeName().equals("LicenseCode")){
                                                newApp.setLicenseCode(value);
                                            }else if (nodesInApp.getNodeName().equals("LicenseExpire")){
                                                newApp.setLicenseExpiry(value);
                                            }else if (nodesInApp.getNodeName().equals("ResultCode")){
                                                newApp.setResultCode(value);
                                            }else if (nodesInApp.getNodeName().equals("ResultMsg")){
                                                newApp.setResultMessage(value);
                                            }
                                        }
                                    }

                                    appList.add(newApp);
                                }

                            }

                        }

                    }
                }
            }

        }catch (DOMException | IOException | ParserConfigurationException | SAXException e) {
            // Parse failures are only logged, and the list keeps any Apps added before the error;
            // there are none when the XML itself cannot be parsed. Runtime errors other than
            // DOMException are not caught here and reach the caller.
            Logger.e("GetLicenseCodeResponse", "Exception", e);
        }

    }
}
