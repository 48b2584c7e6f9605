package com.garrivik.bean;

/**
 * A drug of a prescription and its dosage.
 */
public class Drugs {
	private String name;
	private String dosage;

	public Drugs(String name, String dosage) {
		this.name = name;
		this.dosage = dosage;
	}

	public String getName() {
		return name;
	}

	public String getDosage() {
		return dosage;
	}
}
