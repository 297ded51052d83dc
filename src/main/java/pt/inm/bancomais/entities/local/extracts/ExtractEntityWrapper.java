/*
 * Declares an empty class with no fields or methods, so its instances carry no state.
 */
package pt.inm.bancomais.entities.local.extracts;

public class ExtractEntityWrapper {
}
