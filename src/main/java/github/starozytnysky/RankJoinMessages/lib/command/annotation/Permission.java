package github.starozytnysky.RankJoinMessages.lib.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the permission node held by the annotated field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Permission {

    /**
     * Runtime retention lets the value be read by reflection; it is empty when omitted.
     */
    String value() default "";
}
