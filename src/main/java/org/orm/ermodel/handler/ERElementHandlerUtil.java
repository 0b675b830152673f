/*
 * Adds a named child element holding text to a dom4j parent, and reads an element's text back.
 */
package org.orm.ermodel.handler;

import org.dom4j.Element;

/**
 * Helpers for elements that hold text.
 */
public class ERElementHandlerUtil {

	public static void addTextElement(Element parent, String name, String text) {
		parent.addElement(name).addText(text);
	}

	public static String getText(Element element) {
		return element.getText();
	}
}
