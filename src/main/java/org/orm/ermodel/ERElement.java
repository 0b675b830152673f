package org.orm.ermodel;

/**
 * Named element of an ER model, such as an entity or a column.
 */
public abstract class ERElement {
	private ERModel _model;
	/**
	 * Null until setName is called; the constructor sets only the model.
	 */
	private String _name;

	public ERElement(ERModel pModel) {
		_model = pModel;
	}

	public ERModel getModel() {
		return _model;
	}

	public String getName() {
		return _name;
	}

	public void setName(String pName) {
		_name = pName;
	}
}
