package model;

/**
 * A withdrawal: a transaction with its state (-1 or 2 failed, 0 processing, 1 done).
 */
public class WithdrawRecord extends Transaction {
}
