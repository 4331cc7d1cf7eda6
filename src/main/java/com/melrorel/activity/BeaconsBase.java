/*
 * An abstract class with no members, so it adds no behaviour of its own.
 */
package com.melrorel.activity;

public abstract class BeaconsBase {
}
