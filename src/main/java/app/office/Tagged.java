/*
 * Declares no methods and only marks the types that implement it.
 */
package app.office;

public interface Tagged {}
