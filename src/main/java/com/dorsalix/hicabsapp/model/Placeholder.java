/*
 * Declares an empty final class that has no fields or methods.
 */
package com.dorsalix.hicabsapp.model;

public final class Placeholder {
}
