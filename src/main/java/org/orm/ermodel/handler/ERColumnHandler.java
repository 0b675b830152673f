package org.orm.ermodel.handler;

import org.dom4j.Element;
import org.orm.ermodel.ERColumn;
import org.orm.ermodel.EREntity;

/**
 * Converts an ERColumn to a dom4j "Column" element of its entity and back.
 */
public class ERColumnHandler {

	public Element createElement(Element entityElement, ERColumn column) {
		// Only the name attribute is written, so the name is all that readERElement can restore.
		return entityElement.addElement("Column")
			.addAttribute("name", column.getName());
	}

	/**
	 * Makes the column in the entity's model and adds it to the entity.
	 */
	public ERColumn readERElement(EREntity entity, Element columnElement) {
		ERColumn column = new ERColumn(entity.getModel());
		// A missing name attribute gives a column with a null name.
		column.setName(columnElement.attributeValue("name"));
		entity.addElement(column);
		return column;
	}
}
