/*
 * Method annotation, retained at runtime so reflection can read it, carrying a single permission
 * string.
 */
package com.belvario.remotecontrolfordishtv.permissionhelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AskPermission {
    String permission() default "";
}
