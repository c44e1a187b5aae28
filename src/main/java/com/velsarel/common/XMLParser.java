package com.velsarel.common;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the server's XML answers into a DOM document and the text of their elements.
 */
public class XMLParser {

	/**
	 * Parses xml into a document. Anything that is not well-formed XML, such as the "F" failure
	 * result of Internet, gives null.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e("XMLParser", e.toString());
		}
		return null;
	}

	/**
	 * Text of the first element named str under item, or "" when there is none.
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		Node elem = n.item(0);
		if (elem == null) {
			return "";
		}
		return elem.getTextContent();
	}
}
