/*
 * Converts an EREntity to and from a dom4j Entity element, and hands column elements to a shared
 * ERColumnHandler. createElement first writes the entity's columns, then its table and primary-key
 * attributes. It then adds unique keys, indices, the full-text index, check constraints,
 * constraint comments, the entity comment and the extra DDL clause as child elements.
 * readERElement builds a new EREntity from that same layout. Both methods use the same element and
 * attribute names, so a change to one must be matched in the other for saved models to load again.
 */
package org.orm.ermodel.handler;

import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Branch;
import org.dom4j.Element;
import org.orm.ermodel.ERColumn;
import org.orm.ermodel.ERElement;
import org.orm.ermodel.EREntity;
import org.orm.ermodel.ERFullTextIndex;
import org.orm.ermodel.ERFullTextIndexColumn;
import org.orm.ermodel.ERIndex;
import org.orm.ermodel.ERIndexColumn;
import org.orm.ermodel.ERModel;

public class EREntityHandler {

	/**
	 * Created once per handler and used in both directions for Column children.
	 */
	ERColumnHandler _columnHandler;

	public EREntityHandler() {
		_columnHandler = new ERColumnHandler();
	}

	@SuppressWarnings("unchecked")
	public Element createElement(Branch parent, EREntity entity) {
		Element entityElement = parent.addElement("Entity")
			.addAttribute("name", entity.getName());

		// getSchema already turns an empty string into null, and this check keeps an empty schema
		// out of the XML either way.
		if (entity.getSchema() != null && entity.getSchema().length() > 0)
			entityElement.addAttribute("schema", entity.getSchema());

		// Only ERColumn elements are written; any other element kind in the entity is skipped.
		for (Iterator<ERElement> it = entity.elementIterator(); it.hasNext(); ) {
			ERElement child = it.next();

			if (child instanceof ERColumn) {
				_columnHandler.createElement(entityElement, (ERColumn)child);
			}
		}
		
		entityElement.addAttribute("Tablespace", 
			entity.getTablespace());

		entityElement.addAttribute("Unlogged", String.valueOf(entity.isUnlogged()));

		entityElement.addAttribute("PKConstraintName", 
			entity.getPkConstraintName());

		entityElement.addAttribute("PKTablespace", 
			entity.getPkTablespace());

		entityElement.addAttribute("PKDdlClauses", 
			entity.getPkDdlClauses());

		// Written as a decimal string, which readERElement parses back with Integer.parseInt.
		entityElement.addAttribute("PKClustered", 
			String.valueOf(entity.getPkClustered()));

		// unique keys
		for (Iterator<String> it = entity.uniqueKeysIterator(); it.hasNext(); ) {
			String keyName = it.next();
			Element keyElement = entityElement.addElement("UniqueKey")
				.addAttribute("name", keyName);
			for (Iterator<String> it2 = entity.uniqueKeyColumnsIterator(keyName); it2.hasNext(); ) {
				keyElement.addElement("Column")
					.addAttribute("name", it2.next());
			}
		}

		// indices
		for (Iterator<ERIndex> it = entity.indicesIterator(); it.hasNext(); ) {
			ERIndex index = it.next();
			Element indexElement = entityElement.addElement("Index")
				.addAttribute("name", index.getName())
				.addAttribute("unique", String.valueOf(index.isUnique()))
				.addAttribute("fulltext", String.valueOf(index.isFullText()))
				.addAttribute("bitmap", String.valueOf(index.isBitmap()))
				.addAttribute("tablespace", index.getTablespace())
				.addAttribute("ddlClauses", index.getDdlClauses());
			// A null or empty function is not written, so reading such an index never calls
			// setFunction.
			if (index.getFunction() != null && index.getFunction().length() > 0) {
				indexElement.addAttribute("function", index.getFunction());
			}

			indexElement.addAttribute("clustered", String.valueOf(index.getClustered()));
			indexElement.addAttribute("criteria", index.getCriteria());

			for (Iterator<ERIndexColumn> it2 = index.columnIterator(); it2.hasNext(); ) {
				ERIndexColumn col = it2.next();
				Element colElement = indexElement.addElement("Column")
					.addAttribute("name", col.getColumnName());
				// order 1 is ascending, 2 is descending; any other order writes no attribute
				if (col.getOrder() == 1) {
					colElement.addAttribute("ascending", "true");
				} else if (col.getOrder() == 2) {
					colElement.addAttribute("ascending", "false");
				}
			}
			
			String indComment = index.getComment();
			if (indComment != null && indComment.length() > 0) {
				ERElementHandlerUtil.addTextElement(
					indexElement, 
					"Comment", 
					indComment);
			}
		}

		// FullText index
		ERFullTextIndex fullTextIndex = entity.getFullTextIndex();
		// keyIndex is always written, while each optional attribute below is written only when it
		// is non-empty.
		if (fullTextIndex != null) {
			Element fullTextElement = entityElement.addElement("FullTextIndex")
				.addAttribute("keyIndex", fullTextIndex.getKeyIndex());
			String catalogName = fullTextIndex.getFulltextCatalogName();
			if (catalogName != null && catalogName.length() > 0) {
				fullTextElement.addAttribute("catalogName", catalogName);
			}
			String filegroup = fullTextIndex.getFilegroup();
			if (filegroup != null && filegroup.length() > 0) {
				fullTextElement.addAttribute("filegroup", filegroup);
			}
			String changeTracking = fullTextIndex.getChangeTracking();
			if (changeTracking != null && changeTracking.length() > 0) {
				fullTextElement.addAttribute("changeTracking", changeTracking);
			}
			String stoplist = fullTextIndex.getStoplist();
			if (stoplist != null && stoplist.length() > 0) {
				fullTextElement.addAttribute("stoplist", stoplist);
			}
			String searchPropertyList = fullTextIndex.getSearchPropertyList();
			if (searchPropertyList != null && searchPropertyList.length() > 0) {
				fullTextElement.addAttribute("searchPropertyList", searchPropertyList);
			}
			for (Iterator<ERFullTextIndexColumn> it2 = fullTextIndex.columnIterator(); it2.hasNext(); ) {
				ERFullTextIndexColumn col = it2.next();
				Element colElement = fullTextElement.addElement("Column")
					.addAttribute("name", col.getColumnName());
				String option = col.getOption();
				if (option != null && option.length() > 0) {
					colElement.addAttribute("option", option);
				}
			}
		}

		// check constraints
		for (Iterator<String> it = entity.checkConstraintKeysIterator(); it.hasNext(); ) {
			String keyName = it.next();
			Element constraintElement = entityElement.addElement("CheckConstraint")
					.addAttribute("name", keyName);
			constraintElement.addElement("Column")
					.addAttribute("name", entity.getCheckConstraints(keyName));
		}

		// constraint comments
		for (Iterator<String> it = entity.constraintCommentKeysIterator(); it.hasNext(); ) {
			String keyName = it.next();
			Element constraintElement = entityElement.addElement("ConstraintComment")
					.addAttribute("name", keyName);
			ERElementHandlerUtil.addTextElement(
				constraintElement,
				"Comment",
				entity.getConstraintComments(keyName));
		}

		// EntityComment
		String entityComment = entity.getComment();
		// The entity Comment and ExtraDDLClause are direct children of Entity, which keeps them
		// apart from the Comment children nested in Index and ConstraintComment elements when
		// reading.
		if (entityComment != null && entityComment.length() > 0) {
			ERElementHandlerUtil.addTextElement(
				entityElement,
				"Comment",
				entityComment);
		}
		
		// extra ddl clause
		String extraDDLClause = entity.getExtraDDLClause();
		if (extraDDLClause != null && extraDDLClause.length() > 0) {
			ERElementHandlerUtil.addTextElement(
				entityElement,
				"ExtraDDLClause",
				extraDDLClause);
		}

		return entityElement;
	}

