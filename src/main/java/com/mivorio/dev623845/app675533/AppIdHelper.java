/*
 * Reads the digits that end the runtime class's simple name, so each activity subclass carries its
 * own id in its name.
 */
package com.mivorio.dev623845.app675533;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AppIdHelper {
	private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)$");

	/**
	 * The number that ends the class name of the given activity (Gallery105600 gives 105600), or
	 * -1 when it ends in no number.
	 */
	static int getContentId(Context context) {
		Matcher matcher = TRAILING_NUMBER.matcher(context.getClass().getSimpleName());
		// The pattern is anchored at the end, so digits inside the name never match. A digit run
		// beyond int range makes parseInt throw NumberFormatException.
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
	}
}
