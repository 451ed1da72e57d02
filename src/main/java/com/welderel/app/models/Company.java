package com.welderel.app.models;

/**
 * An operator of one or more lines.
 */
public class Company {

	public final String name;
	public String nameForSearchingWithAscii;
	public String localeName;

	public Company(String name) {
		this.name = name;
	}
}
