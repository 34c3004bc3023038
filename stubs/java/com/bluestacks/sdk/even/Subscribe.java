// Stand-in for the BlueStacks game SDK (com.bluestacks.sdk): plain local behaviour, no network.
package com.bluestacks.sdk.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	int event();
}
