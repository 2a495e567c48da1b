package com.ng.ngtools.tangible;

// Holder that lets a value be passed by reference.
public class RefObject<T>
{
	/**
	 * Callers read and write this field directly.
	 */
	public T argValue;

	/**
	 * Holds the given value until it is replaced.
	 */
	public RefObject(T refArg)
	{
		argValue = refArg;
	}
}
