/*
 * Final subclass of Node2 that adds no members of its own.
 */
package app.compat;

import markup.Node2;

public final class CompatShim extends Node2 {
}
