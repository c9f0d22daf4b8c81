package com.watchmark.common.expressions;

/**
 * Stand-in for the platform's expression entity: an entity of the dictionary by name and id.
 */
public class WmEntity {

	private String name;

	private int id;

	public WmEntity(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
