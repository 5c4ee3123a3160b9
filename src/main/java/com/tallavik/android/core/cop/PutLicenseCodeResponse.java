/*
 * Turns a license put reply into a list of App records by walking the first AppList element with a
 * DOM parser. Every Parse call replaces the list, so GetAppList reflects only the latest reply.
 * Before parsing, external general and parameter entities and external DTD loading are disabled,
 * and entity references are not expanded. Failures are logged, and the list keeps any App added
 * before the error.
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

public class PutLicenseCodeResponse extends CopResponse 
{
	private List<App> appList;
	
	public PutLicenseCodeResponse()
	{
		appList = new ArrayList<App>();
	}
	
	public List<App> GetAppList() { return appList; }

	/**
	 * Built fresh on each call. setFeature logs and ignores any feature the parser does not
	 * support.
	 */
	private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
		setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder();
	}

	private static void setFeature(DocumentBuilderFactory factory, String name, boolean value)
	{
		try
		{
			factory.setFeature(name, value);
		}
		catch (ParserConfigurationException ex)
		{
			Logger.e("GetLicenseCodeResponse", "Unsupported parser feature " + name, ex);
		}
	}

	@Override
	public void Parse(String rawResponse)
	{
		// Replaced before the try, so even a reply that fails to parse clears the earlier list.
		appList = new ArrayList<App>();
		
		// Encoded with the platform default charset. Null input throws here, outside the try.
		InputStream stringstream = new ByteArrayInputStream(rawResponse.getBytes());
		
		try
		{
			Document document = newDocumentBuilder().parse(stringstream);
			if (document != null)
			{
				if(document.hasChildNodes())
				{
					NodeList appListNodes = document.getElementsByTagName("AppList");
					if (appListNodes != null) 
					{
						// Later AppList elements are ignored. A reply with no AppList leaves the
						// list empty.
						Node appListNode = appListNodes.item(0);
						if (appListNode != null && appListNode.hasChildNodes())
						{
							NodeList appNodes = appListNode.getChildNodes();
							if (appNodes != null)
							{
								for (int i = 0 ; i < appNodes.getLength(); i++)
								{
									Node appNode = appNodes.item(i);
									// Non-element children, such as whitespace text, have no child
									// nodes, yet each one still adds an empty App.
									NodeList appSubNodes = appNode.getChildNodes();
									
									App temp = new App();
									if (appSubNodes != null) 
									{
										for (int j = 0; j < appSubNodes.getLength(); j++)
										{
											Node appSubNode = appSubNodes.item(j);
											if (appSubNode != null)
											{
												// An element whose text content is null is recorded
												// as an empty string.
												String nodeText = "";
												if (appSubNode.getTextContent() != null)
												{
													nodeText = appSubNode.getTextContent();
												}
												// Only AppID, LicenseCode, LicenseExpire, ResultCode
												// and ResultMsg set fields, matched
												// case-sensitively. If a name repeats, its last
												// value wins.
												if (appSubNode.getNodeName().equals("AppID"))
													temp.setAppId(nodeText);
												else if (appSubNode.getNodeName().equals("LicenseCode"))
													temp.setLicenseCode(nodeText);
												else if (appSubNode.getNodeName().equals("LicenseExpire"))
													temp.setLicenseExpiry(nodeText);
												else if (appSubNode.getNodeName().equals("ResultCode"))
													temp.setResultCode(nodeText);
												else if (appSubNode.getNodeName().equals("ResultMsg"))
													temp.setResultMessage(nodeText);
											}
										}	
										appList.add(temp);
									}
								}
							}
						}
					}
				}
			}
		}
		catch (DOMException | IOException | SAXException | ParserConfigurationException ex)
		{
			Logger.e("GetLicenseCodeResponse", "Exception", ex);
		}
		
	}
}
