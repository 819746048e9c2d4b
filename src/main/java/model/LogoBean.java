package model;

import java.io.Serializable;

/**
 * A logo of a factory found by a search.
 */
public class LogoBean implements Serializable {
}
