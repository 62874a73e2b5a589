/*
 * Declares an empty model type with no fields or behavior of its own.
 */
package com.zenvelia.free.model;

public class Schedule {}
