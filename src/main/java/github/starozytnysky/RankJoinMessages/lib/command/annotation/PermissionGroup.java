/*
 * Kept at run time so reflection can read it from a class; its value is optional and defaults to
 * empty text.
 */
package github.starozytnysky.RankJoinMessages.lib.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a class that groups permission nodes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PermissionGroup {

    String value() default "";
}
