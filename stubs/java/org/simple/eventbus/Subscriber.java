// Stand-in for the org.simple.eventbus library (not served on Maven Central): marks a one-parameter
// method that EventBus calls for every posted event whose class is assignable to the parameter type.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation takes no tag or mode, unlike the library's, whose tag and ThreadMode also decide
 * which posts reach the method and on which thread it runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
