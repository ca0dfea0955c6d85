/*
 * Declares a single method turning a raw object into a typed K result.
 */
package com.melvodex.base.network.engine;

public interface IForumActionParse<K> {
	
	public K parseData(Object obj);
	
}
