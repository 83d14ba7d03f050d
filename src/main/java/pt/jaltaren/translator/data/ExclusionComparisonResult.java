/*
 * Outcomes of checking phrase words against case-sensitive exclusions, returned by the facade.
 */
package pt.jaltaren.translator.data;

public enum ExclusionComparisonResult {
  NO_MATCH,
  PARTIAL_MATCH,
  EXACT_MATCH
}
