/*
 * Declares no members, so any class can implement it and nothing about the implementer is
 * constrained.
 */
package com.telbero.android.lib.push;

public interface SGPushService {
}
