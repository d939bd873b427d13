/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module method that pages may call; uiThread methods run on the main thread and return nothing to JS. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    boolean uiThread() default true;
}
