package com.watchmark.common.expressions;

/**
 * Stand-in for the platform's expression entity: an entity of the dictionary; the dictionary stand-in reads its id.
 */
public class WmEntity {

	private int id;

	public WmEntity(String name, int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
