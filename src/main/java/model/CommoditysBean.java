package model;

import java.io.Serializable;

/**
 * A commodity of a factory found by a search.
 */
public class CommoditysBean implements Serializable {
}
