/*
 * Stand-in for Snake's @EnableDragToClose (com.youngfeng.snake, not served by any registry): marks an
 * activity that Snake.host(Activity) lets the user close by dragging it from the left edge.
 */
package com.youngfeng.snake.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EnableDragToClose {
}
