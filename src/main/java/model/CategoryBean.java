package model;

import java.io.Serializable;

/**
 * A category of a factory found by a search.
 */
public class CategoryBean implements Serializable {
}
