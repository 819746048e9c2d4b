package model;

import java.io.Serializable;

/**
 * A unit of a category.
 */
public class Unit implements Serializable {
}
