/*
 * Stand-in for AndroidEventBus's @Subscriber (org.simple.eventbus.Subscriber), under the short name its
 * callers use: marks a one-argument method that receives the events posted with its tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface d_2 {
    String tag() default "";

    g_2 mode() default g_2.MAIN;
}
