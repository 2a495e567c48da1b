/*
 * Rounds to the nearest int with Math.rint, so 2.5 gives 2.
 */
package com.ng.ngtools.tangible;

// Stands for C#'s Convert.ToInt32(double): the nearest integer, halves to the even one.
public final class FloatingPointToInteger
{
	public static int ToInt32(double source)
	{
		return (int) Math.rint(source);
	}
}
