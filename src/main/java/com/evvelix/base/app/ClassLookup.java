package com.evvelix.base.app;

/**
 * Lets an Application name the classes its libraries should use, and prepare itself for them.
 */
public interface ClassLookup {
	Class getSupportedClass(Object type);

	void onPrepare();

	Class getHelperClass(Object type);
}
