package com.pubmatic.castrum.enums;

public enum TResourceType {
	/**
	 * Mapper for Publisher resource
	 * 
	 * 
	 */
	PUBLISER(1),
	/**
	 * Mapper for Site resource
	 * 
	 * 
	 */
	SITE(2),
	/**
	 * Mapper for Adtag resource
	 * 
	 * 
	 */
	ADTAG(3),
	/**
	 * Mapper for ADNETWORK resource
	 * 
	 * 
	 */
	ADNETWORK(4),
	/**
	 * Mapper for DEMANDPARTNER resource
	 * 
	 * 
	 */
	DEMANDPARTNER(5),
	/**
	 * Mapper for CAMPAIGN resource
	 * 
	 * 
	 */
	CAMPAIGN(6),
	/**
	 * Mapper for a resource type that was not provided
	 * 
	 * 
	 */
	NOT_PROVIDED(-1),
	/**
	 * Mapper for ATD resource
	 * 
	 * 
	 */
	ATD(7),
	/**
	 * Mapper for DATAPROVIDER resource
	 * 
	 * 
	 */
	DATAPROVIDER(8),
	/**
	 * Mapper for RESELLER resource
	 * 
	 * 
	 */
	RESELLER(9),
	/**
	 * Mapper for PUBLISHER_GUARANTEED_ADSERVER resource
	 * 
	 * 
	 */
	PUBLISHER_GUARANTEED_ADSERVER(10);

	/**
	 * Integer code for each constant; findByValue must get a matching case whenever a constant is
	 * added or renumbered.
	 */
	private final int value;

	private TResourceType(int value) {
		this.value = value;
	}

	/**
	 * Get the integer value of this enum value.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Find the enum type by its integer value.
	 * 
	 * @return null if the value is not found.
	 */
	public static TResourceType findByValue(int value) {
		// Values other than -1 and 1 to 10, including 0, return null rather than NOT_PROVIDED, so
		// callers must check for null.
		switch (value) {
		case -1:
			return NOT_PROVIDED;
		case 1:
			return PUBLISER;
		case 2:
			return SITE;
		case 3:
			return ADTAG;
		case 4:
			return ADNETWORK;
		case 5:
			return DEMANDPARTNER;
		case 6:
			return CAMPAIGN;
		case 7:
			return ATD;
		case 8:
			return DATAPROVIDER;
		case 9:
			return RESELLER;
		case 10:
			return PUBLISHER_GUARANTEED_ADSERVER;
		default:
			return null;
		}
	}
};
