package com.cyrerex.supr.datapool;

/**
 * A key and its value, e.g. a label and its id or icon.
 */
public class HashMapItem<K, V> {

	private K key;
	private V value;

	public HashMapItem(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public void setKey(K key) {
		this.key = key;
	}

	public V getValue() {
		return value;
	}
}