	@SuppressWarnings("unchecked")
	public EREntity readERElement(ERModel model, Element entityElement) {
		EREntity entity = new EREntity(model);
		// The name attribute is required: when it is absent, attribute returns null and getValue
		// throws NullPointerException.
		entity.setName(entityElement.attribute("name").getValue());

		Attribute tablespaceAttr = entityElement.attribute("Tablespace");
		if (tablespaceAttr != null) {
			entity.setTablespace(tablespaceAttr.getValue());
		}

		Attribute unloggedAttr = entityElement.attribute("Unlogged");
		if (unloggedAttr != null) {
			// Boolean.parseBoolean gives true only for "true" in any letter case; any other value,
			// including an empty one, gives false.
			entity.setUnlogged(Boolean.parseBoolean(unloggedAttr.getValue()));
		}

		Attribute pkConstraintNameAttr = entityElement.attribute("PKConstraintName");
		if (pkConstraintNameAttr != null) {
			entity.setPkConstraintName(pkConstraintNameAttr.getValue());
		}

		Attribute pkTablespaceAttr = entityElement.attribute("PKTablespace");
		if (pkTablespaceAttr != null) {
			entity.setPkTablespace(pkTablespaceAttr.getValue());
		}

		Attribute pkDdlClausesAttr = entityElement.attribute("PKDdlClauses");
		if (pkDdlClausesAttr != null) {
			entity.setPkDdlClauses(pkDdlClausesAttr.getValue());
		}

		Attribute pkClusteredAttr = entityElement.attribute("PKClustered");
		if (pkClusteredAttr != null) {
			// A non-numeric PKClustered value makes Integer.parseInt throw NumberFormatException,
			// which ends the whole read.
			entity.setPkClustered(
				Integer.parseInt(pkClusteredAttr.getValue()));
		}

		Attribute schemaAttr = entityElement.attribute("schema");
		if (schemaAttr != null) {
			entity.setSchema(schemaAttr.getValue());
		}

		// elementIterator visits only direct children, so the Column elements nested in UniqueKey,
		// Index, FullTextIndex and CheckConstraint are not read as table columns here.
		for (Iterator<Element> it = entityElement.elementIterator("Column"); it.hasNext(); ) {
			Element colElement = it.next();
			_columnHandler.readERElement(entity, colElement);
		}
		
		for (Iterator<Element> it = entityElement.elementIterator("UniqueKey"); it.hasNext(); ) {
			Element keyElement = it.next();
			String keyName = keyElement.attributeValue("name");
			for (Iterator<Element> it2 = keyElement.elementIterator("Column"); it2.hasNext(); ) {
				// Columns are added in document order, which restores the order in which
				// createElement wrote them.
				entity.addUniqueKey(keyName, it2.next().attributeValue("name"));
			}
		}

		for (Iterator<Element> it = entityElement.elementIterator("Index"); it.hasNext(); ) {
			Element indexElement = it.next();
			String name = indexElement.attributeValue("name");
			// Boolean.valueOf gives false for a missing value or any value other than "true" in
			// some letter case, so an Index element without these attributes reads as not unique,
			// not full-text and not bitmap.
			boolean unique = Boolean.valueOf(indexElement.attributeValue("unique")).booleanValue();
			boolean fullText = Boolean.valueOf(indexElement.attributeValue("fulltext")).booleanValue();
			boolean bitmap = Boolean.valueOf(indexElement.attributeValue("bitmap")).booleanValue();
			ERIndex index = new ERIndex(name);
			index.setUnique(unique);
			index.setFullText(fullText);
			index.setBitmap(bitmap);

			Attribute indexAttr = indexElement.attribute("tablespace");
			if (indexAttr != null) {
				index.setTablespace(indexAttr.getValue());
			}

			indexAttr = indexElement.attribute("ddlClauses");
			if (indexAttr != null) {
				index.setDdlClauses(indexAttr.getValue());
			}
			
			indexAttr = indexElement.attribute("function");
			if (indexAttr != null) {
				index.setFunction(indexAttr.getValue());
			}

			indexAttr = indexElement.attribute("clustered");
			if (indexAttr != null) {
				// A non-numeric clustered value throws NumberFormatException here, just as with
				// PKClustered.
				index.setClustered(Integer.parseInt(indexAttr.getValue()));
			}

			indexAttr = indexElement.attribute("criteria");
			if (indexAttr != null) {
				index.setCriteria(indexAttr.getValue());
			}

			for (Iterator<Element> it2 = indexElement.elementIterator("Column"); it2.hasNext(); ) {
				Element col = it2.next();
				String ascAttr = col.attributeValue("ascending");
				if (ascAttr == null) { // no sort order given
					index.addColumn(new ERIndexColumn(col.attributeValue("name")));
				} else {
					// Only the exact string "true" passes true, so "false" or "TRUE" both pass
					// false.
					index.addColumn(new ERIndexColumn(col.attributeValue("name"), 
								   "true".equals(ascAttr)));
				}
			}
			
			// Every Comment child is applied in turn, so when there are several the last one wins;
			// createElement writes at most one.
			for (Iterator<Element> it2 = indexElement.elementIterator("Comment"); it2.hasNext(); ) {
				index.setComment(ERElementHandlerUtil.getText(it2.next()));
			}
			entity.addIndex(index);
		}

		// Full text
		Element fullTextElement = entityElement.element("FullTextIndex");
		if (fullTextElement != null) {
			ERFullTextIndex fullTextIndex = new ERFullTextIndex();
			// keyIndex is set even when the attribute is missing, in which case attributeValue
			// returns null.
			fullTextIndex.setKeyIndex(fullTextElement.attributeValue("keyIndex"));

			Attribute indexAttr = fullTextElement.attribute("catalogName");
			if (indexAttr != null) {
				fullTextIndex.setFulltextCatalogName(indexAttr.getValue());
			}

			indexAttr = fullTextElement.attribute("filegroup");
			if (indexAttr != null) {
				fullTextIndex.setFilegroup(indexAttr.getValue());
			}
			
			indexAttr = fullTextElement.attribute("changeTracking");
			if (indexAttr != null) {
				fullTextIndex.setChangeTracking(indexAttr.getValue());
			}

			indexAttr = fullTextElement.attribute("stoplist");
			if (indexAttr != null) {
				fullTextIndex.setStoplist(indexAttr.getValue());
			}

			indexAttr = fullTextElement.attribute("searchPropertyList");
			if (indexAttr != null) {
				fullTextIndex.setSearchPropertyList(indexAttr.getValue());
			}

			for (Iterator<Element> it2 = fullTextElement.elementIterator("Column"); 
				it2.hasNext(); ) {
				Element col = it2.next();
				ERFullTextIndexColumn fullTextColumn = new ERFullTextIndexColumn(col.attributeValue("name"));
				Attribute optionAttr = col.attribute("option");
				if (optionAttr != null) {
					fullTextColumn.setOption(optionAttr.getValue());
				}
				fullTextIndex.addColumn(fullTextColumn);
			}
			entity.setFullTextIndex(fullTextIndex);
		}

		// Check constraints
		for (Iterator<Element> it = entityElement.elementIterator("CheckConstraint"); it.hasNext(); ) {
			Element constraintElement = it.next();
			String keyName = constraintElement.attributeValue("name");

			// Each Column child calls addCheckConstraint with the same key, which replaces the
			// previous text, so only the last Column's name is kept; createElement writes exactly
			// one.
			for (Iterator<Element> it2 = constraintElement.elementIterator("Column"); it2.hasNext(); ) {
				entity.addCheckConstraint(keyName, 
										it2.next().attributeValue("name"));
			}
		}

		// Comments on constraints
		for (Iterator<Element> it = entityElement.elementIterator("ConstraintComment"); it.hasNext(); ) {
			Element constraintElement = it.next();
			// Only the first Comment child of each ConstraintComment is read.
			entity.setConstraintComment(
				constraintElement.attributeValue("name"), 
				ERElementHandlerUtil.getText(constraintElement.element("Comment")));
		}

		// Entity comment
		for (Iterator<Element> it = entityElement.elementIterator("Comment"); it.hasNext(); ) {
			entity.setComment(ERElementHandlerUtil.getText(it.next()));
		}

		// ExtraDDLClause
		for (Iterator<Element> it = entityElement.elementIterator("ExtraDDLClause"); it.hasNext(); ) {
			entity.setExtraDDLClause(ERElementHandlerUtil.getText(it.next()));
		}

		return entity;
	}
}
