package com.dorsalix.hicabsapp.cab;

/**
 * Payload type with no fields.
 */
public class Payload {
}
