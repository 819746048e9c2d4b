/*
 * Holds a single public paid flag that the constructor sets.
 */
package top.norlerex.eventbus;

public class PayEvent {

    public PayEvent(boolean paid) {
        this.paid = paid;
    }

    public boolean paid = false;
}
