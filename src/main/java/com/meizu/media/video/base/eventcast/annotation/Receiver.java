/*
 * Runtime retention is required because EventCast reads this annotation by reflection on every
 * post. It applies to methods only.
 */
package com.meizu.media.video.base.eventcast.annotation;

import com.meizu.media.video.base.eventcast.poster.PosterType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method of a registered object as a receiver of the events posted under tag (the method's name when empty). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Receiver {
    /**
     * When empty, EventCast matches the method's own name against the posted tag.
     */
    String tag() default "";

    /**
     * By default the receiver runs on whichever thread posted.
     */
    PosterType posterType() default PosterType.POSTING;
}
