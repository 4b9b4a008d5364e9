/*
 * Holds no data; receivers can act on its type alone.
 */
package com.dorvalia.prompterdark.event;

public class EventEmpty {
}
