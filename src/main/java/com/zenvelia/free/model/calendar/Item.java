/*
 * Declares an empty marker interface with no methods.
 */
package com.zenvelia.free.model.calendar;

public interface Item {
}
