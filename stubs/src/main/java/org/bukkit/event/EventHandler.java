// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    /**
     * True to skip this handler for an event that is already cancelled.
     */
    boolean ignoreCancelled() default false;
}
