package org.orm.ermodel;

/**
 * Column of an entity.
 */
public class ERColumn extends ERElement {

	/**
	 * Only records the model; adding the column to an entity is up to the caller.
	 */
	public ERColumn(ERModel pModel) {
		super(pModel);
	}
}
