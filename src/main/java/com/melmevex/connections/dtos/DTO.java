/*
 * Common serializable base type for the data-transfer classes that extend it.
 */
package com.melmevex.connections.dtos;

import java.io.Serializable;

public class DTO implements Serializable {
}
