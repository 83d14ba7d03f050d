/*
 * Groups the dialect codes "pe", "pb" and "todas" as shared string constants.
 */
package pt.jaltaren.translator.data.domain;

public class Dialect {
	public static final String PE = "pe";
	public static final String PB = "pb";
	public static final String ALL = "todas";
}
