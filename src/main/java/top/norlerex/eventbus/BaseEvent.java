/*
 * An empty class with no fields or methods of its own.
 */
package top.norlerex.eventbus;

public class BaseEvent {

}
