/*
 * Checks that EREntityHandler writes an EREntity to dom4j XML and reads it back unchanged. The
 * test fills one entity with columns, primary key settings, a two-column unique key, an index
 * whose three columns use each sort code, a full-text index, check constraints, constraint
 * comments and extra DDL. It then serialises the entity, parses the text, reads a new entity in
 * the same model and serialises that again. Equal XML strings show the written form survives the
 * round trip; the later asserts look at single values through the entity's getters.
 */
package org.orm.ermodel.handler;

import static org.junit.Assert.assertEquals;

import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;
import org.orm.ermodel.ERColumn;
import org.orm.ermodel.EREntity;
import org.orm.ermodel.ERFullTextIndex;
import org.orm.ermodel.ERFullTextIndexColumn;
import org.orm.ermodel.ERIndex;
import org.orm.ermodel.ERIndexColumn;
import org.orm.ermodel.ERModel;

public class EREntityHandlerTest {

	/**
	 * Writes the entity under a fresh document so its whole XML text can be compared; equal
	 * entities must give identical strings.
	 */
	private static String toXml(EREntity entity) {
		Document document = DocumentHelper.createDocument();
		new EREntityHandler().createElement(document, entity);
		return document.asXML();
	}

	@Test
	public void entityComesBackFromItsXml() throws Exception {
		ERModel model = new ERModel();
		EREntity entity = new EREntity(model);
		entity.setName("orders");
		entity.setSchema("shop");
		for (String name : new String[] {"id", "customer", "total"}) {
			ERColumn column = new ERColumn(model);
			column.setName(name);
			entity.addElement(column);
		}
		entity.setTablespace("ts");
		entity.setUnlogged(true);
		entity.setPkConstraintName("pk_orders");
		entity.setPkTablespace("pkts");
		entity.setPkDdlClauses("with (fillfactor = 70)");
		entity.setPkClustered(1);
		// Both columns are added under the same unique key name.
		entity.addUniqueKey("uk_orders", "customer");
		entity.addUniqueKey("uk_orders", "total");

		ERIndex index = new ERIndex("ix_orders");
		index.setUnique(true);
		index.setTablespace("ixts");
		index.setCriteria("total > 0");
		index.setComment("by customer");
		index.setClustered(2);
		// Covers all three sort codes: ascending gives 1, descending gives 2 and the one-argument
		// constructor gives 0. They are checked in this order at the end.
		index.addColumn(new ERIndexColumn("customer", true));
		index.addColumn(new ERIndexColumn("total", false));
		index.addColumn(new ERIndexColumn("id"));
		entity.addIndex(index);

		ERFullTextIndex fullText = new ERFullTextIndex();
		fullText.setKeyIndex("pk_orders");
		fullText.setFulltextCatalogName("catalog");
		fullText.setStoplist("system");
		ERFullTextIndexColumn fullTextColumn = new ERFullTextIndexColumn("customer");
		fullTextColumn.setOption("language 1033");
		fullText.addColumn(fullTextColumn);
		entity.setFullTextIndex(fullText);

		entity.addCheckConstraint("ck_total", "total >= 0");
		entity.addCheckConstraint("ck_customer", "customer <> ''");
		entity.setConstraintComment("ck_total", "no negative totals");
		entity.setConstraintComment("uk_orders", "one order a customer and total");
		entity.setComment("all orders");
		entity.setExtraDDLClause("diststyle all");

		String xml = toXml(entity);
		EREntity read = new EREntityHandler().readERElement(model,
			DocumentHelper.parseText(xml).getRootElement());

		// Comparing whole strings also checks element order, so reading must rebuild each
		// collection in the order it was written.
		assertEquals(xml, toXml(read));
		assertEquals("total >= 0", read.getCheckConstraints("ck_total"));
		assertEquals("customer <> ''", read.getCheckConstraints("ck_customer"));
		assertEquals("no negative totals", read.getConstraintComments("ck_total"));
		assertEquals("one order a customer and total", read.getConstraintComments("uk_orders"));
		assertEquals("total", read.getColumnByName("total").getName());
		// Only one index was added, so the first one from the iterator is ix_orders.
		ERIndex readIndex = read.indicesIterator().next();
		assertEquals(2, readIndex.getClustered());
		assertEquals("by customer", readIndex.getComment());
		Iterator<ERIndexColumn> columns = readIndex.columnIterator();
		assertEquals(1, columns.next().getOrder());
		assertEquals(2, columns.next().getOrder());
		assertEquals(0, columns.next().getOrder());
	}
}
