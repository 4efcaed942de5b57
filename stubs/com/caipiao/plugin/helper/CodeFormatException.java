/*
 * Part of the stand-in for the com.caipiao.plugin bet-code plug-in (no registry serves it),
 * written from its callers: thrown when a bet code does not follow the grammar that
 * com.caipiao.plugin.JingcaiCodeParser describes.
 */
package com.caipiao.plugin.helper;

public class CodeFormatException extends Exception {

	public CodeFormatException(String message) {
		super(message);
	}
}
