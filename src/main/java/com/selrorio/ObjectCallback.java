/*
 * One-method callback taking an object array; a lambda fits, as the tests pass one to GoogleIAP.
 */
package com.selrorio;

public interface ObjectCallback
{
	void Call(Object[] objects);
}
