package org.orm.ermodel;

/**
 * The ER model that its entities and columns belong to.
 */
public class ERModel {
}
