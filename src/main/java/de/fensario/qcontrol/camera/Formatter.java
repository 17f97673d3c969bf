/*
 * Declares a single operation mapping one string to another string.
 */
package de.fensario.qcontrol.camera;

interface Formatter {
  String format(String s);
}
