/*
 * Declares an empty interface in the connection package with no members.
 */
package de.fensario.qcontrol.conn;

public interface IUrlStore {
	
}
