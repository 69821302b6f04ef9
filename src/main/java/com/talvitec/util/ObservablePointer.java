/*
 * Holds one value and notifies its observers on every set, even when the value is the same.
 */
package com.talvitec.util;

import java.util.Observable;

public class ObservablePointer extends Observable {

	public Object value;

	public void set(Object value) {
		this.value = value;
		setChanged();
		notifyObservers();
	}
}
